/*
 * One ranked row of a leaderboard reply, holding the name, country, photo, position and points.
 * The me flag marks the row that belongs to the calling user, and id has no getter here.
 */
package com.jalsario.puzzle.games.api.dto;

public class LeaderboardUser {
    private String id;
    private String name;
    private String country;
    private String photoUrl;
    private int position;
    private int points;
    private boolean me;

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPoints() {
        return points;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMe() {
        return me;
    }
}
