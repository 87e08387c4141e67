/*
 * One board cell with grid coordinates, a drawing rectangle and an EMPTY, FILLED or SELECTED
 * state. Rectangle and state are transient, so only the coordinates survive serializers that honor
 * the modifier.
 */
package com.jalsario.puzzle.games.model.unblock;

import android.graphics.RectF;

public class UnblockGameCell {
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;
    public static final int STATE_SELECTED = 2;

    private transient RectF rect;

    /**
     * The constructor never sets it, so it starts at 0, which is STATE_EMPTY.
     */
    private transient int state;
    private int gridX;
    private int gridY;

    public UnblockGameCell(int gridX, int gridY, RectF rect) {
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
}
