/*
 * Shows the achievements list and lets the user claim rewards one stage at a time. Tapping an
 * achievement opens a dialog for its first stage whose goal is reached but whose reward is
 * untaken. Confirming marks that stage taken, credits experience, refreshes the row, saves
 * asynchronously, then checks whether the user's level now unlocks any locked game and shows an
 * unlock dialog. The unlock dialog's open button posts OpenPackEvent and closes the screen. Every
 * dialog lives in binding.dialogContainer, which is cleared before each new dialog is added, so at
 * most one is visible at a time.
 */
package com.jalsario.puzzle.games.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.Achievement;
import com.jalsario.puzzle.games.model.AchievementStage;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.AchievementManager;
import app.core.BitmapUtils;
import app.core.ColorUtils;
import app.core.LevelRepository;
import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.PopupDialog;

import org.greenrobot.eventbus.EventBus;

import ui.level.BaseActivity;

import app.ui.adapters.AchievementAdapter;

import app.ui.binding.AchievementDoneDialogBinding;
import app.ui.binding.AchievementsBinding;
import app.ui.binding.DialogBaseBinding;
import app.ui.binding.LayoutDialogGameUnlockedBinding;

import com.github.florent37.viewanimator.AnimationBuilder;
import com.github.florent37.viewanimator.ViewAnimator;

import event.OpenPackEvent;

public class AchievementsActivity extends BaseActivity<AchievementsBinding> {

    /**
     * Created with showAchievementDialog as its callback, so a dialog is shown for whatever
     * Achievement the adapter hands back.
     */
    private final AchievementAdapter adapter = new AchievementAdapter(this::showAchievementDialog);

    @Override
    protected AchievementsBinding createBinding() {
        return AchievementsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar shows only the back button and title; coins and achievements keep their
        // space as INVISIBLE, while settings is removed as GONE.
        applyTopInsets(binding.toolbar.getRoot());
        binding.toolbar.backBtn.setVisibility(View.VISIBLE);
        binding.toolbar.settingsBtn.setVisibility(View.GONE);
        binding.toolbar.coinsRoot.setVisibility(View.INVISIBLE);
        binding.toolbar.achievementsBtn.setVisibility(View.INVISIBLE);
        binding.toolbar.titleView.setText(R.string.achievements);

        binding.achievementsList.setHasFixedSize(true);
        binding.achievementsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.achievementsList.setAdapter(adapter);

        bindClick(binding.toolbar.backBtn, this::onBackClick);

        // Results arrive through onAchievementsLoaded, possibly after the screen has started
        // finishing.
        AchievementManager.getInstance().requestAll(this::onAchievementsLoaded);
    }

    private void checkGameUnlocks() {
        // Pro users and users with every game unlocked have nothing to check.
        if (UserProgressModel.getInstance().isGamesUnlocked() || UserProgressModel.getInstance().isPro()) {
            //all games unlocked already
            return;
        }

        List<Game> lockedGames = new ArrayList<>();
        for (Game game : LevelRepository.getInstance().getGames()) {
            // Time-unlocked games are never unlocked by level here, and already unlocked games are
            // skipped.
            if (!game.isTimeUnlock() && !UserProgressModel.getInstance().isGameUnlocked(game.getId())) {
                lockedGames.add(game);
            }
        }

        for (Game game : lockedGames) {
            // A game unlocks once the user's level reaches its unlock level: at level 7 a game
            // needing 5 unlocks, while one needing 8 stays locked. If several unlock together,
            // each dialog clears the container, so only the last one stays visible.
            if (UserProgressModel.getInstance().getLevel() >= game.getUnlockLevel()) {
                //unlock game
                UserProgressModel.getInstance().unlockGame(game);
                showGameUnlockedDialog(game);
            }
        }
    }

    private void onBackClick(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onAchievementsLoaded(List<Achievement> achievements) {
        // Ignores late results so the adapter of a finishing activity is not updated.
        if (isFinishing()) {
            return;
        }

        adapter.setAchievements(achievements);
    }

    private void onStageClaimed(AchievementStage stage, Achievement achievement, int stageIndex, int experience, View v) {
        // The stage is marked taken before the points are added and the current stage is
        // recomputed, so updateCurrentStage sees this stage as redeemed.
        stage.setTaken(true);

        UserProgressModel.getInstance().addAchievementPoints(achievement.getId(), stageIndex, experience);

        achievement.updateCurrentStage();

        if (adapter != null) {
            adapter.updateAchievement(achievement);
        }

        AchievementManager.getInstance().saveAchievementsAsync();

        binding.dialogContainer.removeAllViews();

        // The unlock check runs last, after the claim dialog is removed, so it sees whatever level
        // the added experience produced and its dialog is not cleared.
        checkGameUnlocks();
    }

    private void onGameOpenClicked(Game game, View v) {
        binding.dialogContainer.removeAllViews();
        // Requests opening the chosen game's pack, then closes this screen.
        EventBus.getDefault().post(new OpenPackEvent(game.getId(), 0));
        finish();
    }

    private void onGameCloseClicked(View v) {
        binding.dialogContainer.removeAllViews();
    }

    private static void animateGiftBox(LayoutDialogGameUnlockedBinding binding) {
        // The lid slides 80dp left and 60dp up over 800ms. Then the light and the game image fade
        // in together over 300ms while the game image returns to its resting position. The sound
        // starts at once, not after the lid motion.
        ViewAnimator.animate(binding.unlockTop)
                .rotation(0)
                .translationX(-BitmapUtils.dpToPx(80))
                .translationY(-BitmapUtils.dpToPx(60))
                .duration(800).thenAnimate(binding.unlockLight)
                .fadeIn().duration(300).andAnimate(binding.unlockGame)
                .fadeIn().duration(300).andAnimate(binding.unlockGame)
                .translationY(0)
                .start();
        SoundPlayer.play(SoundPlayer.Sound.GIFT_BOX);
    }

    private void showAchievementDialog(final Achievement achievement) {

        AchievementStage stageToRedeem = null;

        // first stage whose goal is reached but whose reward was not taken yet
        for (AchievementStage stage : achievement.getStages()) {
            // Stages are scanned in list order, so the earliest reached and untaken stage is
            // offered first. With 120 points and goals 50, 100 and 200, where 50 is already taken,
            // the 100 stage is chosen.
            if (achievement.getPoints() >= stage.getGoal() && !stage.isTaken()) {
                stageToRedeem = stage;
                break;
            }
        }
        if (stageToRedeem == null) {
            // Nothing to claim means no dialog at all.
            return;
        }
        // Effectively final copy so the click lambda can capture it.
        AchievementStage finalStageToRedeem = stageToRedeem;
        final int stageIndex = achievement.getStages().indexOf(stageToRedeem);
        // Reward grows by 10 per stage: index 0 gives 25 experience and index 2 gives 45.
        final int experience = 25 + stageIndex * 10;

        AchievementDoneDialogBinding dialogBinding = AchievementDoneDialogBinding.inflate(getLayoutInflater());
        dialogBinding.achievementImage.setImageResource(stageToRedeem.getIconResId());
        dialogBinding.achievementTitle.setText(achievement.getTitleResId());
        // The plural form is chosen by the experience amount, and the text is shown with a leading
        // "+", such as "+45".
        dialogBinding.achievementExp.setText(getResources().getQuantityString(R.plurals.user_profile_exp_suffix, experience, "+" + experience));

        final PopupDialog dialog = new PopupDialog.DialogBuilder(this)
                .setMainColor(PopupDialog.MainColor.BLUE)
                .setCloseVisible(false)
                .setButton1View(View.inflate(this, R.layout.layout_button_ok, null))
                .setButton1Click(true, v -> onStageClaimed(finalStageToRedeem, achievement, stageIndex, experience, v))
                .setMainView(dialogBinding.getRoot())
                .setAnimator(new PopupDialog.DialogAnimator() {
                    @Override
                    public void prepare(PopupDialog dialog, DialogBaseBinding dialogBinding) {
                        // The button starts invisible so it can fade in after the container has
                        // dropped in.
                        dialogBinding.button1.setAlpha(0);
                    }

                    @Override
                    public AnimationBuilder createAnimation(PopupDialog dialog, DialogBaseBinding dialogBinding) {
                        int height = App.getInstance().getResources().getDisplayMetrics().heightPixels;
                        // The container starts one full screen height above its place, drops in
                        // with an overshoot over 400ms, then the button fades in over 100ms.
                        dialogBinding.mainContainerOuter.setTranslationY(-height);
                        return ViewAnimator.animate(dialogBinding.mainContainerOuter).translationY(0).interpolator(new OvershootInterpolator()).duration(400)
                                .thenAnimate(dialogBinding.button1).fadeIn().duration(100);
                    }
                })
                .build();

        binding.dialogContainer.removeAllViews();
        binding.dialogContainer.addView(dialog);
        dialog.show();
    }

    private void showGameUnlockedDialog(Game game) {
        final LayoutDialogGameUnlockedBinding dialogBinding = LayoutDialogGameUnlockedBinding.inflate(getLayoutInflater());
        dialogBinding.gameUnlockedName.setText(game.getName());
        dialogBinding.contentContainer.setBackgroundTintList(ColorUtils.createPressedColorStateList(game.getColor()));
        dialogBinding.gamePreview.setImageResource(game.getGameThumbResSmall());

        final PopupDialog dialog = new PopupDialog.DialogBuilder(this)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Click(true, view -> onGameOpenClicked(game, view))
                .setCloseClick(this::onGameCloseClicked)
                .setCloseVisible(true)
                .setButton1View(View.inflate(this, R.layout.layout_button_open_game, null))
                .setMainView(dialogBinding.getRoot())
                .build();

        binding.dialogContainer.removeAllViews();
        binding.dialogContainer.addView(dialog);
        dialog.show();

        // The gift animation is delayed 600ms after the dialog is shown, running on the dialog
        // root's message queue.
        dialogBinding.getRoot().postDelayed(() -> animateGiftBox(dialogBinding), 600);
    }

}
