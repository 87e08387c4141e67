/*
 * Robolectric tests of the block game's first level, driving BlocksBoardView with touch events and
 * reading its private cellRects, boardRect, figures and cells. dropOnItsCells finds where a piece
 * belongs in the level's field and works out a drag that ends with the piece centred there, using
 * dropStart to allow for a piece that hangs over the board's edge. One test follows the tutorial
 * drag and wins by placing three pieces; the other marks the tutorial seen and wins by spending
 * three hints.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.block.Figure;
import com.jalsario.puzzle.games.model.block.GameCell;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;

import java.util.List;

import app.blocks.board.BlocksBoardView;
import app.core.LevelRepository;

public class BlockGameTest extends PieceGameTestCase {

    private BlocksBoardView board;

    /** The left offset a piece's rect must have for the part of it over the board to centre on target. */
    private static float dropStart(float target, float size, float low, float high) {
        // Past high, the part over the board runs from start to high, so its centre (start + high)
        // / 2 equals target when start = 2 * target - high; target 90, size 40, high 100 gives 80,
        // leaving 80..100 centred on 90.
        if (target + size / 2 > high) {
            return 2 * target - high;
        }
        // Past low, the part from low to start + size centres on target when start = 2 * target -
        // low - size; target 10, size 40, low 0 gives -20, so 0..20 centres on 10.
        if (target - size / 2 < low) {
            return 2 * target - low - size;
        }
        // Otherwise the whole piece fits and is centred on target.
        return target - size / 2;
    }

    /** Drags a piece from the tray so that it lands on the cells that hold its id in the level. */
    private void dropOnItsCells(Figure figure) {
        List<List<Integer>> field = LevelRepository.getInstance().getBlockLevel(0, 1).getField();
        // The field is taken as square, so its row count bounds both loops; top and left start
        // past the end and shrink to the piece's first row and column.
        int top = field.size(), left = field.size();
        for (int row = 0; row < field.size(); row++) {
            for (int column = 0; column < field.size(); column++) {
                // The Integer cell is unboxed for the comparison; an id absent from the field
                // leaves top and left at field.size().
                if (field.get(row).get(column) == figure.getId()) {
                    top = Math.min(top, row);
                    left = Math.min(left, column);
                }
            }
        }
        RectF[][] cells = field(board, "cellRects");
        RectF boardRect = field(board, "boardRect");
        boolean[][] shape = figure.getSchema();
        // The cell half the schema's height and width in from the piece's top-left cell is where
        // its centre must land; for a 2x2 schema that is one row and one column in.
        RectF anchor = cells[top + shape.length / 2][left + shape[0].length / 2];
        RectF rect = figure.getRectF();
        // The touch starts at the rect's centre, so moving it by dropStart minus rect.left shifts
        // the rect's left edge to where dropStart puts it.
        float x = rect.centerX() + dropStart(anchor.centerX(), rect.width(), boardRect.left, boardRect.right) - rect.left;
        float y = rect.centerY() + dropStart(anchor.centerY(), rect.height(), boardRect.top, boardRect.bottom) - rect.top;
        touch(board, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(board, MotionEvent.ACTION_MOVE, x, y);
        touch(board, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void firstLevelTeachesTheDragAndIsWonWhenEveryPieceFillsItsCells() {
        board = play(4, 0, 1, "level");
        assertEquals(game.getString(R.string.blocks_tutorial_text), tutorialText());
        assertTrue(handShown());
        // The board's own list, so each piece's visibility can be read as it changes.
        List<Figure> figures = field(board, "figures");

        // A piece let go over the tray stays there, and the tutorial goes on.
        RectF tray = figures.get(0).getRectF();
        touch(board, MotionEvent.ACTION_DOWN, tray.centerX(), tray.centerY());
        touch(board, MotionEvent.ACTION_UP, tray.centerX(), tray.centerY());
        assertTrue(figures.get(0).isVisible());
        // A tap on the tray does not count as the drag the tutorial waits for.
        assertFalse(SettingsModel.getInstance().isTutorialShown(4));

        dropOnItsCells(figures.get(0));
        assertFalse(figures.get(0).isVisible());
        assertTrue(SettingsModel.getInstance().isTutorialShown(4));
        assertFalse(handShown());
        // No stars yet: the level is won only once every piece is placed.
        assertEquals(0, UserProgressModel.getInstance().getLevelStars(4, 0));

        dropOnItsCells(figures.get(1));
        dropOnItsCells(figures.get(2));
        // The wait lets the win finish before stars and the reward dialog are read.
        idle(1500);
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(4, 0));
        assertTrue(dialogShows(R.id.coinsReward));
    }

    @Test
    public void eachHintPlacesTheLargestPieceLeftAndTheLastOneWinsTheLevel() {
        SettingsModel.getInstance().setTutorialShown(4, true);
        board = play(4, 0, 1, "level");

        click(game.findViewById(R.id.hintsBtn));
        List<Figure> figures = field(board, "figures");
        GameCell[][] cells = field(board, "cells");
        // The 2x2 piece (id 1) is the largest: it fills the top-left square.
        assertFalse(figures.get(0).isVisible());
        assertTrue(figures.get(1).isVisible());
        // The hint stores the placed piece in the board's cell, so the cell returns the same
        // Figure object.
        assertEquals(figures.get(0), cells[1][1].getFigure());
        assertEquals(2, cells[1][1].getState());
        assertEquals(UserProgressModel.DEFAULT_HINTS - 1, hintCount());

        // Two more hints place the two pieces left and win; at one hint each, three are spent.
        click(game.findViewById(R.id.hintsBtn));
        click(game.findViewById(R.id.hintsBtn));
        idle(1500);
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(4, 0));
        assertEquals(UserProgressModel.DEFAULT_HINTS - 3, hintCount());
    }
}
