/*
 * Represents one board square with grid coordinates, a screen rectangle, a block type and an ice
 * level. It turns the type and ice level into drawables that sit inside that rectangle. setType
 * and setNewCoord rerun updateType, which reloads both drawables and sizes them to the current
 * rect; removeIce does the same for the ice layer alone. draw stacks the background, block and ice
 * layers under two scales: pickScale for the pick-up effect and removeScale for the appear and
 * clear animations. ObjectAnimator drives both scales through their setters. A cell linked to a
 * preview cell draws only a tinted background.
 */
package com.jalsario.puzzle.games.model.bloku_sudoku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.Keep;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

@Keep
public class BlokuSudokuGameCell {

    /**
     * removeIce lowers the ice level by one per call, from 3 down to 0. Each level above 0 has its
     * own overlay drawable, and 0 means no overlay.
     */
    public static final int ICE_LEVEL_100 = 3;
    public static final int ICE_LEVEL_75 = 2;
    public static final int ICE_LEVEL_50 = 1;
    public static final int ICE_LEVEL_0 = 0;

    /**
     * updateType maps codes 1 to 11 to block drawables and clears the cell for TYPE_EMPTY. Any
     * other code, such as TYPE_DELETE, matches no case, so the drawables already set are kept.
     */
    public static final int TYPE_METAL_BLOCK = 1;
    public static final int TYPE_SIMPLE_BLOCK = 2;
    public static final int TYPE_GREEN_BLOCK = 3;
    public static final int TYPE_RED_BLOCK = 4;
    public static final int TYPE_BLUE_BLOCK = 5;
    public static final int TYPE_DARK_BLUE_BLOCK = 6;
    public static final int TYPE_PURPLE_BLOCK = 7;
    public static final int TYPE_EARTH_BLOCK = 8;
    public static final int TYPE_FIRE_BLOCK = 9;
    public static final int TYPE_SUN_BLOCK = 10;
    public static final int TYPE_WATER_BLOCK = 11;
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_DELETE = -1;
    /**
     * Inset from each edge, as a fraction of the rect width. For a 100-pixel cell starting at 0
     * the inset is 2.5, and int truncation gives bounds 2 to 97.
     */
    private static final float BORDER_SIZE = 0.025f;
    /**
     * The eight-digit form includes an alpha byte, so the score highlight laid over a block with
     * SRC_ATOP is partly transparent.
     */
    private static final int PREVIEW_COLOR = Color.parseColor("#4D1410");
    private static final int READY_TO_SCORE_COLOR = Color.parseColor("#99FFFF00");


    /**
     * Grid coordinates; the on-screen placement comes from rect.
     */
    private int x, y;
    private RectF rect;
    private Drawable cellDrawable;
    private int iceLevel;
    private Drawable iceDrawable;
    private Drawable cellBg;
    private int type;
    /**
     * When set, the cell is drawn as a preview, and score highlighting is passed on to this cell.
     */
    private BlokuSudokuGameCell previewCell;
    /**
     * Both scales are 1 at rest. pickScale shrinks the whole cell, while removeScale shrinks only
     * the block and ice layers.
     */
    private float pickScale = 1f, removeScale = 1f;
    private ColorMatrixColorFilter grayscaleColorFilter;
    private boolean isReadyToScore;


    /**
     * rect must be non-null, because updateType reads it whenever a drawable is loaded. Building
     * with TYPE_EMPTY forces iceLevel to 0 whatever value is passed.
     */
    public BlokuSudokuGameCell(int type, int x, int y, int iceLevel, RectF rect, Drawable cellBg) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.iceLevel = iceLevel;
        this.rect = rect;
        this.cellBg = cellBg;

        // A saturation of 0 removes all colour. The filter is built once here and reused by draw
        // when the cell is greyed.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        this.grayscaleColorFilter = new ColorMatrixColorFilter(matrix);
        updateType();
    }


    /**
     * Grows the block from nothing to full size over 300 ms. removeScale is set to 0 before start
     * so the block never shows at full size for a frame, and the end listener pins it to exactly
     * 1.
     */
    public void animateAdd() {
        removeScale = 0;
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this, "removeScale", 0, 1);
        scaleAnim.setDuration(300);
        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeScale = 1;
            }
        });
        scaleAnim.start();
    }

    /**
     * Shrinks the block from its current scale to 0 over 300 ms. Only when the animation ends is
     * the scale reset to 1 and newType applied, so the old block stays visible while it shrinks
     * and the new type appears at full size.
     */
    public void animateRemove(final int newType) {
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this, "removeScale", removeScale, 0);
        scaleAnim.setDuration(300);
        scaleAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeScale = 1;
                setType(newType);
            }
        });
        scaleAnim.start();
    }

    /**
     * save and restore wrap both scale calls so they do not carry over into later drawing on the
     * same canvas. Filters are set or cleared on every call because a drawable keeps its last
     * filter.
     */
    public void draw(Canvas canvas, boolean isGreyed) {
        canvas.save();
        canvas.scale(pickScale, pickScale, rect.centerX(), rect.centerY());
        // In preview mode the block and ice layers are skipped.
        if (previewCell != null) {
            // only draw the tinted background block
            if (cellBg != null) {
                cellBg.setColorFilter(PREVIEW_COLOR, PorterDuff.Mode.SRC_ATOP);
                cellBg.draw(canvas);
            }
        } else {
            if (cellBg != null) {
                cellBg.clearColorFilter();
                cellBg.draw(canvas);
            }
            // Applied after the background is drawn, so the background stays full size while the
            // block and ice shrink around the same centre.
            canvas.scale(removeScale, removeScale, rect.centerX(), rect.centerY());
            if (cellDrawable != null) {
                // The score highlight takes priority over greying. For example, a greyed cell that
                // is ready to score shows the yellow tint, not grayscale.
                if (isReadyToScore) {
                    cellDrawable.setColorFilter(READY_TO_SCORE_COLOR, PorterDuff.Mode.SRC_ATOP);
                } else if (isGreyed) {
                    cellDrawable.setColorFilter(grayscaleColorFilter);
                } else {
                    cellDrawable.clearColorFilter();
                }
                cellDrawable.draw(canvas);
            }

            if (iceDrawable != null) {
                if (isReadyToScore) {
                    iceDrawable.setColorFilter(READY_TO_SCORE_COLOR, PorterDuff.Mode.SRC_ATOP);
                } else if (isGreyed) {
                    iceDrawable.setColorFilter(grayscaleColorFilter);
                } else {
                    iceDrawable.clearColorFilter();
                }
                iceDrawable.draw(canvas);
            }
        }

        canvas.restore();
    }

    public int getIceLevel() {
        return iceLevel;
    }

    public float getPickScale() {
        return pickScale;
    }

    public RectF getRect() {
        return rect;
    }

    public float getRemoveScale() {
        return removeScale;
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isPreview() {
        return previewCell != null;
    }

    /**
     * Starts from the current pickScale rather than 1, so a pick-up that begins during a put-down
     * continues from the size already reached. It eases to 0.8 over 100 ms.
     */
    public void onPickUp() {
        ObjectAnimator pickUpAnim = ObjectAnimator.ofFloat(this, "pickScale", pickScale, 0.8f);
        pickUpAnim.setDuration(100);
        pickUpAnim.start();
    }

    public void onPutDown() {
        ObjectAnimator pickUpAnim = ObjectAnimator.ofFloat(this, "pickScale", pickScale, 1);
        pickUpAnim.setDuration(100);
        pickUpAnim.start();
    }

    /**
     * Lowers the ice by one step and clamps it at 0. For example, level 3 becomes 2 and loads the
     * 75 overlay, while a call at level 0 stays at 0 with no overlay. The block type is left
     * unchanged.
     */
    public void removeIce() {
        if (--iceLevel <= ICE_LEVEL_0) {
            iceLevel = ICE_LEVEL_0;
        }
        switch (iceLevel) {
            case ICE_LEVEL_50:
                iceDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_ice_block_50, null);
                break;
            case ICE_LEVEL_75:
                iceDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_ice_block_75, null);
                break;
            case ICE_LEVEL_100:
                iceDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_ice_block_100, null);
                break;
            case ICE_LEVEL_0:
                iceDrawable = null;
        }

        if (iceDrawable != null) {
            // All four insets are computed from the rect width.
            iceDrawable.setBounds((int) (rect.left + rect.width() * BORDER_SIZE),
                                  (int) (rect.top + rect.width() * BORDER_SIZE),
                                  (int) (rect.right - rect.width() * BORDER_SIZE),
                                  (int) (rect.bottom - rect.width() * BORDER_SIZE));
            // mutate gives this drawable its own state, so the colour filters set in draw do not
            // affect other drawables loaded from the same resource.
            iceDrawable.mutate();
        }
    }

    /**
     * Only stores the level; the overlay drawable changes on the next updateType or removeIce.
     */
    public void setIceLevel(int iceLevel) {
        this.iceLevel = iceLevel;
    }

    /**
     * Moves the existing rect in place so that it is centred on the point, then reloads the
     * drawables at the new bounds. For example, a 50-wide rect centred on (200, 300) gets left 175
     * and top 275.
     */
    public void setNewCoord(float x, float y) {
        rect.offsetTo(x - rect.width() / 2, y - rect.height() / 2);
        updateType();
    }

    public void setPickScale(float pickScale) {
        this.pickScale = pickScale;
    }

    /**
     * Passing null returns the cell to normal drawing.
     */
    public void setPreview(BlokuSudokuGameCell previewCell) {
        this.previewCell = previewCell;
    }

    /**
     * The flag is copied to the linked preview cell so both show the same highlight.
     */
    public void setReadyToScore(boolean readyToScore) {
        this.isReadyToScore = readyToScore;
        if (previewCell != null) {
            previewCell.setReadyToScore(readyToScore);
        }
    }

    /**
     * Replaces the rect without resizing the drawables, which keep their old bounds until
     * updateType runs.
     */
    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setRemoveScale(float removeScale) {
        this.removeScale = removeScale;
    }

    public void setType(int type) {
        this.type = type;
        updateType();
    }

    /**
     * Loads a fresh drawable from resources on each call, so it must follow any change to type,
     * iceLevel or rect position before drawing.
     */
    public void updateType() {
        switch (type) {
            case TYPE_DARK_BLUE_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_dark_blue_block, null);
                break;
            case TYPE_BLUE_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_blue_block, null);
                break;
            case TYPE_SIMPLE_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_block, null);
                break;
            case TYPE_METAL_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_metal_block, null);
                break;
            case TYPE_GREEN_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_green_block, null);
                break;
            case TYPE_RED_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_red_block, null);
                break;
            case TYPE_PURPLE_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_purple_block, null);
                break;
            case TYPE_EARTH_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_earth_block, null);
                break;
            case TYPE_WATER_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_water_block, null);
                break;
            case TYPE_FIRE_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_fire_block, null);
                break;
            case TYPE_SUN_BLOCK:
                cellDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_sun_block, null);
                break;
            // An empty cell also loses its ice, so the ice switch below then clears the overlay.
            case TYPE_EMPTY:
                iceLevel = ICE_LEVEL_0;
                cellDrawable = null;
                iceDrawable = null;
                break;
        }

        if (cellDrawable != null) {
            cellDrawable.setBounds((int) (rect.left + rect.width() * BORDER_SIZE),
                                   (int) (rect.top + rect.width() * BORDER_SIZE),
                                   (int) (rect.right - rect.width() * BORDER_SIZE),
                                   (int) (rect.bottom - rect.width() * BORDER_SIZE));
            cellDrawable.mutate();
        }

        // Ice levels outside 0 to 3 match no case, so whatever iceDrawable already holds is kept.
        switch (iceLevel) {
            case ICE_LEVEL_0:
                iceDrawable = null;
                break;
            case ICE_LEVEL_50:
                iceDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_ice_block_50, null);
                break;
            case ICE_LEVEL_75:
                iceDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_ice_block_75, null);
                break;
            case ICE_LEVEL_100:
                iceDrawable = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.bloku_sudoku_ice_block_100, null);
                break;
        }
        if (iceDrawable != null) {
            iceDrawable.setBounds((int) (rect.left + rect.width() * BORDER_SIZE),
                                  (int) (rect.top + rect.width() * BORDER_SIZE),
                                  (int) (rect.right - rect.width() * BORDER_SIZE),
                                  (int) (rect.bottom - rect.width() * BORDER_SIZE));
            iceDrawable.mutate();
        }
    }
}
