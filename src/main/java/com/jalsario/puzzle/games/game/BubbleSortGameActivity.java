/*
 * Runs a bubble-sort tube level. It loads the level, picks a shuffle fraction from the level's
 * overall position, and passes the shuffle count and the tutorial flag to a BubbleSortBoardView
 * that reports back to this activity. Extra tubes serve as hints. Hint availability is re-read
 * from the board four seconds after start and after each extra tube. The tutorial hand pulses over
 * a target point, and hiding it also sets the level flag.
 */
package com.jalsario.puzzle.games.game;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.florent37.viewanimator.ViewAnimator;

import app.blocks.board.BubbleSortBoardView;
import app.core.LevelRepository;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.bubble_sort.JsonBubbleSortLevel;

import ui.level.BaseLevelActivity;

public class BubbleSortGameActivity extends BaseLevelActivity<BubbleSortBoardView> {

    /**
     * Same object that createGameView returns, kept here with its board type so the board's own
     * methods can be called.
     */
    protected BubbleSortBoardView gameView;

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return true;
    }

    @Override
    public void hideTutorialHand() {
        super.hideTutorialHand();
        // Every hide of the tutorial hand also sets the level flag.
        setLevelFlag(true);
    }

    @Override
    protected void onLevelReady() {
        int pack = getIntent().getIntExtra("pack_number_extra", 0);
        int level = getIntent().getIntExtra("level_number_extra", 1);

        JsonBubbleSortLevel levelObject = LevelRepository.getInstance().getBubbleSortLevel(pack, level);
        // The overall number counts 50 levels per pack, so pack 2 level 10 gives 110, which lands
        // in the 0.25 band; exactly 90 falls through to the 0.2 band.
        int levelNumberTotal = pack * 50 + level;
        float percentage;
        if (levelNumberTotal > 250) {
            percentage = 0.35f;
        } else if (levelNumberTotal >= 150) { // levels 150-250
            percentage = 0.3f;
        } else if (levelNumberTotal > 90) {
            percentage = 0.25f;
        } else if (levelNumberTotal > 60) {
            percentage = 0.2f;
        } else if (levelNumberTotal > 45) {
            percentage = 0.15f;
        } else if (levelNumberTotal >= 25) { // levels 25-45
            percentage = 0.1f;
        } else { // levels 1-24
            percentage = 0.0f;
        }

        // Hints stay off at first; four seconds later syncCompletion turns them on only if the
        // board can still take another tube.
        hintsAllowed = false;
        gameView.postDelayed(() -> {
            syncCompletion();
        }, 4000);

        // Shuffle moves scale with the length of getLevel() minus two. With 7 entries at 0.25 this
        // is (int)(4 * 5 * 0.25) = 5, and levels below 25 overall get no shuffle.
        int shuffleCount = (int)(4 * (levelObject.getLevel().length - 2) * percentage);

        gameView.setLevel(
                levelObject,
                shuffleCount,
                packNumber == 0 && level == 1 && !isHintsEnabled(),
                this
        );
    }

    private void syncCompletion() {
        // hintsAllowed mirrors whether another tube can still be added.
        hintsAllowed = gameView.canAddExtraTube();
    }

    @Override
    protected BubbleSortBoardView createGameView() {
        gameView = new BubbleSortBoardView(this);
        return gameView;
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // Adds the tube first and then re-reads the limit, so hints switch off once no more tubes
        // fit.
        gameView.addExtraTube();
        syncCompletion();
        return true;
    }

    @Override
    public void animateTutorialHand(float startX, float startY, float endX, float endY) {
        if (tutorialHand == null) {
            return;
        }
        showMessage(getString(R.string.bubble_sort_tutorial_text));
        // The path is a one-pixel segment at the end point, shifted 20dp left and one hand height
        // up, so the hand stays nearly still. Only the scale keyframes (1 for most of the cycle,
        // then 0.8 and back to 1) give it a tapping pulse.
        Path motionPath = new Path();
        final float offsetX = getResources().getDimension(R.dimen.size_20_dp);
        final float offsetY = getResources().getDimension(R.dimen.hand_height);
        motionPath.moveTo(endX - offsetX, endY - offsetY);
        motionPath.lineTo(endX - offsetX + 1, endY - offsetY + 1);
        tutorialHand.setVisibility(View.VISIBLE);
        // Each loop repeats forever, so any earlier one is cancelled before the new one starts.
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(1200)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(motionPath)
                .scale(1, 1,
                        1, 1,
                        0.8f, 1)
                .start();
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.bubble_sort_bg;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_bubble_sort;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }
}
