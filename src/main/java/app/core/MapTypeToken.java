/*
 * Gson type token for a HashMap from Integer to Integer, used for AchievementManager's stored
 * maps.
 */
package app.core;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class MapTypeToken extends TypeToken<HashMap<Integer, Integer>> {
    final AchievementManager achievementManager;
    MapTypeToken(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }
}
