/*
 * Holds one achievement stage, whose goal number, goal text and icon are fixed at construction.
 * Only the taken flag can change later, and Achievement.updateCurrentStage reads that flag to
 * choose the current stage.
 */
package com.jalsario.puzzle.games.model;

public class AchievementStage {

    private final int id;
    private final String goalText;
    private final int goal;
    private final int iconResId;

    private boolean isTaken;

    public AchievementStage(int id, String goalText, int goal, int iconResId, boolean isTaken) {
        this.id = id;
        this.goalText = goalText;
        this.goal = goal;
        this.iconResId = iconResId;
        this.isTaken = isTaken;
    }

    public int getGoal() {
        return goal;
    }

    public String getGoalText() {
        return goalText;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getId() {
        return id;
    }

    public boolean isTaken() {
        return isTaken;
    }

    public void setTaken(boolean taken) {
        isTaken = taken;
    }
}
