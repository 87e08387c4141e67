package app.core;

import java.util.HashSet;

import v9.a_2;

/**
 * Carries the Set<Integer> generic type for Gson to parse saved game ids and launch days.
 */
class SetTypeToken extends a_2<HashSet<Integer>> {
    final AchievementManager achievementManager;
    SetTypeToken(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }
}
