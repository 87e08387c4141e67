/*
 * A point on one edge of a grid cell that the laser beam can light. Its pixel position is fixed at
 * construction from the cell's rectangle, the edge and side. LaserSource clears and sets the
 * enabled flag on every trace, and drawPoint paints the given drawable centered on that position
 * at its intrinsic size.
 */
package com.jalsario.puzzle.games.model.lasers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class LasersPoint {

    /**
     * These values equal LaserSource.SOURCE_POSITION_*, which the beam walk relies on when it
     * compares a source position against these cases.
     */
    public static final int POINT_POSITION_UP = 0;
    public static final int POINT_POSITION_DOWN = 1;
    public static final int POINT_POSITION_RIGHT = 2;
    public static final int POINT_POSITION_LEFT = 3;

    private float x, y;
    private int position;
    private int side;
    private GameCell cell;
    private boolean enabled;

    public LasersPoint(GameCell cell, int position, int side) {
        this.cell = cell;
        this.position = position;
        this.side = side;

        computeCenter();
    }

    /**
     * Offsets half of side from the rect's center toward the chosen edge, so center (150, 250),
     * side 100 and LEFT give (100, 250). Any other position value leaves x and y at 0.
     */
    private void computeCenter() {
        switch (position) {
            case POINT_POSITION_UP:
                x = cell.getRect().centerX();
                y = cell.getRect().centerY() - side / 2f;
                break;
            case POINT_POSITION_DOWN:
                x = cell.getRect().centerX();
                y = cell.getRect().centerY() + side / 2f;
                break;
            case POINT_POSITION_LEFT:
                x = cell.getRect().centerX() - side / 2f;
                y = cell.getRect().centerY();
                break;
            case POINT_POSITION_RIGHT:
                x = cell.getRect().centerX() + side / 2f;
                y = cell.getRect().centerY();
                break;
        }
    }

    /**
     * Bounds are set on every call so the same drawable can be reused for several points; a 40 by
     * 40 drawable at (100, 250) gets bounds 80, 230, 120, 270.
     */
    public void drawPoint(Canvas canvas, Paint paint, Drawable pointDrawable) {
        pointDrawable.setBounds((int) (x - pointDrawable.getIntrinsicWidth() / 2f),
                (int) (y - pointDrawable.getIntrinsicHeight() / 2f),
                (int) (x + pointDrawable.getIntrinsicWidth() / 2f),
                (int) (y + pointDrawable.getIntrinsicHeight() / 2f));
        pointDrawable.draw(canvas);
    }

    public GameCell getCell() {
        return cell;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
