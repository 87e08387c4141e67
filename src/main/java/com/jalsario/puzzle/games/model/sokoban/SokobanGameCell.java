/*
 * One grid cell with its grid coordinates, its drawing rectangle, an integer type from the TYPE_
 * constants and a separate target flag. Coordinates and rectangle are fixed at construction, while
 * type and target can change later.
 */
package com.jalsario.puzzle.games.model.sokoban;

import android.graphics.RectF;

public class SokobanGameCell {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_FIXED = 2;
    public static final int TYPE_BOX = 3;
    public static final int TYPE_TARGET = 4;
    public static final int TYPE_PLAYER = 5;

    private RectF rect;

    private int gridX;
    private int gridY;
    /**
     * Kept apart from type, so changing a cell's type never sets or clears whether it is a target.
     */
    private boolean target;
    /**
     * Stays TYPE_DEFAULT (0) until setType is called.
     */
    private int type = TYPE_DEFAULT;

    public SokobanGameCell(int gridX, int gridY, RectF rect) {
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

    public int getType() {
        return type;
    }

    public boolean isTarget() {
        return target;
    }

    public void setTarget(boolean target) {
        this.target = target;
    }

    public void setType(int type) {
        this.type = type;
    }
}
