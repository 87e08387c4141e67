/*
 * One grid cell with coordinates, a drawing rectangle and an EMPTY or FILLED state. Its identity
 * in sets and maps rests only on the grid coordinates.
 */
package com.jalsario.puzzle.games.model.tangram;

import android.graphics.RectF;

public class TangramGameCell {
    public static final int STATE_EMPTY = 0;
    public static final int STATE_FILLED = 1;

    private RectF rect;

    private int state;
    private int gridX;
    private int gridY;

    /**
     * Defaults the state to STATE_EMPTY.
     */
    public TangramGameCell(int gridX, int gridY, RectF rect) {
        this(gridX, gridY, rect, STATE_EMPTY);
    }

    public TangramGameCell(int gridX, int gridY, RectF rect, int state) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = state;
    }

    public RectF getRect() {
        return rect;
    }

    /**
     * Compares gridX and gridY only, so two cells at the same position are equal even with a
     * different rect or state. The getClass check means an instance of a subclass is never equal
     * to one of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TangramGameCell that = (TangramGameCell) o;

        if (gridX != that.gridX) return false;
        return gridY == that.gridY;
    }

    /**
     * Uses the same fields as equals; for example, cell (2,3) hashes to 31*2+3 = 65.
     */
    @Override
    public int hashCode() {
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }
}
