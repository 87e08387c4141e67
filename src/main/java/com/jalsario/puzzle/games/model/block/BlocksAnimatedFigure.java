/*
 * Draws every grid cell that belongs to one figure and can pulse them together. The constructor
 * scans the grid and keeps the matching cells and their screen rects in two parallel lists,
 * matched by index. animatePulse only changes the shared scale field, so the caller must keep
 * calling draw while the animation runs to see it. draw paints each cell at the current scale,
 * centred on that cell.
 */
package com.jalsario.puzzle.games.model.block;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import animation.Callback;

public class BlocksAnimatedFigure {

    private final List<GameCell> cells;
    private final List<RectF> rects;
    private final Paint shadowPaint;
    private final Paint paint;
    private final Figure figure;
    /**
     * All cells share one scale; 1 draws them at normal size.
     */
    private float scale;

    public BlocksAnimatedFigure(GameCell[][] gameSchema, RectF[][] rects, Figure figure) {
        this.figure = figure;
        this.cells = new ArrayList<>();
        this.rects = new ArrayList<>();
        this.shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scale = 1;
        // Collect the cells occupied by this figure together with their screen rects
        for (int row = 0; row < gameSchema.length; row++) {
            for (int col = 0; col < gameSchema[row].length; col++) {
                GameCell gameCell = gameSchema[row][col];
                RectF rectF = rects[row][col];

                // Compares by reference, not by equals, so another Figure with the same schema
                // does not match. With a null figure this collects the empty cells, but draw then
                // paints nothing.
                if (gameCell.getFigure() == figure) {
                    cells.add(gameCell);
                    this.rects.add(rectF);
                }
            }
        }
        // An alpha of 33 out of 255 is about 13% opacity on the paint's default black, so the
        // shadow is faint.
        shadowPaint.setAlpha(33);
    }

    private void updateScale(ValueAnimator animation) {
        scale = (float) animation.getAnimatedValue();
    }

    public void animatePulse(long delay, Callback stopListener) {
        ValueAnimator animator = new ValueAnimator();
        animator.setStartDelay(delay);
        // The scale rises to 10% larger and returns to 1 within the 300 ms, so the figure ends at
        // its normal size.
        animator.setFloatValues(1, 1.1f, 1);
        animator.addUpdateListener(this::updateScale);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A null listener is allowed and simply gets no completion call.
                if (stopListener != null) {
                    stopListener.onComplete();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    public void draw(Canvas canvas) {
        if (figure == null) {
            return;
        }
        for (int i = 0; i < cells.size(); i++) {
            RectF rectF = rects.get(i);
            // Saving and restoring around each cell keeps one cell's scale from adding to the next
            // cell's.
            canvas.save();
            canvas.scale(scale, scale, rectF.centerX(), rectF.centerY());
            // The shadow extends 4% of the cell height below the rect and has corners 16% of its
            // size; for a 100 px cell it is 4 px lower with a 16 px radius.
            canvas.drawRoundRect(rectF.left, rectF.top, rectF.right, rectF.bottom + rectF.height() * 0.04f, rectF.width() * 0.16f, rectF.height() * 0.16f, shadowPaint);
            // A null source rect stretches the whole bitmap to fill the cell rect.
            canvas.drawBitmap(figure.getBitmap(), null, rectF, paint);
            canvas.restore();
        }
    }
}
