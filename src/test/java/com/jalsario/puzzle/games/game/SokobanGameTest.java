package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class SokobanGameTest extends AppTestCase {

    private Activity game;
    private View board;

    private void open(int level) {
        game = startGame(22, 0, level);
        idle(1100);
        board = ((ViewGroup) game.findViewById(R.id.gameView_container)).getChildAt(0);
        drawFor(board, 100);
    }

    /** One swipe over the board, the width of a cell or more; the player takes one step. */
    private void swipe(int dx) {
        float x = board.getWidth() / 2f;
        float y = board.getHeight() / 2f;
        touch(board, MotionEvent.ACTION_DOWN, x, y);
        touch(board, MotionEvent.ACTION_MOVE, x + dx * board.getWidth() / 5f, y);
        touch(board, MotionEvent.ACTION_UP, x + dx * board.getWidth() / 5f, y);
        drawFor(board, 300);
    }

    @Test
    public void pushingTheBoxOntoTheTargetWinsTheFirstLevel() {
        open(1);
        assertEquals(game.getString(R.string.sokoban_tutorial_text),
                ((android.widget.TextView) game.findViewById(R.id.tutorialText)).getText().toString());

        swipe(1);
        idle(600);
        assertNotNull(game.findViewById(R.id.coinsReward));
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(22, 0));
        assertTrue(SettingsModel.getInstance().isTutorialShown(22));
        assertTrue(UserProgressModel.getInstance().isPackUnlocked(22, 1));
    }

    @Test
    public void undoTakesTheLastStepBack() {
        open(1);
        swipe(-1);
        click(game.findViewById(R.id.undoBtn));
        drawFor(board, 300);

        // Back beside the box, one push wins; had the step stayed, this push would only step back.
        swipe(1);
        idle(600);
        assertNotNull(game.findViewById(R.id.coinsReward));
    }

    @Test
    public void hintPlaysTheStoredSolutionToAWinAndThePackEnds() {
        open(3);
        click(game.findViewById(R.id.hintsBtn));
        assertEquals(UserProgressModel.DEFAULT_HINTS - 1, UserProgressModel.getInstance().getHints());

        drawFor(board, 29 * 200 + 600);
        assertNotNull(game.findViewById(R.id.coinsReward));
        assertEquals(3, UserProgressModel.getInstance().getLevelStars(22, 0));
        // The third level is the pack's last: after the win comes the pack's end.
        click(game.findViewById(R.id.button_1));
        ArrayList<View> found = new ArrayList<>();
        game.getWindow().getDecorView().findViewsWithText(found, game.getString(R.string.dialog_pack_levels_finished), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
