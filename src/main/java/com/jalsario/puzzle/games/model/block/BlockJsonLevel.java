/*
 * Holds one level's number and its grid of integers, stored as a list of rows.
 */
package com.jalsario.puzzle.games.model.block;

import java.util.ArrayList;
import java.util.List;

public class BlockJsonLevel {

    private int levelNumber;
    /**
     * Starts empty and has no setter, so it can only be filled through the list that getField
     * returns; getRowCount is its outer size.
     */
    private List<List<Integer>> field;

    public BlockJsonLevel() {
        field = new ArrayList<>();
    }

    public List<List<Integer>> getField() {
        return field;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRowCount() {
        return field.size();
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }
}
