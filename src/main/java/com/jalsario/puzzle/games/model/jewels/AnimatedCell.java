/*
 * Holds a cell's state, position, bitmaps and animation values such as scale, rotation and
 * translation. It declares only private fields and no methods.
 */
package com.jalsario.puzzle.games.model.jewels;

import android.graphics.Bitmap;

public class AnimatedCell {
    private int state;
    private int x;
    private int y;

    private Bitmap bitmapBackground;
    private Bitmap bitmapForeground;
    private Bitmap bitmap;

    //animation properties
    private float scale;
    private float rotation;
    private int prevX;
    private int nextX;
    private float translation;
    private int nextY;
}
