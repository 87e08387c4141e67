/*
 * Plays the lasers game (id 8), pack 0, level 1, by dragging a mirror between cells of its board.
 * The board's private cell grid is read by reflection, and mirrors() finds mirrors by their filled
 * state rather than by position. drag() sends down, move and up events at cell centres, then draws
 * for 100 ms.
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
import com.jalsario.puzzle.games.model.lasers.GameCell;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LasersGameTest extends AppTestCase {

    private Activity game;
    private View board;

    private void open(int level) {
        game = startGame(8, 0, level);
        idle(1100);
        idle(600);
        board = ((ViewGroup) game.findViewById(R.id.gameView_container)).getChildAt(0);
        drawFor(board, 100);
    }

    /** The board's cells, cells[x][y]; the level puts its mirrors in random free cells. */
    private GameCell[][] cells() {
        try {
            // getDeclaredField finds only fields declared in the board's own class; a missing
            // field fails the test with an AssertionError.
            Field field = board.getClass().getDeclaredField("cells");
            field.setAccessible(true);
            return (GameCell[][]) field.get(board);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<GameCell> mirrors() {
        List<GameCell> mirrors = new ArrayList<>();
        for (GameCell[] column : cells()) {
            for (GameCell cell : column) {
                // Every filled cell counts as a mirror, scanned column by column, x first and then
                // y.
                if (cell.getState() == GameCell.STATE_FILLED) {
                    mirrors.add(cell);
                }
            }
        }
        return mirrors;
    }

    private void drag(GameCell from, int toX, int toY) {
        RectF to = cells()[toX][toY].getRect();
        touch(board, MotionEvent.ACTION_DOWN, from.getRect().centerX(), from.getRect().centerY());
        touch(board, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY());
        touch(board, MotionEvent.ACTION_UP, to.centerX(), to.centerY());
        drawFor(board, 100);
    }

    @Test
    public void turningTheBeamOntoEveryPointWinsTheTutorialLevel() {
        open(1);
        GameCell mirror = mirrors().get(0);
        // Let go off the board, the mirror goes back to its cell.
        touch(board, MotionEvent.ACTION_DOWN, mirror.getRect().centerX(), mirror.getRect().centerY());
        // Point (1, 1) is at the board view's corner, which the test takes to be off the board.
        touch(board, MotionEvent.ACTION_MOVE, 1, 1);
        touch(board, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(GameCell.STATE_FILLED, mirror.getState());

        drag(mirror, 2, 2);
        // The extra 1100 ms of drawing lets the win play out before the reward dialog is checked.
        drawFor(board, 1100);
        assertNotNull(game.findViewById(R.id.coinsReward));
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(8, 0));
        assertTrue(SettingsModel.getInstance().isTutorialShown(8));
    }

    @Test
    public void hintMovesTheMirrorIntoItsPlace() {
        open(1);
        click(game.findViewById(R.id.hintsBtn));
        assertEquals(UserProgressModel.DEFAULT_HINTS - 1, UserProgressModel.getInstance().getHints());
        // The hint puts the mirror in (2, 2), the same cell the tutorial drag uses, so the level
        // is won with no touch at all.
        assertEquals(GameCell.STATE_FILLED, cells()[2][2].getState());
        drawFor(board, 1100);
        assertNotNull(game.findViewById(R.id.coinsReward));
    }
}
