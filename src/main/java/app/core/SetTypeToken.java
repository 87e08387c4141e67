/*
 * Gson type token for a HashSet of Integer, used for the stored sets of days and game ids.
 */
package app.core;

import java.util.HashSet;

import com.google.gson.reflect.TypeToken;

class SetTypeToken extends TypeToken<HashSet<Integer>> {
    final AchievementManager achievementManager;
    SetTypeToken(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }
}
