package com.jalsario.puzzle.games.game;

import com.jalsario.puzzle.games.R;

    /**
     * Once the level is complete, tutorialEnabled blocks any further tutorial prompts.
     */
    class MazeGameListener implements MazeGameActivity.MazeGameCallback {
        final MazeGameActivity activity;

        MazeGameListener(MazeGameActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLevelComplete() {
            // This must be set before showInstruction so that later onTutorialRequested calls
            // return early.
            activity.tutorialEnabled = true;
            activity.showInstruction();
            activity.hideHand();
            activity.setLevelFlag(true);
            activity.hintAvailable = true;
        }

        @Override
        public void onTutorialRequested(float fromX, float fromY, float toX, float toY) {
            if (activity.tutorialEnabled) {
                return;
            }
            activity.showTutorialText(activity.getString(R.string.maze_tutorial_text));
            activity.showTutorialPointer(fromX, fromY, toX, toY);
        }

        @Override
        public void onHintDismissed() {
            activity.hideHand();
        }
    }
