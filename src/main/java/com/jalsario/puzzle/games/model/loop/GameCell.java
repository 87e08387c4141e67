/*
 * Describes one cell of a loop puzzle: its grid position, a cell type from the CELL_TYPE_
 * constants and a rotation angle, all marked for Gson with @Expose and @SerializedName, plus the
 * FrameLayout that shows it. The view has no @Expose, so a Gson instance that requires the
 * annotation leaves it out.
 */
package com.jalsario.puzzle.games.model.loop;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {

    private FrameLayout mCellImage;

    @Expose
    @SerializedName("mX")
    private int mX;

    @Expose
    @SerializedName("mY")
    private int mY;

    @Expose
    @SerializedName("mCellType")
    private int mCellType;

    @Expose
    @SerializedName("mAngle")
    private int mAngle;

    public static final int CELL_TYPE_EMPTY = 0;
    public static final int CELL_TYPE_DIRECT = 1;
    public static final int CELL_TYPE_CORNER = 2;
    public static final int CELL_TYPE_THREE_WAY = 3;
    public static final int CELL_TYPE_FOUR_WAY = 4;
    public static final int CELL_TYPE_ONE_WAY = 5;

    /**
     * Leaves the view null and every number 0, which means CELL_TYPE_EMPTY at angle 0, until JSON
     * or the setters fill them.
     */
    public GameCell() {

    }

    public GameCell(int x, int y, FrameLayout imageView) {
        mX = x;
        mY = y;
        mCellImage = imageView;
    }

    public int getAngle() {
        return mAngle;
    }

    public FrameLayout getCellImage() {
        return mCellImage;
    }

    public int getCellType() {
        return mCellType;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public void setAngle(int angle) {
        mAngle = angle;
    }

    public void setCellType(int cellType) {
        mCellType = cellType;
    }
}
