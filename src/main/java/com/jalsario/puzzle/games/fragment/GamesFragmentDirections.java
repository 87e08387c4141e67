/*
 * Builds navigation actions from the games screen. toPacksAction and toLevelsAction return
 * builders whose setters store ids in a map, and the navigation component reads the target from
 * getActionId and the ids from getArguments. Ids left unset go into the bundle as -1, while the
 * typed getters need the id to have been set. Equality and hash cover which ids are set, their
 * values and the action id.
 */
package com.jalsario.puzzle.games.fragment;

import android.os.Bundle;

import com.jalsario.puzzle.games.R;

import java.util.HashMap;

import androidx.navigation.NavDirections;

public class GamesFragmentDirections {

    /**
     * Each call returns a fresh builder with no ids set.
     */
    public static GamesToPacksAction toPacksAction() {
        return new GamesToPacksAction();
    }

    public static GamesToLevelsAction toLevelsAction() {
        return new GamesToLevelsAction();
    }

    public static class GamesToPacksAction implements NavDirections {

        /**
         * Holds only the ids that were set, so the presence of a key is what separates an unset id
         * from one set to any value, including -1.
         */
        private final HashMap arguments = new HashMap();

        private GamesToPacksAction() {
        }

        public GamesToPacksAction setGameId(int gameId) {
            this.arguments.put("game_id", gameId);
            return this;
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // An unset game id is sent as -1, so the receiving screen always gets an int.
            result.putInt("game_id", arguments.containsKey("game_id") ? (Integer) arguments.get("game_id") : -1);
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_gamesFragment_to_packsFragment;
        }

        /**
         * Valid only after setGameId; with the key missing, unboxing the null value throws
         * NullPointerException.
         */
        public int getGameId() {
            return (Integer) arguments.get("game_id");
        }

        @Override
        public boolean equals(Object object) {

            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            GamesToPacksAction that = (GamesToPacksAction) object;

            // If one side has the id and the other does not, they are unequal, even when the set
            // value is -1.
            if (arguments.containsKey("game_id") != that.arguments.containsKey("game_id")) {
                return false;
            }

            if (arguments.containsKey("game_id") && getGameId() != that.getGameId()) {
                return false;
            }

            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // An unset id counts as 0. For example, gameId 5 gives 31*1+5 = 36, then 36*31 plus
            // the action id.
            result = 31 * result + (arguments.containsKey("game_id") ? getGameId() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints null for an unset id rather than the -1 that getArguments sends.
            return "ActionGamesFragmentToPacksFragment(actionId=" + getActionId() + "){" +
                    "gameId=" + arguments.get("game_id") +
                    "}";
        }
    }

    /**
     * Same builder pattern as the packs action, with a pack id as a second optional argument.
     */
    public static class GamesToLevelsAction implements NavDirections {

        private final HashMap arguments = new HashMap();

        private GamesToLevelsAction() {
        }

        public GamesToLevelsAction setGameId(int gameId) {
            this.arguments.put("game_id", gameId);

            return this;
        }

        public GamesToLevelsAction setPackId(int packId) {
            this.arguments.put("pack_id", packId);

            return this;
        }

        @Override
        public Bundle getArguments() {
            // Both keys are always written, and a missing one becomes -1.
            Bundle result = new Bundle();
            if (arguments.containsKey("game_id")) {
                result.putInt("game_id", (Integer) arguments.get("game_id"));
            } else {
                result.putInt("game_id", -1);
            }

            if (arguments.containsKey("pack_id")) {
                result.putInt("pack_id", (Integer) arguments.get("pack_id"));
            } else {
                result.putInt("pack_id", -1);
            }
            return result;
        }

        @Override
        public int getActionId() {
            return R.id.action_gamesFragment_to_levelsFragment;
        }

        public int getGameId() {
            return (Integer) arguments.get("game_id");
        }

        /**
         * Like getGameId, valid only after setPackId.
         */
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

            GamesToLevelsAction that = (GamesToLevelsAction) object;

            if (arguments.containsKey("game_id") != that.arguments.containsKey("game_id")) {
                return false;
            }

            if (arguments.containsKey("game_id") && getGameId() != that.getGameId()) {
                return false;
            }

            // The pack id is compared by the same presence-then-value rule as the game id.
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
            // Example: game 2 and pack 3 give 31+2 = 33, then 33*31+3 = 1026, then 1026*31 plus
            // the action id.
            result = 31 * result + (arguments.containsKey("pack_id") ? getPackId() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionGamesFragmentToLevelsFragment(actionId=" + getActionId() + "){" +
                    "gameId=" + arguments.get("game_id") +
                    ", packId=" + arguments.get("pack_id") +
                    "}";
        }
    }
}
