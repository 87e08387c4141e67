/*
 * Plays the brush game's first tutorial level through touch events sent to its board view. play()
 * stores the activity and the board that every other helper reads, so each test calls it first.
 * fling() swipes from the board's centre and waits for the slide, and the tests then read the turn
 * counter, the saved progress and the dialog container.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrushGameTest extends AppTestCase {

    private static final int BRUSH = 16;

    private BrushGameActivity game;
    private View board;

    /** Opens the first (tutorial) level with the intent the levels screen builds, and lays its board out. */
    private void play() {
        game = (BrushGameActivity) startGame(BRUSH, 0, 1);
        ViewGroup container = game.findViewById(R.id.gameView_container);
        // Touch positions come from the board's size, so the wait lasts until the first child has
        // a nonzero width.
        idleUntil(() -> container.getChildCount() > 0 && container.getChildAt(0).getWidth() > 0);
        board = container.getChildAt(0);
        drawFor(board, 0);
    }

    /** Flings a finger across the board in a direction, and lets the brush slide. */
    private void fling(int dx, int dy) {
        long time = SystemClock.uptimeMillis();
        float x = board.getWidth() / 2f;
        float y = board.getHeight() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Step runs 0, 1, 2, 2 for down, move, move and up. With dx = -100 the finger goes
            // from x to x - 100 and then x - 200, and lifts where the last move ended, 20 ms after
            // it went down.
            int step = Math.min(i, 2);
            MotionEvent event = MotionEvent.obtain(time, time + 10 * step, actions[i], x + dx * step, y + dy * step, 0);
            board.dispatchTouchEvent(event);
            event.recycle();
        }
        // The wait lets the slide end before the next fling or assertion.
        idle(600);
    }

    private String turnsLeft() {
        return ((TextView) game.findViewById(R.id.movesCount)).getText().toString();
    }

    private ViewGroup dialogs() {
        return game.findViewById(R.id.dialog_container);
    }

    @Test
    public void paintingEveryCellWinsTheTutorialLevel() {
        play();
        assertEquals(game.getString(R.string.brush_tutorial_text),
                ((TextView) game.findViewById(R.id.tutorialText)).getText().toString());
        assertEquals("4", turnsLeft());

        fling(0, -100);
        assertTrue(SettingsModel.getInstance().isTutorialShown(BRUSH));
        fling(-100, 0);
        fling(0, 100);

        // Three flings, up, left and down, paint every cell. Pack 0's record then holds 1, the
        // number of the level just won, and the win dialog carries the coin reward.
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(BRUSH, 0));
        assertNotNull(dialogs().findViewById(R.id.coinsReward));
    }

    @Test
    public void aFlingIntoAWallCostsNoTurnAndRunningOutOfTurnsLosesTheLevel() {
        play();
        // Flinging right at the start moves nothing, and the counter stays at 4.
        fling(100, 0);
        assertEquals("4", turnsLeft());

        fling(0, -100);
        fling(0, 100);
        fling(0, -100);
        // Three of the four turns are spent without finishing, and no dialog has opened yet.
        assertEquals(0, dialogs().getChildCount());
        fling(0, 100);

        assertEquals(0, UserProgressModel.getInstance().getLevelStars(BRUSH, 0));
        // The fourth turn ends the level unsolved: pack 0 keeps 0, and the dialog shown is the one
        // with an avatar, not a reward.
        assertNotNull(dialogs().findViewById(R.id.avatar));
    }

    @Test
    public void theHintPlaysTheSolutionsMovesForOneHint() {
        play();
        int hints = UserProgressModel.getInstance().getHints();
        click(game.findViewById(R.id.hintsBtn));
        idle(2000);

        assertEquals(hints - 1, UserProgressModel.getInstance().getHints());
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(BRUSH, 0));
    }
}
