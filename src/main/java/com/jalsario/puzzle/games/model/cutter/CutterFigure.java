/*
 * Models one movable cutter piece: at construction it copies the given bounds, picks one of six
 * shapes at random and, on a coin flip, becomes rotatable with an endlessly spinning arrow
 * animation. Callers move it with moveCenterTo or setRect, mark drags through onTouchDown and
 * setMoving, and call rotateByQuarter after a touch to turn it 90 degrees. draw picks the shape's
 * drawable from a caller-supplied map by fixed keys, overlays the spinning arrow only while the
 * piece sits at its starting center, and applies any in-progress quarter-turn angle. Both
 * animators write into angle fields that draw reads on the next frame.
 */
package com.jalsario.puzzle.games.model.cutter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.Map;
import java.util.Random;

public class CutterFigure {

    /**
     * Shape codes 0 to 5, also read by CutterLine to decide which two line pieces a cut produces;
     * the constructor picks one with nextInt(6).
     */
    public static final int TYPE_TOP_RIGHT = 0;
    public static final int TYPE_RIGHT_BOTTOM = 1;
    public static final int TYPE_BOTTOM_LEFT = 2;
    public static final int TYPE_LEFT_TOP = 3;
    public static final int TYPE_LEFT_RIGHT = 4;
    public static final int TYPE_TOP_BOTTOM = 5;

    private int type;
    private RectF rect;
    private boolean isMoving;
    /**
     * Set by onTouchDown; rotateByQuarter measures the time since it to accept only taps of 500 ms
     * or less.
     */
    private long startTouchMillis;

    private boolean isRotating;

    private boolean canRotate;
    /**
     * Center of the rect at construction; draw compares the current center with it by exact
     * equality, so any move hides the arrow unless the piece returns exactly there.
     */
    private float rotationX;
    private float rotationY;
    private int arrowRotationAngle;
    private int figureRotationAngle;
    private ValueAnimator rotationAnimator;

    public CutterFigure(RectF rect) {
        final Random random = new Random();
        this.rect = new RectF(rect);
        type = random.nextInt(6);
        canRotate = random.nextBoolean();

        if (canRotate) {
            rotationX = rect.centerX();
            rotationY = rect.centerY();

            // Arrow spin: 0 to 360 degrees every 5 s at constant speed, restarting forever; it
            // exists only for rotatable pieces, hence the null check in cancelRotation.
            rotationAnimator = ValueAnimator.ofInt(0, 360);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setDuration(5000);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.addUpdateListener(this::updateArrowRotation);
            rotationAnimator.start();
        }
    }

    private void updateArrowRotation(ValueAnimator animator) {
        arrowRotationAngle = (int) animator.getAnimatedValue();
    }

    private void updateFigureRotation(ValueAnimator animator) {
        figureRotationAngle = (int) animator.getAnimatedValue();
    }

    public void draw(final Canvas canvas, final Paint paint, final Map<String, Drawable> drawableMap) {
        Drawable drawable = null;
        Drawable rotateDrawable = drawableMap.get("figure_rotation");

        switch (type) {
            case TYPE_TOP_RIGHT:
                drawable = drawableMap.get("figure_top_right");
                break;
            case TYPE_BOTTOM_LEFT:
                drawable = drawableMap.get("figure_left_bottom");
                break;
            case TYPE_RIGHT_BOTTOM:
                drawable = drawableMap.get("figure_right_bottom");
                break;
            case TYPE_LEFT_TOP:
                drawable = drawableMap.get("figure_top_left");
                break;
            case TYPE_LEFT_RIGHT:
                drawable = drawableMap.get("figure_left_right");
                break;
            case TYPE_TOP_BOTTOM:
                drawable = drawableMap.get("figure_top_bottom");
                break;
            default:
                break;
        }

        // The rotation arrow is shown only while the figure sits at its initial position
        if (canRotate && rotationX == rect.centerX() && rotationY == rect
                .centerY() && rotateDrawable != null) {
            // The dash effect is put on the caller's paint only around the arrow and cleared
            // afterward so it does not persist on the shared paint.
            paint.setPathEffect(new DashPathEffect(new float[]{50, 100}, 0));
            canvas.save();
            canvas.rotate(arrowRotationAngle, rotationX, rotationY);
            // The arrow fills the whole rect while the shape below is inset, and the canvas turns
            // about the starting center, which equals the current center here.
            rotateDrawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            rotateDrawable.draw(canvas);
            canvas.restore();
            paint.setPathEffect(null);
        }

        if (drawable != null) {
            // Inset by 20% per side, e.g. a rect 0,0,100,100 yields bounds 20,20,80,80.
            drawable.setBounds(
                    (int) (rect.left + rect.width() * 0.2f),
                    (int) (rect.top + rect.height() * 0.2f),
                    (int) (rect.right - rect.width() * 0.2f),
                    (int) (rect.bottom - rect.height() * 0.2f));

            // Nonzero only during a quarter turn; rotating about the live center keeps the shape
            // in place while it turns.
            if (figureRotationAngle > 0) {
                canvas.save();
                canvas.rotate(figureRotationAngle, rect.centerX(), rect.centerY());
                drawable.draw(canvas);
                canvas.restore();
            } else {
                drawable.draw(canvas);
            }
        }
    }

    public RectF getRect() {
        return rect;
    }

    public int getType() {
        return type;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void moveCenterTo(float x, float y) {
        // Keeps the size and centers on the point, e.g. width 100 and x 300 gives left 250.
        rect.offsetTo(x - rect.width() / 2, y - rect.height() / 2);
    }

    public void cancelRotation() {
        // Stops only the arrow spin, leaving arrowRotationAngle at its last value; a quarter turn
        // in progress is unaffected.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    public void onTouchDown(final float x, final float y) {
        isMoving = true;
        startTouchMillis = System.currentTimeMillis();
    }

    public void rotateByQuarter() {
        if (!canRotate) {
            return;
        }

        // Only a short tap rotates the figure
        if (System.currentTimeMillis() - startTouchMillis > 500) {
            return;
        }

        if (isRotating) {
            return;
        }
        isRotating = true;
        final ValueAnimator animator = ValueAnimator.ofInt(0, 90);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(this::updateFigureRotation);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // The angle is reset together with the type change, so the next frame draws the
                // new shape's drawable unrotated instead of the old one turned 90 degrees.
                figureRotationAngle = 0;
                // Clockwise step: the four corner types cycle TOP_RIGHT, RIGHT_BOTTOM,
                // BOTTOM_LEFT, LEFT_TOP, and the two straight types swap.
                switch (type) {
                    case TYPE_TOP_RIGHT:
                        type = TYPE_RIGHT_BOTTOM;
                        break;
                    case TYPE_BOTTOM_LEFT:
                        type = TYPE_LEFT_TOP;
                        break;
                    case TYPE_RIGHT_BOTTOM:
                        type = TYPE_BOTTOM_LEFT;
                        break;
                    case TYPE_LEFT_TOP:
                        type = TYPE_TOP_RIGHT;
                        break;
                    case TYPE_LEFT_RIGHT:
                        type = TYPE_TOP_BOTTOM;
                        break;
                    case TYPE_TOP_BOTTOM:
                        type = TYPE_LEFT_RIGHT;
                        break;
                    default:
                        break;
                }
                isMoving = false;
                isRotating = false;
            }
        });
        animator.start();
        // The piece reports moving for the 300 ms of the turn; the end listener clears both flags.
        isMoving = true;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public void setRect(final RectF rect) {
        // Stores a copy, so later changes to the argument do not move the piece.
        this.rect = new RectF(rect);
    }
}
