/*
 * Holds one level's grid size and point lists for reading; nothing in this class assigns the
 * fields, and levelNumber has no getter.
 */
package com.jalsario.puzzle.games.model.brush;

import android.graphics.Point;

import java.util.List;

public class JsonBrushLevel {

    private int levelNumber;
    private int rows;
    private int columns;
    private List<Point> points;
    private List<Point> steps;

    public int getColumns() {
        return columns;
    }

    public List<Point> getPoints() {
        return points;
    }

    public int getRows() {
        return rows;
    }

    public List<Point> getSteps() {
        return steps;
    }
}
