/*
 * Holds one level description: its number, rotation and point counts, one count for each block
 * colour from water to dark blue, and the list of preset cells. There are no setters and no
 * constructor taking values, so fields keep Java defaults unless set from outside.
 */
package com.jalsario.puzzle.games.model.bloku_sudoku;

import java.util.List;

public class JsonBlokuSudokuLevel {
    private int levelNumber;
    private int rotations;
    private int points;
    private int water;
    private int sun;
    private int fire;
    private int earth;
    private int purple;
    private int red;
    private int green;
    private int blue;
    private int darkBlue;
    /**
     * Each entry gives the position, type code and ice level of one starting cell.
     */
    private List<JsonBlokuSudokuGameCell> cells;


    public int getWater() {
        return water;
    }

    public int getBlue() {
        return blue;
    }

    public List<JsonBlokuSudokuGameCell> getCells() {
        return cells;
    }

    public int getDarkBlue() {
        return darkBlue;
    }

    public int getEarth() {
        return earth;
    }

    public int getFire() {
        return fire;
    }

    public int getGreen() {
        return green;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getPoints() {
        return points;
    }

    public int getPurple() {
        return purple;
    }

    public int getRed() {
        return red;
    }

    public int getRotations() {
        return rotations;
    }

    public int getSun() {
        return sun;
    }
}
