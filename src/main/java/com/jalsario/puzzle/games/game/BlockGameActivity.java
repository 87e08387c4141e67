/*
 * Sets up the block-figure puzzle screen on top of BaseLevelActivity. Once the level is ready,
 * twelve large and twelve small tile bitmaps, plus the empty-cell and blocked-cell bitmaps, are
 * decoded on a background thread and handed to the board view. The board then posts
 * LevelLoadRunnable, which calls loadLevelBoard on the UI thread, so the bitmaps are set before
 * the level. loadLevelBoard reads the level field, clears cell values above 10, and cuts one
 * bounding-box matrix for each figure value from 1 to 10 with cropToValue. hasHintsUnlocked and
 * hasAdsUnlocked return false, and no overlay or extra view is supplied.
 */
package com.jalsario.puzzle.games.game;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.blocks.board.BlocksBoardView;
import app.core.BitmapUtils;
import app.core.LevelRepository;
import ui.level.BaseLevelActivity;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.block.BlockJsonLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BlockGameActivity extends BaseLevelActivity<BlocksBoardView> {

    private BlocksBoardView boardView;

    /**
     * True only for pack 0, level 1 while isHintsEnabled returns false; it moves the board down
     * and is passed on to setLevel.
     */
    private boolean levelCompleted;

    /**
     * Copies a list-of-rows field into a new jagged int array, keeping each row's own length;
     * unboxing throws if a cell is null.
     */
    private static int[][] toIntMatrix(List<List<Integer>> field) {
        int[][] matrix = new int[field.size()][];
        for (int i = 0; i < field.size(); i++) {
            List<Integer> row = field.get(i);
            int[] outRow = new int[row.size()];
            for (int j = 0; j < row.size(); j++) {
                outRow[j] = row.get(j);
            }
            matrix[i] = outRow;
        }
        return matrix;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        startBitmapLoading();
    }

    /**
     * Returns false before the base binding exists; otherwise the hint counts as used only if the
     * board could show one.
     */
    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        return boardView.showHint();
    }

    @Override
    protected BlocksBoardView createGameView() {
        boardView = new BlocksBoardView(this);
        return boardView;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.blocks_bg;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_blocks;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    /**
     * Each call creates a new single-thread executor, so bitmap decoding runs off the UI thread.
     */
    private void startBitmapLoading() {
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(this::loadBlockBitmaps);
    }

    private void loadBlockBitmaps() {
        int[] resId = new int[]{R.drawable.red_block,
                R.drawable.orange_block,
                R.drawable.green_block,
                R.drawable.blue_block,
                R.drawable.purple_block,
                R.drawable.yellow_block,
                R.drawable.teal_block,
                R.drawable.pink_block,
                R.drawable.light_green_block,
                R.drawable.turquoise_block,
                R.drawable.dark_green_block,
                R.drawable.light_blue_block
        };

        int[] resIdSmall = new int[]{R.drawable.small_red_block,
                R.drawable.small_orange_block,
                R.drawable.small_green_block,
                R.drawable.small_blue_block,
                R.drawable.small_purple_block,
                R.drawable.small_yellow_block,
                R.drawable.small_teal_block,
                R.drawable.small_pink_block,
                R.drawable.small_light_green_block,
                R.drawable.small_turquoise_block,
                R.drawable.small_dark_green_block,
                R.drawable.small_light_blue_block
        };
        List<Bitmap> blocks = new ArrayList<>();
        List<Bitmap> smallBlocks = new ArrayList<>();
        // Board tiles and the empty and blocked cells use the size_72_dp dimension; the small
        // tiles use size_36_dp.
        int d = getResources().getDimensionPixelSize(R.dimen.size_72_dp);
        int size = getResources().getDimensionPixelSize(R.dimen.size_36_dp);
        // Index i pairs the large and small drawables of the same color, so both arrays must hold
        // at least 12 entries in the same order.
        for (int i = 0; i < 12; ++i) {
            blocks.add(BitmapUtils.createBitmapFromResource(d, d, resId[i]));
            smallBlocks.add(BitmapUtils.createBitmapFromResource(size, size, resIdSmall[i]));
        }

        Bitmap empty = BitmapUtils.createBitmapFromResource(d, d, R.drawable.blocks_empty_cell);
        Bitmap cross = BitmapUtils.createBitmapFromResource(d, d, R.drawable.blocked_block);

        boardView.setBitmaps(blocks, smallBlocks, empty, cross);

        // setBitmaps is called here on the background thread, but level loading is posted to the
        // view's UI queue, so it runs after the bitmaps are in place.
        boardView.post(new LevelLoadRunnable(this));
    }

    /**
     * Passed to setLevel as the restart callback; it sets the level flag to true through the base
     * class.
     */
    private void onLevelRestart(){
        setLevelFlag(true);
    }

    /**
     * Package-private so that LevelLoadRunnable can call it; it must run on the UI thread because
     * it changes view layout params.
     */
    final void loadLevelBoard() {
        BlockJsonLevel level = LevelRepository.getInstance().getBlockLevel(packNumber, levelNumber);

        List<List<Integer>> field = level.getField();
        // Values above 10 are cleared to 0 in the level's own list, so only figure values 1 to 10
        // remain. The inner loop also bounds columns by field.size(), so rows are read as if the
        // field were square.
        for (int i = 0; i < field.size(); i++) {
            for (int j = 0; j < field.size(); j++) {
                if (field.get(i).get(j) > 10) {
                    field.get(i).set(j, 0);
                }
            }
        }

        Map<Integer, int[][]> figures = new HashMap<>();
        // cropToValue zeroes cells in the matrix it receives, so a fresh copy is made for each
        // value; values with no cells are left out of the map.
        for (int k = 1; k <= 10; k++) {
            int[][] cropped = cropToValue(toIntMatrix(field), k);
            if (cropped != null) {
                figures.put(k, cropped);
            }
        }

        // tutorial
        levelCompleted = (packNumber == 0 && levelNumber == 1 && !isHintsEnabled());

        // For the tutorial level, the board and the game view container both get a top margin of
        // size_80_dp.
        if (levelCompleted) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) boardView.getLayoutParams();
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            boardView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            bannerParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            gameViewContainer.setLayoutParams(bannerParams);
        }

        boardView.setLevel(level, figures, packNumber, this, levelCompleted,this::onLevelRestart);

    }

    /**
     * Returns the smallest rectangle holding every cell equal to value, with all other values
     * zeroed, or null when value is absent; it overwrites m. Columns are scanned with m.length as
     * the column count, so m is taken as square. Example: m = [[0,3,3],[0,3,0],[0,0,0]] and value
     * 3 give top 0, bottom 1 and left 1; right stays 2 because column 2 holds a 3 in row 0, so the
     * result is [[3,3],[3,0]].
     */
    private static int[][] cropToValue(int[][] m, int value) {
        // is present?
        boolean found = false;
        for (int r = 0; r < m.length; r++) {
            for (int c = 0; c < m[r].length; c++) {
                if (m[r][c] == value) {
                    found = true;
                } else {
                    m[r][c] = 0;
                }
            }
        }
        if (!found) return null;

        // left stays m.length when no column holds the value
        int top = 0, bottom = m.length - 1;
        int left = m.length, right = m[0].length - 1;

        // find top
        for (int r = 0; r < m.length; r++) {
            boolean hasValue = false;
            for (int c = 0; c < m[r].length; c++) {
                if (m[r][c] == value) {
                    hasValue = true;
                    break;
                }
            }
            if (hasValue) {
                top = r;
                break;
            }
        }

        // find bottom
        for (int r = m.length - 1; r >= 0; r--) {
            boolean hasValue = false;
            for (int c = 0; c < m[r].length; c++) {
                if (m[r][c] == value) {
                    hasValue = true;
                    break;
                }
            }
            if (hasValue) {
                bottom = r;
                break;
            }
        }

        // find left
        for (int c = 0; c < m.length; c++) {
            boolean hasValue = false;
            for (int r = 0; r < m[c].length; r++) {
                if (m[r][c] == value) {
                    hasValue = true;
                    break;
                }
            }
            if (hasValue) {
                left = c;
                break;
            }
        }

        // find right: one column less for each empty trailing column
        for (int c = m.length - 1; c >= 0; c--) {
            boolean hasValue = false;
            for (int r = 0; r < m[c].length; r++) {
                if (m[r][c] == value) {
                    hasValue = true;
                    break;
                }
            }
            if (hasValue) {
                break;
            }
            right--;
        }


        int newRows = bottom - top + 1;
        int newCols = right - left + 1;
        int[][] result = new int[newRows][newCols];
        for (int r = 0; r < newRows; r++) {
            for (int c = 0; c < newCols; c++) {
                result[r][c] = m[r + top][c + left];
            }
        }

        return result;
    }

}
