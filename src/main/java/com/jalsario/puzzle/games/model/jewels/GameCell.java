/*
 * One board cell's state with its empty and filled bitmaps.
 */
package com.jalsario.puzzle.games.model.jewels;

import android.graphics.Bitmap;

public class GameCell {
    private int state;
    private Bitmap emptyBitmap;
    private Bitmap filledBitmap;
}
