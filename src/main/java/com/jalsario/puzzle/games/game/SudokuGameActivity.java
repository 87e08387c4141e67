/*
 * Runs a Sudoku level whose board is built off the main thread. onLevelReady loads the level and
 * starts a generator on a single-thread executor. The generator turns the level schema into a
 * puzzle state and an editable grid, then writes solution values into randomly chosen empty cells
 * until only the level's allowed number of cells stay empty. It then posts a BoardReadyRunnable to
 * the board. Back on the UI thread, onBoardReady applies the tutorial layout, passes everything to
 * the board and snaps progress to its target.
 */
package com.jalsario.puzzle.games.game;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.blocks.board.SudokuBoardView;
import app.core.LevelRepository;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.sudoku.JsonSudokuLevel;
import sudoku.EditableGrid;
import sudoku.PuzzleState;
import sudoku.SudokuGenerator;
import ui.level.BaseLevelActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class SudokuGameActivity extends BaseLevelActivity<SudokuBoardView> {
    private JsonSudokuLevel sudokuLevel;

    private void startBoardGeneration() {
        // Each call creates a new executor and runs the generation on its thread.
        Executors.newSingleThreadExecutor().execute(() -> generateBoard());
    }

    private void generateBoard() {
        PuzzleState puzzleState = SudokuGenerator.fromSchema(sudokuLevel.getSchema());
        EditableGrid grid = SudokuGenerator.toEditableGrid(puzzleState);
        // Collects every cell whose grid value is 0, scanning the grid as a square whose side is
        // the grid type's width.
        List<Point> allFilledCells = new ArrayList<>();
        for (int y = 0; y < grid.getGridType().getWidth(); ++ y) {
            for (int x = 0; x < grid.getGridType().getWidth(); ++ x) {
                if (grid.getValue(x, y) == 0) {
                    allFilledCells.add(new Point(x, y));
                }
            }
        }
        // Shuffling, then taking cells from the end, picks at random which empty cells get filled.
        Collections.shuffle(allFilledCells);
        // Fills cells until the number still empty equals the cell count minus the level's
        // filled-cell count. For example, 81 cells with 30 filled leave 51 empty, so a grid with
        // 60 empty cells gets 9 filled. If there are already no more empty cells than that,
        // nothing is filled.
        while (allFilledCells.size() > grid.getGridType().getCellCount() - sudokuLevel.getFilledCells()) {
            Point cell = allFilledCells.remove(allFilledCells.size() - 1);
            // Each picked cell is cleared, then given the value that the puzzle state holds for
            // it.
            grid.clearCell(cell.x, cell.y, false);
            grid.setValue(cell.x, cell.y, puzzleState.getValue(cell.x, cell.y));
        }
        // Posting to the board hands the result back to the UI thread; the runnable drops it if
        // the activity is finishing.
        board.post(new BoardReadyRunnable(this, puzzleState, grid));
    }

    /**
     * The tutorial check reads the level's own number rather than the inherited levelNumber.
     * Nothing happens if binding is null.
     */
    final void onBoardReady(PuzzleState puzzleState, EditableGrid grid) {
        boolean shouldBeInTutorialMode = packNumber == 0 && sudokuLevel.getLevelNumber() == 1 && isHintsEnabled() == false;
        if (binding == null) {
            return;
        }
        if (shouldBeInTutorialMode) {
            // adjust tutorial view
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) board.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_100_dp);
            board.setLayoutParams(params);
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) binding.toolbarContainer.getLayoutParams();
            toolbarParams.topMargin = (int) getResources().getDimension(R.dimen.size_100_dp);
            binding.toolbarContainer.setLayoutParams(toolbarParams);
        }
        board.setup(
                sudokuLevel,
                puzzleState,
                grid,
                this,
                shouldBeInTutorialMode
        );
        // The tutorial text is shown only after the board has been set up.
        if (shouldBeInTutorialMode) {
            showMessage(App.getInstance().getString(R.string.sudoku_tutorial_text));
        }
        // Progress is snapped to its target once the board is ready.
        progress = targetProgress;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    public void onLevelFinished() {
        super.onLevelFinished();
        setLevelFlag(true);
    }

    @Override
    protected void onLevelReady() {
        // get level
        sudokuLevel = LevelRepository.getInstance().getSudokuLevel(packNumber, levelNumber);
        // The generator reads sudokuLevel, so the lookup must happen before generation starts.
        startBoardGeneration();
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // The hint outcome is whatever revealHint reports.
        return board.revealHint();
    }

    @Override
    protected SudokuBoardView createGameView() {
        board = new SudokuBoardView(this);
        return board;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.sudoku_bg;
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
        return R.color.game_toolbar_sudoku;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }
}
