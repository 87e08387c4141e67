/*
 * Represents one matchstick slot: the rectangle it is drawn in, a separate rectangle for touch
 * hits, and an integer state. Orientation is not stored but taken from the drawing rectangle's
 * shape on each draw.
 */
package com.jalsario.puzzle.games.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class Match {

	public static final int STATE_EMPTY = 0;
	public static final int STATE_FILLED = 1;
	public static final int SATET_PREVIEW = 2;

	private RectF rect;
	private RectF touchRect;
	private int state;

	public Match(RectF rect, RectF touchRect, int state) {
		this.rect = rect;
		this.touchRect = touchRect;
		this.state = state;
	}

	/**
	 * An empty slot gets alpha 0 and so is invisible, unless it is the moving or selected match,
	 * which is then drawn opaque with the preview bitmap; Match does not override equals, so that
	 * test is by identity. A 40 by 10 rectangle takes the horizontal bitmap, a square one the
	 * vertical. Alpha ends at 255 for the shared Paint.
	 */
	public void draw(Canvas canvas, Paint paint,
			Bitmap matchHorizontal, Bitmap matchVertical,
			Bitmap matchHorizontalPreview, Bitmap matchVerticalPreview,
			Match movingMatch, Match selectedMatch) {
		if (state == STATE_EMPTY) {
			paint.setAlpha(0);
		} else {
			paint.setAlpha(255);
		}

		if (!(this.equals(movingMatch) || this.equals(selectedMatch)) || state != STATE_EMPTY) {
			if (rect.width() > rect.height()) {
				canvas.drawBitmap(matchHorizontal, null, rect, paint);
			} else {
				canvas.drawBitmap(matchVertical, null, rect, paint);
			}
		} else {
			paint.setAlpha(255);
			if (rect.width() > rect.height()) {
				canvas.drawBitmap(matchHorizontalPreview, null, rect, paint);
			} else {
				canvas.drawBitmap(matchVerticalPreview, null, rect, paint);
			}
		}
		paint.setAlpha(255);
	}

	public RectF getRect() {
		return rect;
	}

	public int getState() {
		return state;
	}

	public RectF getTouchRect() {
		return touchRect;
	}

	public void setState(int state) {
		this.state = state;
	}

}
