/*
 * Drives the player's brush over a grid of BrushGameCell: each move slides it in one direction
 * until an edge or a block, painting the cells it passes. A move method first scans the row or
 * column to find the path, then starts a ValueAnimator. Its updates shift the player's rectangle
 * and fill cells as the centre enters them. Its end callback, finishMove, fills the whole path,
 * makes the last cell current and reports the turn to the TurnEndListener. Hints read a list of
 * step points: advanceHint starts the move toward the next step, while applyHint jumps straight to
 * the step at hintIndex and fills the path up to it.
 */
package com.jalsario.puzzle.games.model.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BrushPlayer {

    /**
     * Animation time per grid cell in milliseconds, as ValueAnimator durations are in ms; each
     * move multiplies it by the grid distance it computes.
     */
    private static final long TIME_PER_CELL = 50L;

    public interface TurnEndListener {
        void onTurnEnd();
    }

    /**
     * Solution path as grid points; applyHint treats each pair of consecutive points as a straight
     * vertical or horizontal segment. It starts empty, so setSteps must be called before
     * applyHint, which reads from it by index.
     */
    private List<Point> steps = new LinkedList<>();

    private BrushGameCell currentCell;
    /**
     * Grid indexed as cells[x][y]: cells.length is the size along x and cells[0].length the size
     * along y, with moveDown walking toward larger y.
     */
    private BrushGameCell[][] cells;

    /**
     * Player's own rectangle, a copy of the current cell's rect, so moving it with offsetTo never
     * moves the cell rectangles; it is replaced by a fresh copy after every move or hint jump.
     */
    private RectF rect;

    /**
     * True from the animation's start callback until finishMove; the move call itself does not set
     * it.
     */
    private boolean isMoving;

    private TurnEndListener turnsListener;
    /**
     * Index in steps of the point the hints have reached; 0 is the first point, so the first
     * advanceHint targets steps[1].
     */
    private int hintIndex;
    /**
     * Hint moves still allowed; advanceHint spends one per move and zeroes it once the last step
     * is reached.
     */
    private int hintMovesLeft;

    public BrushPlayer(BrushGameCell currentCell, BrushGameCell[][] cells, TurnEndListener turnsListener) {
        this.currentCell = currentCell;
        this.cells = cells;
        rect = new RectF(currentCell.getRect());
        this.turnsListener = turnsListener;
    }

    /**
     * Update callback for a downward slide: moves the player's rectangle to the animated top edge
     * and keeps its left edge. It then fills each still-empty path cell whose rect contains the
     * player's centre, so cells change as the brush passes rather than all at the end. The other
     * three animate methods do the same on their own axis.
     */
    private void animateDown(List<BrushGameCell> filledCells, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        rect.offsetTo(rect.left, value);
        for (BrushGameCell cell : filledCells) {
            if (cell.getState() == BrushGameCell.STATE_EMPTY && cell.getRect().contains(rect.centerX(), rect.centerY())) {
                cell.setState(BrushGameCell.STATE_FILLED);
            }
        }
    }

    private void animateLeft(List<BrushGameCell> filledCells, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // Horizontal slide, so only the left edge follows the animated value.
        rect.offsetTo(value, rect.top);
        for (BrushGameCell cell : filledCells) {
            if (cell.getState() == BrushGameCell.STATE_EMPTY && cell.getRect().contains(rect.centerX(), rect.centerY())) {
                cell.setState(BrushGameCell.STATE_FILLED);
            }
        }
    }

    private void animateRight(List<BrushGameCell> filledCells, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        rect.offsetTo(value, rect.top);
        for (BrushGameCell cell : filledCells) {
            if (cell.getState() == BrushGameCell.STATE_EMPTY && cell.getRect().contains(rect.centerX(), rect.centerY())) {
                cell.setState(BrushGameCell.STATE_FILLED);
            }
        }
    }

    private void animateUp(List<BrushGameCell> filledCells, ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        rect.offsetTo(rect.left, value);
        for (BrushGameCell cell : filledCells) {
            if (cell.getState() == BrushGameCell.STATE_EMPTY && cell.getRect().contains(rect.centerX(), rect.centerY())) {
                cell.setState(BrushGameCell.STATE_FILLED);
            }
        }
    }

    /**
     * End of every slide. It fills the whole path because a fast frame can jump the centre past a
     * cell. It makes the last collected cell, the farthest one reached, current and snaps rect
     * onto a copy of it. Then it clears isMoving and tells the listener the turn is over.
     */
    private void finishMove(List<BrushGameCell> cells) {
        for (BrushGameCell cell : cells) {
            cell.setState(BrushGameCell.STATE_FILLED);
        }
        currentCell = cells.get(cells.size() - 1);
        rect = new RectF(currentCell.getRect());
        isMoving = false;
        turnsListener.onTurnEnd();
    }

    public int getHintIndex() {
        return hintIndex;
    }

    public int getHintMovesLeft() {
        return hintMovesLeft;
    }

    public RectF getRect() {
        return rect;
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * Slides down the current column. Returns false when an animation was started and true when no
     * move happens: at the last row, or when the next cell is a block. currentCell and the cell
     * states change later, in the animation callbacks, not before this returns.
     */
    public boolean moveDown() {
        if (currentCell.getGridY() == cells[0].length - 1) {
            return true;
        }
        List<BrushGameCell> filledCells = new ArrayList<>();
        BrushGameCell destinationCell = null;
        RectF destinationRect = null;
        // Collects every empty or filled cell from nearest to farthest, up to the first block or
        // the grid edge, so the brush crosses filled cells. E.g. from y=1 in a column of size 6
        // with a block at y=4, the path is y=2 and y=3.
        for (int i = currentCell.getGridY() + 1; i < cells[0].length; i++) {
            destinationCell = cells[currentCell.getGridX()][i];
            if (destinationCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (destinationCell.getState() == BrushGameCell.STATE_EMPTY
                    || destinationCell.getState() == BrushGameCell.STATE_FILLED) {
                filledCells.add(destinationCell);
                destinationRect = destinationCell.getRect();
            }
        }

        // destinationRect stays null only when no empty or filled cell comes before a block, so
        // null means no move.
        if (destinationRect != null) {
            // Animates the top edge from the player's current position to the last path cell's
            // top; AccelerateInterpolator makes the brush speed up as it goes.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(rect.top, destinationRect.top);
            valueAnimator.setDuration((destinationCell.getGridY() - currentCell.getGridY()) * TIME_PER_CELL);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> this.animateDown(filledCells, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishMove(filledCells);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The starting cell is painted here, once the animation really begins, because
                    // it is not in filledCells.
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            valueAnimator.start();
            return false;
        }
        return true;
    }


    /**
     * Mirror of moveDown along the row toward x = 0; returns true at the left edge or when the
     * cell to the left is a block.
     */
    public boolean moveLeft() {
        if (currentCell.getGridX() == 0) {
            return true;
        }
        List<BrushGameCell> filledCells = new ArrayList<>();
        BrushGameCell destinationCell = null;
        RectF destinationRect = null;
        for (int i = currentCell.getGridX() - 1; i >= 0; i--) {
            destinationCell = cells[i][currentCell.getGridY()];
            if (destinationCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (destinationCell.getState() == BrushGameCell.STATE_EMPTY
                    || destinationCell.getState() == BrushGameCell.STATE_FILLED) {
                filledCells.add(destinationCell);
                destinationRect = destinationCell.getRect();
            }
        }

        if (destinationRect != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(rect.left, destinationRect.left);
            valueAnimator.setDuration((currentCell.getGridX() - destinationCell.getGridX()) * TIME_PER_CELL);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> this.animateLeft(filledCells, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishMove(filledCells);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            valueAnimator.start();
            return false;
        }
        return true;
    }

    /**
     * Mirror of moveDown along the row toward larger x; returns true at the right edge or when the
     * next cell is a block.
     */
    public boolean moveRight() {
        if (currentCell.getGridX() == cells.length - 1) {
            return true;
        }
        List<BrushGameCell> filledCells = new ArrayList<>();
        BrushGameCell destinationCell = null;
        RectF destinationRect = null;
        for (int i = currentCell.getGridX() + 1; i < cells.length; i++) {
            destinationCell = cells[i][currentCell.getGridY()];
            if (destinationCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (destinationCell.getState() == BrushGameCell.STATE_EMPTY
                    || destinationCell.getState() == BrushGameCell.STATE_FILLED) {
                filledCells.add(destinationCell);
                destinationRect = destinationCell.getRect();
            }
        }

        if (destinationRect != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(rect.left, destinationRect.left);
            valueAnimator.setDuration((destinationCell.getGridX() - currentCell.getGridX()) * TIME_PER_CELL);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> this.animateRight(filledCells, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishMove(filledCells);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            valueAnimator.start();
            return false;
        }
        return true;
    }

    /**
     * Mirror of moveDown toward y = 0; returns true at the first row or when the cell above is a
     * block.
     */
    public boolean moveUp() {
        if (currentCell.getGridY() == 0) {
            return true;
        }
        List<BrushGameCell> filledCells = new ArrayList<>();
        BrushGameCell destinationCell = null;
        RectF destinationRect = null;
        for (int i = currentCell.getGridY() - 1; i >= 0; i--) {
            destinationCell = cells[currentCell.getGridX()][i];
            if (destinationCell.getState() == BrushGameCell.STATE_BLOCK) {
                break;
            } else if (destinationCell.getState() == BrushGameCell.STATE_EMPTY
                    || destinationCell.getState() == BrushGameCell.STATE_FILLED) {
                filledCells.add(destinationCell);
                destinationRect = destinationCell.getRect();
            }
        }

        if (destinationRect != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(rect.top, destinationRect.top);
            valueAnimator.setDuration((currentCell.getGridY() - destinationCell.getGridY()) * TIME_PER_CELL);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> this.animateUp(filledCells, animation));
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishMove(filledCells);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    isMoving = true;
                    if (currentCell.getState() == BrushGameCell.STATE_EMPTY) {
                        currentCell.setState(BrushGameCell.STATE_FILLED);
                    }
                }
            });
            valueAnimator.start();
            return false;
        }
        return true;
    }

    // Replays the solution steps up to the current hint index and fills every cell on that path.
    public void applyHint() {
        // The target is the step at hintIndex; get throws if steps is too short, e.g. while it is
        // still the initial empty list.
        Point cellToFill = steps.get(hintIndex);
        // LinkedHashSet keeps insertion order and, since cells compare by grid position, holds a
        // corner cell shared by two segments only once.
        Set<BrushGameCell> cellsToFill = new LinkedHashSet<>();
        Iterator<Point> iterator = steps.iterator();
        int count = 0;
        // The first step is the start cell and is always filled; with hintIndex 0 the target is
        // that same point, so only it is filled.
        Point pointReference = iterator.next();
        BrushGameCell cellReference = cells[pointReference.x][pointReference.y];
        cellsToFill.add(cellReference);
        if (!pointReference.equals(cellToFill)) {
            while (iterator.hasNext()) {
                Point destination = iterator.next();
                // count is the index in steps of destination, checked against hintIndex below.
                count += 1;
                // Same x means a vertical segment, filled including both ends: subList(y, destY +
                // 1) takes the column slice toward larger y, and the loop covers the other
                // direction.
                if (destination.x == pointReference.x) {
                    if (destination.y > pointReference.y) {
                        cellsToFill.addAll(Arrays.asList(cells[pointReference.x]).subList(pointReference.y, destination.y + 1));
                    } else {
                        for (int y = pointReference.y; y >= destination.y; y--) {
                            cellsToFill.add(cells[pointReference.x][y]);
                        }
                    }
                } else if (destination.x > pointReference.x) {
                    for (int x = pointReference.x; x <= destination.x; x++) {
                        cellsToFill.add(cells[x][pointReference.y]);
                    }
                } else {
                    for (int x = pointReference.x; x >= destination.x; x--) {
                        cellsToFill.add(cells[x][pointReference.y]);
                    }
                }
                // Stops after the segment that ends at the target; requiring count == hintIndex
                // keeps an earlier visit to the same point from ending the walk too soon. Example:
                // steps (0,0),(0,3),(2,3) with hintIndex 2 fill (0,0) to (0,3), then (1,3) and
                // (2,3), with (0,3) held once, and stop at count 2.
                if (destination.equals(cellToFill) && count == hintIndex) {
                    break;
                }
                pointReference = destination;
            }
        }
        // Jumps the player there without animation: currentCell and rect are set directly, and
        // neither isMoving nor the TurnEndListener is touched.
        currentCell = cells[cellToFill.x][cellToFill.y];
        rect = new RectF(currentCell.getRect());
        for (BrushGameCell cell : cellsToFill) {
            cell.setState(BrushGameCell.STATE_FILLED);
        }
    }

    /**
     * The list is kept as given; applyHint and advanceHint read it by index.
     */
    public void setSteps(List<Point> steps) {
        this.steps = steps;
    }

    /**
     * Setting the allowance spends one move at once: setHintMovesLeft(3) starts a move toward
     * steps[hintIndex + 1] and leaves 2, if a later step exists.
     */
    public void setHintMovesLeft(int hintMovesLeft) {
        this.hintMovesLeft = hintMovesLeft;
        advanceHint();
    }

    /**
     * Starts the slide toward the next step when moves remain and a later step exists, returning
     * true then and false otherwise; the move method's own result is not checked. currentCell
     * changes only in finishMove, so a second call before the turn-end callback compares the next
     * step with the old cell.
     */
    public boolean advanceHint() {
        boolean result;
        if (hintMovesLeft > 0 && hintIndex < steps.size() - 1) {
            hintIndex++;
            hintMovesLeft--;
            Point cellToFill = steps.get(hintIndex);
            // Same x means vertical: down if the step's y is larger, else up. Otherwise right if
            // its x is larger, else left. The slide itself runs to the next block or edge, not to
            // the step point.
            if (cellToFill.x == currentCell.getGridX()) {
                if (cellToFill.y > currentCell.getGridY()) {
                    moveDown();
                } else {
                    moveUp();
                }
            } else if (cellToFill.x > currentCell.getGridX()) {
                moveRight();
            } else {
                moveLeft();
            }
            // Once the last step is reached no hint moves remain, whatever the allowance was.
            if (hintIndex >= steps.size() - 1) {
                hintMovesLeft = 0;
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
