/*
 * Runs a touch-driven rope puzzle on a square grid of cells. loadLevel builds ropes as ordered
 * lists of grid cells taken from the level's start state. onDraw paints the board, the empty
 * circles, the rope polylines and the markers. A touch lets the player grab a rope segment, pull a
 * new point out of it and drop that point on a grid cell; a drop is kept only if it lands on a
 * cell and passes the crossing test, and each kept drop is recorded so clearHistory can take it
 * back. checkCompletion then compares the unit grid edges of the current ropes with those of the
 * level's correct state.
 */
package com.jalsario.puzzle.games.game.view;

import app.blocks.board.RecyclingView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.rope.JsonRopeLevel;
import com.jalsario.puzzle.games.model.rope.RopeGameCell;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import animation.Callback;

import listener.GameListener;

/**
 * Board view whose grid cells, ropes list and parallel ropePaths list are shared by drawing, hit
 * testing and checking. Cells are replaced only when setGridSize nulls the grid; otherwise
 * layoutBoard moves their rects in place, so rope entries that point at cells follow a resize.
 */
public class RopeGameView extends RecyclingView {
    private final Drawable boardBackground;
    private final Drawable circleBackground;
    private final Drawable redCircle;
    private final Drawable yellowCircle;

    /**
     * Level source for both the start state (loadLevel) and the target state (shuffleRopes,
     * checkCompletion); while it is null, checkCompletion does nothing and shuffleRopes returns
     * false.
     */
    private JsonRopeLevel level;
    private GameListener gameListener;
    private boolean tutorialEnabled;
    private LevelListener levelListener;

    /**
     * Set once the last bounce callback fires; from then on onDraw draws nothing.
     */
    private boolean levelFinished;
    /**
     * True from the start of the completion bounce until onLevelFinished, so that each onDraw
     * posts another frame while cells animate.
     */
    private boolean completionPending;
    /**
     * Gates touches and undo. It becomes true after loadLevel and false again when completion is
     * detected, so input stops during the finishing animation.
     */
    private boolean levelLoaded;
    private boolean boardSizeSet;
    private boolean shuffled;

    /**
     * Last view size the board was laid out for; onDraw compares against it to decide whether to
     * run layoutBoard again.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Side of the square board in pixels, 90% of the view's shorter side, computed in onDraw.
     */
    private int boardSize;
    private int cellSize;
    private int columns = 5;
    private int rows = 5;

    private RectF boardBounds;

    private Paint ropeStrokePaint;
    private Paint ropeOutlinePaint;

    /**
     * Grid indexed [column][row]. Each cell's state is 1 while a rope point sits on it and 0
     * otherwise.
     */
    private RopeGameCell[][] cells;
    /**
     * Each inner list is one rope as an ordered polyline of cells. Grid cells are shared with
     * cells, while a dragged point is a separate cell object with grid position -1,-1 until
     * dropped.
     */
    private LinkedList<LinkedList<RopeGameCell>> ropes;
    /**
     * Parallel to ropes, one reusable Path per rope, looked up by the rope's index and rebuilt
     * each frame.
     */
    private LinkedList<Path> ropePaths;

    /**
     * Floating point created on ACTION_DOWN and already inserted into a rope; null when no drag is
     * in progress.
     */
    private RopeGameCell draggedCell;
    /**
     * The two rope cells whose segment was grabbed, in rope order, kept so ACTION_UP can find the
     * rope that received the new point.
     */
    private RopeGameCell[] draggedFromCells;
    /**
     * Position in the rope where the dragged point was inserted, or -1 when the grab matched no
     * rope.
     */
    private int draggedRopeIndex;
    /**
     * Undo stack of kept drops as (rope index, position in that rope), read from the end by
     * clearHistory and by onDraw for the yellow marker.
     */
    private LinkedList<Pair<Integer, Integer>> moveHistory;

    /**
     * Both constructors load the same four drawables and then call initPaints, which also sets up
     * the rope lists.
     */
    public RopeGameView(Context context) {
        super(context);
        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.rope_board_bg, null);
        circleBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_background_rope, null);
        redCircle = ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle_rope, null);
        yellowCircle = ResourcesCompat.getDrawable(getResources(), R.drawable.yellow_circle_rope, null);
        initPaints();
    }

    public RopeGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.rope_board_bg, null);
        circleBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_background_rope, null);
        redCircle = ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle_rope, null);
        yellowCircle = ResourcesCompat.getDrawable(getResources(), R.drawable.yellow_circle_rope, null);
        initPaints();
    }

    /**
     * The outline paint is given a larger stroke width in layoutBoard than the rope paint and is
     * drawn first, so it shows as a white border around the brown rope. The corner effect rounds
     * bends at rope points.
     */
    private void initPaints() {
        ropeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropeStrokePaint.setColor(Color.parseColor("#824242"));
        ropeStrokePaint.setStyle(Paint.Style.STROKE);
        ropeStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        ropeStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        ropeStrokePaint.setPathEffect(new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.size_8_dp)));

        ropeOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ropeOutlinePaint.setColor(Color.WHITE);
        ropeOutlinePaint.setStyle(Paint.Style.STROKE);
        ropeOutlinePaint.setStrokeCap(Paint.Cap.ROUND);
        ropeOutlinePaint.setStrokeJoin(Paint.Join.ROUND);
        ropeOutlinePaint.setPathEffect(new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.size_8_dp)));

        ropes = new LinkedList<>();
        ropePaths = new LinkedList<>();
        moveHistory = new LinkedList<>();
        // Starts with one empty rope so that ropes and ropePaths stay index-aligned; setGridSize
        // clears both before a level is loaded.
        addRope();
    }

    /**
     * Appends an empty rope and a matching Path together, keeping the two lists the same length.
     */
    private void addRope() {
        LinkedList<RopeGameCell> ropeGameCells = new LinkedList<>();
        ropes.add(ropeGameCells);

        Path ropePath = new Path();
        ropePaths.add(ropePath);
    }

    @Override
    public void clearHistory() {
        if (!levelLoaded) {
            return;
        }
        if (moveHistory != null && moveHistory.size() > 0) {
            Pair<Integer, Integer> move = moveHistory.getLast();
            // The recorded indices can point past the current rope contents, so they are
            // range-checked before use and a stale entry yields null.
            RopeGameCell dropCell = (move.first < ropes.size() && move.second < ropes.get(move.first).size()) ? ropes.get(move.first).get(move.second) : null;

            // A stale or off-grid entry stops the undo and leaves the history unchanged, so the
            // same entry is met again on the next call.
            if (dropCell == null || dropCell.getGridX() < 0 || dropCell.getGridX() >= columns || dropCell.getGridY() < 0 || dropCell.getGridY() >= rows) {
                return;
            }

            // Counts rope entries equal to the dropped point, including itself. With fewer than
            // two, no other rope point shares that spot, so the grid cell's marker can be cleared;
            // otherwise the cell still holds a point and stays marked.
            int cnt = 0;
            for (LinkedList<RopeGameCell> ropeList: ropes) {
                for (RopeGameCell cell: ropeList) {
                    if (cell.equals(dropCell)) {
                        cnt++;
                    }
                }
            }
            if (cnt < 2) {
                cells[dropCell.getGridX()][dropCell.getGridY()].setState(0);
            }

            // The cast selects remove(int index); passing the Integer directly would call
            // remove(Object) and search for a matching element instead.
            ropes.get(move.first).remove((int)move.second);

            moveHistory.removeLast();
        }
        invalidate();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Centers a boardSize square in a w by h area, shrinks it by 3% per side for the grid and
     * splits it into equal square cells. For example, with boardSize 900: the inset is 27 per
     * side, the grid is 846, and 5x5 cells give cellSize 169.
     */
    private void layoutBoard(int w, int h) {
        boardBounds = new RectF((w - boardSize) / 2f, (h - boardSize) / 2f, (w - boardSize) / 2f + boardSize, (h - boardSize) / 2f + boardSize);
        boardBackground.setBounds((int) boardBounds.left, (int) boardBounds.top, (int) boardBounds.right, (int) boardBounds.bottom);

        // The grid is allocated only when null, which happens first time and after setGridSize, so
        // a later resize keeps the same cell objects.
        if (cells == null) {
            cells = new RopeGameCell[columns][rows];
        }

        RectF gridRect = new RectF(boardBounds);
        gridRect.inset(boardBounds.width() * 0.03f, boardBounds.height() * 0.03f);

        // Cells are square, so the larger of columns and rows fixes cellSize; the integer cast
        // truncates, and the grid may end short of the right or bottom edge.
        cellSize = (int) (Math.min(gridRect.width(), gridRect.height()) / Math.max(columns, rows));

        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                RectF cellRect = new RectF(gridRect.left + (cellSize * i), gridRect.top + (cellSize * j), gridRect.left + (cellSize * i) + cellSize, gridRect.top + (cellSize * j) + cellSize);
                // Each cell rect is shrunk by a fifth per side, keeping the middle 60%. With
                // cellSize 169 the rect is about 101 px wide; touches in the gaps between rects
                // hit no cell.
                cellRect.inset(cellRect.width() / 5f, cellRect.height() / 5f);
                if (cells[i][j] == null) {
                    cells[i][j] = new RopeGameCell(i, j, cellRect);
                } else {
                    // Existing cells get their rect updated in place so rope lists that hold them
                    // stay valid.
                    cells[i][j].getRect().set(cellRect);
                }
            }
        }

        // Stroke widths scale with the cell. cellSize 169 gives a rope of about 25 px and an
        // outline of about 37 px; findRopeSegmentAt derives its touch width from the rope stroke.
        ropeStrokePaint.setStrokeWidth(cellSize * 0.15f);
        ropeOutlinePaint.setStrokeWidth(cellSize * 0.22f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levelFinished) {
            return;
        }
        // Before the view has a size no layout is possible, so the frame is skipped and another
        // one is requested.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // Because && binds tighter than ||, this runs layout whenever the width changes, and on a
        // height change only while boardSizeSet is still false.
        if (lastWidth != getWidth() || lastHeight != getHeight() && !boardSizeSet) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            boardSizeSet = true;
            boardSize = (int) (Math.min(lastWidth, lastHeight) * 0.9f);
            layoutBoard(lastWidth, lastHeight);
        }

        // Resolves the last history entry to the point it placed, with the same range checks as
        // clearHistory, so that cell can be drawn in yellow.
        RopeGameCell lastDropped = moveHistory != null && moveHistory.size() > 0 && moveHistory.getLast().first < ropes.size() && moveHistory.getLast().second < ropes.get(moveHistory.getLast().first).size()
                ? ropes.get(moveHistory.getLast().first).get(moveHistory.getLast().second)
                : null;

        boardBackground.draw(canvas);
        // Empty-slot circles, inset a further 20% of the cell rect per side. The slot under a
        // dragged point that has snapped to a cell is skipped, because the drag marker covers it.
        for (RopeGameCell[] rareGameRow : cells) {
            for (RopeGameCell rareGameCell : rareGameRow) {
                if (draggedCell != null && draggedCell.getRect().centerX() == rareGameCell.getRect().centerX() && draggedCell.getRect().centerY() == rareGameCell.getRect().centerY()) {
                    continue;
                }
                circleBackground.setBounds(
                        (int) (rareGameCell.getRect().left + rareGameCell.getRect().width() * 0.2f),
                        (int) (rareGameCell.getRect().top + rareGameCell.getRect().width() * 0.2f),
                        (int) (rareGameCell.getRect().right - rareGameCell.getRect().width() * 0.2f),
                        (int) (rareGameCell.getRect().bottom - rareGameCell.getRect().width() * 0.2f)
                );
                circleBackground.draw(canvas);
            }
        }
        for (LinkedList<RopeGameCell> ropeList : ropes) {
            // A rope with fewer than two points has no segment to draw.
            if (ropeList.size() < 2) {
                continue;
            }
            Path ropePath = ropePaths.get(ropes.indexOf(ropeList));
            ropePath.reset();
            boolean started = false;
            for (RopeGameCell rareGameCell : ropeList) {
                // The started flag makes only the very first point a moveTo, so a rope that
                // returns to its first cell later still draws a line to it.
                if (ropeList.getFirst().equals(rareGameCell) && !started) {
                    started = true;
                    ropePath.moveTo(rareGameCell.getRect().centerX(), rareGameCell.getRect().centerY());
                } else {
                    ropePath.lineTo(rareGameCell.getRect().centerX(), rareGameCell.getRect().centerY());
                }
            }
            canvas.drawPath(ropePath, ropeOutlinePaint);
            canvas.drawPath(ropePath, ropeStrokePaint);
        }
        // Markers are drawn last so they sit on top of the rope lines. A red marker is drawn where
        // the dragged point has snapped; while it follows the finger between cells its center
        // matches no cell, so only the rope line shows it.
        for (RopeGameCell[] rareGameRow : cells) {
            for (RopeGameCell rareGameCell : rareGameRow) {
                if (draggedCell != null && draggedCell.getRect().centerX() == rareGameCell.getRect().centerX() && draggedCell.getRect().centerY() == rareGameCell.getRect().centerY()) {
                    redCircle.setBounds(
                            (int) rareGameCell.getRect().left,
                            (int) rareGameCell.getRect().top,
                            (int) rareGameCell.getRect().right,
                            (int) rareGameCell.getRect().bottom
                    );
                    redCircle.draw(canvas);
                } else if (rareGameCell.getState() != 0) {
                    // The point placed by the most recent kept drop is yellow; every other marked
                    // cell is red.
                    Drawable d = rareGameCell.equals(lastDropped) ? yellowCircle : redCircle;
                    d.setBounds(
                            (int) rareGameCell.getRect().left,
                            (int) rareGameCell.getRect().top,
                            (int) rareGameCell.getRect().right,
                            (int) rareGameCell.getRect().bottom
                    );
                    d.draw(canvas);
                }
            }
        }
        // Keeps redrawing every frame while the completion bounce runs.
        if (completionPending) {
            postInvalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are swallowed but ignored until a level is loaded and after completion. True is
        // always returned so the view keeps receiving the rest of the gesture.
        if (!levelLoaded) {
            return true;
        }
        RopeGameCell clickedCell = cellAt(event.getX(), event.getY());
        handleTouch(event, clickedCell);
        invalidate();
        return true;
    }

    /**
     * Linear scan over the shrunk cell rects; a point in a gap or outside the grid yields null.
     */
    private RopeGameCell cellAt(float x, float y) {
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if (cells[i][j].getRect().contains(x, y)) {
                    return cells[i][j];
                }
            }
        }
        return null;
    }

    /**
     * Returns the first rope segment, in rope order and as {start, end}, whose touch band contains
     * the point, or null. Each band is a quadrilateral of half-width delta around the line between
     * the two cell centers.
     */
    private RopeGameCell[] findRopeSegmentAt(int x, int y) {
        Path touchPath = new Path();
        for (LinkedList<RopeGameCell> ropeGameCellLinkedList : ropes) {
            if (ropeGameCellLinkedList.size() < 2) {
                continue;
            }
            Iterator<RopeGameCell> iterator = ropeGameCellLinkedList.iterator();
            RopeGameCell startCell = iterator.next();
            while (iterator.hasNext()) {
                touchPath.reset();
                RopeGameCell endCell = iterator.next();

                // Build a thin quad around the segment to serve as its touch area
                int delta = (int) (1.5f * ropeStrokePaint.getStrokeWidth());
                float endX;
                float endY;
                // The branches only choose which way to offset the four corners: across the line
                // for vertical and horizontal segments, and along the opposite diagonal for
                // diagonal ones. The resulting shape is the same whichever end comes first.
                if (startCell.getGridX() > endCell.getGridX()) {
                    if (startCell.getGridY() > endCell.getGridY()) {
                        touchPath.moveTo((int) endCell.getRect().centerX() - delta, (int) endCell.getRect().centerY() + delta);
                        touchPath.lineTo((int) startCell.getRect().centerX() - delta, (int) startCell.getRect().centerY() + delta);
                        touchPath.lineTo((int) startCell.getRect().centerX() + delta, (int) startCell.getRect().centerY() - delta);
                        endX = (int) endCell.getRect().centerX() + delta;
                        endY = (int) endCell.getRect().centerY() - delta;
                    } else if (startCell.getGridY() == endCell.getGridY()) {
                        touchPath.moveTo((int) endCell.getRect().centerX(), (int) endCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) startCell.getRect().centerX(), (int) startCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) startCell.getRect().centerX(), (int) startCell.getRect().centerY() + delta);
                        endX = (int) endCell.getRect().centerX();
                        endY = (int) endCell.getRect().centerY() + delta;
                    } else {
                        touchPath.moveTo((int) endCell.getRect().centerX() - delta, (int) endCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) startCell.getRect().centerX() - delta, (int) startCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) startCell.getRect().centerX() + delta, (int) startCell.getRect().centerY() + delta);
                        endX = (int) endCell.getRect().centerX() + delta;
                        endY = (int) endCell.getRect().centerY() + delta;
                    }
                    touchPath.lineTo(endX, endY);
                } else if (startCell.getGridX() == endCell.getGridX()) {
                    touchPath.moveTo((int) startCell.getRect().centerX() - delta, (int) startCell.getRect().centerY());
                    touchPath.lineTo((int) startCell.getRect().centerX() + delta, (int) startCell.getRect().centerY());
                    touchPath.lineTo((int) endCell.getRect().centerX() + delta, (int) endCell.getRect().centerY());
                    touchPath.lineTo((int) endCell.getRect().centerX() - delta, (int) endCell.getRect().centerY());
                } else {
                    if (startCell.getGridY() > endCell.getGridY()) {
                        touchPath.moveTo((int) startCell.getRect().centerX() - delta, (int) startCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) endCell.getRect().centerX() - delta, (int) endCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) endCell.getRect().centerX() + delta, (int) endCell.getRect().centerY() + delta);
                        endX = (int) startCell.getRect().centerX() + delta;
                    } else if (startCell.getGridY() == endCell.getGridY()) {
                        touchPath.moveTo((int) startCell.getRect().centerX(), (int) startCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) endCell.getRect().centerX(), (int) endCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) endCell.getRect().centerX(), (int) endCell.getRect().centerY() + delta);
                        endX = (int) startCell.getRect().centerX();
                    } else {
                        touchPath.moveTo((int) startCell.getRect().centerX() + delta, (int) startCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) endCell.getRect().centerX() + delta, (int) endCell.getRect().centerY() - delta);
                        touchPath.lineTo((int) endCell.getRect().centerX() - delta, (int) endCell.getRect().centerY() + delta);
                        endX = (int) startCell.getRect().centerX() - delta;
                    }
                    touchPath.lineTo(endX, (int) startCell.getRect().centerY() + delta);
                }
                touchPath.close();
                Region touchRange = new Region();
                // Region.setPath needs a clip region, so the board bounds are used; any part of
                // the band outside the board cannot be hit.
                touchRange.setPath(touchPath, new Region((int) boardBounds.left, (int) boardBounds.top, (int) boardBounds.right, (int) boardBounds.bottom));

                if (touchRange.contains(x, y)) {
                    return new RopeGameCell[]{startCell, endCell};
                }
                startCell = endCell;
            }
        }
        return null;
    }

    private void handleTouch(MotionEvent event, RopeGameCell clickedCell) {
        // The segment under the finger is looked up on every event but only used by ACTION_DOWN.
        RopeGameCell[] touchedCells = findRopeSegmentAt((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchedCells == null) {
                    break;
                }

                // A grab that hits no segment starts no drag, and the following MOVE and UP events
                // see draggedCell as null.
                SoundPlayer.play(SoundPlayer.Sound.ELASTIC);

                // The new point has grid position -1,-1 and a cellSize square centered on the
                // finger. It is spliced into the rope at once, so the rope bends to it while
                // dragging.
                draggedCell = new RopeGameCell(-1, -1, new RectF(
                        event.getX() - (float) cellSize / 2,
                        event.getY() - (float) cellSize / 2,
                        event.getX() + (float) cellSize / 2,
                        event.getY() + (float) cellSize / 2)
                );
                draggedFromCells = touchedCells;
                draggedRopeIndex = insertCellIntoRope(touchedCells, draggedCell);
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedCell == null) {
                    break;
                }
                // Over a cell the point snaps to that cell's shrunk rect; elsewhere it follows the
                // finger while keeping its current size.
                if (clickedCell != null) {
                    draggedCell.getRect().set(clickedCell.getRect().left, clickedCell.getRect().top, clickedCell.getRect().right, clickedCell.getRect().bottom);
                    break;
                }
                draggedCell.getRect().offsetTo(
                        event.getX() - draggedCell.getRect().width() / 2,
                        event.getY() - draggedCell.getRect().height() / 2);
                break;
            case MotionEvent.ACTION_UP:
                boolean replace = true;
                // The drop is rejected when there was no drag, it landed off the cells, the new
                // ropes would cross, or the point equals the drop cell. The point is then removed
                // from every rope, restoring the segment it was pulled from.
                if (draggedCell == null || clickedCell == null || wouldCrossRope(clickedCell) || draggedCell.equals(clickedCell)) {
                    removeCellFromRopes(draggedCell);
                    replace = false;
                }
                if (replace) {
                    // On acceptance the floating point takes the drop cell's grid position and
                    // rect, but it stays a separate object from the grid cell; only the grid
                    // cell's state marks the slot.
                    draggedCell.setGridX(clickedCell.getGridX());
                    draggedCell.setGridY(clickedCell.getGridY());
                    draggedCell.getRect().set(clickedCell.getRect());
                    clickedCell.setState(1);
                    // Remember which rope and position got the new point so the move can be undone
                    if (draggedRopeIndex >= 0 && draggedFromCells != null && draggedCell != null) {
                        for (LinkedList<RopeGameCell> doubleCells : ropes) {
                            if (doubleCells.size() < 2) {
                                continue;
                            }
                            // The rope that holds both grabbed cells and the new point is the one
                            // insertCellIntoRope changed. Its index together with the insertion
                            // position is what clearHistory later removes.
                            if (doubleCells.contains(draggedFromCells[0]) && doubleCells.contains(draggedFromCells[1]) && doubleCells.contains(draggedCell)) {
                                moveHistory.add(new Pair<>(ropes.indexOf(doubleCells), draggedRopeIndex));
                                break;
                            }
                        }
                    }
                    // The first kept drop ends the tutorial, so the hand is hidden once.
                    if (tutorialEnabled) {
                        tutorialEnabled = false;
                        gameListener.hideTutorialHand();
                    }
                }

                // Drag state is reset whether or not the drop was kept, and completion is checked
                // after every release.
                draggedCell = null;
                draggedFromCells = null;
                draggedRopeIndex = -1;
                checkCompletion();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the floating point without recording anything and
                // without checking completion.
                removeCellFromRopes(draggedCell);
                draggedCell = null;
                draggedFromCells = null;
                draggedRopeIndex = -1;
                break;
        }
    }

    /**
     * Splices draggedCell between the first consecutive pair in any rope that matches the two
     * grabbed cells, in either order, and returns its index. For [A,B,C] with {B,C}, the pair is
     * found at i=1, giving [A,B,D,C] and a return of 2; -1 means no match. Every rope must hold at
     * least one cell, because the first next() is unchecked.
     */
    private int insertCellIntoRope(RopeGameCell[] touchedCells, RopeGameCell draggedCell) {
        for (LinkedList<RopeGameCell> doubleCells : ropes) {
            Iterator<RopeGameCell> it = doubleCells.iterator();
            RopeGameCell currentCell = it.next();
            int i = 0;
            while (it.hasNext()) {
                RopeGameCell nextCell = it.next();
                if (currentCell.equals(touchedCells[0])) {
                    if (nextCell.equals(touchedCells[1])) {
                        doubleCells.add(i + 1, draggedCell);
                        return i + 1;
                    }
                } else if (currentCell.equals(touchedCells[1])) {
                    if (nextCell.equals(touchedCells[0])) {
                        doubleCells.add(i, draggedCell);
                        return i;
                    }
                }
                currentCell = nextCell;
                i++;
            }
        }
        return -1;
    }

    /**
     * Expands all rope segments into test edges, with straight runs longer than one cell split
     * into unit steps and any other segment kept whole. It then reports whether any two edge
     * objects intersect.
     */
    private boolean wouldCrossRope(RopeGameCell clickedCell) {
        boolean result = false;
        List<Pair<RopeGameCell, RopeGameCell>> edgesToDraw = new LinkedList<>();
        for (LinkedList<RopeGameCell> ropeList : ropes) {
            Iterator<RopeGameCell> iterator = ropeList.iterator();
            RopeGameCell currentCell = iterator.next();
            while (iterator.hasNext()) {
                RopeGameCell nextCell = iterator.next();

                // The dragged point has no grid position yet; test it at the drop cell
                RopeGameCell currentCopy = new RopeGameCell(currentCell);
                RopeGameCell nextCopy = new RopeGameCell(nextCell);
                if (currentCopy.getGridX() == -1 || currentCopy.getGridY() == -1) {
                    currentCopy.setGridX(clickedCell.getGridX());
                    currentCopy.setGridY(clickedCell.getGridY());
                }
                if (nextCopy.getGridX() == -1 || nextCopy.getGridY() == -1) {
                    nextCopy.setGridX(clickedCell.getGridX());
                    nextCopy.setGridY(clickedCell.getGridY());
                }
                // For example, a segment from (1,0) to (1,3) becomes the unit edges (1,0)-(1,1),
                // (1,1)-(1,2) and (1,2)-(1,3), so a rope that merely shares an inner cell of a
                // long run is tested against the step that passes it.
                if (currentCopy.getGridX() == nextCopy.getGridX() && Math.abs(currentCopy.getGridY() - nextCopy.getGridY()) > 1) {
                    for (int i = Math.min(currentCopy.getGridY(), nextCopy.getGridY()); i < Math.max(currentCopy.getGridY(), nextCopy.getGridY()); i++) {
                        edgesToDraw.add(new Pair<>(new RopeGameCell(cells[currentCopy.getGridX()][i]), new RopeGameCell(cells[currentCopy.getGridX()][i + 1])));
                    }
                } else if (currentCopy.getGridY() == nextCopy.getGridY() && Math.abs(currentCopy.getGridX() - nextCopy.getGridX()) > 1) {
                    for (int i = Math.min(currentCopy.getGridX(), nextCopy.getGridX()); i < Math.max(currentCopy.getGridX(), nextCopy.getGridX()); i++) {
                        edgesToDraw.add(new Pair<>(cells[i][currentCopy.getGridY()], cells[i + 1][currentCopy.getGridY()]));
                    }
                } else {
                    edgesToDraw.add(new Pair<>(currentCopy, nextCopy));
                }
                currentCell = nextCell;
            }
        }

        for (Pair<RopeGameCell, RopeGameCell> edge1 : edgesToDraw) {
            for (Pair<RopeGameCell, RopeGameCell> edge2 : edgesToDraw) {
                // Reference comparison only skips comparing an edge with itself. Two separate
                // edges whose ends compare equal still reach segmentsIntersect and count as
                // crossing.
                if (edge1 == edge2) {
                    continue;
                }
                if (segmentsIntersect(edge1.first, edge1.second, edge2.first, edge2.second)) {
                    result = true;
                    break;
                }
            }
            if (result) {
                break;
            }
        }
        return result;
    }

    /**
     * Grid-coordinate intersection test. Two edges with the same pair of ends, in either order,
     * count as crossing; edges that only share one end do not. Otherwise the usual orientation
     * test is applied, with collinear overlaps caught by the on-segment checks.
     */
    private boolean segmentsIntersect(RopeGameCell p1, RopeGameCell p2, RopeGameCell q1, RopeGameCell q2) {
        if (p1.equals(q1) && p2.equals(q2) || p1.equals(q2) && p2.equals(q1)) {
            return true;
        }

        if (p1.equals(q1) || p1.equals(q2) || p2.equals(q1) || p2.equals(q2)) {
            return false;
        }

        int o1 = orientation(p1, p2, q1);
        int o2 = orientation(p1, p2, q2);
        int o3 = orientation(q1, q2, p1);
        int o4 = orientation(q1, q2, p2);

        if (o1 != o2 && o3 != o4) {
            return true;
        }

        if (o1 == 0 && isOnSegment(p1, q1, p2)) return true;
        if (o2 == 0 && isOnSegment(p1, q2, p2)) return true;
        if (o3 == 0 && isOnSegment(q1, p1, q2)) return true;
        if (o4 == 0 && isOnSegment(q1, p2, q2)) return true;

        return false;
    }

    /**
     * Sign of the cross product of p->q and q->r, returned as 0 for collinear, 1 or 2 for the two
     * turn directions. For p(0,0), q(1,0), r(1,1): val = 0*0 - 1*1 = -1, giving 2. Only whether
     * two results differ matters to the caller.
     */
    private int orientation(RopeGameCell p, RopeGameCell q, RopeGameCell r) {
        int val = (q.getGridY() - p.getGridY()) * (r.getGridX() - q.getGridX()) -
                (q.getGridX() - p.getGridX()) * (r.getGridY() - q.getGridY());

        if (val == 0) return 0; // Collinear
        return (val > 0) ? 1 : 2; // Clockwise or counterclockwise
    }

    /**
     * Bounding-box check that q lies within p..r. It is only meaningful after orientation has
     * shown the three points are collinear.
     */
    private boolean isOnSegment(RopeGameCell p, RopeGameCell q, RopeGameCell r) {
        return q.getGridX() <= Math.max(p.getGridX(), r.getGridX()) && q.getGridX() >= Math.min(p.getGridX(), r.getGridX()) &&
                q.getGridY() <= Math.max(p.getGridY(), r.getGridY()) && q.getGridY() >= Math.min(p.getGridY(), r.getGridY());
    }

    /**
     * Removes the first entry equal to the given cell from each rope.
     */
    private void removeCellFromRopes(RopeGameCell clickedCell) {
        for (LinkedList<RopeGameCell> doubleCells : ropes) {
            doubleCells.remove(clickedCell);
        }
    }

    /**
     * Changes the grid dimensions and discards all ropes, their paths and the cell grid, so
     * layoutBoard allocates new cells sized columns by rows. It uses the current view size and the
     * last boardSize.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        ropes.clear();
        ropePaths.clear();
        cells = null;
        layoutBoard(getWidth(), getHeight());
        invalidate();
    }

    public void loadLevel(JsonRopeLevel level, GameListener gameListener, boolean tutorialEnabled, LevelListener levelListener) {
        this.level = level;
        this.gameListener = gameListener;
        this.tutorialEnabled = tutorialEnabled;
        this.levelListener = levelListener;

        // Rebuilding the grid first gives fresh cells, so no marker state carries over from a
        // previous level.
        setGridSize(level.getColumnCount(), level.getRowCount());

        // Each start-state point is read as (column, row) and must lie inside the grid. Its cell
        // is marked and shared by reference in the rope, and a Path is added per rope to keep the
        // lists aligned.
        for (List<Point> ropeCoordinates : level.getStartState()) {
            LinkedList<RopeGameCell> ropeGameCells = new LinkedList<>();
            for (Point currentPoint : ropeCoordinates) {
                RopeGameCell currentCell = cells[currentPoint.x][currentPoint.y];
                currentCell.setState(1);
                ropeGameCells.add(currentCell);
            }
            ropes.add(ropeGameCells);
            ropePaths.add(new Path());
        }
        levelLoaded = true;
        invalidate();
    }

    /**
     * Plays the hint hand from cell (2,2) to cell (2,4), which needs at least 3 columns and 5
     * rows. It does nothing unless the tutorial is enabled and the grid exists.
     */
    public void showTutorial() {
        if (tutorialEnabled && cells != null) {
            float startX = cells[2][2].getRect().centerX();
            float startY = cells[2][2].getRect().centerY();
            float endX = cells[2][4].getRect().centerX();
            float endY = cells[2][4].getRect().centerY();
            gameListener.showMessage(App.getInstance().getString(R.string.rope_tutorial_text));
            gameListener.animateTutorialHand(startX, startY, endX, endY);
        }
    }

    /**
     * One-time helper that replaces the player's ropes with the level's correct state minus one
     * inner point per rope. It returns true only when it ran, which requires a loaded level not
     * already handled this way.
     */
    public boolean shuffleRopes() {
        if (level == null) {
            return false;
        }

        if (shuffled || !levelLoaded) {
            return false;
        }

        List<List<Point>> ropeCoordinates = level.getCorrectState();
        ropes.clear();
        ropePaths.clear();
        moveHistory.clear();

        // All markers are cleared first, so only the rebuilt ropes mark cells again.
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                cells[i][j].setState(0);
            }
        }
        for (List<Point> ropeCoordinate : ropeCoordinates) {
            LinkedList<RopeGameCell> ropeGameCells = new LinkedList<>();
            for (Point currentPoint : ropeCoordinate) {
                RopeGameCell currentCell = cells[currentPoint.x][currentPoint.y];
                currentCell.setState(1);
                ropeGameCells.add(currentCell);
            }
            ropes.add(ropeGameCells);
            ropePaths.add(new Path());
        }

        // Drop one random inner point from each rope
        Random random = new Random(System.currentTimeMillis());
        for (LinkedList<RopeGameCell> ropeCoordinate : ropes) {
            if (ropeCoordinate.isEmpty() || ropeCoordinate.size() <= 2) {
                continue;
            }
            // The index is drawn from 1..size-1, so the first point is never chosen. If the last
            // one is picked, that rope keeps all its points: with 4 points the index is 1, 2 or 3,
            // and a 3 skips the rope.
            RopeGameCell removedCell = ropeCoordinate.get(random.nextInt(ropeCoordinate.size() - 1) + 1);
            if (ropeCoordinate.indexOf(removedCell) == 0 || ropeCoordinate.indexOf(removedCell) == (ropeCoordinate.size() - 1)) {
                continue;
            }
            ropeCoordinate.remove(removedCell);
            removedCell.setState(0);

            // Points may be shared between ropes, so the cell is marked again if any rope still
            // passes through it.
            for (LinkedList<RopeGameCell> currentRopeCoordinate : ropes) {
                if (!currentRopeCoordinate.contains(removedCell)) {
                    continue;
                }
                removedCell.setState(1);
                break;
            }
        }
        invalidate();
        // Checking right away means that if no rope lost a point, the ropes equal the target and
        // the level completes at once.
        checkCompletion();
        shuffled = true;
        return true;
    }

    /**
     * Does nothing without a level. Otherwise it declares the puzzle solved when the deduplicated
     * edge sets of the target and of the current ropes have the same size and every player edge is
     * in the target, then starts the finishing animation.
     */
    private void checkCompletion() {
        if (level == null) {
            return;
        }

        // Compare unit edges of the target shape with those of the current ropes
        List<Pair<Point, Point>> correctEdges = new ArrayList<>();
        List<Pair<Point, Point>> playerEdges = new ArrayList<>();

        for (List<Point> ropeCoordinates : level.getCorrectState()) {
            Iterator<Point> it = ropeCoordinates.iterator();
            Point currentPoint = it.next();
            while (it.hasNext()) {
                Point nextPoint = it.next();
                // Straight runs become unit edges stored low-to-high, so traversal direction does
                // not matter. Points (0,0) to (0,3) give (0,0)-(0,1), (0,1)-(0,2) and (0,2)-(0,3).
                // A segment from a point to itself adds nothing.
                if (currentPoint.x == nextPoint.x) {
                    for (int i = Math.min(currentPoint.y, nextPoint.y); i < Math.max(currentPoint.y, nextPoint.y); i++) {
                        Pair<Point, Point> edge = Pair.create(new Point(currentPoint.x, i), new Point(currentPoint.x, i + 1));
                        if (!correctEdges.contains(edge)) {
                            correctEdges.add(edge);
                        }
                    }
                } else if (currentPoint.y == nextPoint.y) {
                    for (int i = Math.min(currentPoint.x, nextPoint.x); i < Math.max(currentPoint.x, nextPoint.x); i++) {
                        Pair<Point, Point> edge = Pair.create(new Point(i, currentPoint.y), new Point(i + 1, currentPoint.y));
                        if (!correctEdges.contains(edge)) {
                            correctEdges.add(edge);
                        }
                    }
                } else {
                    // A diagonal segment is kept whole and stored in both directions, so a player
                    // diagonal drawn either way matches it and the two edge counts stay
                    // comparable.
                    Pair<Point, Point> edge1 = Pair.create(currentPoint, nextPoint);
                    Pair<Point, Point> edge2 = Pair.create(nextPoint, currentPoint);
                    if (!correctEdges.contains(edge1) && !correctEdges.contains(edge2)) {
                        correctEdges.add(edge1);
                        correctEdges.add(edge2);
                    }
                }
                currentPoint = nextPoint;
            }
        }
        // The same expansion is applied to the player's ropes, using grid coordinates. Each rope
        // must be non-empty because the first next() is unchecked.
        for (LinkedList<RopeGameCell> ropeList : ropes) {
            Iterator<RopeGameCell> iterator = ropeList.iterator();
            RopeGameCell currentCell = iterator.next();
            while (iterator.hasNext()) {
                RopeGameCell nextCell = iterator.next();
                if (currentCell.getGridX() == nextCell.getGridX()) {
                    for (int i = Math.min(currentCell.getGridY(), nextCell.getGridY()); i < Math.max(currentCell.getGridY(), nextCell.getGridY()); i++) {
                        Pair<Point, Point> edge = Pair.create(new Point(currentCell.getGridX(), i), new Point(currentCell.getGridX(), i + 1));
                        if (!playerEdges.contains(edge)) {
                            playerEdges.add(edge);
                        }
                    }
                } else if (currentCell.getGridY() == nextCell.getGridY()) {
                    for (int i = Math.min(currentCell.getGridX(), nextCell.getGridX()); i < Math.max(currentCell.getGridX(), nextCell.getGridX()); i++) {
                        Pair<Point, Point> edge = Pair.create(new Point(i, currentCell.getGridY()), new Point(i + 1, currentCell.getGridY()));
                        if (!playerEdges.contains(edge)) {
                            playerEdges.add(edge);
                        }
                    }
                } else {
                    Pair<Point, Point> edge1 = Pair.create(new Point(currentCell.getGridX(), currentCell.getGridY()), new Point(nextCell.getGridX(), nextCell.getGridY()));
                    Pair<Point, Point> edge2 = Pair.create(new Point(nextCell.getGridX(), nextCell.getGridY()), new Point(currentCell.getGridX(), currentCell.getGridY()));
                    if (!playerEdges.contains(edge1) && !playerEdges.contains(edge2)) {
                        playerEdges.add(edge1);
                        playerEdges.add(edge2);
                    }
                }
                currentCell = nextCell;
            }
        }

        if (playerEdges.size() != correctEdges.size()) {
            return;
        }
        for (Pair<Point, Point> edge : playerEdges) {
            if (!correctEdges.contains(edge)) {
                return;
            }
        }

        // Completion needs a GameListener. Touches and undo stop right away, and the marked cells,
        // taken in column-major order, bounce one by one 200 ms apart: three cells start at 200,
        // 400 and 600 ms.
        if (gameListener != null) {
            levelLoaded = false;
            List<RopeGameCell> ropeCellsList = new ArrayList<>();
            for (RopeGameCell[] rareGameRow : cells) {
                for (RopeGameCell rareGameCell : rareGameRow) {
                    if (rareGameCell.getState() == 1) {
                        ropeCellsList.add(rareGameCell);
                    }
                }
            }
            long delay = 200;
            completionPending = true;
            for (RopeGameCell rareGameCell : ropeCellsList) {
                // Only the last cell's bounce carries the callback, so onLevelFinished fires once,
                // after the final bounce.
                Callback callback = ropeCellsList.indexOf(rareGameCell) == (ropeCellsList.size() - 1)
                        ? this::onLevelFinished
                        : null;
                rareGameCell.playBounce(delay, callback);
                delay += 200;
            }
        }
    }

    /**
     * Stops all further drawing, notifies the listener, and ends the redraw loop that
     * completionPending kept running.
     */
    private void onLevelFinished() {
        levelFinished = true;
        gameListener.onLevelFinished();
        completionPending = false;
    }

    /**
     * Declares no methods; loadLevel only stores the instance passed in.
     */
    public interface LevelListener {

    }
}
