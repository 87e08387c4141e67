/*
 * Hosts six fragment pages in a pager that only code can move: the tab bar picks the first four,
 * and the top bar's settings button or openLeaderboard reach the other two. After each page change
 * the top bar is rebuilt from the shown fragment's title, bottom-bar flag and action flag. All
 * dialogs share one container, and enqueueAction holds work back while one is visible;
 * dismissDialog then runs the held work, one action per dismissal. EventBus delivers pack
 * openings, user updates and progress show/hide from onCreate until onDestroy. A tutorial overlay
 * either blocks every touch or outlines one view with a pulsing frame and a hand.
 */
package com.jalsario.puzzle.games.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.fragment.BindingFragment;
import com.jalsario.puzzle.games.fragment.GamesFragmentDirections;
import com.jalsario.puzzle.games.fragment.SettingsFragment;
import com.jalsario.puzzle.games.fragment.ShopFragment;
import com.jalsario.puzzle.games.fragment.UserProfileFragment;
import com.jalsario.puzzle.games.fragment.WorkoutFragment;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayDeque;
import java.util.Queue;

import ads2.RewardedAdManager;
import app.core.AnalyticsLogger;
import app.core.BitmapUtils;
import app.core.GameNotifications;
import app.core.ColorUtils;
import app.core.LevelRepository;
import app.leaderboard.LeaderboardFragment;
import app.leaderboard.MainNavFragment;
import app.ui.binding.DialogPrivacyPolicyBinding;
import app.ui.binding.LayoutDialogGameUnlockedBinding;
import app.ui.binding.LayoutDialogLoadingBinding;
import app.ui.binding.MainActivityBinding;
import event.HideProgressEvent;
import event.OpenPackEvent;
import event.ShowProgressEvent;
import event.UserUpdatedEvent;
import ui.dialog.PopupDialog;
import ui.level.BaseActivity;

/**
 * The main screen: a pager of pages under a top bar, four of them chosen with the bottom tabs
 * (games, daily workout, shop, profile), plus settings and the leaderboard. Dialogs are shown one
 * at a time in the dialog container.
 */
public class MainActivity extends BaseActivity<MainActivityBinding> {

    /**
     * Page positions match the cases of PagesAdapter.createFragment; positions 1 (workout) and 3
     * (profile) are reached only as tab indices, and showPage treats every position below 4 as a
     * tab.
     */
    private static final int PAGE_GAMES = 0;
    private static final int PAGE_SHOP = 2;
    private static final int PAGE_SETTINGS = 4;
    private static final int PAGE_LEADERBOARD = 5;
    /**
     * Also the pager's item count, so a new page needs this raised and a case added to
     * createFragment, or createFragment throws for it.
     */
    private static final int PAGE_COUNT = 6;

    /**
     * Work deferred by enqueueAction while a dialog is visible; dismissDialog takes one item per
     * call, in the order they were added.
     */
    private final Queue<Runnable> pendingActions = new ArrayDeque<>();
    /**
     * The looping pulse started by animateHighlight, held so removeHighlightView and onDestroy can
     * stop it, since it otherwise repeats forever.
     */
    private ViewAnimator highlightAnimator;
    /**
     * Binding of the loading view now in loadingContainer, or null once hidden;
     * onHideProgressEvent uses it to show the outcome in place.
     */
    private LayoutDialogLoadingBinding progress;

    @Override
    protected MainActivityBinding createBinding() {
        return MainActivityBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTopInsets(binding.toolbar.getRoot());

        // With swiping off, pages change only through showPage.
        binding.viewPager.setUserInputEnabled(false);
        // Keeps every other page alive, so switching does not recreate fragments and getPage can
        // find any page's fragment once it has been created.
        binding.viewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        binding.viewPager.setAdapter(new PagesAdapter());
        // onPageSelected can fire before the new page has a view; updateToolbar then returns
        // early, which is why showPage also calls it itself.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateToolbar();
            }
        });
        binding.tabLayout.setOnTabSelectedListener(this::onTabSelected);

        // Going through the dispatcher lets any registered back callbacks handle the press first.
        bindClick(binding.toolbar.backBtn, v -> getOnBackPressedDispatcher().onBackPressed());
        bindClick(binding.toolbar.settingsBtn, v -> showPage(PAGE_SETTINGS));
        bindClick(binding.toolbar.achievementsBtn, v -> startActivity(new Intent(this, AchievementsActivity.class)));
        // Fills the coin count once here; later changes arrive through onUserUpdatedEvent.
        updateCoins();

        // The @Subscribe methods below are called only while registered, which lasts until
        // onDestroy.
        EventBus.getDefault().register(this);

        // Queued before the reward, so when the policy dialog is up, enqueueAction defers the
        // reward until the policy is accepted and the dialog dismissed.
        if (!SettingsModel.getInstance().isPrivacyPolicyAccepted()) {
            enqueueAction(this::showPrivacyPolicy);
        }
        // A missing extra gives -1; the reward is used only when getGame returns a non-null game.
        Game reward = LevelRepository.getInstance().getGame(getIntent().getIntExtra("unlocked_game_reward_key", -1));
        // savedInstanceState is null only on a fresh start, so recreating the screen, for example
        // after rotation, does not grant and show the reward again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("from_notification", false) && reward != null) {
            enqueueAction(() -> showUnlockedGame(reward));
        }
        // A visit moves the come-back notification, with a locked game as its reward, to a day later.
        GameNotifications.scheduleRandomUnlockAlarm();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The highlight pulse repeats endlessly, so it has to be cancelled along with the screen.
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
        }
        super.onDestroy();
    }

    private class PagesAdapter extends FragmentStateAdapter {

        PagesAdapter() {
            super(MainActivity.this);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each position from 0 to 5 gets its own fragment; since getItemCount is PAGE_COUNT,
            // the pager asks for no other position.
            switch (position) {
                case PAGE_GAMES:
                    return new MainNavFragment();
                case 1:
                    return new WorkoutFragment();
                case PAGE_SHOP:
                    return new ShopFragment();
                case 3:
                    return new UserProfileFragment();
                case PAGE_SETTINGS:
                    return new SettingsFragment();
                case PAGE_LEADERBOARD:
                    return new LeaderboardFragment();
                default:
                    throw new IllegalArgumentException("No page " + position);
            }
        }

        @Override
        public int getItemCount() {
            return PAGE_COUNT;
        }
    }

    private void onTabSelected(int tab) {
        showPage(tab);
    }

    private void showPage(int page) {
        // Any tutorial highlight belongs to the old page, so it goes first.
        removeHighlightView();
        // Passing false switches pages without the scrolling animation.
        binding.viewPager.setCurrentItem(page, false);
        // Only the first four pages have tabs; settings and the leaderboard leave the tab
        // selection as it was.
        if (page < 4) {
            binding.tabLayout.setTabSelected(page, true);
        }
        // Called here as well as from onPageSelected, so the bar is refreshed even when the pager
        // reports no change, as when the page is already current.
        updateToolbar();
    }

    /**
     * The fragment shown on a page, once the pager has created it.
     */
    private BindingFragment<?> getPage(int page) {
        // FragmentStateAdapter tags the fragments it adds as "f" plus the item id, which by
        // default is the position; the result is null until the pager has created that page, or
        // when the page is not a BindingFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + page);
        return fragment instanceof BindingFragment ? (BindingFragment<?>) fragment : null;
    }

    private void updateToolbar() {
        BindingFragment<?> page = getPage(getCurrentTab());
        // The fragment can exist before its view does, and its flags are applied only once it has
        // one.
        if (page == null || page.getView() == null) {
            return;
        }
        setTitleText(page.getTitle());
        // A page that reports a bottom bar gets the back button.
        setHintVisible(page.hasBottomBar());
        // The achievements and settings buttons share one flag.
        int actions = page.isActionVisible() ? View.VISIBLE : View.GONE;
        binding.toolbar.achievementsBtn.setVisibility(actions);
        binding.toolbar.settingsBtn.setVisibility(actions);
    }

    public int getCurrentTab() {
        // The pager position, which equals the page constants above.
        return binding.viewPager.getCurrentItem();
    }

    public void selectGamesTab() {
        showPage(PAGE_GAMES);
    }

    public void openShop(String productId) {
        showPage(PAGE_SHOP);
    }

    public void openLeaderboard() {
        showPage(PAGE_LEADERBOARD);
    }

    public void setTitleText(String title) {
        binding.toolbar.titleView.setText(title);
    }

    /**
     * Shows the top bar's back button, on every screen below the top of a page.
     */
    public void setHintVisible(boolean visible) {
        binding.toolbar.backBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateCoins() {
        binding.toolbar.coinsCountText.setText(String.valueOf(UserProgressModel.getInstance().getCoins()));
    }

    public FrameLayout getDialogContainer() {
        return binding.dialogContainer;
    }

    /**
     * Runs the action now when no dialog is showing, otherwise once the dialog is dismissed.
     */
    public void enqueueAction(Runnable action) {
        // Any visible child of the dialog container counts as a showing dialog.
        if (isDialogShowing()) {
            pendingActions.add(action);
        } else {
            action.run();
        }
    }

    private boolean isDialogShowing() {
        ViewGroup container = binding.dialogContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void dismissDialog() {
        // Removes every dialog, then runs at most one queued action; if that action shows a
        // dialog, the rest stay queued until that dialog is dismissed.
        binding.dialogContainer.removeAllViews();
        Runnable next = pendingActions.poll();
        if (next != null) {
            next.run();
        }
    }

    private void showDialog(PopupDialog dialog) {
        // Clearing first keeps at most one dialog in the container; a dialog replaced this way
        // runs no pending action.
        binding.dialogContainer.removeAllViews();
        binding.dialogContainer.addView(dialog);
        dialog.show();
    }

    private void showPrivacyPolicy() {
        DialogPrivacyPolicyBinding policy = DialogPrivacyPolicyBinding.inflate(getLayoutInflater());
        showDialog(new PopupDialog.DialogBuilder(this)
                .setMainView(policy.getRoot())
                .setButton1View(View.inflate(this, R.layout.layout_button_ok, null))
                .setButton1Click(true, v -> onPrivacyPolicyAccepted())
                .build());
    }

    private void onPrivacyPolicyAccepted() {
        // Recording acceptance before dismissing means later starts skip the dialog, and
        // dismissDialog then runs any reward queued behind it.
        SettingsModel.getInstance().acceptPrivacyPolicy();
        dismissDialog();
    }

    /**
     * The reward of a notification's tap: the game it announced is unlocked and shown, and the
     * games recorded for the notifications are cleared.
     */
    private void showUnlockedGame(Game game) {
        SettingsModel.getInstance().clearNotificationUnlockedGames();
        // The unlock and its analytics event happen only for a game still locked; a game already
        // unlocked is still shown in the dialog.
        if (!UserProgressModel.getInstance().isGameUnlocked(game.getId())) {
            UserProgressModel.getInstance().unlockGame(game);
            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.PushRewardAdded);
        }
        LayoutDialogGameUnlockedBinding unlocked = LayoutDialogGameUnlockedBinding.inflate(getLayoutInflater());
        unlocked.gameUnlockedName.setText(game.getName());
        unlocked.contentContainer.setBackgroundTintList(ColorUtils.createPressedColorStateList(game.getColor()));
        unlocked.gamePreview.setImageResource(game.getGameThumbResSmall());
        showDialog(new PopupDialog.DialogBuilder(this)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setMainView(unlocked.getRoot())
                .setButton1View(View.inflate(this, R.layout.layout_button_open_game, null))
                .setButton1Click(true, v -> {
                    // Opens pack 0 of the game by the same path an EventBus OpenPackEvent takes,
                    // then closes the dialog, which runs the next queued action.
                    onOpenPackEvent(new OpenPackEvent(game.getId(), 0));
                    dismissDialog();
                })
                .setCloseVisible(true)
                .setCloseClick(v -> dismissDialog())
                .build());
    }

    public void showQuitDialog() {
        TextView message = new TextView(this);
        message.setText(R.string.quit_app_text);
        message.setTextColor(ContextCompat.getColor(this, R.color.white));
        // Button 1 only closes the dialog; the red button 2 finishes the activity.
        showDialog(new PopupDialog.DialogBuilder(this)
                .setMainView(message)
                .setButton1View(View.inflate(this, R.layout.layout_button_no, null))
                .setButton1Click(true, v -> dismissDialog())
                .setButton2View(View.inflate(this, R.layout.layout_button_yes, null))
                .setButton2Visible(true)
                .setButton2Color(PopupDialog.ButtonColor.RED)
                .setButton2Click(true, v -> finish())
                .build());
    }

    /**
     * Plays a rewarded ad and runs onRewarded once the ad has been watched to the end.
     */
    public void showRewardedAd(Runnable onRewarded) {
        // Only onRewarded has an effect, so a failed load, a failed show or a dismissal without
        // the reward leaves onRewarded unrun.
        RewardedAdManager.getInstance().load(new RewardedAdManager.LoadCallback() {
            @Override
            public void onLoadStarted() {
            }

            @Override
            public void onLoadFailed() {
            }

            @Override
            public void onLoaded() {
                RewardedAdManager.getInstance().show(MainActivity.this, new RewardedAdManager.ShowCallback() {
                    @Override
                    public void onShowStarted() {
                    }

                    @Override
                    public void onShowFailed() {
                    }

                    @Override
                    public void onDismissed() {
                    }

                    @Override
                    public void onRewarded() {
                        onRewarded.run();
                    }
                });
            }
        });
    }

    /**
     * Unlocks every time-locked game whose wait, less the skipped hours, has run out.
     */
    public void checkUnlockedGames() {
        UserProgressModel progress = UserProgressModel.getInstance();
        boolean changed = false;
        for (Game game : LevelRepository.getInstance().getGames()) {
            // The L suffix makes the product a long, so large hour counts do not overflow an int;
            // for example 24 unlock hours with 6 skipped gives 18 * 3600000 = 64,800,000 ms after
            // the install time.
            long unlockTime = BitmapUtils.getInstallTime() + 3600000L
                    * (game.getTimeUnlockHours() - progress.getSkippedHours().get(game.getId(), 0));
            // Only time-locked games that are still locked and whose moment has passed are
            // unlocked.
            if (game.isTimeUnlock() && !progress.isGameUnlocked(game.getId())
                    && unlockTime <= System.currentTimeMillis()) {
                progress.unlockGame(game);
                changed = true;
            }
        }
        // One UserUpdatedEvent covers every game unlocked in this pass, and none is posted when
        // nothing changed.
        if (changed) {
            EventBus.getDefault().post(new UserUpdatedEvent());
        }
    }

    /**
     * Dims the screen and takes every touch, until removeHighlightView.
     */
    public void showBlockingOverlay() {
        binding.tutorialHandContainer.setVisibility(View.VISIBLE);
        // A clickable container consumes the touches, so the views beneath get none; the hand is
        // hidden because nothing is being pointed at.
        binding.tutorialHandContainer.setClickable(true);
        binding.tutorialHand.setVisibility(View.GONE);
    }

    public void removeHighlightView() {
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
            highlightAnimator = null;
        }
        FrameLayout container = binding.tutorialHandContainer;
        // Walks backwards so that removeViewAt does not shift children not yet visited; the
        // tutorial hand stays as a permanent child.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) != binding.tutorialHand) {
                container.removeViewAt(i);
            }
        }
        // Undoes showBlockingOverlay's touch capture, so animateHighlight, which calls this first,
        // lets touches through to the view.
        container.setClickable(false);
        container.setVisibility(View.GONE);
    }

    /**
     * Frames the view with a pulsing outline, padding px outside it with corners of radius px, and
     * points the tutorial hand at it. Touches pass through to the view.
     */
    public void animateHighlight(View view, int padding, int radius) {
        removeHighlightView();
        int[] target = new int[2];
        int[] origin = new int[2];
        // The view must already be laid out, since its window position and size are read; window
        // coordinates minus the container's give positions inside the container.
        view.getLocationInWindow(target);
        binding.tutorialHandContainer.getLocationInWindow(origin);

        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        outline.setStroke(BitmapUtils.dpToPx(3), ContextCompat.getColor(this, R.color.white));
        View frame = new View(this);
        frame.setBackground(outline);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                view.getWidth() + 2 * padding, view.getHeight() + 2 * padding);
        // Example: a view at window x 100 in a container at window x 0, with padding 8, gets
        // leftMargin 92 and a width of its own width plus 16, so the frame sticks out 8 px on each
        // side.
        params.leftMargin = target[0] - origin[0] - padding;
        params.topMargin = target[1] - origin[1] - padding;
        // Index 0 puts the frame beneath the tutorial hand.
        binding.tutorialHandContainer.addView(frame, 0, params);

        binding.tutorialHand.setVisibility(View.VISIBLE);
        // The hand's top-left corner goes to the frame's centre.
        binding.tutorialHand.setX(params.leftMargin + params.width / 2f);
        binding.tutorialHand.setY(params.topMargin + params.height / 2f);
        binding.tutorialHandContainer.setVisibility(View.VISIBLE);
        // Scales frame and hand from 1 to 1.05 and back each second; repeatCount -1 loops until
        // removeHighlightView or onDestroy cancels it.
        highlightAnimator = ViewAnimator.animate(frame, binding.tutorialHand)
                .scale(1f, 1.05f, 1f)
                .duration(1000)
                .repeatCount(-1)
                .start();
    }

    /**
     * Opens the levels of the pack on the games page, from the games list.
     */
    @Subscribe
    public void onOpenPackEvent(OpenPackEvent event) {
        // Switching to the games page first makes the levels screen visible wherever the event
        // came from.
        showPage(PAGE_GAMES);
        NavController navController = Navigation.findNavController(this, R.id.navContainer);
        // Pops back to the games list without removing it, so a second opening replaces the
        // earlier levels screen rather than stacking on it.
        navController.popBackStack(R.id.gamesFragment, false);
        navController.navigate(GamesFragmentDirections.toLevelsAction()
                .setGameId(event.getGameId())
                .setPackId(event.getPackId()));
    }

    @Subscribe
    public void onUserUpdatedEvent(UserUpdatedEvent event) {
        updateCoins();
    }

    @Subscribe
    public void onShowProgressEvent(ShowProgressEvent event) {
        // Each show builds a fresh loading view that replaces any view already in the container,
        // and progress now points to it.
        progress = LayoutDialogLoadingBinding.inflate(getLayoutInflater());
        progress.message.setText(event.getMessage());
        // The outcome images stay hidden until onHideProgressEvent.
        progress.successImage.setVisibility(View.GONE);
        progress.errorImage.setVisibility(View.GONE);
        binding.loadingContainer.removeAllViews();
        binding.loadingContainer.addView(progress.getRoot());
        binding.loadingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the outcome with its message for a second, when there is a message, then closes the
     * progress dialog and runs the event's follow-up.
     */
    @Subscribe
    public void onHideProgressEvent(HideProgressEvent event) {
        // With no message, or no progress view shown, the dialog closes at once.
        if (progress != null && event.getMessage() != null) {
            progress.loadingView.setVisibility(View.GONE);
            (event.isSuccess() ? progress.successImage : progress.errorImage).setVisibility(View.VISIBLE);
            progress.message.setText(event.getMessage());
            // The outcome stays for 1000 ms before hideProgress closes it.
            binding.loadingContainer.postDelayed(() -> hideProgress(event), 1000);
        } else {
            hideProgress(event);
        }
    }

    private void hideProgress(HideProgressEvent event) {
        // Cleared so a later hide event without a new show closes at once.
        progress = null;
        binding.loadingContainer.removeAllViews();
        binding.loadingContainer.setVisibility(View.GONE);
        // The follow-up runs only after the dialog has been removed.
        if (event.getThen() != null) {
            event.getThen().run();
        }
    }
}
