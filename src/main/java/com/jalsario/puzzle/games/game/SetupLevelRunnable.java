/*
 * Posted to the match board after bitmap decoding; runs MatchGameActivity.setupLevelView on the UI
 * thread unless the activity is finishing.
 */
package com.jalsario.puzzle.games.game;

    class SetupLevelRunnable implements Runnable {

        final MatchGameActivity activity;

        SetupLevelRunnable(MatchGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            activity.setupLevelView();
        }
    }
