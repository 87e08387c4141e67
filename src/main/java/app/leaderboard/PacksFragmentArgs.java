/*
 * Reads a game id from a Bundle into a map, storing -1 when the key is absent. getGameId, equals,
 * hashCode and toString all rest on that one value.
 */
package app.leaderboard;

import android.os.Bundle;

import java.util.HashMap;

public class PacksFragmentArgs {
    private final HashMap values = new HashMap();

    private PacksFragmentArgs() {
    }

    public static PacksFragmentArgs fromBundle(Bundle bundle) {
        PacksFragmentArgs __result = new PacksFragmentArgs();
        bundle.setClassLoader(PacksFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("game_id")) {
            int gameId;
            gameId = bundle.getInt("game_id");
            __result.values.put("game_id", gameId);
        } else {
            // The -1 default means game_id is always present, so getGameId can unbox without a
            // null check and the presence test in equals always matches.
            __result.values.put("game_id", -1);
        }
        return __result;
    }

    public int getGameId() {
        return (int) values.get("game_id");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        PacksFragmentArgs that = (PacksFragmentArgs) object;
        if (values.containsKey("game_id") != that.values.containsKey("game_id")) {
            return false;
        }
        if (getGameId() != that.getGameId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: game id 4 gives 31 × 1 + 4 = 35.
        result = 31 * result + getGameId();
        return result;
    }

    @Override
    public String toString() {
        return "PacksFragmentArgs{"
                + "gameId=" + getGameId()
                + "}";
    }

    
}
