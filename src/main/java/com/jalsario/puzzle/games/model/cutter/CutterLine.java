/*
 * Animates one cut through a figure region and, when it finishes, shrinks the region to the side
 * holding the ball. The constructor builds two 2-pixel line rectangles meeting at the cut point,
 * shaped by a CutterFigure type, and passes each to performCut, which clips it to the region and
 * starts an animator that grows it from the cut point toward an edge found around that point. When
 * the later of the two animators ends, the shared end listener computes the area bounded by the
 * lines, keeps either its inside or the rest of the figure depending on where the ball is, clears
 * the line rectangles and reports the new region through CutterListener. forceEnd stops the cut
 * early, marks the game over and reports the current region.
 */
package com.jalsario.puzzle.games.model.cutter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

public class CutterLine {

    /**
     * Thickness in pixels of each line rectangle, across the direction it runs.
     */
    private static final int LINE_WIDTH = 2;

    private final CutterBall ball;
    /**
     * The two visible line pieces; performCut fills tempRect1 on its first call and tempRect2 on
     * its second, the animators then mutate them in place, and both go back to null once a cut
     * completes.
     */
    private Rect tempRect1;
    private Rect tempRect2;
    /**
     * Current figure area; replaced, not edited, when a cut completes.
     */
    private Region figureRegion;

    private int type;
    private int x;
    private int y;

    /**
     * Cleared by forceEnd so the end callbacks fired by cancel() leave the region alone.
     */
    private boolean cut;
    private boolean gameEnd;

    /**
     * Assigned in the order performCut is called; the end listener compares against both to wait
     * for the slower line.
     */
    private ValueAnimator line1animator;
    private ValueAnimator line2animator;

    public CutterLine(final Region figureRegion, final int x, final int y, final int type, final CutterBall ball, final CutterListener finishListener) {
        this.figureRegion = figureRegion;
        this.x = x;
        this.y = y;
        this.type = type;
        this.ball = ball;
        this.finishListener = finishListener;

        cut = true;
        // Local holding the second piece until the first has been handed to performCut; the field
        // of the same name is set inside performCut.
        Rect tempRect2 = null;

        // Each type gives a pair: one piece from the cut point to one figure bound and another
        // from the point to a second bound, e.g. TOP_RIGHT is a vertical piece from the top down
        // to y plus a horizontal one from x to the right side.
        switch (type) {
            case CutterFigure.TYPE_LEFT_RIGHT:
                performCut(new Rect(figureRegion.getBounds().left, y, x, y + LINE_WIDTH));
                tempRect2 = new Rect(x, y, figureRegion.getBounds().right, y + LINE_WIDTH);
                break;
            case CutterFigure.TYPE_TOP_BOTTOM:
                performCut(new Rect(x, figureRegion.getBounds().top, x + LINE_WIDTH, y));
                tempRect2 = new Rect(x, y, x + LINE_WIDTH, figureRegion.getBounds().bottom);
                break;
            case CutterFigure.TYPE_TOP_RIGHT:
                performCut(new Rect(x, figureRegion.getBounds().top, x + LINE_WIDTH, y));
                tempRect2 = new Rect(x, y, figureRegion.getBounds().right, y + LINE_WIDTH);
                break;
            case CutterFigure.TYPE_RIGHT_BOTTOM:
                performCut(new Rect(x, y, figureRegion.getBounds().right, y + LINE_WIDTH));
                tempRect2 = new Rect(x, y, x + LINE_WIDTH, figureRegion.getBounds().bottom);
                break;
            case CutterFigure.TYPE_BOTTOM_LEFT:
                performCut(new Rect(x, y, x + LINE_WIDTH, figureRegion.getBounds().bottom));
                tempRect2 = new Rect(figureRegion.getBounds().left, y, x, y + LINE_WIDTH);
                break;
            case CutterFigure.TYPE_LEFT_TOP:
                performCut(new Rect(figureRegion.getBounds().left, y, x, y + LINE_WIDTH));
                tempRect2 = new Rect(x, figureRegion.getBounds().top, x + LINE_WIDTH, y);
                break;
            default:
                // An unknown type creates no lines and no animators, so no end callback ever
                // reports a region.
                return;
        }

        performCut(tempRect2);
    }

    /**
     * Per animation frame, moves one edge of the visible piece to the animated value; tempRectLong
     * is the unclipped piece, used only to tell whether it runs horizontally.
     */
    private void updateRect(final Rect tempRectLong, final Rect tempRectShort, final ValueAnimator animator) {
        switch (type) {
            case CutterFigure.TYPE_LEFT_RIGHT:
                // Rect.equals compares coordinates; the first piece is tempRect1 itself, so it
                // moves its left edge outward while the second piece moves its right edge.
                if (!tempRectShort.equals(tempRect1)) {
                    tempRectShort.set(tempRectShort.left, tempRectShort.top, (int) animator.getAnimatedValue(), tempRectShort.bottom);
                } else {
                    tempRectShort.set((int) animator.getAnimatedValue(), tempRectShort.top, tempRectShort.right, tempRectShort.bottom);
                }
                break;
            case CutterFigure.TYPE_TOP_BOTTOM:
                if (!tempRectShort.equals(tempRect1)) {
                    tempRectShort.set(tempRectShort.left, tempRectShort.top, tempRectShort.right, (int) animator.getAnimatedValue());
                } else {
                    tempRectShort.set(tempRectShort.left, (int) animator.getAnimatedValue(), tempRectShort.right, tempRectShort.bottom);
                }
                break;
            case CutterFigure.TYPE_TOP_RIGHT:
                // Wider than tall means the horizontal piece, which moves its right edge;
                // otherwise the vertical piece moves its top edge.
                if (tempRectLong.width() > tempRectLong.height()) {
                    tempRectShort.set(tempRectShort.left, tempRectShort.top, (int) animator.getAnimatedValue(), tempRectShort.bottom);
                } else {
                    tempRectShort.set(tempRectShort.left, (int) animator.getAnimatedValue(), tempRectShort.right, tempRectShort.bottom);
                }
                break;
            case CutterFigure.TYPE_RIGHT_BOTTOM:
                if (tempRectLong.width() > tempRectLong.height()) {
                    tempRectShort.set(tempRectShort.left, tempRectShort.top, (int) animator.getAnimatedValue(), tempRectShort.bottom);
                } else {
                    tempRectShort.set(tempRectShort.left, tempRectShort.top, tempRectShort.right, (int) animator.getAnimatedValue());
                }
                break;
            case CutterFigure.TYPE_BOTTOM_LEFT:
                if (tempRectLong.width() > tempRectLong.height()) {
                    tempRectShort.set((int) animator.getAnimatedValue(), tempRectShort.top, tempRectShort.right, tempRectShort.bottom);
                } else {
                    tempRectShort.set(tempRectShort.left, tempRectShort.top, tempRectShort.right, (int) animator.getAnimatedValue());
                }
                break;
            case CutterFigure.TYPE_LEFT_TOP:
                if (tempRectLong.width() > tempRectLong.height()) {
                    tempRectShort.set((int) animator.getAnimatedValue(), tempRectShort.top, tempRectShort.right, tempRectShort.bottom);
                } else {
                    tempRectShort.set(tempRectShort.left, (int) animator.getAnimatedValue(), tempRectShort.right, tempRectShort.bottom);
                }
                break;
            default:
                break;
        }
    }

    private void performCut(final Rect rect) {
        // Clips one piece to the region, records it as the first or second line and starts its
        // growth animator.
        final RegionIterator iterator = new RegionIterator(figureRegion);

        // Find the region rectangle containing the cut point
        Rect rectForCellInd = new Rect();
        while (iterator.next(rectForCellInd))
            if (rectForCellInd.contains(x, y)) {
                break;
            }

        // The left and right of the region rectangle holding the cut point are the end values for
        // horizontal pieces.
        int newValue1 = rectForCellInd.left;
        int newValue2 = rectForCellInd.right;
        int newValue3 = figureRegion.getBounds().top;
        int newValue4 = figureRegion.getBounds().bottom;

        // Nearest vertical edges of the figure above and below the cut point
        for (int i = y; i > figureRegion.getBounds().top - 1; i--) {
            // Scans up from y for the first row outside the region at column x, e.g. if the column
            // is empty at rows 30 to 49 and y is 80, the result is 49; if none is found the
            // bounds' top stays.
            if (!figureRegion.contains(x, i)) {
                newValue3 = i;
                break;
            }
        }

        // Same scan downward; the first empty row below y becomes the end value for vertical
        // pieces growing down, defaulting to the bounds' bottom.
        for (int i = y; i < figureRegion.getBounds().bottom + 1; i++) {
            if (!figureRegion.contains(x, i)) {
                newValue4 = i;
                break;
            }
        }

        // The piece is clipped to the figure; the bounds of what remains become the drawn
        // rectangle.
        final Region lineRegion = new Region(rect);
        lineRegion.op(figureRegion, Region.Op.INTERSECT);

        final Rect tempRect3;
        if (tempRect1 == null) {
            tempRect1 = lineRegion.getBounds();
            tempRect3 = tempRect1;
        } else {
            tempRect2 = lineRegion.getBounds();
            tempRect3 = tempRect2;
        }

        ValueAnimator animator = null;

        // Each animator runs from the piece's end at the cut point to the found edge, e.g.
        // LEFT_RIGHT in a plain region 0,0,300,200 cut at 120,80 animates the first piece from 120
        // down to 0 and the second from 120 up to 300.
        switch (type) {
            case CutterFigure.TYPE_LEFT_RIGHT:
                if (tempRect3.equals(tempRect1)) {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().right, newValue1);
                } else {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().left, newValue2);
                }
                break;
            case CutterFigure.TYPE_TOP_BOTTOM:
                if (tempRect3.equals(tempRect1)) {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().bottom, newValue3);
                } else {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().top, newValue4);
                }
                break;
            case CutterFigure.TYPE_TOP_RIGHT:
                // Corner types tell their two pieces apart by the orientation of the unclipped
                // piece, matching updateRect.
                if (rect.width() > rect.height()) {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().left, newValue2);
                } else {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().bottom, newValue3);
                }
                break;
            case CutterFigure.TYPE_RIGHT_BOTTOM:
                if (rect.width() > rect.height()) {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().left, newValue2);
                } else {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().top, newValue4);
                }
                break;
            case CutterFigure.TYPE_BOTTOM_LEFT:
                if (rect.width() > rect.height()) {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().right, newValue1);
                } else {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().top, newValue4);
                }
                break;
            case CutterFigure.TYPE_LEFT_TOP:
                if (rect.width() > rect.height()) {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().right, newValue1);
                } else {
                    animator = ValueAnimator.ofInt(lineRegion.getBounds().bottom, newValue3);
                }
                break;
        }

        if (animator != null) {
            int animatorWidth;
            // Duration is 3 ms per pixel of the longer side, so 180 pixels takes 540 ms and the
            // two pieces usually finish at different times.
            if (lineRegion.getBounds().width() > lineRegion.getBounds().height()) {
                animatorWidth = lineRegion.getBounds().width();
            } else {
                animatorWidth = lineRegion.getBounds().height();
            }
            animator.setDuration(animatorWidth * 3L);
            final Rect finalTempRect2 = tempRect3;
            animator.addUpdateListener((animatorValue) -> updateRect(rect, finalTempRect2, animatorValue));
            final ValueAnimator finalAnimator = animator;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!cut) {
                        return;
                    }
                    // Wait until both lines have finished
                    if (finalAnimator.equals(line1animator) && line2animator.isRunning()) {
                        return;
                    }
                    if (finalAnimator.equals(line2animator) && line1animator.isRunning()) {
                        return;
                    }
                    // Bounds of the area enclosed by the lines, taken from the line rectangles and
                    // figure bounds; e.g. TOP_RIGHT gives x, top, right side, y plus 2, the area
                    // above and right of the corner.
                    int newRegionX = 0;
                    int newRegionY = 0;
                    int newRegionWidth = 0;
                    int newRegionHeight = 0;
                    switch (type) {
                        case CutterFigure.TYPE_LEFT_RIGHT:
                            newRegionX = figureRegion.getBounds().left;
                            newRegionY = tempRect1.top;
                            newRegionWidth = figureRegion.getBounds().right;
                            newRegionHeight = figureRegion.getBounds().bottom;
                            break;
                        case CutterFigure.TYPE_TOP_BOTTOM:
                            newRegionX = figureRegion.getBounds().left;
                            newRegionY = figureRegion.getBounds().top;
                            newRegionWidth = tempRect2.right;
                            newRegionHeight = figureRegion.getBounds().bottom;
                            break;
                        case CutterFigure.TYPE_TOP_RIGHT:
                            newRegionX = tempRect1.left;
                            newRegionY = figureRegion.getBounds().top;
                            newRegionWidth = figureRegion.getBounds().right;
                            newRegionHeight = tempRect2.bottom;
                            break;
                        case CutterFigure.TYPE_RIGHT_BOTTOM:
                            newRegionX = tempRect1.left;
                            newRegionY = tempRect1.top;
                            newRegionWidth = figureRegion.getBounds().right;
                            newRegionHeight = figureRegion.getBounds().bottom;
                            break;
                        case CutterFigure.TYPE_BOTTOM_LEFT:
                            newRegionX = figureRegion.getBounds().left;
                            newRegionY = tempRect2.top;
                            newRegionWidth = tempRect1.right;
                            newRegionHeight = figureRegion.getBounds().bottom;
                            break;
                        case CutterFigure.TYPE_LEFT_TOP:
                            newRegionX = figureRegion.getBounds().left;
                            newRegionY = figureRegion.getBounds().top;
                            newRegionWidth = tempRect1.right;
                            newRegionHeight = tempRect1.bottom;
                            break;
                    }
                    // The four values are used as left, top, right and bottom coordinates, not as
                    // a size.
                    final Region newRegion = new Region(newRegionX, newRegionY, newRegionWidth, newRegionHeight);

                    // Keep the part of the figure where the ball is
                    if (newRegion.contains(ball.getX(), ball.getY())) {
                        // Removing the figure from the area and then taking the area minus that
                        // leaves area intersected with figure; e.g. figure 0,0,300,200, LEFT_RIGHT
                        // at y 80, area 0,80,300,200 and ball at 150,150 keeps 0,80,300,200, while
                        // a ball at 150,20 takes the else branch and keeps 0,0,300,80.
                        newRegion.op(figureRegion, Region.Op.DIFFERENCE);
                        newRegion.op(new Region(newRegionX, newRegionY, newRegionWidth, newRegionHeight), Region.Op.REVERSE_DIFFERENCE);
                    } else {
                        newRegion.op(figureRegion, Region.Op.REVERSE_DIFFERENCE);
                    }

                    figureRegion = newRegion;
                    // Nulling the pieces makes draw show nothing after a completed cut.
                    tempRect1 = null;
                    tempRect2 = null;
                    finishListener.onRegionChanged(figureRegion);
                }
            });
            animator.start();
            // Called first from the constructor for the first piece, so line1animator is the first
            // piece's animator.
            if (line1animator == null) {
                line1animator = animator;
            } else {
                line2animator = animator;
            }
        }
    }

    private final CutterListener finishListener;

    public interface CutterListener {
        void onRegionChanged(Region newRegion);
    }

    public void draw(final Canvas canvas, final Paint paint) {
        // The color change stays on the caller's paint; after forceEnd the line pieces are not
        // cleared, so they are still drawn in red.
        if (gameEnd) {
            paint.setColor(Color.RED);
        }
        if (tempRect1 != null) {
            canvas.drawRect(tempRect1, paint);
        }
        if (tempRect2 != null) {
            canvas.drawRect(tempRect2, paint);
        }
    }

    public boolean intersects(final Rect rect) {
        // True if either piece overlaps the rectangle; both pieces are set only from construction
        // until the cut completes.
        return tempRect1.intersects(rect.left, rect.top, rect.right, rect.bottom) ||
                tempRect2.intersects(rect.left, rect.top, rect.right, rect.bottom);
    }

    public void forceEnd() {
        // With no animator running the cut has already ended or never started, so the region is
        // reported as it is.
        if ((line1animator == null || !line1animator.isRunning()) && (line2animator == null || !line2animator.isRunning())) {
            gameEnd = true;
            finishListener.onRegionChanged(figureRegion);
            return;
        }
        // Cancelling fires each animator's end callback; with cut false they return before
        // touching the region, and the unfinished lines stay as drawn.
        cut = false;
        if (line1animator != null) {
            line1animator.cancel();
        }
        if (line2animator != null) {
            line2animator.cancel();
        }
        gameEnd = true;
        finishListener.onRegionChanged(figureRegion);
    }
}
