/*
 * Runs a flow-board level on a FlowBoardView, with a hand tutorial that follows a path on levels 1
 * and 2 of pack 0. onLevelReady loads the level, moves the board down when the tutorial applies,
 * and hands the board a FlowListener. The board supplies the tutorial path and later reports
 * completion, which hides the hand and sets the level flag. Hints call revealHint on the board and
 * return its result.
 */
package com.jalsario.puzzle.games.game;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.ViewAnimator;

import app.blocks.board.FlowBoardView;
import app.core.LevelRepository;
import app.ui.binding.GameBaseBinding;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.flow.JsonFlowLevel;

import ui.level.BaseLevelActivity;

public class FlowGameActivity extends BaseLevelActivity<FlowBoardView> {

    private JsonFlowLevel level;

    public interface FlowListener {
        void showTutorialPath(Path motionPath);
        void onComplete();
    }

    /**
     * Same object that createGameView returns, kept with its board type for setLevel and
     * revealHint.
     */
    protected FlowBoardView flowView;

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    private void animateHand(final Path motionPath) {
        if (binding == null) {
            return;
        }
        // Path.offset moves the caller's Path in place, shifting it left by the hand width and
        // down by the hand height before the hand follows it.
        motionPath.offset(-getResources().getDimension(R.dimen.hand_width), getResources().getDimension(R.dimen.hand_height));
        ((GameBaseBinding) binding).tutorialHand.setVisibility(View.VISIBLE);
        // Twelve alpha keyframes over two seconds: the hand fades in over the first step, stays
        // opaque, fades out over the last, then restarts along the path.
        handAnimator = ViewAnimator.animate(((GameBaseBinding) binding).tutorialHand)
                .duration(2000)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(motionPath)
                .alpha(0f, 1f,
                        1f, 1f, 1f,
                        1f, 1f, 1f,
                        1f, 1f, 1f, 0f)
                .start();
    }

    @Override
    protected void onLevelReady() {
        level = LevelRepository.getInstance().getFlowLevel(packNumber, levelNumber);

        // The check uses the level object's own number and covers levels 1 and 2 of pack 0 while
        // hints are off.
        boolean tutorialLevel = (packNumber == 0) && (level.getLevelNumber() == 1 || level.getLevelNumber() == 2) && !isHintsEnabled();
        if (tutorialLevel) {
            // The board and its container both get an 80dp top margin, which replaces any margin
            // they had before.
            FrameLayout.LayoutParams boardParams = (FrameLayout.LayoutParams) flowView.getLayoutParams();
            boardParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            flowView.setLayoutParams(boardParams);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            containerParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            gameViewContainer.setLayoutParams(containerParams);
        }

        flowView.setLevel(level, this, tutorialLevel, new FlowListener() {
            @Override
            public void showTutorialPath(Path motionPath) {
                showMessage(getString(R.string.stream_tutorial_text));
                animateHand(motionPath);
            }

            @Override
            public void onComplete() {
                hideTutorialHand();
                setLevelFlag(true);
            }
        });
    }

    @Override
    public FlowBoardView createGameView() {
        flowView = new FlowBoardView(this);
        return flowView;
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // Returns false without calling the board once the binding is gone.
        return flowView.revealHint();
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.stream_bg;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_flow;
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
