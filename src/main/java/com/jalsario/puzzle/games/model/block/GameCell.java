/*
 * Mutable state of one board square: an integer state, the figure that occupies it and a bitmap.
 */
package com.jalsario.puzzle.games.model.block;

import android.graphics.Bitmap;

public class GameCell {
    private int state;
    /**
     * Null when no figure occupies the square; BlocksAnimatedFigure finds a figure's cells by
     * matching this reference.
     */
    private Figure figure;
    private Bitmap bitmap;

    public GameCell(int state) {
        this.state = state;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Figure getFigure() {
        return figure;
    }

    public int getState() {
        return state;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFigure(Figure figure) {
        this.figure = figure;
    }

    public void setState(int state) {
        this.state = state;
    }
}
