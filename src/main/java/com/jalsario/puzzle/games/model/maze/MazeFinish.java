/*
 * Keeps the maze cell that holds the finish and draws a drawable over that cell's rectangle.
 */
package com.jalsario.puzzle.games.model.maze;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class MazeFinish {
    private MazeGameCell cell;

    public MazeFinish(MazeGameCell cell) {
        this.cell = cell;
    }

    public void draw(Canvas canvas, Drawable finish) {
        if (finish == null) {
            return;
        }
        // Drawable bounds are ints, so the float rectangle is truncated, for example left 12.7
        // becomes 12.
        finish.setBounds((int) cell.getRect().left, (int) cell.getRect().top, (int) cell.getRect().right, (int) cell.getRect().bottom);
        finish.draw(canvas);
    }

    public MazeGameCell getCell() {
        return cell;
    }

    public void setCell(MazeGameCell cell) {
        this.cell = cell;
    }
}
