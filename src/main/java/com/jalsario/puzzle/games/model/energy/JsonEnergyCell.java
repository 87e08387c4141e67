/*
 * Holds one cell's pipe type, rotation angle and x and y grid position, with getters but no
 * setters or constructor.
 */
package com.jalsario.puzzle.games.model.energy;

public class JsonEnergyCell {

    private int type;
    private int angle;
    private int x;
    private int y;

    public int getAngle() {
        return angle;
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
