/*
 * Plain holder for one cutter level's grid size, cell points and cut area, exposed through
 * getters; no code here assigns the fields.
 */
package com.jalsario.puzzle.games.model.cutter;

import android.graphics.Point;

import java.util.List;

public class JsonCutterLevel {

    private int rowCount;
    private int columnCount;
    private int levelNumber;
    private List<Point> cells;
    private int cutArea;

    public List<Point> getCells() {
        return cells;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getCutArea() {
        return cutArea;
    }

    public int getRowCount() {
        return rowCount;
    }
}
