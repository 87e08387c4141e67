/*
 * Holds a level pack's id, name, icon, unlock price and unlock threshold, all fixed at
 * construction. The level counts start at zero and are filled in later through setTotalLevels and
 * setLevelsProgress.
 */
package com.jalsario.puzzle.games.model;

public class Pack {

    private int id;
    private int name;
    private int iconResId;
    private int totalLevels;
    private int levelsProgress;
    private int unlockPrice;
    private int unlockThreshold;

    /**
     * Uses 100 as the unlockThreshold when the caller gives none.
     */
    public Pack(int id, int name, int iconResId, int unlockPrice) {
        this(id, name, iconResId, unlockPrice, 100);
    }

    public Pack(int id, int name, int iconResId, int unlockPrice, int unlockThreshold) {
        this.id = id;
        this.name = name;
        this.iconResId = iconResId;
        this.unlockPrice = unlockPrice;
        this.unlockThreshold = unlockThreshold;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getTotalLevels() {
        return totalLevels;
    }

    public int getUnlockPrice() {
        return unlockPrice;
    }

    public int getUnlockThreshold() {
        return unlockThreshold;
    }

    public void setLevelsProgress(int levelsProgress) {
        this.levelsProgress = levelsProgress;
    }

    public void setTotalLevels(int totalLevels) {
        this.totalLevels = totalLevels;
    }
}
