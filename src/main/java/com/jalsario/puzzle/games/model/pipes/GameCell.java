/*
 * Models one pipes board cell: its grid position, a type code, a rotation angle and the
 * FrameLayout that shows it. Only the fields marked @Expose carry Gson names, so a Gson set to
 * exclude fields without @Expose writes and reads type, angle and coordinates but never the view.
 */
package com.jalsario.puzzle.games.model.pipes;

import android.widget.FrameLayout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameCell {

  public static final int CELL_TYPE_EMPTY = 0;
  public static final int CELL_TYPE_SOURCE = 1;
  public static final int CELL_TYPE_RECEIVER = 2;


  public static final int CELL_TYPE_DIRECT = 3;
  public static final int CELL_TYPE_CORNER = 4;
  public static final int CELL_TYPE_THREE_WAY = 5;
  public static final int CELL_TYPE_ANGLE_FILL = 6;
  public static final int CELL_TYPE_DIRECT_FILL = 7;


  @Expose
  @SerializedName("mAngle")
  private int mAngle;

  private FrameLayout mCellImage;
  @Expose
  @SerializedName("mCellType")
  private int mCellType;

  @Expose
  @SerializedName("mX")
  private int mX;

  @Expose
  @SerializedName("mY")
  private int mY;

  /**
   * All ints start at 0, so such a cell is CELL_TYPE_EMPTY at angle 0 until fields are set.
   */
  public GameCell() {
  }

  /**
   * Type and angle stay 0, so the cell is CELL_TYPE_EMPTY until setCellType is called.
   */
  public GameCell(int x, int y, FrameLayout image) {
    mX = x;
    mY = y;
    mCellImage = image;
  }

  public int getAngle() {
    return mAngle;
  }

  public void setAngle(int angle) {
    mAngle = angle;
  }

  public FrameLayout getCellImage() {
    return mCellImage;
  }

  public int getCellType() {
    return mCellType;
  }

  public void setCellType(int cellType) {
    mCellType = cellType;
  }

  public int getX() {
    return mX;
  }

  public int getY() {
    return mY;
  }
}
