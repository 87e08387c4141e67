/*
 * Builds the geometry of one operator slot placed between grid cells and draws it according to its
 * type. The constructor takes the rectangles at [0][0] and [1][1]. From their centres it derives
 * an inactive rectangle for drawing and an active rectangle, and wraps the active one in a single
 * Match. Plus and minus slots draw their operator image, then let that Match draw itself and
 * answer touches. Multiplier and equals slots draw one fixed image, and the remaining types draw
 * nothing.
 */
package com.jalsario.puzzle.games.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class MatchOperator {
    /**
     * Type codes: plus and minus get a touchable Match. Multiplier and equals draw a fixed bitmap.
     * The other three keep centre-to-centre rectangles and draw nothing.
     */
    public static final int TYPE_PLUS = 0;
    public static final int TYPE_MINUS = 1;
    public static final int TYPE_MULTIPLIER = 2;
    public static final int TYPE_EQUALS = 3;
    public static final int TYPE_FIRST = 4;
    public static final int TYPE_SECOND = 5;
    public static final int TYPE_RESULT = 6;

    /**
     * Area the operator image is drawn into; returned by getRect.
     */
    private RectF inactiveRect;
    /**
     * Rectangle handed to the Match as its first argument and returned by getTouchRect.
     */
    private RectF activeRect;
    private int type;
    private MatchCell startCell;
    private Match match;
    private RectF[][] rects;

    /**
     * rects must hold entries at [0][0] and [1][1], otherwise an index exception is thrown. The
     * array itself is kept and returned by getQuads.
     */
    public MatchOperator(MatchCell startCell, int type, RectF[][] rects) {
        this.startCell = startCell;
        this.type = type;
        this.rects = rects;

        RectF startCenterRect = rects[0][0];
        RectF endCenterRect = rects[1][1];

        // Default for every type is a rectangle from the centre of the start rectangle to the
        // centre of the end one. FIRST, SECOND and RESULT keep it unchanged.
        inactiveRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                startCenterRect.top + startCenterRect.height() / 2,
                endCenterRect.right - endCenterRect.width() / 2,
                endCenterRect.bottom - endCenterRect.height() / 2);

        activeRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                startCenterRect.top + startCenterRect.height() / 2,
                endCenterRect.right - endCenterRect.width() / 2,
                endCenterRect.bottom - endCenterRect.height() / 2);

        int direction = 0;
        switch (type) {
            case TYPE_PLUS:
                direction = 1;
                // Example with start (0,0,100,100) and end (100,100,200,200): the inactive
                // rectangle becomes (50,80,150,120), a horizontal band. The active rectangle below
                // becomes (80,50,120,150), a vertical band.
                inactiveRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                        startCenterRect.bottom - startCenterRect.height() / 5,
                        endCenterRect.right - endCenterRect.width() / 2,
                        endCenterRect.top + endCenterRect.height() / 5);

                activeRect = new RectF(startCenterRect.right - startCenterRect.width() / 5,
                        startCenterRect.top + startCenterRect.height() / 2,
                        endCenterRect.left + endCenterRect.width() / 5,
                        endCenterRect.bottom - endCenterRect.height() / 2);
                break;
            case TYPE_MINUS:
                // Same geometry as plus; the only difference is the direction given to the Match,
                // 0 here and 1 for plus.
                direction = 0;
                inactiveRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                        startCenterRect.bottom - startCenterRect.height() / 5,
                        endCenterRect.right - endCenterRect.width() / 2,
                        endCenterRect.top + endCenterRect.height() / 5);

                activeRect = new RectF(startCenterRect.right - startCenterRect.width() / 5,
                        startCenterRect.top + startCenterRect.height() / 2,
                        endCenterRect.left + endCenterRect.width() / 5,
                        endCenterRect.bottom - endCenterRect.height() / 2);
                break;
            case TYPE_MULTIPLIER:
            case TYPE_EQUALS:
                inactiveRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                        startCenterRect.top + startCenterRect.height() / 2,
                        endCenterRect.right - endCenterRect.width() / 2,
                        endCenterRect.bottom - endCenterRect.height() / 2);

                activeRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                        startCenterRect.top + startCenterRect.height() / 2,
                        endCenterRect.right - endCenterRect.width() / 2,
                        endCenterRect.bottom - endCenterRect.height() / 2);
                break;
            default:
                break;
        }
        // matchRect is the centre-to-centre rectangle for every type. Direction stays 0 for every
        // type except plus.
        RectF matchRect = new RectF(startCenterRect.left + startCenterRect.width() / 2,
                startCenterRect.top + startCenterRect.height() / 2,
                endCenterRect.right - endCenterRect.width() / 2,
                endCenterRect.bottom - endCenterRect.height() / 2);
        this.match = new Match(activeRect, matchRect, direction);
    }

    /**
     * Returns the slot's Match only for plus and minus, and only when the point lies inside that
     * Match's touch rectangle. Any other type, or a point outside, gives null.
     */
    public Match findMatch(float x, float y) {
        if (type == MatchOperator.TYPE_PLUS || type == MatchOperator.TYPE_MINUS) {
            if (activeRect != null && match.getTouchRect().contains(x, y)) {
                return match;
            }
        }
        return null;
    }

    /**
     * Only one image is used per type: operatorBitmap for plus and minus, typeBitmap for
     * multiplier and equals. The backgrounds and the selected and hovered matches are only passed
     * on to Match.draw.
     */
    public void draw(Canvas canvas, Paint paint, Bitmap typeBitmap, Bitmap operatorBitmap, Bitmap cellBackground, Bitmap lineBackground, Bitmap resultLineBackground,
                     Match selectedMatch, Match hoveredMatch) {
        switch (type) {
            case MatchOperator.TYPE_PLUS:
            case MatchOperator.TYPE_MINUS:
                // The operator image is drawn first, so the Match is painted over it.
                canvas.drawBitmap(operatorBitmap, null, inactiveRect, paint);
                match.draw(canvas, paint, operatorBitmap, cellBackground, lineBackground, resultLineBackground, selectedMatch, hoveredMatch);
                break;
            case MatchOperator.TYPE_MULTIPLIER:
            case MatchOperator.TYPE_EQUALS:
                canvas.drawBitmap(typeBitmap, null, inactiveRect, paint);
                break;
            default:
                break;
        }
    }

    public RectF getTouchRect() {
        return activeRect;
    }

    public RectF getRect() {
        return inactiveRect;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes only the type code. The rectangles and the Match built in the constructor stay as
     * they were, so the slot's drawing and touch handling follow the new type but its geometry
     * does not.
     */
    public void setType(int type) {
        this.type = type;
    }

    public MatchCell getCell() {
        return startCell;
    }

    public Match getMatch() {
        return match;
    }

    public RectF[][] getQuads() {
        return rects;
    }
}
