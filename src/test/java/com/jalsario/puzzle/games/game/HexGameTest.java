/*
 * Plays the hex game (id 3) by dragging pieces from the tray onto the board, with play(), field(),
 * board() and the dialog checks taken from PieceGameTestCase. field() reads the board's private
 * state: its figure list, its cell grid, the set of placed figures, the map from tray rectangle to
 * figure, and the tray bounds. dropOnItsPlace() uses that map to find where a piece waits, then
 * drags it so that its first cell lands on the board cell that point names.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.hex.HexCell;
import com.jalsario.puzzle.games.model.hex.HexFigure;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.blocks.board.HexBoardView;

import static org.robolectric.Shadows.shadowOf;

public class HexGameTest extends PieceGameTestCase {

    private HexBoardView board;

    private List<HexFigure> figures() {
        return field(board, "figures");
    }

    private HexCell cell(Point point) {
        HexCell[][] cells = field(board, "cells");
        return cells[point.x][point.y];
    }

    private boolean placed(HexFigure figure) {
        Set<HexFigure> placed = field(board, "placedFigures");
        return placed.contains(figure);
    }

    /** Drags a piece from its tray slot until its first cell is over that cell's place on the board. */
    private void dropOnItsPlace(HexFigure figure) {
        Map<RectF, HexFigure> slots = field(board, "rectFigures");
        RectF slot = null;
        for (Map.Entry<RectF, HexFigure> entry : slots.entrySet()) {
            // Slots are matched by identity. The figure must still have a tray slot, or slot stays
            // null and the touch below throws.
            if (entry.getValue() == figure) {
                slot = entry.getKey();
            }
        }
        // A figure's cells are points on the board grid, so its first point indexes the board cell
        // it belongs over.
        HexCell target = cell(figure.getCells().get(0));
        touch(board, MotionEvent.ACTION_DOWN, slot.centerX(), slot.centerY());
        touch(board, MotionEvent.ACTION_MOVE, target.getCx(), target.getCy());
        draw(board);
        touch(board, MotionEvent.ACTION_UP, target.getCx(), target.getCy());
    }

    @Test
    public void firstLevelTeachesTheDragAndIsWonWhenThePiecesFillTheBoard() {
        board = play(3, 0, 1, "tutorialListener");
        assertEquals(game.getString(R.string.hex_tutorial_text), tutorialText());
        assertTrue(handShown());
        HexFigure first = figures().get(0);

        dropOnItsPlace(first);
        assertTrue(placed(first));
        // Placing the piece fills its other cells too, here its second one.
        assertEquals(HexCell.STATE_FILLED, cell(first.getCells().get(1)).getState());
        assertTrue(SettingsModel.getInstance().isTutorialShown(3));
        assertFalse(handShown());

        // A placed piece lifted and let go over the tray leaves the board.
        RectF tray = field(board, "trayBounds");
        HexCell placedCell = cell(first.getCells().get(1));
        // Grabbing any cell of a placed piece lifts the piece, and the finger lets go at the
        // tray's centre.
        touch(board, MotionEvent.ACTION_DOWN, placedCell.getCx(), placedCell.getCy());
        touch(board, MotionEvent.ACTION_MOVE, tray.centerX(), tray.centerY());
        touch(board, MotionEvent.ACTION_UP, tray.centerX(), tray.centerY());
        assertFalse(placed(first));
        assertEquals(HexCell.STATE_EMPTY, placedCell.getState());

        dropOnItsPlace(first);
        dropOnItsPlace(figures().get(1));
        idle(500);
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(3, 0));
        assertTrue(dialogShows(R.id.coinsReward));
    }

    @Test
    public void hintsPlaceTheRemainingPiecesAndTheLastLevelLeadsToTheNextPack() {
        board = play(3, 0, 5, "tutorialListener");
        dropOnItsPlace(figures().get(1));

        click(game.findViewById(R.id.hintsBtn));
        // One hint places a single piece, figure 0 here, and fills all of its cells.
        assertTrue(placed(figures().get(0)));
        assertFalse(placed(figures().get(2)));
        assertEquals(HexCell.STATE_FILLED, cell(figures().get(0).getCells().get(3)).getState());
        click(game.findViewById(R.id.hintsBtn));
        click(game.findViewById(R.id.hintsBtn));
        // Three hints still leave the level unsolved: pack 0 stays at 0 until the test drops
        // figure 4 itself.
        assertEquals(0, UserProgressModel.getInstance().getLevelStars(3, 0));
        dropOnItsPlace(figures().get(4));
        idle(500);
        assertEquals(5, UserProgressModel.getInstance().getLevelStars(3, 0));
        // Three hints were spent from DEFAULT_HINTS, which the test takes as the starting count.
        assertEquals(UserProgressModel.DEFAULT_HINTS - 3, hintCount());

        // Next, then the pack-finished dialog, then the first level of the next pack.
        click(game.findViewById(R.id.button_1));
        idle(500);
        // The second dialog is the pack-finished one, which has no coin reward.
        assertFalse(dialogShows(R.id.coinsReward));
        click(game.findViewById(R.id.button_1));
        Intent next = shadowOf(game).peekNextStartedActivity();
        assertEquals(HexGameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("pack_number_extra", -1));
        assertEquals(1, next.getIntExtra("level_number_extra", -1));
        assertTrue(game.isFinishing());
        game = startNext(game);
        board = board("tutorialListener");
        // The board is read again from the new screen; pack 1's first level has two pieces.
        assertEquals(2, figures().size());
    }
}
