/*
 * Holds a maze level's number and its grid size in columns and rows; the size is readable through
 * getters.
 */
package com.jalsario.puzzle.games.model.maze;

public class JsonMazeLevel {
    private int levelNumber;
    private int columns;
    private int rows;

    public JsonMazeLevel(int levelNumber, int columns, int rows) {
        this.levelNumber = levelNumber;
        this.columns = columns;
        this.rows = rows;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }
}
