/*
 * Draws LoadingView's spinner: a white, round-capped stroked arc of three quarters of a circle,
 * whose start angle follows the progress it is given, so the arc turns as progress grows. Only
 * Builder can create one, and it supplies the stroke width.
 */
package com.jalsario.puzzle.games.view.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import loading.LoadingRenderer;

/**
 * LoadingView's animation: a white arc that turns around the middle of its bounds.
 */
public class DefaultLoadingRenderer extends LoadingRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private DefaultLoadingRenderer(float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void draw(Canvas canvas, Rect bounds, float progress) {
        // Half of the stroke lies outside the path, so the oval shrinks by that much to keep the
        // stroke inside the bounds; a 4 px stroke insets 2 px per side.
        float inset = paint.getStrokeWidth() / 2;
        arcBounds.set(bounds);
        arcBounds.inset(inset, inset);
        // The start angle is 360 times progress and the sweep is 270 degrees; progress 0.25 starts
        // the arc at 90 degrees, clockwise from three o'clock.
        canvas.drawArc(arcBounds, 360 * progress, 270, false, paint);
    }

    public static class Builder {

        /**
         * Width in pixels used when setStrokeWidth is not called.
         */
        private float strokeWidth = 4;

        public Builder(Context context) {
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public DefaultLoadingRenderer build() {
            return new DefaultLoadingRenderer(strokeWidth);
        }
    }
}
