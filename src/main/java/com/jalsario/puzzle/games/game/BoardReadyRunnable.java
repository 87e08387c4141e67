/*
 * Carries a generated Sudoku puzzle state and editable grid back to SudokuGameActivity. It is
 * posted to the board by the generator thread and passes both to onBoardReady unless the activity
 * is finishing.
 */
package com.jalsario.puzzle.games.game;

import sudoku.EditableGrid;
import sudoku.PuzzleState;

class BoardReadyRunnable implements Runnable {
    final SudokuGameActivity activity;
    final PuzzleState puzzleState;
    final EditableGrid grid;

    BoardReadyRunnable(SudokuGameActivity activity, PuzzleState puzzleState, EditableGrid grid) {
        this.activity = activity;
        this.puzzleState = puzzleState;
        this.grid = grid;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.onBoardReady(puzzleState, grid);
        }
    }
}
