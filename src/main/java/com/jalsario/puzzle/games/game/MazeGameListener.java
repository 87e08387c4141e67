/*
 * Relays maze board events to MazeGameActivity and writes its tutorialEnabled and hintsAllowed
 * fields directly.
 */
package com.jalsario.puzzle.games.game;

import com.jalsario.puzzle.games.R;

    class MazeGameListener implements MazeGameActivity.MazeGameCallback {
        final MazeGameActivity activity;

        MazeGameListener(MazeGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLevelComplete() {
            activity.tutorialEnabled = true;
            activity.onHintHidden();
            activity.hideTutorialHand();
            activity.setLevelFlag(true);
            activity.hintsAllowed = true;
        }

        @Override
        public void onTutorialRequested(float fromX, float fromY, float toX, float toY) {
            if (activity.tutorialEnabled) {
                return;
            }
            activity.showMessage(activity.getString(R.string.maze_tutorial_text));
            activity.animateTutorialHand(fromX, fromY, toX, toY);
        }

        @Override
        public void onHintDismissed() {
            activity.hideTutorialHand();
        }
    }
