/*
 * Models one colored line in the flow puzzle as a stack of grid cells running from startCell to
 * endCell, with two Drawable markers on the endpoints. addCell, truncateTo, undo and reset change
 * the stack and cell states, and each rebuilds or clears the line and shadow paths through the
 * cell centres. drawLine and drawEndPoints paint that state, and startPulse animates the scale
 * that drawEndPoints applies to the markers. Every method that changes the stack sets the two
 * endpoints back to STATE_FILLED.
 */
package com.jalsario.puzzle.games.model.flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.core.SoundPlayer;

import java.util.Stack;

import animation.Callback;

public class FlowLine {

    /**
     * Color of the wider path drawn under the line.
     */
    private final int shadow;
    private final Drawable startPoint;
    private final Drawable endPoint;
    /**
     * Taken from the caller and kept, not copied, so changes made through getStack also change
     * this line.
     */
    private final Stack<GameCell> stack;
    private Path path;
    private Path shadowPath;
    private GameCell startCell;
    private GameCell endCell;
    /**
     * Set by startPulse and used by drawEndPoints to scale both markers about their centres.
     */
    private float scale = 1f;
    private int color;

    public FlowLine(GameCell startCell, GameCell endCell, Stack<GameCell> stack, int color, int shadow, Drawable startPoint, Drawable endPoint) {
        this.startCell = startCell;
        this.endCell = endCell;
        this.stack = stack;
        this.color = color;
        this.shadow = shadow;
        this.startPoint = startPoint;
        this.endPoint = endPoint;

        // Each marker's bounds are set to its cell's rect, so addCell can later test whether a
        // cell's centre falls inside endPoint.
        startPoint.setBounds((int)startCell.getRect().left, (int)startCell.getRect().top, (int)startCell.getRect().right, (int)startCell.getRect().bottom);
        endPoint.setBounds((int)endCell.getRect().left, (int)endCell.getRect().top, (int)endCell.getRect().right, (int)endCell.getRect().bottom);

        updatePath();
    }

    /**
     * Rebuilds both paths from scratch through the centres of the stacked cells and marks each
     * cell filled. For example, three cells give one moveTo and two lineTo calls. With zero or one
     * cell both paths become null, so drawLine draws nothing.
     */
    private void updatePath() {
        if (stack.size() > 1) {
            path = new Path();
            shadowPath = new Path();
            for (GameCell cell : stack) {
                RectF rect = cell.getRect();
                if (stack.indexOf(cell) == 0) {
                    path.moveTo(rect.centerX(), rect.centerY());
                    shadowPath.moveTo(rect.centerX(), rect.centerY());
                } else {
                    path.lineTo(rect.centerX(), rect.centerY());
                    shadowPath.lineTo(rect.centerX(), rect.centerY());
                }
                cell.setState(GameCell.STATE_FILLED);
            }
        } else {
            path = null;
            shadowPath = null;
        }
    }

    private void updateScale(ValueAnimator animation) {
        scale = (float) animation.getAnimatedValue();
    }

    /**
     * Once the top of the stack is endCell the line is complete and later cells are ignored. An
     * empty stack accepts only startCell or endCell.
     */
    public void addCell(GameCell cell){
        if (!stack.isEmpty() && stack.peek().equals(endCell)) return;

        if (stack.isEmpty() && !startCell.equals(cell) && !endCell.equals(cell)) return;

        // Starting from the end cell swaps the line's endpoints
        if (stack.isEmpty() && cell.equals(endCell)){
            endCell = startCell;
            // The marker bounds move with the swap, so the start marker stays on the cell where
            // the drag began.
            endPoint.setBounds((int) endCell.getRect().left, (int) endCell.getRect().top, (int) endCell.getRect().right, (int) endCell.getRect().bottom);
            startCell = cell;
            startPoint.setBounds((int) startCell.getRect().left, (int) startCell.getRect().top, (int) startCell.getRect().right, (int) startCell.getRect().bottom);
        }
        stack.push(cell);
        cell.setState(GameCell.STATE_FILLED);
        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);

        // The centre test succeeds only for the cell under the end marker, so the sound plays when
        // the line reaches its end.
        if (endPoint.getBounds().contains((int) cell.getRect().centerX(), (int) cell.getRect().centerY())){
            SoundPlayer.play(SoundPlayer.Sound.CONNECTION);
        }

        updatePath();
    }

    /**
     * Animates scale from 1 to 1.1 and back to 1 over 300 ms after startDelay, then calls callback
     * if it is not null.
     */
    public void startPulse(long startDelay, Callback callback) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.setFloatValues(1f, 1.1f, 1f);
        valueAnimator.addUpdateListener(this::updateScale);

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });

        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Both endpoints count as on the line even before they are pushed onto the stack.
     */
    public boolean isOnLine(GameCell cell) {
        if (!stack.contains(cell)){
            return startCell.equals(cell) || endCell.equals(cell);
        } else {
            return stack.contains(cell);
        }
    }

    /**
     * The shadow is drawn first and 10% wider, so it shows as an outline around the line. For
     * example, a stroke width of 20 gives a 22-wide shadow. The stroke width is restored
     * afterwards, but the paint keeps this line's color.
     */
    public void drawLine(Canvas canvas, Paint paint) {
        if (path != null) {
            float strokeWidth = paint.getStrokeWidth();
            paint.setStrokeWidth(1.1f * strokeWidth);
            paint.setColor(shadow);
            canvas.drawPath(shadowPath, paint);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }

    public void drawEndPoints(Canvas canvas){
        // save and restore keep each marker's scale from affecting the other marker and later
        // drawing.
        canvas.save();
        canvas.scale(scale, scale, startPoint.getBounds().centerX(),  startPoint.getBounds().centerY());
        startPoint.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.scale(scale, scale, endPoint.getBounds().centerX(),  endPoint.getBounds().centerY());
        endPoint.draw(canvas);
        canvas.restore();
    }

    public GameCell getEndCell() {
        return endCell;
    }

    public Stack<GameCell> getStack() {
        return stack;
    }

    public GameCell getStartCell() {
        return startCell;
    }

    /**
     * The line counts as closed when its first and last stacked cells are the two endpoints, in
     * either order.
     */
    public boolean isClosed() {
        if (stack.size() < 2) {
            return false;
        } else {
            return startCell.equals(stack.firstElement()) && endCell.equals(stack.lastElement()) ||
                    startCell.equals(stack.lastElement()) && endCell.equals(stack.firstElement());
        }
    }

    /**
     * Pops and empties cells until the given cell is on top, and keeps that cell. The contains
     * check makes sure the loop stops. An absent cell leaves the stack unchanged.
     */
    public void truncateTo(GameCell cell) {
        if (stack.size() > 0 && stack.contains(cell)) {
            while (!stack.peek().equals(cell)) {
                stack.pop().setState(GameCell.STATE_EMPTY);
            }
            updatePath();
        }
        // A pop can empty an endpoint cell, so both endpoints are filled again.
        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
    }

    public void undo(){
        if (stack.size() > 0) {
            stack.pop().setState(GameCell.STATE_EMPTY);
            updatePath();
        }
        startCell.setState(GameCell.STATE_FILLED);
        endCell.setState(GameCell.STATE_FILLED);
    }

    /**
     * Empties every cell except the first in the stack and the endpoints, so that the endpoints
     * keep their state, then clears the stack.
     */
    public void reset() {
        path = null;
        shadowPath = null;
        for (GameCell cell : stack) {
            if (stack.indexOf(cell) != 0 && !cell.equals(startCell) && !cell.equals(endCell)) {
                cell.setState(GameCell.STATE_EMPTY);
            }
        }
        // After clearing, addCell again accepts only an endpoint as the first cell.
        stack.clear();
    }
}
