/*
 * Draws a fixed-size rounded progress bar centred in the view. The bar is built from layers: a
 * drop shadow, a white border, a dark track, an orange fill, a yellow inner highlight, and an
 * indicator drawable at the highlight's right end. setProgress stores the value and can start a
 * 200 ms animator whose 0..1 fraction onDraw adds to progress, so the fill slides forward by up to
 * one unit. setMax sets the scale, and at draw time a max of zero or below becomes 100.
 */
package com.jalsario.puzzle.games.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

public class HintProgressView extends View {

    private Paint paint;
    private RectF bounds;
    private float barWidth;
    private float barHeight;
    private float borderWidth;
    private float indicatorRadius;
    private ValueAnimator animator;
    private float animatedFraction;
    private Interpolator interpolator;
    private Drawable indicator;
    private int progress;
    private int max;

    public HintProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        bounds = new RectF();
        indicator = ResourcesCompat.getDrawable(getResources(), R.drawable.hint_indicator, null);
        if (!isInEditMode()) {
            barWidth = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_266_dp);
            barHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_20_dp);
            borderWidth = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_3_dp);
            // Radius is half the 37dp indicator size, so the indicator is drawn as a 37dp square
            // centred on the fill end.
            indicatorRadius = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_37_dp) * 0.5f;
        } else {
            // Layout previews have no App instance, so fixed pixel sizes are used there.
            barWidth = 798;
            barHeight = 60;
            borderWidth = 9;
            indicatorRadius = 55;
        }
        interpolator = new LinearInterpolator();
    }

    private void updateFraction(ValueAnimator animator) {
        animatedFraction = (float) animator.getAnimatedValue();
        invalidate();
    }

    public void setProgress(int progress, boolean animated) {

        // Zeroes the fraction before cancelling so the next draw does not keep the old animation's
        // offset on top of the new progress.
        if (animator != null) {
            animatedFraction = 0;
            animator.cancel();
        }

        if (animated) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(this::updateFraction);
            animator.setDuration(200);
            animator.start();
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres the fixed-size bar; a view narrower than barWidth gives a negative left and the
        // bar overflows on both sides.
        float left = (getWidth() - barWidth) * 0.5f;
        float top = (getHeight() - barHeight) * 0.5f;

        bounds.set(left, top, left + barWidth, top + barHeight);
        // The shadow is the same rect moved down by borderWidth and painted first, so the white
        // border drawn over it leaves only a strip showing below.
        bounds.offset(0, borderWidth);

        paint.setColor(0x26000000);
        canvas.drawRoundRect(bounds, barHeight * 0.5f, barHeight * 0.5f, paint);

        bounds.offset(0, -borderWidth);

        paint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(bounds, barHeight * 0.5f, barHeight * 0.5f, paint);

        // Shrinking by borderWidth on every side leaves a white outline around the track.
        bounds.inset(borderWidth, borderWidth);

        paint.setColor(0xFF3155B3);
        canvas.drawRoundRect(bounds, bounds.height() * 0.5f, bounds.height() * 0.5f, paint);

        if (max <= 0) {
            max = 100;
        }

        // Fill width scales with progress plus the animated fraction, with no clamp. Example:
        // inner width 780, max 100, progress 40 and fraction 0.5 give right = left + 7.8 × 40.5 =
        // 315.9.
        bounds.right = bounds.left + (bounds.width() / max) * (progress + animatedFraction);


        paint.setColor(0xFFFFB423);
        canvas.drawRoundRect(bounds, bounds.height() * 0.5f, bounds.height() * 0.5f, paint);

        // The highlight is shrunk by borderWidth horizontally and two thirds of it vertically, so
        // an orange rim stays visible around it.
        bounds.inset(borderWidth, 0.67f * borderWidth);

        paint.setColor(0xFFFFC600);
        canvas.drawRoundRect(bounds, bounds.height() * 0.5f, bounds.height() * 0.5f, paint);

        // The indicator follows the highlight's right edge, not the orange fill's edge.
        float indicatorX = bounds.right;
        float indicatorY = bounds.centerY();

        indicator.setBounds(Math.round(indicatorX - indicatorRadius), Math.round(indicatorY - indicatorRadius), Math.round(indicatorX + indicatorRadius), Math.round(indicatorY + indicatorRadius));
        indicator.draw(canvas);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }
}
