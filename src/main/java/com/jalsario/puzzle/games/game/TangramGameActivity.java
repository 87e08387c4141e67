/*
 * Runs a tangram level. onLevelReady decides tutorial mode, shifts the board and toolbar down by
 * 80dp if it applies, and posts a load on the board 500 ms later. That load reads pack and level
 * from the intent extras, fetches the level and hands it to the board with a TangramLevelListener.
 * Hints go to the board's snapCorrectPieces, and finishing a level also sets the level flag.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.blocks.board.TangramBoardView;
import app.core.LevelRepository;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.tangram.JsonTangramLevel;
import ui.level.BaseLevelActivity;
import callbacks.TangramLevelListener;

public class TangramGameActivity extends BaseLevelActivity<TangramBoardView> {
    /**
     * The binding check matters here, because this runs 500 ms after it was posted. Pack and level
     * come from the intent extras, defaulting to 0 and 1, rather than from the inherited fields.
     */
    private void loadLevel(boolean shouldBeInTutorialMode) {
        if (binding == null) {
            return;
        }

        // get level passed from the level selection
        int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
        int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

        // create level model
        JsonTangramLevel level = LevelRepository
                .getInstance()
                .getTangramLevel(packNumber, levelNumber);

        board.setLevel(level, this, shouldBeInTutorialMode, new TangramLevelListener(this));
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    public void onLevelFinished() {
        // The base finishing logic runs first, and the level flag is set after it.
        super.onLevelFinished();
        setLevelFlag(true);
    }

    @Override
    protected void onLevelReady() {
        // Tutorial mode applies only to level 1 of pack 0 when hints are not enabled; it uses the
        // inherited pack and level fields.
        final boolean shouldBeInTutorialMode = packNumber == 0 && levelNumber == 1 && isHintsEnabled() == false;

        if (shouldBeInTutorialMode) {
            // shift views down for the tutorial
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) board.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            board.setLayoutParams(params);
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) binding.toolbarContainer.getLayoutParams();
            toolbarParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            binding.toolbarContainer.setLayoutParams(toolbarParams);
        }
        // The tutorial flag is decided now and captured by the delayed load, which runs after the
        // layout change.
        board.postDelayed(() -> loadLevel(shouldBeInTutorialMode), 500L);
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // The hint outcome is whatever snapCorrectPieces reports.
        return board.snapCorrectPieces();
    }

    @Override
    protected TangramBoardView createGameView() {
        board = new TangramBoardView(this);
        return board;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.tangram_bg;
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
        return R.color.game_toolbar_tangram;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }
}
