/*
 * Holds one grid cell's fixed coordinates and screen rectangle plus a mutable state: empty, filled
 * or block. Equality and hashing use only the grid coordinates, so a hash set treats two cells at
 * the same position as one, whatever their state or rect.
 */
package com.jalsario.puzzle.games.model.brush;

import android.graphics.RectF;

import java.util.Objects;

public class BrushGameCell {

    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_BLOCK = 2;

    private final int gridX;
    private final int gridY;
    /**
     * Stored as given; getRect hands out this same instance.
     */
    private final RectF rect;
    /**
     * Starts at 0, STATE_EMPTY, because the constructor never sets it.
     */
    private int state;

    public BrushGameCell(int gridX, int gridY, RectF rect) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public RectF getRect() {
        return rect;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BrushGameCell cell = (BrushGameCell) o;
        return gridX == cell.gridX &&
                gridY == cell.gridY;
    }

    @Override
    public int hashCode() {
        return Objects.hash(gridX, gridY);
    }
}
