/*
 * Describes one placeable shape: its int schema becomes a boolean mask of filled squares, stored
 * with its id, two bitmaps, a visibility flag and a screen rect. Equality and hashing use only the
 * mask, so figures with different ids or bitmaps but the same shape are equal.
 */
package com.jalsario.puzzle.games.model.block;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Arrays;

public class Figure {
    private int id;
    private Bitmap bitmap;
    private Bitmap smallBitmap;
    private boolean[][] schema;
    private boolean visible;
    /**
     * Null until setRectF is called.
     */
    private RectF rectF;

    public Figure(int id, int[][] figureSchema, Bitmap bitmap, Bitmap smallBitmap) {
        this.id = id;
        this.bitmap = bitmap;
        this.smallBitmap = smallBitmap;
        int sizeX = figureSchema.length;
        // Column count comes from the first row, so an empty schema or a row shorter than the
        // first throws an index exception.
        int sizeY = figureSchema[0].length;
        this.schema = new boolean[sizeX][sizeY];
        for (int row = 0; row < sizeX; row++) {
            for (int col = 0; col < sizeY; col++) {
                // Only positive values count as filled; for example {{1,0},{2,-1}} becomes
                // {{true,false},{true,false}}.
                this.schema[row][col] = figureSchema[row][col] > 0;
            }
        }
        this.visible = true;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
    }

    public RectF getRectF() {
        return rectF;
    }

    /**
     * Returns the internal array itself, so changes made by the caller also change equals and
     * hashCode.
     */
    public boolean[][] getSchema() {
        return schema;
    }

    public Bitmap getSmallBitmap() {
        return smallBitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Figure figure = (Figure) o;
        return Arrays.deepEquals(schema, figure.schema);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int hashCode() {
        // Uses the same mask as equals, so equal figures get equal hashes.
        return Arrays.deepHashCode(schema);
    }
}
