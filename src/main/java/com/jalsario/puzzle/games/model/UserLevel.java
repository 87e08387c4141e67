/*
 * Maps a level number to an inclusive range of win counts and carries two avatar ids; isInRange
 * tests whether a count falls in that range.
 */
package com.jalsario.puzzle.games.model;

public class UserLevel {

    private int levelNumber;
    private final int happyAvatar;
    private final int sadAvatar;

    private int start;
    private int end;

    public UserLevel(int levelNumber, int start, int end, int happyAvatar, int sadAvatar) {
        this.levelNumber = levelNumber;
        this.start = start;
        this.end = end;
        this.happyAvatar = happyAvatar;
        this.sadAvatar = sadAvatar;
    }

    public int getEnd() {
        return end;
    }

    public int getHappyAvatar() {
        return happyAvatar;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getSadAvatar() {
        return sadAvatar;
    }

    public int getStart() {
        return start;
    }

    /**
     * Both bounds are inclusive: with start 10 and end 19, both 10 and 19 return true and 20
     * returns false. If start is greater than end, no count is in range.
     */
    public boolean isInRange(int win) {
        return win >= start && win <= end;
    }
}
