/*
 * Wraps one level number, which is set at construction and read through its getter.
 */
package com.jalsario.puzzle.games.model;

public class LevelItem {

    private int levelNumber;

    public LevelItem(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public int getLevelNumber() {
        return levelNumber;
    }
}
