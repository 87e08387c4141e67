/*
 * A level as read from data: grid column and row counts, the laser source, the point entries, and
 * the list of cells forming the correct state. All of it is only read through getters.
 */
package com.jalsario.puzzle.games.model.lasers;

import java.util.List;

public class JsonLasersLevel {
    private int columnCount;
    private int rowCount;
    private int levelNumber;
    private JsonLasersSource source;
    private List<JsonLasersPoint> points;
    private List<JsonLasersCell> correctState;

    public int getColumnCount() {
        return columnCount;
    }

    public List<JsonLasersCell> getCorrectState() {
        return correctState;
    }

    public List<JsonLasersPoint> getPoints() {
        return points;
    }

    public int getRowCount() {
        return rowCount;
    }

    public JsonLasersSource getSource() {
        return source;
    }
}
