/*
 * Represents one square of a rectangular maze grid: its grid position, screen rectangle, a visited
 * flag and four wall flags, all starting set. drawWalls strokes each set wall along the
 * rectangle's edge with one reused Path. The walls of the grid's four corner cells are shortened
 * to half length. Equality and hashing depend on grid position alone.
 */
package com.jalsario.puzzle.games.model.maze;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Objects;

public class MazeGameCell {
    /**
     * Screen rectangle; transient, so it is not part of the cell's serialized state, unlike the
     * grid position and wall flags.
     */
    private transient RectF rect;

    /**
     * Grid size, kept only to recognise the corner cells when drawing.
     */
    private final int columns;
    private final int rows;
    private int gridX;
    private int gridY;
    private boolean visited;
    private boolean topWall = true;
    private boolean bottomWall = true;
    private boolean leftWall = true;
    private boolean rightWall = true;
    /**
     * Reused for every wall stroke; drawWalls resets it before each one, so it carries nothing
     * between calls.
     */
    private transient Path path = new Path();

    public MazeGameCell(int gridX, int gridY, RectF rect, int columns, int rows) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.rect = rect;
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Each set wall is drawn as its own path, so cleared walls leave gaps. Example: at (0,0) with
     * rect (0,0,40,40) and all walls set, the top wall runs from x 20 to 40 and the left wall from
     * y 20 to 40, leaving the outer corner open.
     */
    public void drawWalls(Canvas canvas, Paint paint) {
        // Draw walls independently
        if (topWall) {
            float startX = rect.left;
            float endX = rect.right;
            // In a one-column grid a top-row cell passes both corner tests; the first branch wins,
            // so its top wall keeps the right half.
            if (gridX == 0 && gridY == 0) {
                startX = rect.left + rect.width() / 2;
                endX = rect.right;
            } else if (gridX == columns - 1 && gridY == 0) {
                startX = rect.left;
                endX = rect.left + rect.width() / 2;
            }
            path.reset();
            path.moveTo(startX, rect.top);
            path.lineTo(endX, rect.top);
            canvas.drawPath(path, paint);
        }
        if (bottomWall) {
            float startX = rect.left;
            float endX = rect.right;
            // Bottom corners: the left corner keeps the right half of its bottom wall, the right
            // corner keeps the left half.
            if (gridX == 0 && gridY == rows - 1) {
                startX = rect.left + rect.width() / 2;
                endX = rect.right;
            } else if (gridX == columns - 1 && gridY == rows - 1) {
                endX = rect.right - rect.width() / 2;
                startX = rect.left;
            }
            path.reset();
            path.moveTo(startX, rect.bottom);
            path.lineTo(endX, rect.bottom);
            canvas.drawPath(path, paint);
        }
        if (leftWall) {
            path.reset();
            // Left corners keep the half of the left wall nearer the grid's middle row: the lower
            // half at the top row, the upper half at the bottom row.
            if (gridX == 0 && gridY == 0) {
                path.moveTo(rect.left, rect.top + rect.height() / 2);
                path.lineTo(rect.left, rect.bottom);
            } else if (gridX == 0 && gridY == rows - 1) {
                path.moveTo(rect.left, rect.top);
                path.lineTo(rect.left, rect.bottom - rect.height() / 2);
            } else {
                path.moveTo(rect.left, rect.top);
                path.lineTo(rect.left, rect.bottom);
            }
            canvas.drawPath(path, paint);
        }
        if (rightWall) {
            path.reset();
            // Right corners mirror the left ones: lower half at the top row, upper half at the
            // bottom row.
            if (gridX == columns - 1 && gridY == 0) {
                path.moveTo(rect.right, rect.top + rect.height() / 2);
                path.lineTo(rect.right, rect.bottom);
            } else if (gridX == columns - 1 && gridY == rows - 1) {
                path.moveTo(rect.right, rect.top);
                path.lineTo(rect.right, rect.bottom - rect.height() / 2);
            } else {
                path.moveTo(rect.right, rect.top);
                path.lineTo(rect.right, rect.bottom);
            }
            canvas.drawPath(path, paint);
        }
    }

    public int getGridX() {
        return gridX;
    }

    public int getGridY() {
        return gridY;
    }

    public RectF getRect() {
        return rect;
    }

    public boolean isBottomWall() {
        return bottomWall;
    }

    /**
     * Two cells are equal when they share grid coordinates, even if their rectangles, walls or
     * visited flags differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MazeGameCell cell = (MazeGameCell) o;
        return gridX == cell.gridX && gridY == cell.gridY;
    }

    public boolean isLeftWall() {
        return leftWall;
    }

    public boolean isRightWall() {
        return rightWall;
    }

    public boolean isTopWall() {
        return topWall;
    }

    /**
     * Hashes only gridX and gridY, matching equals, so cells behave consistently as keys in hash
     * sets and maps.
     */
    @Override
    public int hashCode() {
        return Objects.hash(gridX, gridY);
    }

    public boolean isVisited() {
        return visited;
    }

    public void setBottomWall(boolean bottomWall) {
        this.bottomWall = bottomWall;
    }

    public void setLeftWall(boolean leftWall) {
        this.leftWall = leftWall;
    }

    public void setRightWall(boolean rightWall) {
        this.rightWall = rightWall;
    }

    public void setTopWall(boolean topWall) {
        this.topWall = topWall;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }
}
