/*
 * Runs the maze level. onLevelReady waits 500 ms, then startLevel gives the board its level, a
 * tutorial flag and a MazeGameListener. The tutorial appears only on pack 0 level 1 until its
 * completion flag is set; it moves the board container down and keeps hints blocked until the
 * listener reports completion. A hint plays the board's solution and blocks further hints until
 * playback calls enableInput.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.blocks.board.MazeGameView;
import app.core.LevelRepository;

import com.jalsario.puzzle.games.R;

import ui.level.BaseLevelActivity;

public class MazeGameActivity extends BaseLevelActivity<MazeGameView> {

    protected MazeGameView mazeBoard;
    /**
     * Set by MazeGameListener when the level completes; once true, further tutorial prompts are
     * ignored.
     */
    boolean tutorialEnabled;


    private void startLevel() {
        boolean showTutorial = packNumber == 0 && levelNumber == 1 && !isHintsEnabled();
        if (showTutorial) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mazeBoard.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            mazeBoard.setLayoutParams(params);

            RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            paramsTop.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            gameViewContainer.setLayoutParams(paramsTop);
        }
        // Hints start blocked during the tutorial; MazeGameListener re-enables them on completion.
        hintsAllowed = !showTutorial;
        mazeBoard.setLevel(LevelRepository.getInstance().getMazeLevel(packNumber, levelNumber), this, showTutorial,
                new MazeGameListener(this));
    }

    private void enableInput() {
        hintsAllowed = true;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.maze_bg;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    /**
     * Besides hiding the hand, cancels and drops the hand animator so a later animation starts
     * fresh.
     */
    @Override
    public void hideTutorialHand() {
        if (tutorialHand == null) {
            return;
        }
        tutorialHand.setVisibility(View.GONE);
        if (handAnimator != null) {
            handAnimator.cancel();
            handAnimator = null;
        }
    }

    @Override
    protected void onLevelReady() {
        mazeBoard.postDelayed(this::startLevel, 500);
    }

    @Override
    protected boolean canUseHint() {
        // enableInput runs as the playback's completion callback and lifts the block set on the
        // next line.
        mazeBoard.playSolution(this::enableInput);
        hintsAllowed = false;
        return true;
    }

    @Override
    protected MazeGameView createGameView() {
        mazeBoard = new MazeGameView(this);
        return mazeBoard;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_maze;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }

    public interface MazeGameCallback {
        void onLevelComplete();

        void onTutorialRequested(float fromX, float fromY, float toX, float toY);

        void onHintDismissed();
    }
}
