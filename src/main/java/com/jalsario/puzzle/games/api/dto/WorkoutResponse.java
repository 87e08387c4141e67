/*
 * Workout reply: the date kept as the server's raw string, plus the levels to play.
 */
package com.jalsario.puzzle.games.api.dto;

import java.util.List;

public class WorkoutResponse {
    private String date;
    private List<WorkoutLevel> levels;

    public String getDate() {
        return date;
    }

    public List<WorkoutLevel> getLevels() {
        return levels;
    }
}
