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

import lb.PopupDialog;

import org.greenrobot.eventbus.EventBus;

import ui.level.BaseActivity;

import app.ui.adapters.AchievementAdapter;

import app.ui.binding.AchievementDoneDialogBinding;
import app.ui.binding.AchievementsBinding;
import app.ui.binding.DialogBaseBinding;
import app.ui.binding.LayoutDialogGameUnlockedBinding;

import event.OpenPackEvent;

public class AchievementsActivity extends BaseActivity<AchievementsBinding> {

    private final AchievementAdapter adapter = new AchievementAdapter(this::showAchievementDialog);

    @Override
    protected AchievementsBinding createBinding() {
        return AchievementsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar(binding.toolbar.getRoot());
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.profileButton.setVisibility(View.GONE);
        binding.toolbar.coinsView.setVisibility(View.INVISIBLE);
        binding.toolbar.levelView.setVisibility(View.INVISIBLE);
        binding.toolbar.titleView.setText(R.string.achievements);

        binding.achievementsList.setHasFixedSize(true);
        binding.achievementsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.achievementsList.setAdapter(adapter);

        setBackClickListener(binding.toolbar.backButton, this::onBackClick);

        AchievementManager.getInstance().requestAll(this::onAchievementsLoaded);
    }

    private void checkGameUnlocks() {
        if (UserProgressModel.getInstance().isGamesUnlocked() || UserProgressModel.getInstance().isPro()) {
            //all games unlocked already
            return;
        }

        List<Game> lockedGames = new ArrayList<>();
        for (Game game : LevelRepository.getInstance().getGames()) {
            if (!game.isTimeUnlock() && !UserProgressModel.getInstance().isGameUnlocked(game.getId())) {
                lockedGames.add(game);
            }
        }

        for (Game game : lockedGames) {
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
        if (isFinishing()) {
            return;
        }

        adapter.setAchievements(achievements);
    }

    private void onStageClaimed(AchievementStage stage, Achievement achievement, int stageIndex, int experience, View v) {
        stage.setTaken(true);

        UserProgressModel.getInstance().addAchievementPoints(achievement.getId(), stageIndex, experience);

        achievement.updateCurrentStage();

        if (adapter != null) {
            adapter.updateAchievement(achievement);
        }

        AchievementManager.getInstance().saveAchievementsAsync();

        binding.dialogContainer.removeAllViews();

        checkGameUnlocks();
    }

    private void onGameOpenClicked(Game game, View v) {
        binding.dialogContainer.removeAllViews();
        EventBus.getDefault().post(new OpenPackEvent(game.getId(), 0));
        finish();
    }

    private void onGameCloseClicked(View v) {
        binding.dialogContainer.removeAllViews();
    }

    private static void animateGiftBox(LayoutDialogGameUnlockedBinding binding) {
        u3.e_2.h(binding.unlockTop)
                .w(0)
                .E(-BitmapUtils.dp(80))
                .F(-BitmapUtils.dp(60))
                .f(800).C(binding.unlockLight)
                .g().f(300).c(binding.unlockGame)
                .g().f(300).c(binding.unlockGame)
                .F(0)
                .A();
        SoundPlayer.play(SoundPlayer.Sound.GIFT_BOX);
    }

    private void showAchievementDialog(final Achievement achievement) {

        AchievementStage stageToRedeem = null;

        // first stage whose goal is reached but whose reward was not taken yet
        for (AchievementStage stage : achievement.getStages()) {
            if (achievement.getPoints() >= stage.getGoal() && !stage.isTaken()) {
                stageToRedeem = stage;
                break;
            }
        }
        if (stageToRedeem == null) {
            return;
        }
        AchievementStage finalStageToRedeem = stageToRedeem;
        final int stageIndex = achievement.getStages().indexOf(stageToRedeem);
        final int experience = 25 + stageIndex * 10;

        AchievementDoneDialogBinding dialogBinding = AchievementDoneDialogBinding.inflate(getLayoutInflater());
        dialogBinding.achievementImage.setImageResource(stageToRedeem.getIconResId());
        dialogBinding.achievementTitle.setText(achievement.getTitleResId());
        dialogBinding.achievementExp.setText(getResources().getQuantityString(R.plurals.user_profile_exp_suffix, experience, "+" + experience));

        final PopupDialog dialog = new PopupDialog.Builder(this)
                .setHeaderColor(PopupDialog.HeaderColor.GREEN)
                .setBackgroundColor(PopupDialog.BackgroundColor.BLUE)
                .setCancelable(false)
                .setButtonView(View.inflate(this, R.layout.layout_button_ok, null))
                .setPositiveButton(true, v -> onStageClaimed(finalStageToRedeem, achievement, stageIndex, experience, v))
                .setContentView(dialogBinding.getRoot())
                .setShowCallback(new PopupDialog.ShowCallback() {
                    @Override
                    public void onDialogCreated(PopupDialog dialog, DialogBaseBinding dialogBinding) {
                        dialogBinding.button1.setAlpha(0);
                    }

                    @Override
                    public u3.a_2 createShowAnimation(PopupDialog dialog, DialogBaseBinding dialogBinding) {
                        int height = App.getInstance().getResources().getDisplayMetrics().heightPixels;
                        dialogBinding.mainContainerOuter.setTranslationY(-height);
                        return u3.e_2.h(dialogBinding.mainContainerOuter).F(0).m(new OvershootInterpolator()).f(400)
                                .C(dialogBinding.button1).g().f(100);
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
        dialogBinding.contentContainer.setBackgroundTintList(ColorUtils.getTintList(game.getColor()));
        dialogBinding.gamePreview.setImageResource(game.getGameThumbResSmall());

        final PopupDialog dialog = new PopupDialog.Builder(this)
                .setHeaderColor(PopupDialog.HeaderColor.GREEN)
                .setBackgroundColor(PopupDialog.BackgroundColor.PURPLE)
                .setPositiveButton(true, view -> onGameOpenClicked(game, view))
                .setNegativeButton(this::onGameCloseClicked)
                .setCancelable(true)
                .setButtonView(View.inflate(this, R.layout.layout_button_open_game, null))
                .setContentView(dialogBinding.getRoot())
                .build();

        binding.dialogContainer.removeAllViews();
        binding.dialogContainer.addView(dialog);
        dialog.show();

        dialogBinding.getRoot().postDelayed(() -> animateGiftBox(dialogBinding), 600);
    }

}
