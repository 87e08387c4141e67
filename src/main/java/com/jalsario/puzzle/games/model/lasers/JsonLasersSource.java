/*
 * A laser source entry from level data: its grid cell, the edge it sits on and its direction, each
 * kept as an int.
 */
package com.jalsario.puzzle.games.model.lasers;

import android.graphics.Point;

public class JsonLasersSource {
    private Point cell;
    private int position;
    private int direction;

    public Point getCell() {
        return cell;
    }

    public int getDirection() {
        return direction;
    }

    public int getPosition() {
        return position;
    }
}
