/*
 * Fixed circle with a float center and an int radius, set once in the constructor and only read
 * afterward.
 */
package com.jalsario.puzzle.games.model.pipes;

public class TutorialCircle {

  private int mRadius;
  private float mX;
  private float mY;

  public TutorialCircle(float x, float y, int radius) {
    mX = x;
    mY = y;
    mRadius = radius;
  }

  public int getRadius() {
    return mRadius;
  }

  public float getX() {
    return mX;
  }

  public float getY() {
    return mY;
  }
}
