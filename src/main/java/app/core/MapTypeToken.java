package app.core;

import java.util.HashMap;

import v9.a_2;

/**
 * Carries the Map<Integer, Integer> generic type that Gson needs to parse the saved points and
 * stages.
 */
class MapTypeToken extends a_2<HashMap<Integer, Integer>> {
    final AchievementManager achievementManager;
    MapTypeToken(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }
}
