/*
 * Represents one square of the flow grid with its pixel rect and state code. Equality and hash
 * depend only on the grid coordinates, so FlowLine's stack lookups find a cell by its position
 * whatever its state or rect is.
 */
package com.jalsario.puzzle.games.model.flow;

import android.graphics.RectF;

public class GameCell {
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;
    public static final int STATE_PREVIEW = 5;
    public static final int STATE_FILLED = 1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_DISABLED = -1;

    private int state;
    private RectF rect;

    private int gridX;
    private int gridY;

    /**
     * Starts the cell with state 0, which is STATE_EMPTY.
     */
    public GameCell(int x, int y, RectF rect) {
        this(x, y, rect, 0);
    }

    public GameCell(int x, int y, RectF rect, int state) {
        this.gridX = x;
        this.gridY = y;
        this.rect = rect;
        this.state = state;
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
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GameCell cell = (GameCell) o;
        if (gridX != cell.gridX) {
            return false;
        }
        return gridY == cell.gridY;
    }

    @Override
    public int hashCode() {
        // For example, (2, 3) hashes to 65. Different cells such as (1, 0) and (0, 31) can share a
        // hash, which equals then tells apart.
        return (gridX * 31) + gridY;
    }
}
