/*
 * Body for the country leaderboards; the no-arg constructor leaves country null, which Gson omits.
 */
package com.jalsario.puzzle.games.api.dto;

public class LeaderboardRequest {
    private String country;

    public LeaderboardRequest() {

    }

    public LeaderboardRequest(String country) {
        this.country = country;
    }
}
