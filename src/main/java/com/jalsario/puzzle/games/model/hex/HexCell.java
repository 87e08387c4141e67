/*
 * Represents one hexagonal board cell: its state code, color, grid position, integer pixel centre
 * and outline path. Only state and color can change after construction. No equals is defined, so
 * cells compare by identity.
 */
package com.jalsario.puzzle.games.model.hex;

import android.graphics.Path;

public class HexCell {
    public static final int STATE_FILLED = 1;
    public static final int STATE_EMPTY = 0;
    public static final int STATE_BLOCKED = 2;
    public static final int STATE_PREVIEW = 3;
    public static final int STATE_DISABLED = -1;

    private int state;
    private int color;
    private int gridX;
    private int gridY;
    private int cx;
    private int cy;
    private Path hexaPath;

    public HexCell(int state, int color, int gridX, int gridY, int cx, int cy, Path hexaPath) {
        this.state = state;
        this.color = color;
        this.gridX = gridX;
        this.gridY = gridY;
        this.cx = cx;
        this.cy = cy;
        this.hexaPath = hexaPath;
    }

    public int getColor() {
        return color;
    }

    public int getCx() {
        return cx;
    }

    public int getCy() {
        return cy;
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public Path getHexaPath() {
        return hexaPath;
    }

    public int getState() {
        return state;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setState(int stateFilled) {
        this.state = stateFilled;
    }
}
