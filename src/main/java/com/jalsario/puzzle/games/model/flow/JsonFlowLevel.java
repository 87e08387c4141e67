/*
 * Holds one flow level: its number, its grid size, and each line as a list of points. The class
 * has getters only.
 */
package com.jalsario.puzzle.games.model.flow;

import android.graphics.Point;

import java.util.List;

public class JsonFlowLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;

    private List<List<Point>> lines;

    public int getColumnCount() {
        return columnCount;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public List<List<Point>> getLines() {
        return lines;
    }

    public int getRowCount() {
        return rowCount;
    }
}
