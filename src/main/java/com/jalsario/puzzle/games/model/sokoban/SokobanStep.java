/*
 * Immutable record of one move: the player's position and, when a box was involved, the box's
 * position, all fixed by the constructors.
 */
package com.jalsario.puzzle.games.model.sokoban;

public class SokobanStep {
    private final int playerX;
    private final int playerY;
    private final boolean hasBox;
    private final int boxX;
    private final int boxY;

    /**
     * Player-only step: hasBox is false and the box coordinates are left at 0,0, so callers must
     * check hasBox() before reading getBoxX or getBoxY.
     */
    public SokobanStep(int playerX, int playerY) {
        this(playerX, playerY, 0, 0, false);
    }

    public SokobanStep(int playerX, int playerY, int boxX, int boxY, boolean hasBox) {
        this.playerX = playerX;
        this.playerY = playerY;
        this.boxX = boxX;
        this.boxY = boxY;
        this.hasBox = hasBox;
    }

    public int getBoxX() {
        return boxX;
    }

    public int getBoxY() {
        return boxY;
    }

    public int getPlayerX() {
        return playerX;
    }

    public int getPlayerY() {
        return playerY;
    }

    public boolean hasBox() {
        return hasBox;
    }
}
