/*
 * Shows the games list as a two-column staggered grid and sends a tap on a game either to
 * navigation or to one of two lock dialogs. A game that is unlocked, or has unlock level 1 and no
 * time lock, opens its packs; game id 7 goes straight to the levels of pack 0. A level-locked game
 * gets a dialog to buy it with coins or open the shop. A time-locked game gets a countdown dialog
 * driven by UnlockCountdown on a Handler. Dialogs are queued through MainActivity and placed in
 * its dialog container, and EventBus delivers sticky open-game requests and user updates between
 * onStart and onStop.
 */
package com.jalsario.puzzle.games.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.core.BitmapUtils;
import app.core.ColorUtils;
import app.core.LevelRepository;
import app.core.RemoteConfigHelper;
import app.core.SoundPlayer;

import app.ui.adapters.GameAdapter;

import app.ui.binding.GameLockedDialogBinding;
import app.ui.binding.GameTimeLockedDialogBinding;
import app.ui.binding.GamesListBinding;
import app.ui.binding.UnlockAllGamesButtonBinding;
import app.ui.binding.UnlockButtonBinding;
import app.ui.binding.UnlockTimeButtonBinding;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import event.OpenGameEvent;
import event.UserUpdatedEvent;

import java.util.List;

import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.dialog.PopupDialog;

public class GamesFragment extends BindingFragment<GamesListBinding> {
    /**
     * Runs 3 seconds after onViewCreated when the tutorial is due. The shown flag is set before
     * the binding check, so the tutorial is marked done and onGameSelected stops ignoring taps
     * even if the view was destroyed meanwhile. The highlight targets the first grid item with a
     * 12 dp size; findViewByPosition returns null when that item is not laid out, and then no
     * highlight is drawn.
     */
    private void showFirstGameHint(Context context, StaggeredGridLayoutManager layoutManager) {
        ((MainActivity) context).removeHighlightView();
        SettingsModel.getInstance().setStartFirstGameTutorialShown(true);
        if (binding == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(0);
        if (view != null) {
            ((MainActivity) context).animateHighlight(view, 0,
                    App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_12_dp));
        }
    }

    /**
     * Button 1 handler of the level-lock dialog. With 200 coins and a price of 150, the game is
     * unlocked, the price is charged through spendCoins, only that game's grid item is refreshed
     * and the dialog closes. With 100 coins it only shows a toast and leaves the dialog open.
     * Nothing happens once the view is gone.
     */
    private void unlockGame(Game game, Activity context, View view) {
        if (binding == null) {
            return;
        }
        if (UserProgressModel.getInstance().getCoins() >= game.getUnlockPrice()) {
            UserProgressModel.getInstance().unlockGame(game);
            UserProgressModel.getInstance().spendCoins(game.getId(), -1, game.getUnlockPrice());
            RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
            if (adapter instanceof GameAdapter) {
                ((GameAdapter) adapter).notifyGameChanged(game);
            }

            ((MainActivity) context).dismissDialog();
        } else {
            Toast.makeText(App.getInstance(), R.string.not_enough_coins, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Button 2 of the level-lock dialog opens the shop under the unlockgames key, then dismisses
     * the dialog.
     */
    private static void onUnlockGamesClicked(Activity context, View view) {
        ((MainActivity) context).openShop("unlockgames");
        ((MainActivity) context).dismissDialog();
    }

    private static void closeDialog(Activity context, View view) {
        ((MainActivity) context).dismissDialog();
    }

    /**
     * Builds the level-lock dialog from three inflated bindings: a main view with the title,
     * tinted container, preview and required level, plus two button views. Any dialog already in
     * MainActivity's container is removed first, so only this one is shown.
     */
    private void showLockDialog(Game game, Activity context) {
        GameLockedDialogBinding layoutGameLockedBinding =
                GameLockedDialogBinding.inflate(getLayoutInflater());

        layoutGameLockedBinding.gameTitle.setText(game.getName());

        layoutGameLockedBinding.contentContainer.setBackgroundTintList(
                ColorUtils.createPressedColorStateList(game.getColor())
        );
        layoutGameLockedBinding.gamePreview.setImageResource(game.getGameThumbResSmall());
        layoutGameLockedBinding.subtitle.setText(App.getInstance().getString(R.string.lock_level_subtitle, String.valueOf(game.getUnlockLevel())));

        int levels = UserProgressModel.getInstance().getLevel();
        int lockLevel = game.getUnlockLevel();

        // The bar fills toward the unlock level and stops there: level 7 with unlock level 10
        // shows 7/10, and level 12 shows a full 10/10.
        layoutGameLockedBinding.lockProgressBar.setMax(lockLevel);
        layoutGameLockedBinding.lockProgressBar.setProgress(Math.min(levels, lockLevel));

        final UnlockButtonBinding layoutUnlockButtonBinding =
                UnlockButtonBinding.inflate(getLayoutInflater());

        layoutUnlockButtonBinding.unlockText.setText(App.getInstance().getResources().getString(R.string.unlock, game.getUnlockPrice()));
        final UnlockAllGamesButtonBinding layoutUnlockAllGamesButtonBinding =
                UnlockAllGamesButtonBinding.inflate(getLayoutInflater());

        layoutUnlockAllGamesButtonBinding.label.setText(App.getInstance().getString(R.string.unlock_all_games, "10$"));

        // first action unlocks this game for coins, second opens the shop to unlock all games

        PopupDialog popupDialog = new PopupDialog.DialogBuilder(binding.getRoot().getContext())
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Color(PopupDialog.ButtonColor.YELLOW)
                .setCloseVisible(true)
                .setButton1View(layoutUnlockButtonBinding.getRoot())
                .setButton2View(layoutUnlockAllGamesButtonBinding.getRoot())
                .setButton2Visible(true)
                .setButton1Click(false, view -> unlockGame(game, context, view))
                .setButton2Click(true, view -> onUnlockGamesClicked(context, view))
                .setCloseClick(view -> closeDialog(context, view))
                .setMainView(layoutGameLockedBinding.getRoot())
                .build();

        ((MainActivity) context).getDialogContainer().removeAllViews();
        ((MainActivity) context).getDialogContainer().addView(popupDialog);
        popupDialog.show();
    }

    /**
     * Reward callback of the rewarded ad. Skipped hours add up per game id starting from 0: the
     * first skip stores 3 and a second stores 6, and showCountdownDialog subtracts them from the
     * unlock time. The array returned by getSkippedHours is changed in place. checkUnlockedGames
     * lets MainActivity react to a wait that has now passed, and removing the runnable stops the
     * countdown of the dialog cleared in onSkipHoursClicked.
     */
    private void skipWaitTime(Game game, Activity context, Handler handler, Runnable runnable) {
        // add 3 hours as skipped time
        SparseIntArray skippedHoursArray =
                UserProgressModel.getInstance().getSkippedHours();
        int hoursSkipped = skippedHoursArray.get(game.getId(), 0);
        hoursSkipped = 3 + hoursSkipped;

        skippedHoursArray.put(game.getId(), hoursSkipped);

        ((MainActivity) context).checkUnlockedGames();

        // This runs after the ad finishes, so the view may already have been destroyed.
        if (binding != null) {
            RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
            if (adapter instanceof GameAdapter) {
                ((GameAdapter) adapter).notifyGameChanged(game);
            }
        }

        handler.removeCallbacks(runnable);
    }

    /**
     * Clears the countdown dialog before the ad starts; its countdown runnable keeps running until
     * skipWaitTime removes it after the reward.
     */
    private void onSkipHoursClicked(Activity context, Game game, Handler handler, Runnable runnable, View v) {
        if (binding == null) {
            return;
        }
        ((MainActivity) context).getDialogContainer().removeAllViews();

        ((MainActivity) context).showRewardedAd(
                () -> skipWaitTime(game, context, handler, runnable)
        );
    }

    /**
     * User clicked on the call-to-action "unlock all games" button while the timer
     * countdown was shown. Opens the shop and cleans up the timer handler so no
     * runnable keeps firing after the dialog goes away.
     */
    private static void onUnlockGamesFromTimerClicked(Activity context, Handler handler, Runnable runnable, View view) {
        ((MainActivity) context).openShop("unlockgames");
        ((MainActivity) context).dismissDialog();
        handler.removeCallbacks(runnable);
    }

    /**
     * The countdown dialog was dismissed. Also cleans up the timer handler so no
     * runnable keeps firing after the dialog goes away.
     */
    private static void closeTimerDialog(Activity context, Handler handler, Runnable runnable, View view) {
        ((MainActivity) context).dismissDialog();
        handler.removeCallbacks(runnable);
    }

    /**
     * Builds the time-lock dialog and starts its countdown. new Handler() binds to the calling
     * thread's Looper, and the runnable is posted at once so the timer text fills in right away.
     * The same handler and runnable are passed to all three button handlers, and each removes the
     * runnable when the dialog is left.
     */
    private void showCountdownDialog(Game game, Activity context) {

        GameTimeLockedDialogBinding layoutGameLockedBinding =
                GameTimeLockedDialogBinding.inflate(getLayoutInflater());

        layoutGameLockedBinding.gameTitle.setText(game.getName());

        layoutGameLockedBinding.contentContainer.setBackgroundTintList(
                ColorUtils.getDarkTintList(game.getColor())
        );
        layoutGameLockedBinding.gamePreview.setImageResource(game.getGameThumbResSmall());

        // calculate wait time
        long completedTime = BitmapUtils.getInstallTime();

        // The unlock time is counted from the install time, as in the games list. Example: 24 hours
        // is 86,400,000 ms, and the L suffix makes the product a long.
        long unlockTime = completedTime + game.getTimeUnlockHours() * 60 * 60 * 1000L;

        // Skipped hours for this game, 0 if it was never skipped.
        long skip = UserProgressModel.getInstance().getSkippedHours().get(game.getId(), 0);

        // Each skipped hour moves the end 3,600,000 ms earlier: install time plus 24 hours, minus
        // 3 skipped hours, ends 21 hours after install. skip is a long, so this product is
        // computed in long.
        long endTime = unlockTime - skip * 60 * 60 * 1000;

        Handler handler = new Handler();
        Runnable run = new UnlockCountdown(this, endTime, layoutGameLockedBinding, game, context, handler);
        handler.post(run);

        final UnlockTimeButtonBinding layoutUnlockButtonBinding =
                UnlockTimeButtonBinding.inflate(getLayoutInflater());

        layoutUnlockButtonBinding.skipBtnText.setText(App.getInstance().getString(R.string.skip_hours, 3));

        final UnlockAllGamesButtonBinding layoutUnlockAllGamesButtonBinding =
                UnlockAllGamesButtonBinding.inflate(getLayoutInflater());

        layoutUnlockAllGamesButtonBinding.label.setText(App.getInstance().getString(R.string.unlock_all_games, "10$"));

        PopupDialog popupDialog = new PopupDialog.DialogBuilder(binding.getRoot().getContext())
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Color(PopupDialog.ButtonColor.YELLOW)
                .setCloseVisible(true)
                .setButton1View(layoutUnlockButtonBinding.getRoot())
                .setButton2View(layoutUnlockAllGamesButtonBinding.getRoot())
                .setButton2Visible(true)
                .setButton1Click(true, view -> onSkipHoursClicked(context, game, handler, run, view))
                .setButton2Click(true, view -> onUnlockGamesFromTimerClicked(context, handler, run, view))
                .setCloseClick(view -> closeTimerDialog(context, handler, run, view))
                .setMainView(layoutGameLockedBinding.getRoot())
                .build();

        ((MainActivity) context).getDialogContainer().removeAllViews();
        ((MainActivity) context).getDialogContainer().addView(popupDialog);
        popupDialog.show();
    }

    /**
     * Adapter click handler and the target of OpenGameEvent. While the first-game tutorial is
     * enabled and not yet marked shown, taps are ignored entirely, without even the tap sound.
     */
    private void onGameSelected(Game game) {
        if (RemoteConfigHelper.getInstance().isFirstGameTutorialEnabled() &&
                !SettingsModel.getInstance().isStartFirstGameTutorialShown()) {
            return;
        }

        SoundPlayer.play(SoundPlayer.Sound.TAP);

        // A level 1 game without a time lock counts as open even if UserProgressModel never
        // unlocked it.
        if (UserProgressModel.getInstance().isGameUnlocked(game.getId())
                || (game.getUnlockLevel() == 1 && !game.isTimeUnlock())) {
            NavDestination currentDestination = Navigation.findNavController(binding.getRoot()).getCurrentDestination();
            // Game id 7 skips the packs screen and opens its levels with pack 0.
            if (game.getId() == 7) {
                // Navigating only from this destination means a second tap, or an event that
                // arrives after navigation, does not run the action once the controller has left
                // the games screen.
                if (currentDestination != null && currentDestination.getId() == R.id.gamesFragment) {
                    NavDirections dir = GamesFragmentDirections.toLevelsAction()
                            .setGameId(game.getId())
                            .setPackId(0);
                    Navigation.findNavController(binding.getRoot()).navigate(dir);
                }
            } else {
                if (currentDestination != null && currentDestination.getId() == R.id.gamesFragment) {
                    NavDirections dir = GamesFragmentDirections.toPacksAction().setGameId(game.getId());
                    Navigation.findNavController(binding.getRoot()).navigate(dir);
                }
            }
        } else {
            // For a locked game, the time lock comes first, so a game with both kinds of lock gets
            // the countdown dialog.
            if (game.isTimeUnlock()) {
                openCountdownGame(game);
            } else {
                openLockedGame(game);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here as well as in onStop covers a destroy without a prior stop; the
        // isRegistered check skips the second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers any pending sticky OpenGameEvent right away; the check avoids a
        // second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getTitle() {
        return "_Games";
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One adapter is built per view over the repository's game list, with onGameSelected as
        // its click callback.
        List<Game> games = LevelRepository.getInstance().getGames();

        GameAdapter adapter = new GameAdapter(games, this::onGameSelected);
        binding.recyclerView.setHasFixedSize(true);

        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        boolean needToShowFirstGameTutorial = RemoteConfigHelper.getInstance().isFirstGameTutorialEnabled() && !SettingsModel.getInstance().isStartFirstGameTutorialShown();
        // not to show if User have levels solved
        if (needToShowFirstGameTutorial) {
            int levels = UserProgressModel.getInstance().getLevelsStarted();
            // A user who has already started levels gets both the first-game and first-pack
            // tutorials marked shown, so neither appears.
            if (levels > 0) {
                SettingsModel.getInstance().setStartFirstGameTutorialShown(true);
                SettingsModel.getInstance().setStartFirstPackTutorialShown(true);
            } else {
                // Otherwise the screen is blocked and the first game is highlighted after 3000 ms,
                // giving the grid time to lay out before findViewByPosition is called.
                Context context = binding.getRoot().getContext();
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showBlockingOverlay();
                    // show highlight
                    binding.recyclerView.postDelayed(
                            () -> showFirstGameHint(context, layoutManager), 3000);
                }
            }
        }
    }

    @Override
    protected GamesListBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching it to the container, because the fragment adds it
        // itself.
        return GamesListBinding.inflateWithParent(inflater, container, false);
    }

    @Subscribe(sticky = true)
    public void onOpenGameEvent(OpenGameEvent event) {
        // Removing the sticky event first stops it from being delivered again on the next onStart
        // registration and opening the game twice.
        EventBus.getDefault().removeStickyEvent(event);
        onGameSelected(event.getGame());
    }

    @Subscribe
    public void onUserUpdatedEvent(UserUpdatedEvent event) {
        // Any user change rebinds every game item in the grid.
        if (binding != null && binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the level-lock dialog through MainActivity's action queue instead of directly; nothing
     * happens when getActivity is null or is not a MainActivity.
     */
    public void openLockedGame(Game game) {
        Activity context = getActivity();
        if (context instanceof MainActivity) {
            ((MainActivity) context).enqueueAction(() -> showLockDialog(game, context));
        }
    }

    /**
     * Works like openLockedGame, but for the countdown dialog.
     */
    public void openCountdownGame(Game game) {
        Activity context = getActivity();
        if (context instanceof MainActivity) {
            ((MainActivity) context).enqueueAction(() -> showCountdownDialog(game, context));
        }
    }
}
