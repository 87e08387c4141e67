/*
 * Runs an unblock puzzle level. When the base activity reports the level ready, it reads the
 * level's turn count from LevelRepository and scales it by a pack-dependent factor to get the move
 * budget shown on the counter. One second later it hands the level to the board view, with
 * callbacks that play a slide sound and count down the remaining moves. The level ends when the
 * moves run out or the board is solved. On level 1 of pack 0 with hints off, the board is pushed
 * down and a tutorial hand plays until the board reports the tutorial has ended.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.blocks.board.UnblockBoardView;
import app.core.LevelRepository;
import app.core.SoundPlayer;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.unblock.JsonUnblockLevel;

import ui.level.BaseLevelActivity;

public class UnblockGameActivity extends BaseLevelActivity<UnblockBoardView> {

    /**
     * Assigned in createGameView; onLevelReady and canUseHint dereference it, so the base class
     * must create the view before either runs.
     */
    protected UnblockBoardView gameView;

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_unblock;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        JsonUnblockLevel level = LevelRepository.getInstance().getUnblockLevel(packNumber, levelNumber);
        this.progress = 0;
        // Move budget as a float, e.g. 10 turns in pack 0 gives 16.0; the counter shows it
        // truncated, so 7 turns in pack 2 give 9.8 and display 9.
        targetProgress = level.getTurns() * getSpeedScale();
        setCounterText((int) targetProgress);

        // The tutorial is shown only on level 1 of pack 0, and only while hints are not enabled.
        boolean showTutorial = packNumber == 0 && levelNumber == 1 && !isHintsEnabled();
        if (showTutorial) {
            // Make room above the board for the tutorial text
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) gameView.getLayoutParams();
            // The same margin is applied to the board and its container; the casts require their
            // parents to be a FrameLayout and a RelativeLayout, otherwise they throw
            // ClassCastException.
            int margin = (int) getResources().getDimension(R.dimen.size_80_dp);
            params.topMargin = margin;
            gameView.setLayoutParams(params);
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            toolbarParams.topMargin = margin;
            gameViewContainer.setLayoutParams(toolbarParams);
        }
        // Loading is posted to the board view's queue one second later; the level and tutorial
        // flag captured here are the ones used then.
        gameView.postDelayed(() -> loadLevel(level, showTutorial), 1000);
    }

    @Override
    protected boolean canUseHint() {
        // A hint counts as used only if the board actually removed a block.
        return gameView.removeBlock();
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.unblock_bg;
    }

    @Override
    protected UnblockBoardView createGameView() {
        gameView = new UnblockBoardView(this);
        return gameView;
    }

    private void loadLevel(JsonUnblockLevel level, boolean showTutorial) {
        gameView.setLevel(level, getSpeedScale(), showTutorial, new UnblockBoardView.BoardCallback() {

            @Override
            public void onOutOfMoves() {
                onLevelFinished();
            }

            @Override
            public void onLevelComplete() {
                // On a solve, progress is raised to the full budget before finishing, while
                // running out of moves finishes with progress left as it was.
                progress = level.getTurns() * getSpeedScale();
                onLevelFinished();
            }

            @Override
            public void onBlockMoved(int moves) {
                SoundPlayer.play(SoundPlayer.Sound.BLOCK_SLIDE);
                // Remaining moves are the scaled budget minus moves made, truncated, e.g. 16.0 − 3
                // shows 13, and 9.8 − 3 = 6.8 shows 6.
                setCounterText((int) (level.getTurns() * getSpeedScale() - moves));
            }
        }, new MoveListener() {
            @Override
            public void onTutorialEnd() {
                hideTutorialHand();
                setLevelFlag(true);
            }

            @Override
            public void onTutorialStart(float fromX, float fromY, float toX, float toY) {
                showMessage(getString(R.string.unblock_tutorial_text));
                animateTutorialHand(fromX, fromY, toX, toY);
            }
        });
    }

    final void setCounterText(int turns) {
        scoreView.setText(String.valueOf(turns));
    }

    // Multiplier applied to the level's move count, depending on the pack
    final float getSpeedScale() {
        // Packs 0 to 4 get 1.6 down to 1.2 in steps of 0.1; any other pack number gets 1.0, so the
        // budget equals the level's turns.
        switch (packNumber) {
            case 0:
                return 1.6f;
            case 1:
                return 1.5f;
            case 2:
                return 1.4f;
            case 3:
                return 1.3f;
            case 4:
                return 1.2f;
            default:
                return 1.0f;
        }
    }

    /**
     * Implemented by loadLevel and passed to the board, which reports the hand animation's start
     * and end coordinates and later signals the end of the tutorial.
     */
    public interface MoveListener {
        void onTutorialStart(float fromX, float fromY, float toX, float toY);

        void onTutorialEnd();
    }
}
