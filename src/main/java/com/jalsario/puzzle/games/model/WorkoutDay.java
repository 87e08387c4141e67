/*
 * Mutable holder for one day's workout: a date string, a finished-level count, points and the list
 * of WorkoutLevel entries, all filled in through setters.
 */
package com.jalsario.puzzle.games.model;

import com.jalsario.puzzle.games.api.dto.WorkoutLevel;

import java.util.List;

public class WorkoutDay {

    private String date;
    private int finishedLevels;
    private int points;
    private List<WorkoutLevel> levels;

    public String getDate() {
        return date;
    }

    public int getFinishedLevels() {
        return finishedLevels;
    }

    /**
     * Returns null instead of throwing when levels is unset or pos is outside the list; with three
     * levels, positions 0 to 2 return entries and 3 or -1 return null.
     */
    public WorkoutLevel getLevel(int pos) {
        if (levels != null && pos >= 0 && pos < levels.size()) {
            return levels.get(pos);
        }

        return null;
    }

    public List<WorkoutLevel> getLevels() {
        return levels;
    }

    public int getPoints() {
        return points;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFinishedLevels(int finishedLevels) {
        this.finishedLevels = finishedLevels;
    }

    public void setLevels(List<WorkoutLevel> levels) {
        this.levels = levels;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
