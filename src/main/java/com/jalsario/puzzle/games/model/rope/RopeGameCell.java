/*
 * One rope grid cell with grid coordinates, a pixel rectangle and an empty or filled state.
 * Equality and hashCode use only gridX and gridY, so changes to state or rectangle leave its
 * identity alone. playBounce animates the rectangle from its current bounds out to an enlarged
 * copy and back to a saved copy, then calls the optional callback.
 */
package com.jalsario.puzzle.games.model.rope;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;

import app.core.RectFEvaluator;

import animation.Callback;

public class RopeGameCell {

  public static final int STATE_EMPTY = 0;
  public static final int STATE_FILLED = 1;
  private int gridX;
  private int gridY;
  private RectF rect;
  private int state;

  public RopeGameCell(int x, int y, RectF rect) {
    // New cells default to STATE_EMPTY.
    this(x, y, rect, STATE_EMPTY);
  }

  public RopeGameCell(int x, int y, RectF rect, int state) {
    this.gridX = x;
    this.gridY = y;
    this.rect = rect;
    this.state = state;
  }

  public RopeGameCell(RopeGameCell source) {
    gridX = source.getGridX();
    gridY = source.getGridY();
    state = source.getState();
    // The rectangle is copied, so a bounce on the copy leaves the source's bounds alone.
    rect = new RectF(source.getRect());
  }

  public void playBounce(long startDelay, Callback stopListener) {
    // Copies taken before animating, so the target and end keyframes keep fixed values.
    RectF source = new RectF(rect);
    RectF target = new RectF(rect);

    // A negative inset grows the rectangle: a 100 x 50 rect gains 20 on the left and right and 10
    // on the top and bottom, becoming 140 x 70 around the same center.
    target.inset(-rect.width() * 0.2f, -rect.height() * 0.2f);

    RectFEvaluator evaluator = new RectFEvaluator(rect);

    // Keyframes: current rect, enlarged target, then the saved original, over 300 ms.
    ValueAnimator animator = ValueAnimator.ofObject(evaluator, rect, target, source);
    animator.setStartDelay(startDelay);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A null callback is skipped; onAnimationEnd also runs after a cancel, so the callback
        // fires then too.
        if (stopListener != null) {
          stopListener.onComplete();
        }
      }
    });

    animator.setDuration(300);
    animator.start();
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

  public int getState() {
    return state;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RopeGameCell that = (RopeGameCell) o;
    if (gridX != that.gridX) {
      return false;
    }
    // State and rectangle are ignored: cells at the same coordinates are equal whether empty or
    // filled.
    return gridY == that.gridY;
  }

  public void setGridX(int gridX) {
    this.gridX = gridX;
  }

  public void setGridY(int gridY) {
    this.gridY = gridY;
  }

  public void setState(int state) {
    this.state = state;
  }

  @Override
  public int hashCode() {
    // Example: (2, 3) hashes to 31 * 2 + 3 = 65, built from the same two fields equals compares.
    int result = gridX;
    result = 31 * result + gridY;
    return result;
  }
}
