/*
 * Models an achievement with fixed ids, an adjustable point value and an ordered list of stages.
 * updateCurrentStage must be called to compute the stage that getCurrentStage returns, which is
 * null until then.
 */
package com.jalsario.puzzle.games.model;

import java.util.List;

public class Achievement {

    private final int id;
    private final int titleResId;
    private final int taskResId;
    private int points;
    private final List<AchievementStage> stages;

    private AchievementStage currentStage;

    public Achievement(int id, int titleResId, int taskResId, int points, List<AchievementStage> stages) {
        this.id = id;
        this.titleResId = titleResId;
        this.taskResId = taskResId;
        this.points = points;
        this.stages = stages;
    }

    public AchievementStage getCurrentStage() {
        return currentStage;
    }

    public int getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public List<AchievementStage> getStages() {
        return stages;
    }

    public int getTaskResId() {
        return taskResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Picks the first stage not yet taken, or the last stage when all are taken; with stages
     * [taken, taken, open, open] it picks the third. An empty list gives null.
     */
    public void updateCurrentStage() {
        AchievementStage currentAchievementStage = null;
        for (AchievementStage stage : stages) {
            currentAchievementStage = stage;
            if (!stage.isTaken()) {
                break;
            }
        }

        currentStage = currentAchievementStage;
    }
}
