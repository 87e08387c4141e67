/*
 * Describes one game entry for display and unlocking. Its id, name, colors, thumbnails and icon
 * are fixed at construction, while the unlock level, price and time-unlock settings can be changed
 * through setters. Colors arrive as strings and are converted once to packed ARGB ints.
 */
package com.jalsario.puzzle.games.model;

import android.graphics.Color;

public class Game {

    private final int id;
    /**
     * Stored as an int, like the thumbnail and icon fields; getName returns it unchanged.
     */
    private final int name;
    private final int color;
    private final int backgroundColor;

    private int timeUnlockHours;
    private int unlockLevel;
    private int unlockPrice;
    /**
     * Together with timeUnlockHours, this describes the time-based unlock, and both can be updated
     * after construction.
     */
    private boolean timeUnlock;
    private float currentProgress;
    private final int gameThumbResBig;
    private final int gameThumbResSmall;
    private final int gameIcon;

    /**
     * color and backgroundColor must be strings that Color.parseColor accepts, such as "#RRGGBB"
     * or a named color; any other string throws IllegalArgumentException and no Game is created.
     */
    public Game(int id, int name, String color, String backgroundColor, float currentProgress, int unlockLevel, int unlockPrice, boolean timeUnlock, int timeUnlockHours, int gameThumbResBig, int gameThumbResSmall, int gameIcon) {
        this.id = id;
        this.name = name;
        this.currentProgress = currentProgress;
        this.unlockLevel = unlockLevel;
        this.unlockPrice = unlockPrice;
        this.timeUnlock = timeUnlock;
        this.color = Color.parseColor(color);
        this.backgroundColor = Color.parseColor(backgroundColor);
        this.timeUnlockHours = timeUnlockHours;
        this.gameThumbResBig = gameThumbResBig;
        this.gameThumbResSmall = gameThumbResSmall;
        this.gameIcon = gameIcon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getColor() {
        return color;
    }

    public int getGameIcon() {
        return gameIcon;
    }

    public int getGameThumbResBig() {
        return gameThumbResBig;
    }

    public int getGameThumbResSmall() {
        return gameThumbResSmall;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getTimeUnlockHours() {
        return timeUnlockHours;
    }

    public int getUnlockLevel() {
        return unlockLevel;
    }

    public int getUnlockPrice() {
        return unlockPrice;
    }

    public boolean isTimeUnlock() {
        return timeUnlock;
    }

    public void setTimeUnlock(boolean timeUnlock) {
        this.timeUnlock = timeUnlock;
    }

    public void setTimeUnlockHours(int timeUnlockHours) {
        this.timeUnlockHours = timeUnlockHours;
    }

    public void setUnlockLevel(int unlockLevel) {
        this.unlockLevel = unlockLevel;
    }

    public void setUnlockPrice(int unlockPrice) {
        this.unlockPrice = unlockPrice;
    }

}
