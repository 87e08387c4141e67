package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import app.core.GameLauncher;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RopeGameTest extends AppTestCase {

    private static final int ROPE = 11;

    private RopeGameActivity game;

    /**
     * Opens the first pack's level with the intent the levels screen builds. The board is drawn
     * once, as the first frame would, before the level is put on it half a second later.
     */
    private void play(int level) {
        Activity levels = start(Activity.class, new Intent());
        GameLauncher.startGame(levels, ROPE, 0, level);
        game = (RopeGameActivity) startNext(levels);
        View container = game.findViewById(R.id.gameView_container);
        idleUntil(() -> game.ropeView != null && game.ropeView.getParent() != container && game.ropeView.getWidth() > 0);
        View board = game.ropeView;
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        idle(600);
    }

    /** Pulls the rope from one peg of the 5x5 board to another. */
    private void pull(int fromX, int fromY, int toX, int toY) {
        View board = game.ropeView;
        int size = (int) (Math.min(board.getWidth(), board.getHeight()) * 0.9f);
        float left = (board.getWidth() - size) / 2f + size * 0.03f;
        float top = (board.getHeight() - size) / 2f + size * 0.03f;
        int cell = (int) (size * 0.94f / 5);
        touch(board, MotionEvent.ACTION_DOWN, left + (fromX + .5f) * cell, top + (fromY + .5f) * cell);
        touch(board, MotionEvent.ACTION_MOVE, left + (toX + .5f) * cell, top + (toY + .5f) * cell);
        touch(board, MotionEvent.ACTION_UP, left + (toX + .5f) * cell, top + (toY + .5f) * cell);
        idle(1500);
    }

    private ViewGroup dialogs() {
        return game.findViewById(R.id.dialog_container);
    }

    @Test
    public void pullingTheRopeIntoTheShapeShownWinsTheTutorialLevel() {
        play(1);
        assertEquals(game.getString(R.string.rope_tutorial_text),
                ((TextView) game.findViewById(R.id.tutorialText)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.tutorialHand).getVisibility());

        pull(2, 2, 2, 4);

        assertTrue(SettingsModel.getInstance().isTutorialShown(ROPE));
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(ROPE, 0));
        assertNotNull(dialogs().findViewById(R.id.coinsReward));
    }

    @Test
    public void aPullAcrossAnotherRopeIsRefusedAndUndoTakesBackThePreviousPull() {
        play(3);
        pull(2, 0, 2, 2);
        // The lower rope would cross the upper one at (2, 1): the peg snaps back.
        pull(2, 4, 2, 1);
        click(game.findViewById(R.id.undoBtn));
        pull(2, 4, 2, 3);
        assertEquals(0, dialogs().getChildCount());

        pull(2, 0, 2, 2);
        assertEquals(3, UserProgressModel.getInstance().getLevelStars(ROPE, 0));
    }

    @Test
    public void theHintLaysOutTheShapeLessOnePegOncePerLevel() {
        play(1);
        int hints = UserProgressModel.getInstance().getHints();
        click(game.findViewById(R.id.hintsBtn));
        click(game.findViewById(R.id.hintsBtn));
        idle(1500);
        assertEquals(hints - 1, UserProgressModel.getInstance().getHints());

        // The hint takes out the rope's middle peg, or none when its draw falls on the last peg.
        if (dialogs().getChildCount() == 0) {
            pull(2, 2, 2, 4);
        }
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(ROPE, 0));
    }
}
