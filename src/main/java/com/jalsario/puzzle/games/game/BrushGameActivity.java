/*
 * Runs one brush-pack puzzle level on a BrushBoardView inside the shared level screen.
 * onLevelReady loads the level from LevelRepository and sets the turn target from the level's step
 * count, scaled per pack. It then hands the board a BrushListener. The board reports turn changes,
 * completion, reset and restart back through that listener, which updates the score text, the
 * level flag and the shared progress fields. A hint here resets the board rather than solving a
 * step.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.blocks.board.BrushBoardView;
import app.core.LevelRepository;
import app.ui.binding.GameBaseBinding;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.brush.JsonBrushLevel;

import ui.level.BaseLevelActivity;

public class BrushGameActivity extends BaseLevelActivity<BrushBoardView> {

    /**
     * Callbacks the board makes into the activity; the implementation used is the anonymous one
     * built in onLevelReady.
     */
    public interface BrushListener {
        void setInputLocked(boolean locked);
        void showTutorialHand(float startX, float startY, float endX, float endY);
        void onTurnsChanged();
        void onComplete();
        void onReset();
        void onRestart();
    }

    /**
     * Multiplier for the turn allowance: 1.5 for pack 0, falling by 0.1 per pack down to 1.1 for
     * pack 4, and exactly 1.0 for pack 5 and above or any other value.
     */
    private float getLevelScale() {
        switch (packNumber) {
            case 0: return 1.5f;
            case 1: return 1.4f;
            case 2: return 1.3f;
            case 3: return 1.2f;
            case 4: return 1.1f;
            default: return 1.0f;
        }
    }

    /**
     * Returns early when binding is null, so a callback arriving late leaves the score view
     * untouched.
     */
    private void setTurnsText(int value) {
        if (binding == null) {
            return;
        }
        scoreView.setText(String.valueOf(value));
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
        int pack = getIntent().getIntExtra("pack_number_extra", 0);
        int level = getIntent().getIntExtra("level_number_extra", 1);

        JsonBrushLevel levelObject = LevelRepository.getInstance().getBrushLevel(pack, level);

        progress = 0;
        // The target is one less than the step count times the pack scale, truncated by the int
        // cast: 11 steps in pack 0 give 10 * 1.5 = 15, and the same level in pack 7 gives 10.
        targetProgress = (int) ((levelObject.getSteps().size() - 1) * getLevelScale());
        setTurnsText((int) targetProgress);

        // The tutorial layout applies only to the first level of pack 0, and only while
        // isHintsEnabled() is false.
        boolean tutorialLevel = (packNumber == 0) && (level == 1) && !isHintsEnabled();
        if (tutorialLevel) {
            // Both the board and its container get a fixed 90dp top margin, which replaces any
            // margin they had before.
            FrameLayout.LayoutParams boardParams = (FrameLayout.LayoutParams) board.getLayoutParams();
            boardParams.topMargin = (int) getResources().getDimension(R.dimen.size_90_dp);
            board.setLayoutParams(boardParams);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            containerParams.topMargin = (int) getResources().getDimension(R.dimen.size_90_dp);
            gameViewContainer.setLayoutParams(containerParams);
        }

        board.setLevel(levelObject, getLevelScale(), tutorialLevel, new BrushListener() {
            @Override
            public void onRestart() {
                onLevelFinished();
            }

            @Override
            public void onReset() {
                // Sets progress to the same value targetProgress received above, then finishes;
                // onRestart finishes with progress as it stands.
                BrushGameActivity.this.progress = (int) ((levelObject.getSteps().size() - 1) * getLevelScale());
                onLevelFinished();
            }

            @Override
            public void onComplete() {
                setLevelFlag(true);
                hideTutorialHand();
            }

            @Override
            public void setInputLocked(boolean locked) {
                hintsAllowed = locked;
            }

            @Override
            public void showTutorialHand(float startX, float startY, float endX, float endY) {
                showMessage(getString(R.string.brush_tutorial_text));
                BrushGameActivity.this.animateTutorialHand(startX, startY, endX, endY);
            }

            @Override
            public void onTurnsChanged() {
                if (binding == null) {
                    return;
                }
                // Shows the board's own turn counter rather than the progress field.
                setTurnsText(board.getTurns());
            }
        });
    }

    @Override
    protected BrushBoardView createGameView() {
        return new BrushBoardView(this);
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // Hints are switched off before the reset, and resetLevel's result is returned as the hint
        // outcome.
        hintsAllowed = false;
        return board.resetLevel();
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.brush_bg;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_brush;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }
}
