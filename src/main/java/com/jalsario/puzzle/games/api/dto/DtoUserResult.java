/*
 * User state returned by the create, login, transaction, photo and name calls. Gson fills the
 * fields, so a missing int reads as 0 and a missing boolean as false.
 */
package com.jalsario.puzzle.games.api.dto;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class DtoUserResult {
    private String name;
    private String photoUrl;
    private String country;
    /**
     * Present only when the server sends one; SyncDataAsyncTask installs a non-null token into the
     * client and persists it when it is non-empty.
     */
    private String token;
    private int coins;
    private int points;
    private int levelsStarted;
    private int levelsFinished;
    private int coinsSpent;
    private int hints;
    private int hintsUsed;

    @SuppressWarnings("unused")
    private boolean pro;
    private boolean adsRemoved;
    private boolean gamesUnlocked;


    /**
     * Both dates are parsed from epoch milliseconds by the adapter registered in ServiceGenerator.
     */
    private Date createdAt;
    @SuppressWarnings("unused")
    private Date updatedAt;

    /**
     * Two levels of integer keys mapping to an integer; Gson converts JSON object keys such as "2"
     * to Integer, and a missing key leaves the map null.
     */
    private Map<Integer, Map<Integer, Integer>> finishedLevels;
    private Set<Integer> unlockedGames;

    /**
     * Integer keys mapped to sets of integers; this stays null when the key is absent, so readers
     * must check.
     */
    private Map<Integer, Set<Integer>> unlockedPacks;

    public int getCoins() {
        return coins;
    }

    public int getCoinsSpent() {
        return coinsSpent;
    }

    public String getCountry() {
        return country;
    }

    public Map<Integer, Map<Integer, Integer>> getFinishedLevels() {
        return finishedLevels;
    }

    public int getHints() {
        return hints;
    }

    public int getHintsUsed() {
        return hintsUsed;
    }

    public int getLevelsFinished() {
        return levelsFinished;
    }

    public int getLevelsStarted() {
        return levelsStarted;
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

    public String getToken() {
        return token;
    }

    public Set<Integer> getUnlockedGames() {
        return unlockedGames;
    }

    public Map<Integer, Set<Integer>> getUnlockedPacks() {
        return unlockedPacks;
    }

    public boolean isAdsRemoved() {
        return adsRemoved;
    }

    public boolean isGamesUnlocked() {
        return gamesUnlocked;
    }

    public boolean isPro() {
        return pro;
    }
}
