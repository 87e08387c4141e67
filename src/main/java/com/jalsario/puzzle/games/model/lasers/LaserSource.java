/*
 * Builds and draws the path of one laser beam over a grid of GameCells and records which
 * LasersPoints it touches. The beam starts at the midpoint of one edge of its source cell and
 * moves diagonally, crossing each cell from one edge midpoint to an adjacent one. A five-int array
 * carries the walk's coordinates, heading edge, drift and move counter between nextCell, which
 * moves it, and tracePath, which adds segments and calls markPointHit. Filled cells reflect the
 * beam and blocked cells end it. drawBeam retraces before every draw, so cell state changes show
 * at once and the points' flags stay current.
 */
package com.jalsario.puzzle.games.model.lasers;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.List;

public class LaserSource {

    /**
     * These values equal LasersPoint.POINT_POSITION_* (UP 0, DOWN 1, RIGHT 2, LEFT 3). tracePath
     * depends on that when it copies position into the walk state and then switches on the point
     * constants.
     */
    public static final int SOURCE_POSITION_UP = 0;
    public static final int SOURCE_POSITION_DOWN = 1;
    public static final int SOURCE_POSITION_RIGHT = 2;
    public static final int SOURCE_POSITION_LEFT = 3;

    /**
     * Chooses the side the beam drifts to. With UP, nextCell pairs heading up, down, left and
     * right with sideways moves left, right, down and up; DOWN pairs each heading with the
     * opposite side.
     */
    public static final int SOURCE_DIRECTION_UP = 0;
    public static final int SOURCE_DIRECTION_DOWN = 1;

    /**
     * Slots of the five-int walk state shared by tracePath and nextCell: grid x, grid y, heading
     * edge, drift, and a move counter.
     */
    private static final int TEMP_X_POSITION = 0;
    private static final int TEMP_Y_POSITION = 1;
    private static final int TEMP_POSITION_POSITION = 2;
    private static final int TEMP_DIRECTION_POSITION = 3;
    /**
     * An even counter makes the next move go along the heading and an odd one makes it go
     * sideways. nextCell increments the counter after each move, so right after a heading move it
     * is odd.
     */
    private static final int TEMP_STEP_POSITION = 4;

    private GameCell cell;
    private int position;
    private int direction;
    /**
     * Indexed [x][y]: the first index is the column, bounded by cells.length, and the second is
     * the row.
     */
    private final GameCell[][] cells;
    /**
     * Distance used to place edge midpoints half of it away from a cell's center.
     */
    private final int side;
    /**
     * Start of the beam, at the source edge midpoint; drawBeam also centers the source drawable
     * here.
     */
    private float centerX, centerY;
    /**
     * Rebuilt from scratch on every tracePath call.
     */
    private Path path;
    /**
     * Points whose enabled flags each trace clears and then sets again.
     */
    private final List<LasersPoint> pointsOfLight;

    public LaserSource(
            GameCell[][] cells, GameCell cell, int position, int direction, int side,
            List<LasersPoint> points) {
        // The grid and the points list are stored as given, without copying, so state changes made
        // on them elsewhere show up in the next trace.
        this.cells = cells;
        this.cell = cell;
        this.position = position;
        this.direction = direction;
        this.side = side;
        this.pointsOfLight = points;

        // computeCenter must run before tracePath, because the path begins at centerX, centerY.
        computeCenter();
        tracePath();
    }

    // Follows the beam cell by cell: filled cells turn it, a blocked cell ends it.
    private void tracePath() {
        // A fresh Path on each call, so segments from an earlier trace never remain.
        path = new Path();
        path.moveTo(centerX, centerY);

        // The walk starts in the source cell with the source's edge as heading. Counter 0 makes
        // the first move cross that edge into the neighbouring cell.
        int[] temp = new int[5];
        temp[TEMP_X_POSITION] = this.cell.getGridX();
        temp[TEMP_Y_POSITION] = this.cell.getGridY();
        temp[TEMP_POSITION_POSITION] = this.position;
        temp[TEMP_DIRECTION_POSITION] = this.direction;
        temp[TEMP_STEP_POSITION] = 0;

        // Clearing every flag first means only points touched on this pass end up enabled. A point
        // lit before a cell changed goes dark once the beam no longer reaches it.
        for (LasersPoint point : pointsOfLight) {
            point.setEnabled(false);
        }

        boolean loop = false;
        int steps = 0;
        while (!loop) {
            // nextCell moves the coordinates in temp and increments its counter. It returns null
            // once a move leaves the grid, which ends the beam at the border.
            GameCell nextCell = nextCell(temp);
            if (nextCell == null) {
                break;
            } else {
                steps++;
                // Reflections between filled cells can bring the walk back around the same cells,
                // so steps caps it at twice the cell count, for example 60 for a 6 by 5 grid. The
                // cell that reaches the cap is still handled before the loop ends.
                if (steps == cells.length * cells[0].length * 2) {
                    loop = true;
                }
            }

            // The beam crosses an empty or disabled cell. Each segment runs from the entry edge
            // midpoint, which is the current path point, to the midpoint of the adjacent exit
            // edge. markPointHit then lights a point lying on either of those two edges.
            if (nextCell.getState() == GameCell.STATE_EMPTY
                    || nextCell.getState() == GameCell.STATE_DISABLED) {
                // Trace for heading UP and drift UP from source cell (3, 4). The first move goes
                // to (3, 3) and leaves the counter at 1, so the segment ends at the left edge
                // midpoint of (3, 3) and its DOWN or LEFT point lights. The next move goes to (2,
                // 3) with counter 2, and the segment ends at that cell's top edge, lighting its
                // RIGHT or UP point.
                switch (temp[TEMP_POSITION_POSITION]) {
                    case LasersPoint.POINT_POSITION_UP:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            // An odd counter means the last move was along the heading: the beam
                            // entered through the edge opposite the heading and leaves through the
                            // drift edge. An even counter means it entered sideways and leaves
                            // through the heading edge.
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_LEFT);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_UP);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_RIGHT);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_UP);
                            }
                        }
                        break;
                    // Heading DOWN: the heading exit is the bottom edge, and the drift exit is the
                    // right edge for drift UP and the left edge for drift DOWN.
                    case LasersPoint.POINT_POSITION_DOWN:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_RIGHT);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_DOWN);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_LEFT);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_DOWN);
                            }
                        }
                        break;
                    // Heading LEFT: the heading exit is the left edge, and the drift exit is the
                    // bottom for drift UP and the top for drift DOWN.
                    case LasersPoint.POINT_POSITION_LEFT:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_DOWN);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_LEFT);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, LasersPoint.POINT_POSITION_UP);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_LEFT);
                            }
                        }
                        break;
                    // Heading RIGHT: the heading exit is the right edge, and the drift exit is the
                    // top for drift UP and the bottom for drift DOWN.
                    case LasersPoint.POINT_POSITION_RIGHT:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_UP);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, LasersPoint.POINT_POSITION_RIGHT);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, LasersPoint.POINT_POSITION_DOWN);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, LasersPoint.POINT_POSITION_RIGHT);
                            }
                        }
                        break;
                }
            } else if (nextCell.getState() == GameCell.STATE_FILLED) {
                switch (temp[TEMP_POSITION_POSITION]) {
                    case LasersPoint.POINT_POSITION_UP:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                // Trace: heading UP and drift UP entering (3, 3) from below with
                                // counter 1. The walk becomes heading DOWN, drift DOWN, counter 0.
                                // The next move goes to (3, 4) with counter 1, and the segment
                                // runs to the left edge of (3, 4): the beam now goes down and
                                // still drifts left.
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_DOWN;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            } else {
                                // Entering sideways from the right turns the heading to RIGHT with
                                // drift UP, so the beam goes back right while still rising.
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_RIGHT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_DOWN;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            } else {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_LEFT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            }
                        }
                        break;
                    case LasersPoint.POINT_POSITION_DOWN:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_UP;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            } else {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_LEFT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_UP;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            } else {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_RIGHT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            }
                        }
                        break;
                    case LasersPoint.POINT_POSITION_LEFT:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_RIGHT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_UP;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_RIGHT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_DOWN;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            }
                        }
                        break;
                    case LasersPoint.POINT_POSITION_RIGHT:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_LEFT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_DOWN;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_LEFT;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_UP;
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                                temp[TEMP_POSITION_POSITION] = LasersPoint.POINT_POSITION_UP;
                                temp[TEMP_DIRECTION_POSITION] = SOURCE_DIRECTION_DOWN;
                            }
                        }
                        break;
                }
                // Resetting the counter to 0 makes the next move go along the new heading, back
                // across the edge just hit. A leftover odd counter would start with a sideways
                // move instead.
                temp[TEMP_STEP_POSITION] = 0;
            } else if (nextCell.getState() == GameCell.STATE_BLOCKED) {
                switch (temp[TEMP_POSITION_POSITION]) {
                    // Each branch picks the entry edge as the filled branch does: opposite the
                    // heading after a heading move, and opposite the drift after a sideways move.
                    case LasersPoint.POINT_POSITION_UP:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                            }
                        }
                        break;
                    case LasersPoint.POINT_POSITION_DOWN:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                            }
                        }
                        break;
                    case LasersPoint.POINT_POSITION_LEFT:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() + side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_RIGHT, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                            }
                        }
                        break;
                    case LasersPoint.POINT_POSITION_RIGHT:
                        if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() + side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_DOWN, -1);
                            }
                        } else {
                            if (temp[TEMP_STEP_POSITION] % 2 == 1) {
                                path.lineTo(nextCell.getRect().centerX() - side / 2f,
                                        nextCell.getRect().centerY());
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_LEFT, -1);
                            } else {
                                path.lineTo(nextCell.getRect().centerX(),
                                        nextCell.getRect().centerY() - side / 2f);
                                markPointHit(nextCell, LasersPoint.POINT_POSITION_UP, -1);
                            }
                        }
                        break;
                }
                break;
            }
        }
    }

    /**
     * Finds the point in the given cell and enables it only when its edge equals one of the two
     * positions given. Callers pass -1 as the second position when only one edge counts, and that
     * matches no point.
     */
    private void markPointHit(GameCell cell, int pointPositionA, int pointPositionB) {
        LasersPoint pointHit = null;

        // The scan does not stop at the first match, so if several points share a cell, only the
        // last one in list order is checked.
        for (LasersPoint point : pointsOfLight) {
            if (point.getCell().getGridX() == cell.getGridX() &&
                    point.getCell().getGridY() == cell.getGridY()) {
                pointHit = point;
            }
        }
        if (pointHit != null && (pointHit.getPosition() == pointPositionA ||
                pointHit.getPosition() == pointPositionB)) {
            pointHit.setEnabled(true);
        }
    }

    /**
     * Advances the walk by one move: along the heading on an even counter, or sideways by the
     * drift on an odd one, then increments the counter. Returns the cell now under the walk, or
     * null once the coordinates leave the grid; temp keeps the out-of-range values in that case.
     */
    private GameCell nextCell(int[] temp) {
        GameCell cell = null;
        // A null slot inside the grid makes the loop take another move, so such slots are stepped
        // over; otherwise one pass is made.
        while (cell == null) {
            switch (temp[TEMP_POSITION_POSITION]) {
                case LasersPoint.POINT_POSITION_UP:
                    // Heading UP: an even counter moves to the row above (y - 1). On an odd
                    // counter, drift UP moves left and drift DOWN moves right.
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] -= 1;
                        } else {
                            temp[TEMP_X_POSITION] -= 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] -= 1;
                        } else {
                            temp[TEMP_X_POSITION] += 1;
                        }
                    }
                    break;
                // Heading DOWN: an even counter moves to the row below. On an odd counter, drift
                // UP moves right and drift DOWN moves left.
                case LasersPoint.POINT_POSITION_DOWN:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] += 1;
                        } else {
                            temp[TEMP_X_POSITION] += 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_Y_POSITION] += 1;
                        } else {
                            temp[TEMP_X_POSITION] -= 1;
                        }
                    }
                    break;
                // Heading LEFT: an even counter moves one column left. On an odd counter, drift UP
                // moves down a row (y + 1) and drift DOWN moves up a row.
                case LasersPoint.POINT_POSITION_LEFT:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] -= 1;
                        } else {
                            temp[TEMP_Y_POSITION] += 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] -= 1;
                        } else {
                            temp[TEMP_Y_POSITION] -= 1;
                        }
                    }
                    break;
                // Heading RIGHT: an even counter moves one column right. On an odd counter, drift
                // UP moves up a row and drift DOWN moves down a row.
                case LasersPoint.POINT_POSITION_RIGHT:
                    if (temp[TEMP_DIRECTION_POSITION] == SOURCE_DIRECTION_UP) {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] += 1;
                        } else {
                            temp[TEMP_Y_POSITION] -= 1;
                        }
                    } else {
                        if (temp[TEMP_STEP_POSITION] % 2 == 0) {
                            temp[TEMP_X_POSITION] += 1;
                        } else {
                            temp[TEMP_Y_POSITION] += 1;
                        }
                    }
                    break;
            }
            // Counting after the move keeps heading and sideways moves alternating. It also leaves
            // tracePath a counter whose parity tells which kind of move was just made.
            temp[TEMP_STEP_POSITION]++;
            // In a 6 by 5 grid, x must be 0 to 5 and y 0 to 4; y is checked against the last
            // column's length. A step to y = -1 from the top row ends the beam.
            if (temp[TEMP_X_POSITION] >= 0 &&
                    temp[TEMP_X_POSITION] < cells.length &&
                    temp[TEMP_Y_POSITION] >= 0 &&
                    temp[TEMP_Y_POSITION] < cells[cells.length - 1].length) {
                cell = cells[temp[TEMP_X_POSITION]][temp[TEMP_Y_POSITION]];
            } else {
                // Leaving the grid stops the search with cell still null, which tracePath reads as
                // the end of the beam.
                break;
            }
        }

        return cell;
    }

    /**
     * Places the beam start half of side from the source cell's center toward its edge; for
     * example, center (150, 250), side 100 and position DOWN give (150, 300). A position outside
     * the four constants leaves the center at 0, 0.
     */
    private void computeCenter() {
        switch (position) {
            case SOURCE_POSITION_UP:
                centerX = cell.getRect().centerX();
                centerY = cell.getRect().centerY() - side / 2f;
                break;
            case SOURCE_POSITION_DOWN:
                centerX = cell.getRect().centerX();
                centerY = cell.getRect().centerY() + side / 2f;
                break;
            case SOURCE_POSITION_LEFT:
                centerX = cell.getRect().centerX() - side / 2f;
                centerY = cell.getRect().centerY();
                break;
            case SOURCE_POSITION_RIGHT:
                centerX = cell.getRect().centerX() + side / 2f;
                centerY = cell.getRect().centerY();
                break;
        }
    }

    /**
     * Retraces first, so the beam and the points' flags match the cells' current states at each
     * draw. It then strokes the path three times from widest to narrowest, giving a glow around
     * the caller's line, and draws the source drawable on top.
     */
    public void drawBeam(Canvas canvas, Paint paint, Drawable sourceDrawable) {
        tracePath();
        if (path != null) {
            // The caller's color and stroke width are saved here and restored after the passes, so
            // the Paint leaves with the values it came in with.
            int originalColor = paint.getColor();
            float strokeWidth = paint.getStrokeWidth();

            // The first pass uses a mostly transparent red at three times the width, and the
            // second a half transparent red at 1.5 times. The last pass uses the caller's own
            // color and width, so a width of 4 gives strokes of 12, 6 and 4.
            paint.setColor(Color.parseColor("#20FF0000"));
            paint.setStrokeWidth(strokeWidth * 3f);
            canvas.drawPath(path, paint);

            paint.setColor(Color.parseColor("#80FF0000"));
            paint.setStrokeWidth(strokeWidth * 1.5f);
            canvas.drawPath(path, paint);

            paint.setColor(originalColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }

        // The source drawable is centered on the beam start at its intrinsic size; a 48 by 48
        // drawable at (150, 300) gets bounds 126, 276, 174, 324. Bounds are set on every draw, so
        // one drawable can serve several sources.
        sourceDrawable.setBounds((int) (centerX - sourceDrawable.getIntrinsicWidth() / 2f),
                (int) (centerY - sourceDrawable.getIntrinsicHeight() / 2f),
                (int) (centerX + sourceDrawable.getIntrinsicWidth() / 2f),
                (int) (centerY + sourceDrawable.getIntrinsicHeight() / 2f));
        sourceDrawable.draw(canvas);
    }

    /**
     * Counts points lit by the latest trace, since tracePath clears all flags before marking. The
     * count reflects cell states as of the constructor or the last drawBeam call.
     */
    public int countEnabledPoints() {
        int count = 0;
        for (LasersPoint point : pointsOfLight) {
            if (point.isEnabled()) {
                count++;
            }
        }
        return count;
    }

}
