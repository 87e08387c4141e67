/*
 * Robolectric tests of the Bloku Sudoku game, game 19, pack 0, driving BlokuSudokuBoardView with
 * touch events aimed at its private slot, cell, switch and reserve rects. open plays a level,
 * waits for its pieces to be dealt and draws the board so those rects are set; tap, drag and cell
 * build on it. The tests cover a first win by points with the tutorial, turning a piece with the
 * switch and a quick tap, a loss once the board fills with the reserve taken followed by a
 * restart, and a win by hint.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.bloku_sudoku.BlokuSudokuFigure;
import com.jalsario.puzzle.games.model.bloku_sudoku.BlokuSudokuGameCell;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;

import app.blocks.board.BlokuSudokuBoardView;

public class BlokuSudokuGameTest extends PieceGameTestCase {

    private BlokuSudokuBoardView board;

    /** Opens a level of the first pack and waits for its pieces to be dealt and its tutorial hint. */
    private void open(int level) {
        board = play(19, 0, level, "listener");
        idle(1500);
        // Drawing after the wait lays out the rects the later touches aim at.
        draw(board);
    }

    private BlokuSudokuGameCell cellAt(int x, int y) {
        BlokuSudokuGameCell[][] cells = field(board, "cells");
        // The cell array is indexed by x first, then y.
        return cells[x][y];
    }

    private RectF cell(int x, int y) {
        return cellAt(x, y).getRect();
    }

    private void tap(float x, float y) {
        // Down and up at one point with no wait between, which the board takes as a tap rather
        // than a drag.
        touch(board, MotionEvent.ACTION_DOWN, x, y);
        touch(board, MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    /** Drags the piece of a slot until the piece itself, lifted above the finger, is over (x, y). */
    private void drag(String slot, float x, float y) {
        RectF from = field(board, slot);
        touch(board, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY());
        idle(300);
        // The piece is read after the down touch has picked it up, so its pick distance is known.
        BlokuSudokuFigure piece = field(board, "draggedFigure");
        // The piece is drawn getPickDistanceY above the finger, so the finger goes that far below
        // the target for the piece to land on it.
        touch(board, MotionEvent.ACTION_MOVE, x, y + piece.getPickDistanceY());
        touch(board, MotionEvent.ACTION_UP, x, y + piece.getPickDistanceY());
        idle(1000);
        draw(board);
    }

    @Test
    public void firstLevelTeachesTheDragAndIsWonWhenThePointsTargetIsMet() {
        open(1);
        assertEquals(game.getString(R.string.woodoku_tutorial_text_1), tutorialText());
        assertTrue(handShown());

        // Drops the first slot's piece on cell (4, 4), which then holds a simple block.
        drag("slotRect1", cell(4, 4).centerX(), cell(4, 4).centerY());
        assertEquals(BlokuSudokuGameCell.TYPE_SIMPLE_BLOCK, cellAt(4, 4).getType());
        assertTrue(SettingsModel.getInstance().isTutorialShownAt(19, 0, 1));
        idle(1000);
        // That single drop meets the points target and wins one star.
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(19, 0));
        assertTrue(dialogShows(R.id.coinsReward));
    }

    @Test
    public void theSwitchLetsATapTurnThePieceAndSpendsARotation() throws InterruptedException {
        open(3);
        // The switch track is an integer Rect, unlike the RectF of the slots and cells; one tap on
        // it sets toggleState to 2.
        Rect toggle = field(board, "switchTrackRect");
        tap(toggle.centerX(), toggle.centerY());
        assertEquals(2, (int) field(board, "toggleState"));

        // A quick tap turns the piece; a press held past 150 ms drags it.
        RectF slot = field(board, "slotRect1");
        BlokuSudokuFigure piece = field(board, "slotFigure1");
        // The count before the tap, so the tap's effect shows as exactly one more turn.
        int turns = piece.getRotationCount();
        tap(slot.centerX(), slot.centerY());
        assertEquals(turns + 1, piece.getRotationCount());
        touch(board, MotionEvent.ACTION_DOWN, slot.centerX(), slot.centerY());
        Thread.sleep(200); // the board times the press with the wall clock
        touch(board, MotionEvent.ACTION_MOVE, slot.centerX(), slot.centerY());
        idle(300);
        // The turned piece is then dropped on cell (3, 5), lifted by its pick distance as in drag.
        RectF target = cell(3, 5);
        touch(board, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY() + piece.getPickDistanceY());
        touch(board, MotionEvent.ACTION_UP, target.centerX(), target.centerY() + piece.getPickDistanceY());
        idle(1500);
        // One rotation is left after the single turn, and the drop wins three stars.
        assertEquals(1, (int) field(board, "rotationsLeft"));
        assertEquals(3, UserProgressModel.getInstance().getLevelStars(19, 0));
    }

    @Test
    public void aFullBoardWithTheReserveTakenLosesTheLevelAndRestartOpensItAgain() {
        open(4);
        // The domino takes two of the three free cells without clearing a line; the next piece
        // goes to the reserve, and no piece fits in the one cell left.
        RectF upper = cell(4, 4), lower = cell(4, 5);
        // Aims halfway between (4, 4) and (4, 5) so the vertical domino covers both.
        drag("slotRect1", upper.centerX(), (upper.centerY() + lower.centerY()) / 2);
        RectF reserve = field(board, "reserveRect");
        // The piece in slot 0 goes to the reserve rather than the board.
        drag("slotRect0", reserve.centerX(), reserve.centerY());
        idle(1000);
        assertEquals(0, UserProgressModel.getInstance().getLevelStars(19, 0));
        // No stars, and the dialog holding R.id.avatar shows instead of the coin reward.
        assertTrue(dialogShows(R.id.avatar));

        // button_2 restarts: the activity started is the same game class, at level 4 again.
        click(game.findViewById(R.id.button_2));
        Intent again = shadowOf(game).peekNextStartedActivity();
        assertEquals(BlokuSudokuGameActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(4, again.getIntExtra("level_number_extra", -1));
    }

    @Test
    public void theHintClearsTheFullestLinesAndMeetsThePointsTarget() {
        open(4);
        click(game.findViewById(R.id.hintsBtn));
        idle(1000);
        // The hint alone wins four stars, spending one hint.
        assertEquals(4, UserProgressModel.getInstance().getLevelStars(19, 0));
        assertEquals(UserProgressModel.DEFAULT_HINTS - 1, hintCount());
    }
}
