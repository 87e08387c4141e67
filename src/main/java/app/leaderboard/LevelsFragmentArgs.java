/*
 * Reads a game id and a pack id from a Bundle into a map, storing -1 for either key that is
 * absent. The typed getters read from that map, and equals, hashCode and toString use the getters.
 */
package app.leaderboard;

import android.os.Bundle;

import java.util.HashMap;

public class LevelsFragmentArgs {
    private final HashMap values = new HashMap();

    private LevelsFragmentArgs() {
    }

    public static LevelsFragmentArgs fromBundle(Bundle bundle) {
        LevelsFragmentArgs __result = new LevelsFragmentArgs();
        // Sets the bundle's class loader to this class's before any value is read, since Bundle
        // uses it to unparcel its contents.
        bundle.setClassLoader(LevelsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("game_id")) {
            int gameId;
            gameId = bundle.getInt("game_id");
            __result.values.put("game_id", gameId);
        } else {
            // A missing game_id becomes -1, so the getter always finds a stored value to unbox.
            __result.values.put("game_id", -1);
        }
        if (bundle.containsKey("pack_id")) {
            int packId;
            packId = bundle.getInt("pack_id");
            __result.values.put("pack_id", packId);
        } else {
            __result.values.put("pack_id", -1);
        }
        return __result;
    }

    public int getGameId() {
        return (int) values.get("game_id");
    }

    public int getPackId() {
        return (int) values.get("pack_id");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LevelsFragmentArgs that = (LevelsFragmentArgs) object;
        // The only constructor is private and fromBundle stores both keys, so these presence
        // checks always agree and equality rests on the two ids.
        if (values.containsKey("game_id") != that.values.containsKey("game_id")) {
            return false;
        }
        if (getGameId() != that.getGameId()) {
            return false;
        }
        if (values.containsKey("pack_id") != that.values.containsKey("pack_id")) {
            return false;
        }
        if (getPackId() != that.getPackId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: game 2 and pack 5 give 31 × (31 × 1 + 2) + 5 = 1028.
        result = 31 * result + getGameId();
        result = 31 * result + getPackId();
        return result;
    }

    @Override
    public String toString() {
        return "LevelsFragmentArgs{"
                + "gameId=" + getGameId()
                + ", packId=" + getPackId()
                + "}";
    }

    
}
