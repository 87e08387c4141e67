/*
 * Updates the timer of the time-lock dialog once a second until the end time, then unlocks the
 * game. Each run formats the time left. After the end time, it shows the unlocked text and
 * schedules the unlock 1.5 seconds later through the timer view. The runnable posts itself again
 * on the handler after every run, and GamesFragment removes it from that handler when the dialog
 * is left.
 */
package com.jalsario.puzzle.games.fragment;

import android.app.Activity;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.GameAdapter;

import app.ui.binding.GameTimeLockedDialogBinding;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import java.util.Locale;

class UnlockCountdown implements Runnable {
    final GamesFragment fragment;
    final long endTime;
    final GameTimeLockedDialogBinding binding;
    final Game game;
    final Activity context;
    final Handler handler;

    UnlockCountdown(GamesFragment fragment, long endTime, GameTimeLockedDialogBinding binding, Game game, Activity context, Handler handler) {
        this.fragment = fragment;
        this.endTime = endTime;
        this.binding = binding;
        this.game = game;
        this.context = context;
        this.handler = handler;
    }


    /**
     * Does nothing once the games view is gone; otherwise it records the unlock, refreshes that
     * game's grid item and closes the dialog.
     */
    private void unlockAfterCountdown(Game game, Activity context) {
        if (fragment.binding == null) {
            return;
        }

        UserProgressModel.getInstance().unlockGame(game);
        UserProgressModel.getInstance().spendCoins(game.getId(), -1, game.getUnlockPrice());

        RecyclerView.Adapter adapter = fragment.binding.recyclerView.getAdapter();
        if (adapter instanceof GameAdapter) {
            ((GameAdapter) adapter).notifyGameChanged(game);
        }

        ((MainActivity) context).dismissDialog();
    }

    @Override
    public void run() {
        // Example: 3,725,000 ms left gives 1 h, 2 min and 5 s, shown as 01:02:05; hours do not
        // wrap at 24, so 30 hours shows 30:00:00.
        long diff = endTime - System.currentTimeMillis();
        int seconds = (int) (diff / 1000) % 60;
        int minutes = (int) (diff / (1000 * 60) % 60);
        int hours = (int) (diff / (1000 * 60 * 60));

        if (endTime - System.currentTimeMillis() > 0) {
            binding.timerText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            binding.timerText.setText(R.string.unlocked);

            binding.timerText.postDelayed(
                    () -> unlockAfterCountdown(game, context),
                    1500L
            );
        }

        handler.postDelayed(this, 1000);
    }
}
