/*
 * A point entry from level data: the grid cell it belongs to and its edge position as an int.
 */
package com.jalsario.puzzle.games.model.lasers;

import android.graphics.Point;

public class JsonLasersPoint {
    private Point cell;
    private int position;

    public Point getCell() {
        return cell;
    }

    public int getPosition() {
        return position;
    }
}
