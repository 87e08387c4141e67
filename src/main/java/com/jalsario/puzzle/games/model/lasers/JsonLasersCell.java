/*
 * One cell of a level's correct state as read from data: grid x, grid y and the expected state.
 */
package com.jalsario.puzzle.games.model.lasers;

public class JsonLasersCell {
    private int state;
    private int x;
    private int y;

    public int getState() {
        return state;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
