/*
 * Runs the path level with no tutorial or overlay. onLevelReady loads the level for the current
 * pack and number and passes it, with the activity, to the board.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;

import app.blocks.board.PathBoardView;
import app.core.LevelRepository;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.path.JsonPathLevel;

import ui.level.BaseLevelActivity;

public class PathGameActivity extends BaseLevelActivity<PathBoardView> {

    protected PathBoardView pathBoard;

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        JsonPathLevel levelModel = LevelRepository.getInstance().getPathLevel(packNumber, levelNumber);
        pathBoard.setLevel(levelModel, this);
    }

    @Override
    protected boolean canUseHint() {
        // The hint result comes straight from autoSolve; no hintsAllowed state changes here.
        return pathBoard.autoSolve();
    }

    @Override
    public PathBoardView createGameView() {
        pathBoard = new PathBoardView(this);
        return pathBoard;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.path_bg;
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
    protected int getBackgroundColor() {
        return R.color.game_toolbar_path;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }
}
