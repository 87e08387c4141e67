/*
 * Calls loadLevelBoard when BlockGameActivity's posted run executes, unless the activity is
 * already finishing.
 */
package com.jalsario.puzzle.games.game;

class LevelLoadRunnable implements Runnable {
    final BlockGameActivity activity;

    LevelLoadRunnable(BlockGameActivity blockGameActivity) {
        this.activity = blockGameActivity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.loadLevelBoard();
    }
}
