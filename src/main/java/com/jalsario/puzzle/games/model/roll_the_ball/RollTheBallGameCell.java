/*
 * One roll-the-ball tile: grid position, a type code, a rotation angle and a pixel rectangle. The
 * rectangle is transient, so Java serialization and Gson's default settings skip it, and a cell
 * read that way has a null rect. Equality covers position, type and angle but not the rectangle,
 * so a tile can match a solved-layout tile whatever its screen placement.
 */
package com.jalsario.puzzle.games.model.roll_the_ball;

import android.graphics.RectF;

import java.util.Objects;

public class RollTheBallGameCell {

  public static final int TYPE_EMPTY = 0;
  public static final int TYPE_DIRECT = 1;
  public static final int TYPE_DIRECT_BLOCKED = 2;
  public static final int TYPE_CORNER = 3;
  public static final int TYPE_CORNER_BLOCKED = 4;

  public static final int TYPE_START = 5;
  public static final int TYPE_FINISH = 6;

  public static final int TYPE_BLOCK = 7;


  private int angle;
  private int gridX;
  private int gridY;
  /**
   * Transient keeps it out of serialized form; only constructors assign it.
   */
  private transient RectF rect;

  private int type;

  /**
   * Type and angle start at 0, which is TYPE_EMPTY at angle 0.
   */
  public RollTheBallGameCell(int x, int y, RectF rect) {
    this.gridX = x;
    this.gridY = y;
    this.rect = rect;
  }

  public RollTheBallGameCell(RollTheBallGameCell source) {
    gridX = source.getGridX();
    gridY = source.getGridY();
    // The rectangle is duplicated, so moving the copy's bounds does not move the source's.
    rect = new RectF(source.getRect());
    type = source.getType();
    angle = source.getAngle();
  }

  public int getAngle() {
    return angle;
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

  public int getType() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RollTheBallGameCell that = (RollTheBallGameCell) o;
    // Two tiles at (2, 3), both TYPE_CORNER at angle 90, are equal even with different rectangles.
    return gridX == that.gridX && gridY == that.gridY && type == that.type && angle == that.angle;
  }

  public void setAngle(int angle) {
    this.angle = angle;
  }

  public void setGridX(int gridX) {
    this.gridX = gridX;
  }

  public void setGridY(int gridY) {
    this.gridY = gridY;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal tiles always hash alike.
    return Objects.hash(gridX, gridY, type, angle);
  }

  public void setType(int type) {
    this.type = type;
  }
}
