/*
 * Models one cell of a lines puzzle grid: its grid coordinates, the screen rectangle it occupies,
 * an integer state from the STATE_ constants, and a drawing scale. animatePulse drives the scale
 * through a ValueAnimator, and the scale reaches callers only through getScale. Equality and
 * hashing use only the grid coordinates, so two cells at the same position compare equal whatever
 * their state or rectangle.
 */
package com.jalsario.puzzle.games.model.lines;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;

import animation.Callback;

public class GameCell {

	public static final int STATE_DISABLED = -1;
	public static final int STATE_EMPTY = 0;
	public static final int STATE_FILLED = 1;
	public static final int STATE_START = 2;
	public static final int STATE_FINISH = 3;
	public static final int STATE_BLOCKED = 4;

	private int state;
	private int gridX;
	private int gridY;
	private RectF rect;	
	private float scale = 1.0f;

	public GameCell(int x, int y, RectF rect) {
		this(x, y, rect, STATE_EMPTY);
	}

	public GameCell(int x, int y, RectF rect, int state) {
		gridX = x;
		gridY = y;
		this.rect = rect;
		this.state = state;
	}

	private void updateScale(ValueAnimator animation) {		
		scale = (float) animation.getAnimatedValue();
	}

	/**
	 * Animates scale from 1 up to 1.5 and back to 1 over 300 ms, starting after startDelay, and
	 * stores each frame's value through updateScale. stopListener may be null; otherwise it is
	 * called when the animator ends.
	 */
	public void animatePulse(long startDelay, Callback stopListener) {
		ValueAnimator animation = new ValueAnimator();
		animation.setStartDelay(startDelay);
		animation.setFloatValues(1f, 1.5f, 1f);
		animation.addUpdateListener(animation1 -> updateScale(animation1));
		animation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (stopListener != null)
					stopListener.onComplete();
			}          
		});
		animation.setDuration(300);
		animation.start();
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

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GameCell gameCell = (GameCell) o;

		if (gridX != gameCell.gridX) return false;
		return gridY == gameCell.gridY;
	}

	public float getScale() {
		return scale;
	}

	public int getState() {
		return state;
	}

	@Override
	public int hashCode() {
		// Example: cell (2, 3) hashes to 31 * 2 + 3 = 65.
		int result = gridX;
		result = 31 * result + gridY;
		return result;
	}

	public void setState(int state) {
		this.state = state;
	}	
}
