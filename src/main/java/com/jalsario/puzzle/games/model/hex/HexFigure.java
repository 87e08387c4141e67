/*
 * A colored piece given as grid points. Only its color can be changed here.
 */
package com.jalsario.puzzle.games.model.hex;

import android.graphics.Point;

import java.util.List;

public class HexFigure {
    private List<Point> cells;
    private int color;

    public List<Point> getCells() {
        return cells;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
