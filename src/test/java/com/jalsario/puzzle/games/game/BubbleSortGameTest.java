/*
 * Plays the bubble sort game (id 20), pack 0, by tapping tubes on its board and reading the
 * board's private tube list by reflection. open() stores the screen and the board that the helpers
 * use. A move is a tap on the source tube followed by a tap on the target, and a tube's state is
 * compared as its serialized string.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.bubble_sort.BubbleSortTube;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class BubbleSortGameTest extends AppTestCase {

    private Activity game;
    private View board;

    private void open(int level) {
        game = startGame(20, 0, level);
        idle(1100);
        board = ((ViewGroup) game.findViewById(R.id.gameView_container)).getChildAt(0);
        drawFor(board, 100);
        idle(5000);
    }

    /** The board's tubes, in the order the level lists them. */
    @SuppressWarnings("unchecked")
    private List<BubbleSortTube> tubes() {
        try {
            // getDeclaredField finds only fields declared in the board's own class, not inherited
            // ones; a missing field fails the test with an AssertionError.
            Field field = board.getClass().getDeclaredField("tubes");
            field.setAccessible(true);
            return (List<BubbleSortTube>) field.get(board);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void tap(int tube) {
        RectF rect = tubes().get(tube).getTouchRect();
        // A tap is a single down event with no up after it.
        touch(board, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        idle(500);
    }

    private void move(int from, int to) {
        tap(from);
        tap(to);
    }

    private String contents(int tube) {
        return tubes().get(tube).serialize();
    }

    @Test
    public void sortingEveryTubeWinsTheTutorialLevel() {
        open(1);
        move(0, 3);
        move(1, 0);
        idle(500);
        assertNotNull(game.findViewById(R.id.coinsReward));
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(20, 0));
        assertTrue(SettingsModel.getInstance().isTutorialShown(20));
    }

    @Test
    public void aBallGoesOnlyOntoItsOwnColourAndUndoTakesAMoveBack() {
        open(2);
        move(0, 2);
        // As the asserts read it, a tube string runs from top to bottom, one character per place,
        // with a space for an empty place: "   0" is a single ball of colour 0 at the bottom.
        assertEquals("   0", contents(2));
        move(1, 2);
        // Tube 1's top ball is colour 1, so it cannot go onto tube 2's 0, and both tubes keep
        // their strings.
        assertEquals("   0", contents(2));
        assertEquals("1100", contents(1));

        click(game.findViewById(R.id.undoBtn));
        idle(500);
        // Undo puts the ball back on top of tube 0 and empties tube 2 again.
        assertEquals("0011", contents(0));
        assertEquals("    ", contents(2));
    }

    @Test
    public void hintsAddAnExtraTubeOfUpToFourPlaces() {
        open(2);
        UserProgressModel.getInstance().addHints(1);
        click(game.findViewById(R.id.hintsBtn));
        drawFor(board, 100);
        assertEquals(5, tubes().size());
        idle(3000);
        move(0, 4);
        // The extra tube starts with one place, so after one ball its string is "0".
        assertEquals("0", contents(4));

        for (int i = 0; i < 4; i++) {
            click(game.findViewById(R.id.hintsBtn));
            drawFor(board, 100);
        }
        // Four more hint clicks widen the extra tube to four places, with its ball still at the
        // bottom.
        assertEquals("   0", contents(4));
        assertEquals(1, UserProgressModel.getInstance().getHints());
    }
}
