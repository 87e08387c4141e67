/*
 * Wrapper for every leaderboard reply; the list stays null when the key is missing.
 */
package com.jalsario.puzzle.games.api.dto;

import java.util.List;

public class LeaderboardResponse {
    private List<LeaderboardUser> leaderboard;

    public List<LeaderboardUser> getLeaderboard() {
        return leaderboard;
    }
}
