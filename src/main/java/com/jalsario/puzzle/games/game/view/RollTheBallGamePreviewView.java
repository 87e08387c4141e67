/*
 * Draws a static preview of a roll-the-ball level in its solved state. setLevel stores the level's
 * correct cell grid and resets the remembered size. The next onDraw then builds a square grid at
 * 80% of the smaller view side and copies type, angle and grid position from the correct state
 * into fresh cells. When PathChecker reports a solved path, every cell not on it is blanked. Each
 * draw paints the board background, then each cell's tile rotated by its angle about the cell
 * centre.
 */
package com.jalsario.puzzle.games.game.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import app.blocks.board.RecyclingView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.roll_the_ball.JsonRollTheBallLevel;
import com.jalsario.puzzle.games.model.roll_the_ball.RollTheBallGameCell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solver.PathChecker;

public class RollTheBallGamePreviewView extends RecyclingView {

    /**
     * Defaults until setLevel sets them from the level.
     */
    private int rows = 4;
    private int cols = 4;
    private RollTheBallGameCell[][] cells;
    private RollTheBallGameCell[][] levelCells;
    private Drawable[] tileDrawables;
    private final Drawable boardBackground;
    private JsonRollTheBallLevel level;
    private int lastWidth;
    private int lastHeight;
    private int cellSize;

    public RollTheBallGamePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.roll_the_ball_preview_board_bg, null);

        loadTiles();
    }

    private void layoutCells(int width, int height) {
        // Integer division, e.g. a 500×600 view gives cellSize 400 and, with a larger side of 5,
        // cells of 80 px.
        int cellWidth = cellSize / Math.max(rows, cols);
        RectF gridRect = new RectF((width - cellSize) / 2f, (height - cellSize) / 2f, (width - cellSize) / 2f + cellSize, (height - cellSize) / 2f + cellSize);
        Rect backgroundRect = new Rect((int) gridRect.left, (int) gridRect.top, (int) gridRect.right, (int) gridRect.bottom);
        // A negative inset grows the background beyond the grid by 7% of the view width on each
        // side, e.g. 35 px for a 500 px width.
        int offset = (int) (-width * 0.07f);
        backgroundRect.inset(offset, offset);
        boardBackground.setBounds(backgroundRect);
        cells = new RollTheBallGameCell[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                float x = gridRect.left + cellWidth * i;
                float y = gridRect.top + cellWidth * j;
                // Each cell rectangle is shrunk by 0.1% of the cell width on every side.
                float correction = cellWidth * 0.001f;
                cells[i][j] = new RollTheBallGameCell(i, j,
                        new RectF(x + correction, y + correction, x + cellWidth - correction, y + cellWidth - correction));
            }
        }
    }

    private void loadTiles() {
        Paint holeBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        holeBackground.setStyle(Paint.Style.FILL);
        holeBackground.setColor(Color.parseColor("#3C000D"));

        // The index equals the cell type; type 0 is the empty tile, and a type above 7 would throw
        // in onDraw.
        tileDrawables = new Drawable[8];
        tileDrawables[0] = ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_preview_empty, null);
        tileDrawables[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_direct_way, null);
        tileDrawables[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.metal_direct_way, null);
        tileDrawables[3] = ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_corner, null);
        tileDrawables[4] = ResourcesCompat.getDrawable(getResources(), R.drawable.metal_corner, null);
        tileDrawables[5] = ResourcesCompat.getDrawable(getResources(), R.drawable.start_square, null);
        tileDrawables[6] = ResourcesCompat.getDrawable(getResources(), R.drawable.finish_square, null);
        tileDrawables[7] = ResourcesCompat.getDrawable(getResources(), R.drawable.metal_square_stop, null);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // Returns a new empty list, so no bitmaps are handed back for recycling.
        return new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (level == null || getWidth() == 0 || getHeight() == 0) {
            // Requests another draw so the grid is built once the level and a size are both
            // available.
            postInvalidate();
            return;
        }

        // Cells are rebuilt, and the level's correct state is copied in again, only when the size
        // or the level changes.
        if (lastWidth != getWidth() || lastHeight != getHeight()) {
            lastWidth = getWidth();
            lastHeight = getHeight();

            cellSize = (int) (Math.min(lastWidth, lastHeight) * 0.8f);
            layoutCells(lastWidth, lastHeight);

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    RollTheBallGameCell cell = cells[i][j];
                    // levelCells must be at least rows by cols, or this throws.
                    RollTheBallGameCell correctCell = levelCells[i][j];
                    cell.setType(correctCell.getType());
                    cell.setAngle(correctCell.getAngle());
                    cell.setGridX(correctCell.getGridX());
                    cell.setGridY(correctCell.getGridY());
                }
            }

            // Only the cells on a complete path are shown
            List<RollTheBallGameCell> path = new ArrayList<>();
            for (int i = 0; i < rows; i++) {
                // Flattens the grid column after column into one list for the checker.
                path.addAll(Arrays.asList(cells[i]).subList(0, cols));
            }
            PathChecker.PathCheckResult pathCheckResult = PathChecker.checkPath(path);
            if (pathCheckResult.solved) {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < cols; j++) {
                        if (!pathCheckResult.cells.contains(cells[i][j])) {
                            // Type 0 draws the empty tile; when the path is not solved, every cell
                            // keeps its type.
                            cells[i][j].setType(0);
                        }
                    }
                }
            }
        }

        boardBackground.draw(canvas);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                RollTheBallGameCell cell = cells[i][j];
                Drawable tile = tileDrawables[cell.getType()];
                // Each tile is inset by 1% of the cell size on every side.
                tile.setBounds((int) (cell.getRect().left + cell.getRect().width() * 0.01f), (int) (cell.getRect().top + cell.getRect().height() * 0.01f),
                        (int) (cell.getRect().right - cell.getRect().width() * 0.01f), (int) (cell.getRect().bottom - cell.getRect().height() * 0.01f));
                canvas.save();
                canvas.rotate(cell.getAngle(), cell.getRect().centerX(), cell.getRect().centerY());
                tile.draw(canvas);
                canvas.restore();
            }
        }
    }

    public void setLevel(JsonRollTheBallLevel level) {
        this.level = level;
        // Swapped in the same way as the layout: rows takes the column count because the first
        // index steps along x.
        rows = level.getColumnCount();
        cols = level.getRowCount();
        levelCells = level.getCorrectState();
        // Zeroing the remembered size forces onDraw to rebuild the cells for the new level even if
        // the view size has not changed.
        lastWidth = 0;
        lastHeight = 0;
        invalidate();
    }
}
