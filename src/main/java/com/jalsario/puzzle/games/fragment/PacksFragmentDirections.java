/*
 * Builds the single navigation action from the packs screen to the levels screen. It carries an
 * optional game id and pack id in a map that getArguments turns into a bundle for the destination
 * given by getActionId. Unset ids travel as -1, and the typed getters need the id to have been set
 * first.
 */
package com.jalsario.puzzle.games.fragment;

import android.os.Bundle;

import com.jalsario.puzzle.games.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class PacksFragmentDirections {

    /**
     * Returns a fresh builder each time; chain setGameId and setPackId before navigating.
     */
    public static PacksToLevelsAction toLevelsAction() {
        return new PacksToLevelsAction();
    }

    public static class PacksToLevelsAction implements NavDirections {

        /**
         * The presence of a key marks an id as set, and getArguments, equals and hashCode all
         * branch on it.
         */
        private final HashMap arguments = new HashMap();

        private PacksToLevelsAction() {

        }

        public PacksToLevelsAction setGameId(int gameId) {
            this.arguments.put("game_id", gameId);
            return this;
        }

        public PacksToLevelsAction setPackId(int packId) {
            this.arguments.put("pack_id", packId);
            return this;
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            if (arguments.containsKey("game_id")) {
                result.putInt("game_id", (Integer) arguments.get("game_id"));
            } else {
                result.putInt("game_id", -1);
            }

            // With only the game id set, the bundle holds that game id and pack_id -1.
            if (arguments.containsKey("pack_id")) {
                result.putInt("pack_id", (Integer) arguments.get("pack_id"));
            } else {
                result.putInt("pack_id", -1);
            }
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_packsFragment_to_levelsFragment;
        }

        /**
         * Unboxes the stored value, so calling it before setGameId throws NullPointerException.
         */
        public int getGameId() {
            return (Integer) arguments.get("game_id");
        }

        public int getPackId() {
            return (Integer) arguments.get("pack_id");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            PacksToLevelsAction that = (PacksToLevelsAction) object;

            if (arguments.containsKey("game_id") != that.arguments.containsKey("game_id")) {
                return false;
            }

            if (arguments.containsKey("game_id") && getGameId() != that.getGameId()) {
                return false;
            }

            // An unset id never equals a set one, even when the set value matches the -1 written
            // to the bundle.
            if (arguments.containsKey("pack_id") != that.arguments.containsKey("pack_id")) {
                return false;
            }

            if (arguments.containsKey("pack_id") && getPackId() != that.getPackId()) {
                return false;
            }

            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (arguments.containsKey("game_id") ? getGameId() : 0);
            // An unset pack id adds 0, the same as a pack id of 0, so those two cases differ only
            // under equals.
            result = 31 * result + (arguments.containsKey("pack_id") ? getPackId() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionPacksFragmentToLevelsFragment(actionId=" + getActionId() + "){" +
                    "gameId=" + arguments.get("game_id") +
                    ", packId=" + arguments.get("pack_id") +
                    "}";
        }
    }
}
