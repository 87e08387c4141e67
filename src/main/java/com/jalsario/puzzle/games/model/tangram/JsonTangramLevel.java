/*
 * Read-only holder for a grid size given as row and column counts, plus a list of figures that are
 * each a list of points; the getters return the stored references, and levelNumber has no getter.
 */
package com.jalsario.puzzle.games.model.tangram;

import android.graphics.Point;

import java.util.List;

public class JsonTangramLevel {
    private int rowCount;
    private int columnCount;
    private List<List<Point>> figuresList;
    private int levelNumber;

    public int getColumnCount() {
        return columnCount;
    }

    public List<List<Point>> getFiguresList() {
        return figuresList;
    }

    public int getRowCount() {
        return rowCount;
    }
}
