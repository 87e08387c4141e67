/*
 * Moves a player marker through a grid of maze cells and draws the trail it has walked. A
 * directional move first takes one step into the neighbouring cell, then keeps sliding through
 * corridor cells until it reaches a junction or a dead end. The cells passed are turned into a
 * path through their centres and animated over 110 ms per cell, while sound plays. When the
 * animation ends the walked cells are merged into the trail stack and the move listener is
 * notified. A hint run replays part of a supplied optimal path the same way, after clearing the
 * trail, and then calls its own playback listener. Draw calls read the shared rect, moving flag
 * and path fields that these animations update.
 */
package com.jalsario.puzzle.games.model.maze;

import app.blocks.board.MazeGameView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class MazePlayer {

    private static final int DIRECTION_RIGHT = 0;
    private static final int DIRECTION_LEFT = 1;
    private static final int DIRECTION_UP = 2;
    private static final int DIRECTION_DOWN = 3;

    /**
     * Indexed as cells[gridX][gridY]. The neighbour lookups treat gridY as the horizontal index
     * and gridX as the vertical one, so cells.length is the row count and cells[0].length is the
     * column count.
     */
    private final MazeGameCell[][] cells;
    private final MazeGameView.PlayerMoveListener listener;
    private MazeGameCell currentCell;
    /**
     * Screen bounds of the player marker, copied from a cell rect. It stays null until
     * setCurrentCell runs or a move animation ends, and draw does nothing while it is null.
     */
    private RectF rect;
    /**
     * True from the start of a move or hint animation until its end callback runs. While it is
     * set, draw shows playerMovingPath instead of playerPath.
     */
    private boolean moving;

    private final Paint movingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pathStrokeColor = Color.WHITE;
    private final int pathFillColor = Color.parseColor("#9157CA");
    private float pathStrokeOuterWidth;
    private float pathStrokeInnerWidth;
    /**
     * Cells of the settled trail in walking order. It may be replaced by a subList view of itself
     * when the player walks back onto a cell it already holds.
     */
    private List<MazeGameCell> pathStack = new ArrayList<>();
    /**
     * Polyline through the centres of the pathStack cells; it is rebuilt each time pathStack
     * changes.
     */
    private final Path playerPath = new Path();
    /**
     * Per-frame path: the animated part of the current move with playerPath appended.
     */
    private final Path playerMovingPath = new Path();

    public MazePlayer(MazeGameCell[][] cells, MazeGameView.PlayerMoveListener listener) {
        this.cells = cells;
        this.listener = listener;

        // Outer trail width is three times the pixel size of the size_2_dp dimension, and the
        // inner width is 60% of that. For example, 6 px gives an outer width of 18 px and an inner
        // width of 10.8 px.
        pathStrokeOuterWidth = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_2_dp) * 3;
        pathStrokeInnerWidth = pathStrokeOuterWidth * 0.6f;

        // Round joins and caps plus a 10 px corner effect soften the right-angle turns of the
        // centre-to-centre polyline.
        movingPaint.setStyle(Paint.Style.STROKE);
        movingPaint.setStrokeJoin(Paint.Join.ROUND);
        movingPaint.setStrokeCap(Paint.Cap.ROUND);
        movingPaint.setPathEffect(new CornerPathEffect(10));
    }

    /**
     * Each of the four neighbour lookups returns null at the grid edge rather than reading outside
     * the array. Their bounds checks match the edge checks in the move methods.
     */
    private MazeGameCell getRightCell(MazeGameCell currentCell) {
        if (currentCell.getGridY() + 1 >= cells[0].length) {
            return null;
        } else {
            return cells[currentCell.getGridX()][currentCell.getGridY() + 1];
        }
    }

    private MazeGameCell getUpCell(MazeGameCell currentCell) {
        if (currentCell.getGridX() - 1 < 0) {
            return null;
        } else {
            return cells[currentCell.getGridX() - 1][currentCell.getGridY()];
        }
    }

    private MazeGameCell getDownCell(MazeGameCell currentCell) {
        if (currentCell.getGridX() + 1 >= cells.length) {
            return null;
        } else {
            return cells[currentCell.getGridX() + 1][currentCell.getGridY()];
        }
    }

    private MazeGameCell getLeftCell(MazeGameCell currentCell) {
        if (currentCell.getGridY() - 1 < 0) {
            return null;
        } else {
            return cells[currentCell.getGridX()][currentCell.getGridY() - 1];
        }
    }

    // direction of the current step: 0 = down, 1 = up, 2 = left, 3 = right.
    // Follows corridors until a junction or a dead end is reached.
    private void moveAlongPath(LinkedList<MazeGameCell> cellPath, MazeGameCell lastCellFromCellPath, int direction) {
        boolean pathFound = true;
        while (pathFound) {
            // Cells with three or four walls are dead ends and stop the walk. Cells with two walls
            // are corridors or corners, and the switch below follows them. Cells with fewer walls
            // leave the switch on its else branch, which sets the cell to null and stops the walk
            // at a junction.
            if (lastCellFromCellPath != null &&
                    (lastCellFromCellPath.isRightWall() ? 1 : 0) + (lastCellFromCellPath.isLeftWall() ? 1 : 0) + (lastCellFromCellPath.isTopWall() ? 1 : 0) + (lastCellFromCellPath.isBottomWall() ? 1 : 0) < 3) {
                MazeGameCell downCell = getDownCell(lastCellFromCellPath);
                MazeGameCell upCell = getUpCell(lastCellFromCellPath);
                MazeGameCell leftCell = getLeftCell(lastCellFromCellPath);
                MazeGameCell rightCell = getRightCell(lastCellFromCellPath);
                // Each case maps the pair of walls on the current cell to the next heading, then
                // steps to that neighbour if the wall flag it checks on the neighbour is clear.
                // For example, moving right (3) into a cell with bottom and right walls switches
                // to up (1) and adds upCell if upCell's right wall flag is clear.
                switch (direction) {
                    case 0: // moving down
                        if (lastCellFromCellPath.isRightWall() && lastCellFromCellPath.isBottomWall()) {
                            direction = 2;
                            if (leftCell != null && !leftCell.isBottomWall()) {
                                cellPath.add(leftCell);
                                lastCellFromCellPath = leftCell;
                            }
                        } else if (lastCellFromCellPath.isRightWall() && lastCellFromCellPath.isTopWall()) {
                            direction = 3;
                            if (rightCell != null && !rightCell.isTopWall()) {
                                cellPath.add(rightCell);
                                lastCellFromCellPath = rightCell;
                            }
                        } else if (lastCellFromCellPath.isTopWall() && lastCellFromCellPath.isBottomWall()) {
                            direction = 0;
                            if (downCell != null && !downCell.isLeftWall()) {
                                cellPath.add(downCell);
                                lastCellFromCellPath = downCell;
                            }
                        } else {
                            lastCellFromCellPath = null;
                        }
                        break;
                    case 1: // moving up
                        if (lastCellFromCellPath.isLeftWall() && lastCellFromCellPath.isTopWall()) {
                            direction = 3;
                            if (rightCell != null && !rightCell.isTopWall()) {
                                cellPath.add(rightCell);
                                lastCellFromCellPath = rightCell;
                            }
                        } else if (lastCellFromCellPath.isLeftWall() && lastCellFromCellPath.isBottomWall()) {
                            direction = 2;
                            if (leftCell != null && !leftCell.isBottomWall()) {
                                cellPath.add(leftCell);
                                lastCellFromCellPath = leftCell;
                            }
                        } else if (lastCellFromCellPath.isTopWall() && lastCellFromCellPath.isBottomWall()) {
                            direction = 1;
                            if (upCell != null && !upCell.isRightWall()) {
                                cellPath.add(upCell);
                                lastCellFromCellPath = upCell;
                            }
                        } else {
                            lastCellFromCellPath = null;
                        }
                        break;
                    case 2: // moving left
                        if (lastCellFromCellPath.isTopWall() && lastCellFromCellPath.isLeftWall()) {
                            direction = 0;
                            if (downCell != null && !downCell.isLeftWall()) {
                                cellPath.add(downCell);
                                lastCellFromCellPath = downCell;
                            }
                        } else if (lastCellFromCellPath.isTopWall() && lastCellFromCellPath.isRightWall()) {
                            direction = 1;
                            if (upCell != null && !upCell.isRightWall()) {
                                cellPath.add(upCell);
                                lastCellFromCellPath = upCell;
                            }
                        } else if (lastCellFromCellPath.isLeftWall() && lastCellFromCellPath.isRightWall()) {
                            direction = 2;
                            if (leftCell != null && !leftCell.isBottomWall()) {
                                cellPath.add(leftCell);
                                lastCellFromCellPath = leftCell;
                            }
                        } else {
                            lastCellFromCellPath = null;
                        }
                        break;
                    case 3: // moving right
                        if (lastCellFromCellPath.isBottomWall() && lastCellFromCellPath.isRightWall()) {
                            direction = 1;
                            if (upCell != null && !upCell.isRightWall()) {
                                cellPath.add(upCell);
                                lastCellFromCellPath = upCell;
                            }
                        } else if (lastCellFromCellPath.isBottomWall() && lastCellFromCellPath.isLeftWall()) {
                            direction = 0;
                            if (downCell != null && !downCell.isLeftWall()) {
                                cellPath.add(downCell);
                                lastCellFromCellPath = downCell;
                            }
                        } else if (lastCellFromCellPath.isLeftWall() && lastCellFromCellPath.isRightWall()) {
                            direction = 3;
                            if (rightCell != null && !rightCell.isTopWall()) {
                                cellPath.add(rightCell);
                                lastCellFromCellPath = rightCell;
                            }
                        } else {
                            lastCellFromCellPath = null;
                        }
                        break;
                    default:
                        lastCellFromCellPath = null;
                        break;
                }
            } else {
                pathFound = false;
            }
        }
        // The path through the centres of the walked cells is built only when at least one step
        // was taken. A single-cell path returns below without any animation or state change.
        Path animatedPath = new Path();
        boolean needToAnimate = false;
        if (cellPath.size() > 1) {
            needToAnimate = true;
            boolean first = true;
            for (MazeGameCell cell : cellPath) {
                if (first) {
                    first = false;
                    animatedPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                } else {
                    animatedPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                }
            }
        }
        if (!needToAnimate) {
            return;
        }
        // When the destination cell is already on the trail, the player is walking back. The trail
        // is cut just after that cell, and the animation below erases the walked segment instead
        // of drawing it.
        boolean replacePath = false;
        for (MazeGameCell cell : pathStack) {
            if (cell.equals(cellPath.getLast())) {
                replacePath = true;
                pathStack = pathStack.subList(0, pathStack.indexOf(cell) + 1);
                break;
            }
        }
        // playerPath is rebuilt from the trimmed trail before the animation starts, so the first
        // frame already shows the shortened trail.
        playerPath.reset();
        boolean first = true;
        for (MazeGameCell cell : pathStack) {
            if (first) {
                first = false;
                playerPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
            } else {
                playerPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
        }
        boolean finalReplacePath = replacePath;
        PathMeasure pm = new PathMeasure(animatedPath, false);
        final float length = pm.getLength();
        final float[] point = new float[2];
        // Sound length and animation length both scale at 110 ms per cell in cellPath, so a
        // five-cell path runs for 550 ms.
        SoundPlayer.playFor(SoundPlayer.Sound.RUNNING, 110L * cellPath.size());
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(110 * cellPath.size());
        valueAnimator.addUpdateListener(valueAnimator1 -> updateMoveAnimation(finalReplacePath, pm, length, point, valueAnimator1));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // The marker snaps to the exact rect of the final cell, which removes any rounding
                // left by the last animation frame.
                currentCell = cellPath.getLast();
                rect = new RectF(currentCell.getRect());
                moving = false;
                // A forward move appends every walked cell, including the start cell, to the
                // trail. A backward move has already trimmed the trail, so nothing is appended.
                if (!finalReplacePath) {
                    pathStack.addAll(cellPath);
                }
                playerPath.reset();
                boolean first = true;
                for (MazeGameCell cell : pathStack) {
                    if (first) {
                        first = false;
                        playerPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                    } else {
                        playerPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                    }
                }
                if (listener != null) {
                    listener.onMoved();
                }
            }
        });
        valueAnimator.start();
        // moving is set after start(). Update callbacks arrive on later animation frames, so draw
        // sees the flag before the first frame.
        moving = true;
    }

    /**
     * Shares its body with updateMoveAnimation. At progress t along the path of length L, a
     * forward move shows the segment 0..tL and a backward move shows the shrinking segment tL..L.
     * The marker is centred on the point at tL, and the settled trail is appended so both are
     * drawn together.
     */
    private void updateHintAnimation(boolean finalReplacePath, PathMeasure pm, float length, float[] point, ValueAnimator valueAnimator) {
        playerMovingPath.reset();
        if (finalReplacePath) {
            pm.getSegment(length * (float) valueAnimator.getAnimatedValue(), length, playerMovingPath, true);
        } else {
            pm.getSegment(0, length * (float) valueAnimator.getAnimatedValue(), playerMovingPath, true);
        }
        pm.getPosTan(length * (float) valueAnimator.getAnimatedValue(), point, null);
        rect.offsetTo(point[0] - rect.width() / 2, point[1] - rect.height() / 2);
        // Appending after the segment keeps the already-settled trail visible during the
        // animation.
        playerMovingPath.addPath(playerPath);
    }

    private void updateMoveAnimation(boolean finalReplacePath, PathMeasure pm, float length, float[] point, ValueAnimator valueAnimator) {
        playerMovingPath.reset();
        if (finalReplacePath) {
            pm.getSegment(length * (float) valueAnimator.getAnimatedValue(), length, playerMovingPath, true);
        } else {
            pm.getSegment(0, length * (float) valueAnimator.getAnimatedValue(), playerMovingPath, true);
        }
        pm.getPosTan(length * (float) valueAnimator.getAnimatedValue(), point, null);
        rect.offsetTo(point[0] - rect.width() / 2, point[1] - rect.height() / 2);
        playerMovingPath.addPath(playerPath);
    }

    public void draw(Canvas canvas, Drawable drawable) {
        // Nothing is drawn until the marker has a position and a drawable is supplied.
        if (drawable == null || rect == null) {
            return;
        }
        // Each trail is stroked twice, first wide in white and then narrower in purple on top,
        // which gives a purple line with a white outline.
        if (moving && !playerMovingPath.isEmpty()) {
            movingPaint.setColor(pathStrokeColor);
            movingPaint.setStrokeWidth(pathStrokeOuterWidth);
            canvas.drawPath(playerMovingPath, movingPaint);

            movingPaint.setColor(pathFillColor);
            movingPaint.setStrokeWidth(pathStrokeInnerWidth);
            canvas.drawPath(playerMovingPath, movingPaint);
        } else if (!playerPath.isEmpty()) {
            movingPaint.setColor(pathStrokeColor);
            movingPaint.setStrokeWidth(pathStrokeOuterWidth);
            canvas.drawPath(playerPath, movingPaint);

            movingPaint.setColor(pathFillColor);
            movingPaint.setStrokeWidth(pathStrokeInnerWidth);
            canvas.drawPath(playerPath, movingPaint);
        }
        // Insets the drawable 15% on the left and right and 10% at the top. The bottom inset uses
        // 15% of the width, so a 100×100 rect at the origin gives bounds (15, 10, 85, 85).
        drawable.setBounds((int) (rect.left + rect.width() * 0.15f),
                (int) (rect.top + rect.height() * 0.1f),
                (int) (rect.right - rect.width() * 0.15f),
                (int) (rect.bottom - rect.width() * 0.15f)
        );
        drawable.draw(canvas);
    }

    /**
     * Finds the cell whose rect contains the centre of the marker rect. It needs rect to be set
     * and uses the first row's length for every row. It returns null when the centre lies outside
     * every cell.
     */
    public MazeGameCell findCurrentCell() {
        for (MazeGameCell[] cell : cells) {
            for (int j = 0; j < cells[0].length; j++) {
                if (cell[j].getRect().contains(rect.centerX(), rect.centerY())) {
                    return cell[j];
                }
            }
        }
        return null;
    }

    public boolean isMoving() {
        return moving;
    }

    public void showHint(Stack<MazeGameCell> optimalPath, int numberMovesAway, MazeGameView.PlaybackListener hintListener) {
        // Iterating the Stack visits cells from bottom to top, in insertion order.
        List<MazeGameCell> optimumPath = new ArrayList<>(optimalPath);
        MazeGameCell wayPoint = null;
        int n = 0;
        for (MazeGameCell cell : optimalPath) {
            // Cells with at most one wall are counted as junctions. The numberMovesAway-th
            // junction becomes the waypoint where the hint stops.
            int walls = (cell.isRightWall() ? 1 : 0) + (cell.isLeftWall() ? 1 : 0) + (cell.isTopWall() ? 1 : 0) + (cell.isBottomWall() ? 1 : 0);
            if (walls <= 1) {
                n++;
                if (n == numberMovesAway) {
                    wayPoint = cell;
                    break;
                }
            }
        }
        // The path is cut just before the waypoint, so the waypoint itself is excluded. With
        // junctions at indices 3 and 7 and numberMovesAway of 2, cells 0 to 6 are kept. If fewer
        // junctions are found, the whole path is used.
        if (wayPoint != null) {
            optimumPath = optimumPath.subList(0, optimumPath.indexOf(wayPoint));
        }
        Stack<MazeGameCell> cellPath = new Stack<>();
        cellPath.addAll(optimumPath);
        // The trail is cleared before the search below, so replacePath always stays false in a
        // hint and playerPath is rebuilt empty. The hint draws a fresh trail from its first cell.
        pathStack.clear();
        Path animatedPath = new Path();
        boolean needToAnimate = false;
        if (cellPath.size() > 1) {
            needToAnimate = true;
            boolean first = true;
            for (MazeGameCell cell : cellPath) {
                if (first) {
                    first = false;
                    animatedPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                } else {
                    animatedPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                }
            }
        }
        if (!needToAnimate) {
            return;
        }
        boolean replacePath = false;
        for (MazeGameCell cell : pathStack) {
            if (cell.equals(cellPath.peek())) {
                replacePath = true;
                pathStack = pathStack.subList(0, pathStack.indexOf(cell) + 1);
                break;
            }
        }
        playerPath.reset();
        boolean first = true;
        for (MazeGameCell cell : pathStack) {
            if (first) {
                first = false;
                playerPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
            } else {
                playerPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
            }
        }
        boolean finalReplacePath = replacePath;
        PathMeasure pm = new PathMeasure(animatedPath, false);
        final float length = pm.getLength();
        final float[] point = new float[2];
        // Unlike a move, the sound here is played without a length tied to the path.
        SoundPlayer.play(SoundPlayer.Sound.RUNNING);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(110 * cellPath.size());
        valueAnimator.addUpdateListener(valueAnimator1 -> updateHintAnimation(finalReplacePath, pm, length, point, valueAnimator1));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // peek returns the last cell added, which is the final cell of the trimmed hint
                // path.
                currentCell = cellPath.peek();
                rect = new RectF(currentCell.getRect());
                moving = false;
                if (!finalReplacePath) {
                    pathStack.addAll(cellPath);
                }
                playerPath.reset();
                boolean first = true;
                for (MazeGameCell cell : pathStack) {
                    if (first) {
                        first = false;
                        playerPath.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                    } else {
                        playerPath.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                    }
                }
                if (listener != null) {
                    listener.onMoved();
                }
                // The hint listener is called after the move listener has seen the new position.
                hintListener.onAnimationEnd();
            }
        });
        valueAnimator.start();
        moving = true;
    }

    /**
     * Checks the current cell's bottom wall flag and the right edge before stepping to gridY + 1.
     * The walk then continues rightward (direction 3) from that cell.
     */
    public void moveRight() {
        // The cell is recomputed from the marker's centre on every move instead of trusting the
        // stored currentCell.
        currentCell = findCurrentCell();
        if (currentCell != null && !currentCell.isBottomWall() && currentCell.getGridY() + 1 < cells[0].length) {
            LinkedList<MazeGameCell> cellPath = new LinkedList<>();
            cellPath.add(currentCell);
            MazeGameCell lastCellFromCellPath = cells[currentCell.getGridX()][currentCell.getGridY() + 1];
            cellPath.add(lastCellFromCellPath);
            moveAlongPath(cellPath, lastCellFromCellPath, 3);
        }
    }

    /**
     * Checks the current cell's left wall flag and the top edge before stepping to gridX - 1. The
     * walk then continues upward (direction 1) from that cell.
     */
    public void moveUp() {
        currentCell = findCurrentCell();
        if (currentCell != null && !currentCell.isLeftWall() && currentCell.getGridX() - 1 >= 0) {
            LinkedList<MazeGameCell> cellPath = new LinkedList<>();
            cellPath.add(currentCell);
            MazeGameCell lastCellFromCellPath = cells[currentCell.getGridX() - 1][currentCell.getGridY()];
            cellPath.add(lastCellFromCellPath);
            moveAlongPath(cellPath, lastCellFromCellPath, 1);
        }
    }

    /**
     * Checks the current cell's right wall flag and the bottom edge before stepping to gridX + 1.
     * The walk then continues downward (direction 0) from that cell.
     */
    public void moveDown() {
        currentCell = findCurrentCell();
        if (currentCell != null && !currentCell.isRightWall() && currentCell.getGridX() + 1 < cells.length) {
            LinkedList<MazeGameCell> cellPath = new LinkedList<>();
            cellPath.add(currentCell);
            MazeGameCell lastCellFromCellPath = cells[currentCell.getGridX() + 1][currentCell.getGridY()];
            cellPath.add(lastCellFromCellPath);
            moveAlongPath(cellPath, lastCellFromCellPath, 0);
        }
    }

    /**
     * Checks the current cell's top wall flag and the left edge before stepping to gridY - 1. The
     * walk then continues leftward (direction 2) from that cell.
     */
    public void moveLeft() {
        currentCell = findCurrentCell();
        if (currentCell != null && !currentCell.isTopWall() && currentCell.getGridY() - 1 >= 0) {
            LinkedList<MazeGameCell> cellPath = new LinkedList<>();
            cellPath.add(currentCell);
            MazeGameCell lastCellFromCellPath = cells[currentCell.getGridX()][currentCell.getGridY() - 1];
            cellPath.add(lastCellFromCellPath);
            moveAlongPath(cellPath, lastCellFromCellPath, 2);
        }
    }

    /**
     * Places the marker on the given cell without animation and without touching the trail. The
     * cell must be non-null because its rect is copied.
     */
    public void setCurrentCell(MazeGameCell cell) {
        currentCell = cell;
        rect = new RectF(currentCell.getRect());
    }
}
