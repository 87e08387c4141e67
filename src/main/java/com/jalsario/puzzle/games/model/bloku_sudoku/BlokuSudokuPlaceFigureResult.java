/*
 * Bundles the outcome of placing a figure: a set of affected cells, the lines and squares as lists
 * of cell lists, and two counts named ice and gems. Every field is final and assigned once in the
 * constructor, and the collections are stored exactly as passed.
 */
package com.jalsario.puzzle.games.model.bloku_sudoku;

import java.util.List;
import java.util.Set;

public class BlokuSudokuPlaceFigureResult {

    private final Set<BlokuSudokuGameCell> cells;
    private final List<List<BlokuSudokuGameCell>> lines;
    private final List<List<BlokuSudokuGameCell>> squares;
    private final int ice;
    private final int gems;

    public BlokuSudokuPlaceFigureResult(Set<BlokuSudokuGameCell> cells,
                                        List<List<BlokuSudokuGameCell>> lines,
                                        List<List<BlokuSudokuGameCell>> squares,
                                        int ice, int gems) {
        this.cells = cells;
        this.lines = lines;
        this.squares = squares;
        this.ice = ice;
        this.gems = gems;
    }

    public Set<BlokuSudokuGameCell> getCells() {
        return cells;
    }

    public int getGems() {
        return gems;
    }

    public int getIce() {
        return ice;
    }

    public List<List<BlokuSudokuGameCell>> getLines() {
        return lines;
    }

    public List<List<BlokuSudokuGameCell>> getSquares() {
        return squares;
    }
}
