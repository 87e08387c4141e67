/*
 * Read-only holder for a level's integer cell grid, solution string and target points; nothing
 * shown here assigns the fields, and the getters hand back the stored references.
 */
package com.jalsario.puzzle.games.model.sokoban;

import android.graphics.Point;

import java.util.List;

public class JsonSokobanLevel {
    private String solution;
    private int checkedSteps;
    private List<Point> targetCells;
    private int levelNumber;
    private int[][] cells;

    public int[][] getCells() {
        return cells;
    }

    public String getSolution() {
        return solution;
    }

    public List<Point> getTargetCells() {
        return targetCells;
    }
}
