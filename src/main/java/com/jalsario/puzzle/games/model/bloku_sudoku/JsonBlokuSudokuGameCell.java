/*
 * Holds one cell of a level description, with grid coordinates, a type code and an ice level,
 * exposed only through getters.
 */
package com.jalsario.puzzle.games.model.bloku_sudoku;

public class JsonBlokuSudokuGameCell {
    private int x, y;
    private int type;
    private int iceLevel;

    public int getIceLevel() {
        return iceLevel;
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
