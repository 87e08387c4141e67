/*
 * Plays the energy game (id 17), pack 0, by tapping cells through the game container, so the
 * tutorial overlay sees touches before the board does. open() starts the screen with an explicit
 * intent carrying the game, pack and level extras, waits for the board, and stores it for tap().
 * The tests read cell angles, the tutorial view found by its tag, saved progress and the dialog
 * container.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.blocks.board.EnergyBoardView;
import ui.dialog.PopupDialog;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class EnergyGameTest extends AppTestCase {

    private EnergyGameActivity activity;
    private EnergyBoardView board;

    private void open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnergyGameActivity.class)
                .putExtra("game_id_extra", 17).putExtra("pack_number_extra", 0).putExtra("level_number_extra", level);
        activity = start(EnergyGameActivity.class, intent);
        ViewGroup container = activity.findViewById(R.id.gameView_container);
        // The board is taken as the container's last child, and the wait lasts until that child is
        // an EnergyBoardView.
        idleUntil(() -> container.getChildCount() > 0 && container.getChildAt(container.getChildCount() - 1) instanceof EnergyBoardView);
        board = (EnergyBoardView) container.getChildAt(container.getChildCount() - 1);
        idle(200);
        drawFor(board, 0);
    }

    /** Taps a cell through the board's container, where the tutorial overlay sees the touch first. */
    private void tap(int x, int y) {
        Rect rect = board.getCell(x, y).getRect();
        // Cell rectangles are in the board's coordinates; adding the board's left and top turns
        // them into the container's coordinates.
        touch(container(), MotionEvent.ACTION_DOWN, board.getLeft() + rect.centerX(), board.getTop() + rect.centerY());
        idle(300);
    }

    private ViewGroup container() {
        return activity.findViewById(R.id.gameView_container);
    }

    private View tutorial() {
        return container().findViewWithTag("tutorial_view_tag");
    }

    private ViewGroup dialogs() {
        return activity.findViewById(R.id.dialog_container);
    }

    @Test
    public void theTutorialLeadsThroughTwoTurnsThatPowerTheBulbAndWinTheFirstLevel() {
        open(1);
        idle(1000);
        assertNotNull(tutorial());
        // A tap outside the highlighted cell is held back by the tutorial.
        tap(0, 0);
        // (0, 0) is not the highlighted cell, so its angle stays 0.
        assertEquals(0, board.getCell(0, 0).getAngle());
        tap(1, 1);
        assertEquals(180, board.getCell(1, 1).getAngle());
        tap(2, 1);
        // The second turn ends the tutorial: its view is removed and the tutorial is marked as
        // shown.
        assertNull(tutorial());
        assertTrue(SettingsModel.getInstance().isTutorialShown(17));
        idle(3000);
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(17, 0));
        assertNotNull(dialogs().findViewById(R.id.coinsReward));
    }

    @Test
    public void backDuringTheTutorialTakesTheTutorialAwayBeforeAskingToQuit() {
        open(1);
        idle(1000);
        click(activity.findViewById(R.id.backBtn));
        // The first back removes only the tutorial and opens no dialog; the second back opens the
        // quit popup.
        assertNull(tutorial());
        assertEquals(0, dialogs().getChildCount());
        click(activity.findViewById(R.id.backBtn));
        assertTrue(dialogs().getChildAt(0) instanceof PopupDialog);
    }

    @Test
    public void aHintShowsTheAnswerForTwoSecondsAndCostsOneHint() {
        open(2);
        click(activity.findViewById(R.id.hintsBtn));
        assertEquals(90, board.getCell(1, 0).getAngle());
        // The hint costs one from DEFAULT_HINTS, which the test takes as the starting count.
        assertEquals(UserProgressModel.DEFAULT_HINTS - 1, UserProgressModel.getInstance().getHints());
        idle(2000);
        // After two seconds cell (1, 0) is back at 0, so the hint only showed the answer.
        assertEquals(0, board.getCell(1, 0).getAngle());
    }

    @Test
    public void runningOutOfMovesLosesTheLevel() {
        open(2);
        for (int i = 0; i < 6; i++) {
            // Six taps on the same cell spend all the level's moves without solving it.
            tap(0, 2);
        }
        // The loss dialog is the one with an avatar, and pack 0 keeps 0.
        assertNotNull(dialogs().findViewById(R.id.avatar));
        assertEquals(0, UserProgressModel.getInstance().getLevelStars(17, 0));
    }
}
