/*
 * Runs a hex-figure level inside the shared level screen. onLevelReady loads the level for
 * packNumber and levelNumber from LevelRepository, gives each figure a color from figureColors
 * and, when the first-level tutorial applies, moves the board and its container down. The board is
 * filled later by setupBoard, which is queued on the board and needs level to be loaded already.
 * Hints are delegated to the board's placeFigures, and hiding the tutorial hand also records the
 * level flag.
 */
package com.jalsario.puzzle.games.game;

import app.blocks.board.HexBoardView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.hex.HexFigure;
import com.jalsario.puzzle.games.model.hex.JsonHexLevel;

import app.core.LevelRepository;

import ui.level.BaseLevelActivity;

public class HexGameActivity extends BaseLevelActivity<HexBoardView> {

    HexBoardView board;
    protected JsonHexLevel level;

    /**
     * Colors are handed out cyclically by figure position, so the array length sets the cycle;
     * with 6 entries the seventh figure reuses the first entry.
     */
    private int[] figureColors = {
            0,
            1,
            2,
            3,
            4,
            5,
    };

    @Override
    protected int getHintIconRes() {
        return R.drawable.hex_bg;
    }

    @Override
    protected HexBoardView createGameView() {
        board = new HexBoardView(this);
        return board;
    }

    @Override
    protected boolean canUseHint() {
        // Whatever placeFigures returns decides whether the hint counts as used.
        return board.placeFigures();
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
        level = LevelRepository.getInstance().getHexLevel(packNumber, levelNumber);

        for (HexFigure figure : level.getFigures()) {
            // indexOf gives the figure's position in the list; position 8, for example, maps to 8
            // % 6 = 2.
            int colorIndex = level.getFigures().indexOf(figure) % figureColors.length;
            figure.setColor(figureColors[colorIndex]);
        }

        // The tutorial applies to level 1 of any pack, and only while isHintsEnabled() is false.
        boolean showTutorial = levelNumber == 1 && !isHintsEnabled();

        if (showTutorial) {
            // The casts require the board's parent to be a FrameLayout and gameViewContainer's
            // parent to be a RelativeLayout; both get the same size_80_dp top margin.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) board.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            board.setLayoutParams(params);

            RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            contentParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            gameViewContainer.setLayoutParams(contentParams);
        }

        // setupBoard is queued instead of called directly, so it runs after onLevelReady has
        // returned with level set.
        board.post(() -> setupBoard(showTutorial));
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_hex;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    public void hideTutorialHand() {
        super.hideTutorialHand();
        // Besides the base behavior, hiding the hand records the level flag as true.
        setLevelFlag(true);
    }

    private void setupBoard(boolean showTutorial) {
        // The tutorial mode is set before setPuzzle hands over the grid size, figures and blocks.
        board.setTutorial(showTutorial, this);
        board.setPuzzle(level.getColumnCount(), level.getRowCount(), level.getFigures(), level.getBlocks());
    }
}
