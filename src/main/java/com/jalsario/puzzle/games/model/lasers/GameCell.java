/*
 * Represents one square of the lasers grid: its grid coordinates, its screen rectangle, an int
 * state, and four drawables whose bounds are set to that rectangle once at construction. Callers
 * choose which drawable to paint by calling the draw methods; the cell does not choose by its own
 * state. Equality and hashing use only the grid coordinates, so a cell's state and rectangle never
 * affect set or map lookups.
 */
package com.jalsario.puzzle.games.model.lasers;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class GameCell {

    /**
     * LaserSource's beam walk treats DISABLED like EMPTY, so the beam crosses it. The beam turns
     * at FILLED and stops at BLOCKED. START, FINISH and PREVIEW have no branch there, so the walk
     * passes such cells without adding a segment.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_DISABLED = -1;
    public static final int STATE_FILLED = 1;
    public static final int STATE_START = 2;
    public static final int STATE_FINISH = 3;
    public static final int STATE_BLOCKED = 4;
    public static final int STATE_PREVIEW = 5;

    private int state;
    private int gridX, gridY;
    private RectF rect;

    private final Drawable emptyDrawable;
    private final Drawable filledDrawable;
    private final Drawable hintDrawable;
    private final Drawable blockDrawable;

    public GameCell(int gridX, int gridY, RectF rect, Drawable emptyDrawable,
            Drawable filledDrawable, Drawable hintDrawable, Drawable blockDrawable) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.state = STATE_EMPTY;

        this.emptyDrawable = emptyDrawable;
        // mutate() is called on each drawable before any alpha change. This keeps the alpha set in
        // drawFilled and drawFilledFaded on this cell's drawable instead of sharing it, through
        // common constant state, with other drawables from the same resource.
        emptyDrawable.mutate();
        this.filledDrawable = filledDrawable;
        filledDrawable.mutate();
        this.hintDrawable = hintDrawable;
        hintDrawable.mutate();
        this.blockDrawable = blockDrawable;
        blockDrawable.mutate();

        // Bounds are fixed here from the float rect, truncated to int, so a left of 10.7 becomes
        // 10. Later edits to the RectF from getRect do not move the drawables.
        this.emptyDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        this.filledDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        this.hintDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        this.blockDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
    }

    public void drawBlock(Canvas canvas) {
        blockDrawable.draw(canvas);
    }

    public void drawEmpty(Canvas canvas) {
        emptyDrawable.draw(canvas);
    }

    public void drawFilled(Canvas canvas) {
        // Alpha is reset to fully opaque on every call because drawFilledFaded leaves this same
        // drawable at 90 out of 255. Without the reset, a faded draw would carry over into later
        // normal draws.
        filledDrawable.setAlpha(255);
        filledDrawable.draw(canvas);
    }

    public void drawHint(Canvas canvas) {
        hintDrawable.draw(canvas);
    }

    public void drawFilledFaded(Canvas canvas) {
        filledDrawable.setAlpha(90);
        filledDrawable.draw(canvas);
    }

    /**
     * Two cells are equal when gridX and gridY match; state, rect and drawables are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GameCell gameCell = (GameCell) o;

        if (gridX != gameCell.gridX)
            return false;
        return gridY == gameCell.gridY;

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

    @Override
    public int hashCode() {
        // Computes 31 * gridX + gridY, so (2, 3) gives 65. Distinct cells can collide, such as (1,
        // 0) and (0, 31), which both give 31; equals then tells them apart.
        int result = gridX;
        result = 31 * result + gridY;
        return result;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
