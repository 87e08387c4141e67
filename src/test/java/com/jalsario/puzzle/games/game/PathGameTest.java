package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.core.GameLauncher;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PathGameTest extends AppTestCase {

    private static final int PATH = 1;

    private PathGameActivity game;

    /** Opens the first pack's level with the intent the levels screen builds, and lays its board out. */
    private void play(int level) {
        Activity levels = start(Activity.class, new Intent());
        GameLauncher.startGame(levels, PATH, 0, level);
        game = (PathGameActivity) startNext(levels);
        idleUntil(() -> game.pathBoard != null && game.pathBoard.getWidth() > 0);
        View board = game.pathBoard;
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Touches the centres of the given cells (x, y pairs) of the 3x3 board, from a first action on. */
    private void touchCells(int firstAction, int... cells) {
        View board = game.pathBoard;
        int size = (int) (Math.min(board.getWidth(), board.getHeight()) * 0.85f);
        int cell = size / 3;
        for (int i = 0; i < cells.length; i += 2) {
            touch(board, i == 0 ? firstAction : MotionEvent.ACTION_MOVE,
                    board.getWidth() / 2f - size / 2f + (cells[i] + .5f) * cell,
                    board.getHeight() / 2f - size / 2f + (cells[i + 1] + .5f) * cell);
        }
    }

    private void lift() {
        touch(game.pathBoard, MotionEvent.ACTION_UP, 0, 0);
        idle(500);
    }

    private ViewGroup dialogs() {
        return game.findViewById(R.id.dialog_container);
    }

    @Test
    public void aPathFromTheStartThroughEveryCellToTheEndWinsTheLevel() {
        play(1);
        touchCells(MotionEvent.ACTION_DOWN, 0, 0, 1, 0, 2, 0, 2, 1, 1, 1, 0, 1, 0, 2, 1, 2, 2, 2);
        lift();

        assertEquals(1, UserProgressModel.getInstance().getLevelStars(PATH, 0));
        assertNotNull(dialogs().findViewById(R.id.coinsReward));
    }

    @Test
    public void liftingEarlyDoesNotFinishAndTouchingAnEarlierCellCutsThePathBack() {
        play(1);
        // A wrong turn at (1, 1), lifted before the board is covered.
        touchCells(MotionEvent.ACTION_DOWN, 0, 0, 1, 0, 1, 1);
        lift();
        assertEquals(0, dialogs().getChildCount());

        // Going back to (1, 0) drops (1, 1); the path then goes on the right way.
        touchCells(MotionEvent.ACTION_DOWN, 1, 0, 2, 0, 2, 1, 1, 1, 0, 1, 0, 2, 1, 2, 2, 2);
        lift();
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(PATH, 0));
    }

    @Test
    public void theHintDrawsTheFirstQuarterOfThePathForOneHint() {
        play(1);
        int hints = UserProgressModel.getInstance().getHints();
        click(game.findViewById(R.id.hintsBtn));
        idle(1500);
        assertEquals(hints - 1, UserProgressModel.getInstance().getHints());

        // The hint drew the start and (1, 0): the path goes on from there.
        touchCells(MotionEvent.ACTION_DOWN, 1, 0, 2, 0, 2, 1, 1, 1, 0, 1, 0, 2, 1, 2, 2, 2);
        lift();
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(PATH, 0));
    }
}
