/*
 * Identifies one workout level by its game, pack and level numbers.
 */
package com.jalsario.puzzle.games.api.dto;

public class WorkoutLevel {
    private int game;
    private int pack;
    private int level;

    public int getGame() {
        return game;
    }

    public int getLevel() {
        return level;
    }

    public int getPack() {
        return pack;
    }
}
