/*
 * Holds a cell's two grid coordinates and screen rectangle; getRow returns x and getColumn returns
 * y.
 */
package com.jalsario.puzzle.games.model.match;

import android.graphics.RectF;

public class MatchCell {

	public static final int STATE_EMPTY = 0;
	public static final int STATE_FILLED = 1;

	private RectF rect;	
	private int x;
	private int y;
	private int state;

	public MatchCell(int x, int y, RectF rect) {
		this.rect = rect;
		this.x = x;
		this.y = y;
	}

	public RectF getRect() {
		return rect;
	}

	public int getRow() {
		return x;
	}

	public int getColumn() {
		return y;
	}
}
