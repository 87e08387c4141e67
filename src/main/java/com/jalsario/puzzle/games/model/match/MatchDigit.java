/*
 * Builds and reads a one- or two-digit number made of matchstick slots laid out as seven segments.
 * The constructor turns each digit's upper and lower half rectangles into Match slots in a 3x3
 * grid per digit, then fills them for startDigit through MatchPatterns.setPattern; getValue reads
 * the number back with MatchPatterns.detectPattern, findMatchAt hit-tests the touch rectangles and
 * draw paints every slot. The second grid exists only when digitCount is at least 2, so every loop
 * over it checks for null.
 */
package com.jalsario.puzzle.games.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.core.MatchPatterns;

public class MatchDigit {

	/**
	 * Only seven of the nine grid cells receive a Match; [1][0] and [1][2] stay null.
	 */
	public static final int DIGIT_ARRAY_SIZE = 3;
	private static final int ROWS_PER_DIGIT = 2;

	/**
	 * Divisors of a half rectangle's size: 5 sets how far a segment reaches across an edge, 3 how
	 * far a touch rectangle extends past a segment, and 30 the small inset at segment ends.
	 */
	private static final int SIDE_DIVIDER = 5;
	private static final int SIDE_DIVIDER_2 = 3;
	private static final float SIDE_DIVIDER_3 = 30f;

	private MatchCell startCell;

	private int type;
	private int digitCount;
	private int startDigit;

	private RectF[][] rects;

	private Match[][] firstDigit;
	private Match[][] secondDigit;

	/**
	 * rects must hold at least digitCount rows of two rectangles, index 0 the upper half and 1 the
	 * lower. A second character in startDigit goes to secondDigit, which is null when digitCount
	 * is 1.
	 */
	public MatchDigit(MatchCell startCell, int type, int digitCount, int startDigit, RectF[][] rects) {
		this.startCell = startCell;
		this.type = type;
		this.digitCount = digitCount;
		this.startDigit = startDigit;
		this.rects = rects;

		firstDigit = new Match[DIGIT_ARRAY_SIZE][DIGIT_ARRAY_SIZE];

		for (int digit = 0; digit < digitCount; digit++) {
			for (int row = 0; row < ROWS_PER_DIGIT; row++) {
				RectF digitRect = this.rects[digit][row];

				Match[][] digitMatch;
				float offsetX = 0;
				// The first digit moves right and the second left, by a quarter of the half
				// rectangle's width with two digits or a half with one. Example: width 100 with
				// two digits gives offsets +25 and -25.
				if (digit == 0) {
					digitMatch = firstDigit;

					if (digitCount != 1) {
						offsetX = digitRect.width() / 4;
					} else {
						offsetX = digitRect.width() / 2;
					}
				} else {
					if (secondDigit == null)
						secondDigit = new Match[DIGIT_ARRAY_SIZE][DIGIT_ARRAY_SIZE];

					digitMatch = secondDigit;

					if (digitCount != 1) {
						offsetX = -digitRect.width() / 4;
					} else {
						offsetX = -digitRect.width() / 2;
					}
				}

				// For type 6 with two digits both move a further half width left, so the example's
				// offsets become -25 and -75.
				if (type == 6 && digitCount == 2) {
					offsetX -= digitRect.width() / 2;
				}

				// The upper half supplies both top verticals, the top bar and the middle bar on
				// its bottom edge; the lower half adds only its verticals and the bottom bar, so
				// the shared middle bar is created once.
				if (row == 0) {
					// A vertical segment spans two fifths of the width centred on the edge and is
					// inset by a thirtieth of the height at each end. Example: rectangle (0, 0,
					// 100, 200) gives (-20, 6.67, 20, 193.33) before the offset.
					RectF rectLTV = new RectF(
							digitRect.left - digitRect.width() / SIDE_DIVIDER,
							digitRect.top + digitRect.height() / SIDE_DIVIDER_3,
							digitRect.left + digitRect.width() / SIDE_DIVIDER,
							digitRect.bottom - digitRect.height() / SIDE_DIVIDER_3);
					rectLTV.offset(offsetX, 0);

					// The touch rectangle widens the segment by a third of its width on each side
					// and trims a thirtieth of its height from each end.
					RectF rectLTVTouch = new RectF(
							rectLTV.left - rectLTV.width() / 3,
							rectLTV.top + rectLTV.height() / SIDE_DIVIDER_3,
							rectLTV.right + rectLTV.width() / SIDE_DIVIDER_2,
							rectLTV.bottom - rectLTV.height() / SIDE_DIVIDER_3);

					digitMatch[0][0] = new Match(rectLTV, rectLTVTouch, Match.STATE_EMPTY);

					RectF rectRTV = new RectF(
							digitRect.right - digitRect.width() / SIDE_DIVIDER,
							digitRect.top + digitRect.height() / SIDE_DIVIDER_3,
							digitRect.right + digitRect.width() / SIDE_DIVIDER,
							digitRect.bottom - digitRect.height() / SIDE_DIVIDER_3);

					rectRTV.offset(offsetX, 0);
					RectF rectRTVTouch = new RectF(
							rectRTV.left - rectRTV.width() / SIDE_DIVIDER_2,
							rectRTV.top + rectRTV.height() / SIDE_DIVIDER_3,
							rectRTV.right + rectRTV.width() / SIDE_DIVIDER_2,
							rectRTV.bottom - rectRTV.height() / SIDE_DIVIDER_3);
					digitMatch[0][2] = new Match(rectRTV, rectRTVTouch, Match.STATE_EMPTY);


					// A horizontal bar is inset by a thirtieth of the width and spans two fifths
					// of the height around the edge; its touch rectangle narrows by a thirtieth of
					// the bar's width and grows by a third of its height above and below.
					RectF rectMTB = new RectF(
							digitRect.left + digitRect.width() / SIDE_DIVIDER_3,
							digitRect.top - digitRect.height() / SIDE_DIVIDER,
							digitRect.right - digitRect.width() / SIDE_DIVIDER_3,
							digitRect.top + digitRect.height() / SIDE_DIVIDER);
					rectMTB.offset(offsetX, 0);
					RectF rectMTBTouch = new RectF(
							rectMTB.left + rectMTB.width() / SIDE_DIVIDER_3,
							rectMTB.top - rectMTB.height() / SIDE_DIVIDER_2,
							rectMTB.right - rectMTB.width() / SIDE_DIVIDER_3,
							rectMTB.bottom + rectMTB.height() / SIDE_DIVIDER_2);

					digitMatch[0][1] = new Match(rectMTB, rectMTBTouch, Match.STATE_EMPTY);

					RectF rectMTB1 = new RectF(
							digitRect.left + digitRect.width() / SIDE_DIVIDER_3,
							digitRect.bottom - digitRect.height() / SIDE_DIVIDER,
							digitRect.right - digitRect.width() / SIDE_DIVIDER_3,
							digitRect.bottom + digitRect.height() / SIDE_DIVIDER);
					rectMTB1.offset(offsetX, 0);
					RectF rectMTBTouch1 = new RectF(
							rectMTB1.left + rectMTB1.width() / SIDE_DIVIDER_3,
							rectMTB1.top - rectMTB1.height() / SIDE_DIVIDER_2,
							rectMTB1.right - rectMTB1.width() / SIDE_DIVIDER_3,
							rectMTB1.bottom + rectMTB1.height() / SIDE_DIVIDER_2);

					digitMatch[1][1] = new Match(rectMTB1, rectMTBTouch1, Match.STATE_EMPTY);
				}

				if (row == 1) {
					RectF rectLBV = new RectF(
							digitRect.left - digitRect.width() / SIDE_DIVIDER,
							digitRect.top + digitRect.height() / SIDE_DIVIDER_3,
							digitRect.left + digitRect.width() / SIDE_DIVIDER,
							digitRect.bottom - digitRect.height() / SIDE_DIVIDER_3);
					rectLBV.offset(offsetX, 0);

					RectF rectLBVTouch = new RectF(
							rectLBV.left - rectLBV.width() / 3,
							rectLBV.top + rectLBV.height() / SIDE_DIVIDER_3,
							rectLBV.right + rectLBV.width() / SIDE_DIVIDER_2,
							rectLBV.bottom - rectLBV.height() / SIDE_DIVIDER_3);

					digitMatch[2][0] = new Match(rectLBV, rectLBVTouch, Match.STATE_EMPTY);

					RectF rectRBV = new RectF(
							digitRect.right - digitRect.width() / SIDE_DIVIDER,
							digitRect.top + digitRect.height() / SIDE_DIVIDER_3,
							digitRect.right + digitRect.width() / SIDE_DIVIDER,
							digitRect.bottom - digitRect.height() / SIDE_DIVIDER_3);

					rectRBV.offset(offsetX, 0);

					RectF rectRBVTouch = new RectF(
							rectRBV.left - rectRBV.width() / SIDE_DIVIDER_2,
							rectRBV.top + rectRBV.height() / SIDE_DIVIDER_3,
							rectRBV.right + rectRBV.width() / SIDE_DIVIDER_2,
							rectRBV.bottom - rectRBV.height() / SIDE_DIVIDER_3);

					digitMatch[2][2] = new Match(rectRBV, rectRBVTouch, Match.STATE_EMPTY);

					RectF rectMBB = new RectF(
							digitRect.left + digitRect.width() / SIDE_DIVIDER_3,
							digitRect.bottom - digitRect.height() / SIDE_DIVIDER,
							digitRect.right - digitRect.width() / SIDE_DIVIDER_3,
							digitRect.bottom + digitRect.height() / SIDE_DIVIDER);

					rectMBB.offset(offsetX, 0);

					RectF rectMBBTouch = new RectF(
							rectMBB.left + rectMBB.width() / SIDE_DIVIDER_3,
							rectMBB.top - rectMBB.height() / SIDE_DIVIDER_2,
							rectMBB.right - rectMBB.width() / SIDE_DIVIDER_3,
							rectMBB.bottom + rectMBB.height() / SIDE_DIVIDER_2);

					digitMatch[2][1] = new Match(rectMBB, rectMBBTouch, Match.STATE_EMPTY);
				}
			}
		}

		// Example: startDigit 47 sends 4 to firstDigit and 7 to secondDigit; characters after the
		// second are ignored, and a negative value puts '-' first, which Integer.parseInt rejects
		// with NumberFormatException.
		for (int digit = 0; digit < String.valueOf(startDigit).length(); digit++) {
			if (digit == 0) {
				int firstDigitValue = Integer.parseInt(
						String.valueOf(String.valueOf(startDigit).charAt(0))
				);

				MatchPatterns.setPattern(firstDigitValue, firstDigit);
			} else if (digit == 1) {
				int secondDigitValue = Integer.parseInt(
						String.valueOf(String.valueOf(startDigit).charAt(1))
				);

				MatchPatterns.setPattern(secondDigitValue, secondDigit);
			}
		}
	}

	/**
	 * Scans both grids in row-major order, testing firstDigit before secondDigit at each position,
	 * and returns the first slot whose touch rectangle contains the point, or null; where touch
	 * rectangles overlap, this order decides.
	 */
	public Match findMatchAt(float x, float y) {
		for (int row = 0; row < DIGIT_ARRAY_SIZE; row++) {
			for (int column = 0; column < DIGIT_ARRAY_SIZE; column++) {
				if (firstDigit[row][column] != null && firstDigit[row][column].getTouchRect().contains(x, y))
					return firstDigit[row][column];

				if (secondDigit != null && secondDigit[row][column] != null && secondDigit[row][column].getTouchRect().contains(x, y))
					return secondDigit[row][column];
			}
		}

		return null;
	}

	public void draw(Canvas canvas, Paint paint,
					 Bitmap matchHorizontal, Bitmap matchVertical,
					 Bitmap matchHorizontalPreview, Bitmap matchVerticalPreview, Match movingMatch, Match selectedMatch) {
		// Sets a green fill on the shared paint; each Match then sets its own alpha and restores
		// it to 255.
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.FILL);
		for (int row = 0; row < DIGIT_ARRAY_SIZE; row++) {
			for (int column = 0; column < DIGIT_ARRAY_SIZE; column++) {
				if (firstDigit[row][column] != null)
					firstDigit[row][column].draw(canvas, paint, matchHorizontal, matchVertical,
							matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);

				if (secondDigit != null && secondDigit[row][column] != null)
					secondDigit[row][column].draw(canvas, paint, matchHorizontal, matchVertical,
							matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);
			}
		}
	}

	public Match[][] getFirstDigitMatches() {
		return firstDigit;
	}

	public int getValue() {
		// Each grid is decoded separately, and -1 from either means no recognised digit. Two
		// digits are joined as text, so 4 and 7 give 47, while 0 and 5 give "05", parsed as 5.
		int firstValue = MatchPatterns.detectPattern(firstDigit);
		int secondValue = secondDigit != null ? MatchPatterns.detectPattern(secondDigit) : -1;

		if (firstValue == -1)
			return -1;

		if (secondDigit != null && secondValue == -1)
			return -1;

		return secondDigit != null ? Integer.parseInt(String.valueOf(firstValue) + String.valueOf(secondValue)) : firstValue;
	}

	public Match[][] getSecondDigitMatches() {
		return secondDigit;
	}
}
