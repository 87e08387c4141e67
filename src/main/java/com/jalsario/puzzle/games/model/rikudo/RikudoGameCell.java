/*
 * Runtime rikudo cell with hex coordinates, a pixel center, an outline Path and bounds, a state
 * code, a placed number and an optional inner dashed path. Equality, hashCode and getKey depend on
 * q, r and s only, so a cell keeps its identity while its state or number change and can serve as
 * a map or set key. animateOut runs an animator whose update callback writes the scale field that
 * getScale reports.
 */
package com.jalsario.puzzle.games.model.rikudo;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Objects;

public class RikudoGameCell {

  public static final int STATE_EMPTY = 0;
  public static final int STATE_FIXED = 1;
  public static final int STATE_FILLED = 2;

  /**
   * The constructor stores the caller's Path and RectF references directly; they are not copied.
   */
  private final Path path;
  private final RectF rect;

  private final int gridQ;
  private final int gridR;
  private final int gridS;

  private final int cx;
  private final int cy;

  private int state;
  /**
   * 1.0 is normal size; animateOut moves it up to 1.1 and back.
   */
  private float scale = 1.0f;
  private int digit;
  /**
   * Null until setInnerPath is called, so getInnerPath can return null.
   */
  private Path dashPath;

  public RikudoGameCell(int state, int gridQ, int gridR, int gridS, int cx, int cy, Path path, RectF rect) {
    this.state = state;
    this.gridQ = gridQ;
    this.gridR = gridR;
    this.gridS = gridS;
    this.cx = cx;
    this.cy = cy;
    this.path = path;
    this.rect = rect;
  }

  private void updateScale(ValueAnimator animation) {
    // The cast holds because the animator is built with ofFloat, whose animated values are Floats.
    scale = (float) animation.getAnimatedValue();
  }

  public void animateOut(long startDelay, AnimatorListenerAdapter stopListener) {

    // Three keyframes over 300 ms: 1.0 to 1.1 and back to 1.0, so the cell pulses and ends at
    // normal size.
    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f);
    animator.setStartDelay(startDelay);
    animator.setDuration(300);
    // Each frame only changes the field; a redraw has to come from the code that reads getScale.
    animator.addUpdateListener(animation -> updateScale(animation));
    // A null listener is allowed and simply not attached.
    if (stopListener != null) {
      animator.addListener(stopListener);
    }
    animator.start();
  }

  public int getCenterX() {
    return cx;
  }

  public int getCenterY() {
    return cy;
  }

  public Path getInnerPath() {
    return dashPath;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RikudoGameCell that = (RikudoGameCell) o;
    // Number, state and scale take no part, so cells at the same coordinates are equal whatever
    // they hold.
    return gridQ == that.gridQ && gridR == that.gridR && gridS == that.gridS;
  }

  public int getNumber() {
    return digit;
  }

  public String getKey() {
    return getX() + "_" + getY() + "_" + getZ();
  }

  public int getX() {
    return gridQ;
  }

  @Override
  public int hashCode() {
    return Objects.hash(gridQ, gridR, gridS);
  }

  public int getY() {
    return gridR;
  }

  public int getZ() {
    return gridS;
  }

  public Path getPath() {
    return path;
  }

  public RectF getBounds() {
    return rect;
  }

  public float getScale() {
    return scale;
  }

  public int getState() {
    return state;
  }

  public void setInnerPath(Path dashPath) {
    this.dashPath = dashPath;
  }

  public void setNumber(int digit) {
    this.digit = digit;
  }

  public void setState(int state) {
    this.state = state;
  }
}
