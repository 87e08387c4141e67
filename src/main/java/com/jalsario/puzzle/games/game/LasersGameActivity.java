/*
 * Runs a laser-and-mirror level. onLevelReady loads the level, hides the board and shows it 500 ms
 * later through showLevel. showLevel hands the board the level and whether to run the tutorial.
 * Hints call the board's moveMirrors, and finishing a level also records the level flag.
 */
package com.jalsario.puzzle.games.game;

import app.blocks.board.LaserBoardView;

import android.view.View;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.lasers.JsonLasersLevel;

import app.core.LevelRepository;

import ui.level.BaseLevelActivity;

public class LasersGameActivity extends BaseLevelActivity<LaserBoardView> {

    private JsonLasersLevel level;
    protected LaserBoardView board;

    @Override
    protected int getHintIconRes() {
        return R.drawable.lasers_bg;
    }

    @Override
    protected LaserBoardView createGameView() {
        board = new LaserBoardView(this);
        return board;
    }

    @Override
    protected boolean canUseHint() {
        // Whatever moveMirrors returns decides whether the hint counts as used.
        return board.moveMirrors();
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
        level = LevelRepository.getInstance().getLasersLevel(packNumber, levelNumber);
        // The board stays invisible for the 500 ms delay, so it only appears when setLevel runs.
        board.setVisibility(View.INVISIBLE);
        board.postDelayed(() -> showLevel(), 500);
    }

    private void showLevel() {
        board.setVisibility(View.VISIBLE);
        // The tutorial runs only for pack 0, level 1, while isHintsEnabled() is false.
        board.setLevel(level, this, packNumber == 0 && levelNumber == 1 && !isHintsEnabled());
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_lasers;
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
    public void onLevelFinished() {
        super.onLevelFinished();
        // The flag is recorded after the base class has handled the finish.
        setLevelFlag(true);
    }
}
