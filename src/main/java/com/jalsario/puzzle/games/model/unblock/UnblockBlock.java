/*
 * A movable block that spans a list of grid cells and has a type, either plain block or key. The
 * constructor derives a bounding rectangle and a slide direction once from the cells. An optional
 * drawable is painted into that rectangle.
 */
package com.jalsario.puzzle.games.model.unblock;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;

import java.util.List;

public class UnblockBlock {
    public static final int TYPE_BLOCK = 0;
    public static final int TYPE_KEY = 1;

    public static final int MOVE_DIRECTION_HORIZONTAL = 0;
    public static final int MOVE_DIRECTION_VERTICAL = 1;

    private List<UnblockGameCell> startCells;
    /**
     * Transient, so serializers that honor the modifier leave it out; the constructor always sets
     * it.
     */
    private transient RectF rect;

    private int direction;
    private int type;

    private transient Drawable drawable;

    /**
     * The bounds start empty, and RectF.union takes the first non-empty cell rect as it is, then
     * grows to enclose each later one. Cells with a null rect are skipped.
     */
    public UnblockBlock(List<UnblockGameCell> startCells, int type) {
        this.startCells = startCells;
        this.type = type;

        rect = new RectF();
        for (UnblockGameCell cell : startCells) {
            if (cell.getRect() != null) {
                rect.union(cell.getRect());
            }
        }
        // Wider than tall means horizontal and anything else means vertical. Two 100x100 cells
        // side by side give 200x100 and HORIZONTAL; a single cell gives 100x100 and VERTICAL, and
        // so do all-null rects (0x0).
        direction = rect.width() > rect.height() ? MOVE_DIRECTION_HORIZONTAL : MOVE_DIRECTION_VERTICAL;
    }

    /**
     * Does nothing until setDrawableResource has set a drawable. The float bounds are cast to int,
     * so 10.7 becomes 10.
     */
    public void draw(Canvas canvas) {
        if (drawable != null && rect != null) {
            drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            drawable.draw(canvas);
        }
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Returns the cell with the smallest gridX, keeping the earliest on ties because the
     * comparison is strict. An empty list makes get(0) throw.
     */
    public UnblockGameCell getLeftmostCell() {
        UnblockGameCell result = startCells.get(0);
        for (UnblockGameCell cell : startCells) {
            if (cell.getGridX() < result.getGridX()) {
                result = cell;
            }
        }
        return result;
    }

    public RectF getRect() {
        return rect;
    }

    public List<UnblockGameCell> getStartCells() {
        return startCells;
    }

    public int getType() {
        return type;
    }

    /**
     * mutate gives this drawable its own state, so changes to it do not carry over to other
     * drawables loaded from the same resource.
     */
    public void setDrawableResource(int resourceId) {
        this.drawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), resourceId, null);
        this.drawable.mutate();
    }

    /**
     * Only replaces the list; rect and direction keep the values computed from the constructor's
     * cells.
     */
    public void setStartCells(List<UnblockGameCell> startCells) {
        this.startCells = startCells;
    }
}
