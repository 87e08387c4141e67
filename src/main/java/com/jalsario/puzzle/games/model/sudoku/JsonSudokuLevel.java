/*
 * Immutable holder that pairs a level number and a count of filled cells with a SudokuSchema, all
 * set once by the constructor and read through getters.
 */
package com.jalsario.puzzle.games.model.sudoku;

import sudoku.SudokuSchema;

public class JsonSudokuLevel {
    private int levelNumber;
    private int filledCells;
    private SudokuSchema schema;

    public JsonSudokuLevel(int levelNumber, int filledCells, SudokuSchema schema) {
        this.levelNumber = levelNumber;
        this.filledCells = filledCells;
        this.schema = schema;
    }

    public int getFilledCells() {
        return filledCells;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public SudokuSchema getSchema() {
        return schema;
    }

    /**
     * Nests the schema's own toString, giving for example JsonSudokuLevel{levelNumber=3,
     * filledCells=30, schema=...}.
     */
    @Override
    public String toString() {
        return "JsonSudokuLevel{" +
                "levelNumber=" + levelNumber +
                ", filledCells=" + filledCells +
                ", schema=" + schema +
                '}';
    }
}
