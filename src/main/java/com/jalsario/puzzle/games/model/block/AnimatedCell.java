/*
 * Holds animation values for one cell: scale, translation, rotation, three bitmaps, horizontal and
 * vertical positions and a state.
 */
package com.jalsario.puzzle.games.model.block;

import android.graphics.Bitmap;

public class AnimatedCell {
    private float scale;
    private float translation;
    private float rotation;
    private Bitmap bitmap;
    private Bitmap bitmapForeground;
    private Bitmap bitmapBackground;
    private int prevX;
    private int x;
    private int nextX;
    private int y;
    private int nextY;
    private int state;
}
