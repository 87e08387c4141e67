/*
 * Runs a one-line drawing level with a tutorial for the first two levels. onLevelReady loads the
 * level, decides whether the tutorial is due and hands the board a TutorialListener. The board
 * reports hand positions through onHint, which shows the tutorial text and animates the hand. It
 * calls onDone at the end, after which later hints are ignored and the level flag is stored.
 * isHintsEnabled and setLevelFlag read and write a per-game, per-pack, per-level flag in
 * SettingsModel, and that flag decides whether the tutorial runs at all.
 */
package com.jalsario.puzzle.games.game;

import app.blocks.board.LinesBoardView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.lines.JsonLinesLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;

import app.core.LevelRepository;

import ui.level.BaseLevelActivity;

public class LinesGameActivity extends BaseLevelActivity<LinesBoardView> {

    /**
     * Callback from the board to the activity: onHint passes screen coordinates where the hand
     * starts and ends, and onDone ends the tutorial.
     */
    public interface TutorialListener {
        void onHint(float startHandPointX, float startHandPointY, float endHandPointX, float endHandPointY);

        void onDone();
    }

    private JsonLinesLevel level;

    /**
     * Set by onDone; from then on onHint returns at once, so a finished tutorial cannot restart
     * within this activity.
     */
    private boolean tutorialDone;

    @Override
    protected int getHintIconRes() {
        return R.drawable.lines_bg;
    }

    @Override
    protected LinesBoardView createGameView() {
        // The new view is returned without being stored here; the board field used below is
        // inherited and checked for null before use.
        return new LinesBoardView(this);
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
    protected void onLevelReady() {
        level = LevelRepository.getInstance().getLinesLevel(packNumber, levelNumber);

        // Uses the level's own number rather than levelNumber: tutorial for levels 1 and 2 of pack
        // 0 only, and only while the SettingsModel flag is not set.
        boolean showTutorial = packNumber == 0 && (level.getLevelNumber() == 1
                || level.getLevelNumber() == 2)
                && !isHintsEnabled();

        // Without a board the level is loaded but nothing is set up or shown.
        if (board == null) {
            return;
        }

        if (showTutorial) {
            // Same casts as the other boards: FrameLayout parent for the board, RelativeLayout
            // parent for gameViewContainer, both shifted down by size_90_dp.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) board.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_90_dp);
            board.setLayoutParams(params);

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            contentParams.topMargin = (int) getResources().getDimension(R.dimen.size_90_dp);
            gameViewContainer.setLayoutParams(contentParams);
        }

        board.setLevel(level, this, showTutorial, new TutorialListener() {
            @Override
            public void onHint(float startHandPointX, float startHandPointY, float endHandPointX, float endHandPointY) {
                if (tutorialDone) {
                    return;
                }

                showMessage(getString(R.string.one_line_tutorial_text));
                animateTutorialHand(startHandPointX, startHandPointY, endHandPointX, endHandPointY);
            }

            @Override
            public void onDone() {
                tutorialDone = true;
                // Ending the tutorial hides the hand and stores the flag, so isHintsEnabled() is
                // true next time and showTutorial comes out false.
                LinesGameActivity.this.hideTutorialHand();
                LinesGameActivity.this.setLevelFlag(true);
            }
        });
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_lines;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return true;
    }

    @Override
    protected boolean isHintsEnabled() {
        // Reads the flag that setLevelFlag writes for this game, pack and level; onLevelReady uses
        // it to skip the tutorial.
        return SettingsModel.getInstance().isTutorialShownAt(gameId, packNumber, levelNumber);
    }

    @Override
    public void setLevelFlag(boolean completed) {
        SettingsModel.getInstance().setTutorialShownAt(gameId, packNumber, levelNumber, completed);
    }

    @Override
    protected boolean canUseHint() {
        if (board == null) {
            return false;
        }
        // No board means no hint; otherwise the result of showHint decides.
        return board.showHint();
    }

}
