/*
 * Draws and runs a sliding-block puzzle board: on the first draw that has both a size and a level,
 * onDraw lays out the cell grid, rebuilds the level's blocks on those cells and caches the static
 * frame in a bitmap, then draws the blocks over it each frame. Touches flow through startDrag,
 * which finds the touched block and the free span it may slide in, then dragBlock, which moves it
 * along its one axis within that span, then releaseBlock, which animates a snap onto whole cells.
 * When the snap ends, refreshBlockCells updates cell occupancy and the move count, the callback
 * receives the count, and checkLevelState slides a key block out through the exit, reports running
 * out of moves, or shows the next scripted hint. setLevel must be called before drawing; until
 * then onDraw keeps posting redraws.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.UnblockGameActivity;
import com.jalsario.puzzle.games.model.unblock.JsonUnblockLevel;
import com.jalsario.puzzle.games.model.unblock.UnblockBlock;
import com.jalsario.puzzle.games.model.unblock.UnblockGameCell;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UnblockBoardView extends RecyclingView {
    /**
     * Grid size in cells; setLevel and each relayout overwrite these defaults from the level.
     */
    private int columns = 4;
    private int rows = 4;
    /**
     * Set on each relayout so onDraw rebuilds boardBitmap, and cleared once the exit strip is
     * painted into it, which keeps the in-place exitRect insets from being applied twice to the
     * same rect.
     */
    private boolean bitmapDirty;
    private Paint paint;
    private JsonUnblockLevel level;
    /**
     * View size at the last layout; onDraw compares it with the current size to decide whether to
     * rebuild the grid.
     */
    private int lastWidth;
    private int lastHeight;
    private Bitmap boardBitmap;
    /**
     * Indexed [column][row]. A cell's state is 0 when free and 2 when a block covers it; startDrag
     * reads these states to bound drags.
     */
    private UnblockGameCell[][] cells;
    private boolean layoutDone;
    /**
     * boardRect bounds the cells, frameRect is the larger decorated border around it, and exitRect
     * is the strip drawn at the exit cell's edge.
     */
    private RectF boardRect;
    private RectF frameRect;
    private RectF exitRect;
    /**
     * The exit cell in this view's own grid, used to place and size exitRect.
     */
    private UnblockGameCell keyCell;
    private List<UnblockBlock> blocks;

    private final Drawable cellBackground;
    private BoardCallback callback;
    /**
     * Pixel bounds for the selected block, set by startDrag and enforced by dragBlock.
     */
    private float topLimit;
    private float bottomLimit;
    private float leftLimit;
    private float rightLimit;
    /**
     * False until the first layout, and again once the level is won or out of moves; onTouchEvent
     * refuses every touch while it is false.
     */
    private boolean inputEnabled;
    /**
     * Stack of scripted hint moves, created only when undoEnabled is set; every use of it is
     * guarded by undoEnabled.
     */
    private LinkedList<Pair<RectF, RectF>> moveHistory;
    private UnblockBlock selectedBlock;
    private UnblockGameActivity.MoveListener moveListener;

    /**
     * Scales the level's turn allowance; moveCount counts only snaps that changed a block's cells.
     */
    private float movesMultiplier;
    private int moveCount;
    private boolean undoEnabled;

    /**
     * The cell background drawable is shared by all cells; drawCell resets its bounds before each
     * draw.
     */
    public UnblockBoardView(Context context) {
        super(context);
        cellBackground = ResourcesCompat.getDrawable(getResources(),
            R.drawable.unblock_cell_bg, null);
        initPaint();
    }

    /**
     * Shows the hint on top of the stack by passing the center points of its source and target
     * cells; does nothing when hints are off, used up, or no listener is set.
     */
    private void notifyLastMove() {
        if (undoEnabled && !moveHistory.isEmpty() && moveListener != null) {
            Pair<RectF, RectF> pair = moveHistory.getLast();
            moveListener.onTutorialStart(pair.first.centerX(), pair.first.centerY(), pair.second.centerX(), pair.second.centerY());
        }
    }

    /**
     * Recomputes which cells a block covers after it has snapped. Every grid cell whose center
     * lies inside the block's rect is marked occupied and becomes its new cell list. Testing
     * centers instead of edges means a block sitting exactly on grid lines matches only the cells
     * it fully covers.
     */
    private void refreshBlockCells(UnblockBlock selectedBlock) {
        if (selectedBlock == null) {
            return;
        }
        final List<UnblockGameCell> cells = new ArrayList<>();
        for (UnblockGameCell cell: selectedBlock.getStartCells()) {
            // Cleared first so the cells the block has left become free; cells it still covers are
            // set back to 2 by the loop below.
            cell.setState(0);
        }
        for (UnblockGameCell[] cols : this.cells) {
            for (UnblockGameCell cell : cols) {
                if (selectedBlock.getRect().contains(cell.getRect().centerX(), cell.getRect().centerY())) {
                    cells.add(cell);
                    cell.setState(2);
                }
            }
        }
        // A move counts only when at least one old cell is no longer covered, so dropping a block
        // back where it started costs nothing.
        if (!cells.containsAll(selectedBlock.getStartCells())) {
            moveCount++;
        }
        selectedBlock.setStartCells(cells);
    }

    /**
     * Runs after every snap. A key block (type 1) whose rect covers the exit cell's center wins:
     * input is locked, the block is animated off the board over one second, and onLevelComplete
     * fires at the end. The move allowance is checked only when no key block is on the exit, so a
     * winning move never also reports running out of moves.
     */
    private void checkLevelState() {
        final UnblockGameCell exitCell = cells[level.getExitCell().getGridX()][level.getExitCell().getGridY()];

        for (UnblockBlock block : blocks) {
            if (block.getType() == 1) {
                if (block.getRect().contains(exitCell.getRect().centerX(), exitCell.getRect().centerY())) {
                    inputEnabled = false;
                    final ValueAnimator valueAnimator;
                    if (block.getDirection() == 0) {
                        // An exit in column 0 sends the block left, its left edge ending one block
                        // width before the exit cell; any other column sends it right until its
                        // left edge reaches the exit cell's right edge, fully past it. Rows follow
                        // the same rule below: row 0 exits upward, any other row downward.
                        if (exitCell.getGridX() == 0) {
                            valueAnimator = ValueAnimator.ofFloat(block.getRect().left, exitCell.getRect().left - block.getRect().width());
                        } else {
                            valueAnimator = ValueAnimator.ofFloat(block.getRect().left, exitCell.getRect().right);
                        }
                        valueAnimator.addUpdateListener(animation -> slideBlockX(block, animation));
                    } else {
                        if (exitCell.getGridY() == 0) {
                            valueAnimator = ValueAnimator.ofFloat(block.getRect().top, exitCell.getRect().top - block.getRect().height());
                        } else {
                            valueAnimator = ValueAnimator.ofFloat(block.getRect().top, exitCell.getRect().bottom);
                        }
                        valueAnimator.addUpdateListener(animation -> slideBlockY(block, animation));
                    }

                    valueAnimator.setDuration(1000);
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            callback.onLevelComplete();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            SoundPlayer.play(SoundPlayer.Sound.SWOOSH);
                        }
                    });
                    valueAnimator.start();
                    return;
                }
            }
        }

        // The allowance is turns times the multiplier, truncated after subtracting: with 20 turns,
        // a multiplier of 1.5 and 29 moves, (int)(30.0 - 29) = 1 move left, and the 30th move
        // gives 0 and ends the game.
        int movesLeft = (int) (level.getTurns() * movesMultiplier - moveCount);
        if (movesLeft <= 0) {
            inputEnabled = false;
            callback.onOutOfMoves();
        } else {
            // Still playing, so the current hint is shown again; releaseBlock may have just popped
            // one, which reveals the next.
            notifyLastMove();
        }
    }

    /**
     * Each cell is 80% of the view's smaller side divided by the larger grid dimension, so
     * boardRect is a centered square even for a non-square grid. Example: a 1080x1920 view with a
     * 6x6 grid gives (int) 864.0 / 6 = 144 px cells and an 864 px board at left 108 and top 528.
     */
    private void layoutBoard(int width, int height) {
        int cellSize = (int) (Math.min(width, height) * 0.8f) / Math.max(columns, rows);
        int size = cellSize * Math.max(columns, rows);
        boardRect = new RectF(
                (width - size) / 2f,
                (height - size) / 2f,
                (width - size) / 2f + size,
                (height - size) / 2f + size
        );
        frameRect = new RectF(boardRect);
        // The frame grows outward on all four sides by 30% of the horizontal margin, with the
        // width used for both axes; in the example above that is 0.30 * 216 = 64.8 px.
        frameRect.inset(-(width - boardRect.width()) * 0.30f, -(width - boardRect.width()) * 0.30f);
        // Cell rects tile from the board's top-left corner, so cells[col][row] sits col cells
        // right and row cells down.
        cells = new UnblockGameCell[columns][rows];
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                cells[col][row] = new UnblockGameCell(col, row, new RectF(boardRect.left + cellSize * col,
                        boardRect.top + cellSize * row,
                        boardRect.left + cellSize * col + cellSize,
                        boardRect.top + cellSize * row + cellSize));
            }
        }
        // Resolved by grid coordinates because the level's exit cell is not one of the cells just
        // created.
        keyCell = cells[level.getExitCell().getGridX()][level.getExitCell().getGridY()];

        // Hint pairs are (from, to) cell rects. notifyLastMove reads the last pair and
        // releaseBlock pops it, so the list works as a stack. Only the tutorial level, the one
        // with undo enabled, has them.
        if (undoEnabled) {
            // Scripted hint moves, consumed from the end of the list
            moveHistory = new LinkedList<>();
            // The pair added last is shown first: cells[3][1] to cells[3][0], then cells[1][2] to
            // cells[4][2]. These fixed indices need at least five columns and three rows.
            moveHistory.add(new Pair<>(cells[1][2].getRect(), cells[4][2].getRect()));
            moveHistory.add(new Pair<>(cells[3][1].getRect(), cells[3][0].getRect()));
            // Shows the first hint as soon as the grid exists.
            notifyLastMove();
        }
    }

    /**
     * The rect is truncated to whole pixels because Drawable bounds are integers.
     */
    private void drawCell(Canvas canvas, UnblockGameCell unblockGameCell) {
        cellBackground.setBounds((int) unblockGameCell.getRect().left, (int) unblockGameCell.getRect().top,
                (int) unblockGameCell.getRect().right, (int) unblockGameCell.getRect().bottom);
        cellBackground.draw(canvas);
    }

    /**
     * Returns the first block in list order whose rect contains the point, or null when the touch
     * lands on a free cell or outside the board.
     */
    private UnblockBlock findBlockAt(float x, float y) {
        for (UnblockBlock block: blocks) {
            if (block.getRect().contains(x, y)) {
                return block;
            }
        }
        return null;
    }

    /**
     * Besides the paint, creates the empty block list so that blocks is non-null before the first
     * layout fills it. The stroke width set here is the base unit that onDraw multiplies for the
     * frame outline.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_1_dp));
        blocks = new ArrayList<>();
    }

    /**
     * Animator update handlers: each one moves the block's rect to the animated coordinate on one
     * axis and redraws. The X and Y forms keep the other coordinate unchanged; the AtY and AtX
     * forms also pin it to a given value, so a snap aligns the block with its row or column.
     */
    private void slideBlockX(UnblockBlock selectedBlock, ValueAnimator animation) {
        selectedBlock.getRect().offsetTo((float) animation.getAnimatedValue(), selectedBlock.getRect().top);
        invalidate();
    }

    private void slideBlockY(UnblockBlock selectedBlock, ValueAnimator animation) {
        selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, (float) animation.getAnimatedValue());
        invalidate();
    }

    private void slideBlockXAtY(UnblockBlock selectedBlock, float y, ValueAnimator animation) {
        selectedBlock.getRect().offsetTo((float) animation.getAnimatedValue(), y);
        invalidate();
    }

    private void slideBlockXAtYAlt(UnblockBlock selectedBlock, float y, ValueAnimator animation) {
        selectedBlock.getRect().offsetTo((float) animation.getAnimatedValue(), y);
        invalidate();
    }

    private void slideBlockYAtX(UnblockBlock selectedBlock, float x, ValueAnimator animation) {
        selectedBlock.getRect().offsetTo(x, (float) animation.getAnimatedValue());
        invalidate();
    }

    private void slideBlockYAtXAlt(UnblockBlock selectedBlock, float x, ValueAnimator animation) {
        selectedBlock.getRect().offsetTo(x, (float) animation.getAnimatedValue());
        invalidate();
    }

    /**
     * Centers the block on the finger along its axis, clamped so its edges stay inside the limits
     * set by startDrag. Example: a 288 px wide block with leftLimit 108 and the finger at x = 200
     * would put its left edge at 56, so it is pinned at 108 instead. Direction values other than 0
     * and 1 leave the block where it is.
     */
    private void dragBlock(MotionEvent event) {
        if (selectedBlock.getDirection() == 0) {
            if (event.getX() - selectedBlock.getRect().width() / 2 >= leftLimit &&
                    event.getX() + selectedBlock.getRect().width() / 2 <= rightLimit) {
                selectedBlock.getRect().offsetTo(event.getX() - selectedBlock.getRect().width() / 2, selectedBlock.getRect().top);
            } else if (event.getX() - selectedBlock.getRect().width() / 2 < leftLimit) {
                selectedBlock.getRect().offsetTo(leftLimit, selectedBlock.getRect().top);
            } else if (event.getX() + selectedBlock.getRect().width() / 2 > rightLimit) {
                selectedBlock.getRect().offsetTo(rightLimit - selectedBlock.getRect().width(), selectedBlock.getRect().top);
            }

        }
        if (selectedBlock.getDirection() == 1) {
            if (event.getY() - selectedBlock.getRect().height() / 2 >= topLimit &&
                    event.getY() + selectedBlock.getRect().height() / 2 <= bottomLimit) {
                selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, event.getY() - selectedBlock.getRect().height() / 2);
            } else if (event.getY() - selectedBlock.getRect().height() / 2 < topLimit) {
                selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, topLimit);
            } else if (event.getY() + selectedBlock.getRect().height() / 2 > bottomLimit) {
                selectedBlock.getRect().offsetTo(selectedBlock.getRect().left, bottomLimit - selectedBlock.getRect().height());
            }
        }
    }

    /**
     * Selects the block under the finger, or clears the selection when there is none, and computes
     * how far that block may slide.
     */
    private void startDrag(MotionEvent event) {
        selectedBlock = findBlockAt(event.getX(), event.getY());
        UnblockGameCell unblockGameCell;
        if (selectedBlock != null) {
            // Limit the drag range to the nearest occupied cells on either side
            if (selectedBlock.getDirection() == 0) {
                topLimit = selectedBlock.getRect().top;
                bottomLimit = selectedBlock.getRect().bottom;
                leftLimit = boardRect.left;
                rightLimit = boardRect.right;
                // Scans the block's row from the board's left edge toward the block and stops at
                // the first cell the block covers. Each occupied cell passed moves leftLimit to
                // its right edge, so the last one, nearest the block, wins. With no occupied cell
                // the limit stays at the board edge.
                for (int col = 0; col < columns; col++) {
                    unblockGameCell = cells[col][selectedBlock.getLeftmostCell().getGridY()];
                    if (selectedBlock.getRect().contains(unblockGameCell.getRect().centerX(), unblockGameCell.getRect().centerY())) {
                        break;
                    }
                    if (unblockGameCell.getState() == 2) {
                        leftLimit = unblockGameCell.getRect().right;
                    }
                }
                // Mirror scan from the right edge; the nearest occupied cell's left edge becomes
                // rightLimit.
                for (int col = columns - 1; col >= 0; col--) {
                    unblockGameCell = cells[col][selectedBlock.getLeftmostCell().getGridY()];
                    if (selectedBlock.getRect().contains(unblockGameCell.getRect().centerX(), unblockGameCell.getRect().centerY())) {
                        break;
                    }
                    if (unblockGameCell.getState() == 2) {
                        rightLimit = unblockGameCell.getRect().left;
                    }
                }
            } else {
                leftLimit = selectedBlock.getRect().left;
                rightLimit = selectedBlock.getRect().right;
                topLimit = boardRect.top;
                bottomLimit = boardRect.bottom;
                // Same scans down the block's column, taken from getLeftmostCell, setting topLimit
                // and bottomLimit instead.
                for (int row = 0; row < rows; row++) {
                    unblockGameCell = cells[selectedBlock.getLeftmostCell().getGridX()][row];
                    if (selectedBlock.getRect().contains(unblockGameCell.getRect().centerX(), unblockGameCell.getRect().centerY())) {
                        break;
                    }
                    if (unblockGameCell.getState() == 2) {
                        topLimit = unblockGameCell.getRect().bottom;
                    }
                }
                for (int row = rows - 1; row >= 0; row--) {
                    unblockGameCell = cells[selectedBlock.getLeftmostCell().getGridX()][row];
                    if (selectedBlock.getRect().contains(unblockGameCell.getRect().centerX(), unblockGameCell.getRect().centerY())) {
                        break;
                    }
                    if (unblockGameCell.getState() == 2) {
                        bottomLimit = unblockGameCell.getRect().top;
                    }
                }
            }
        }
    }

    /**
     * Handles the finger lifting: settles the hint stack, then animates the block onto whole cells
     * over 50 ms. The model is updated only when the animation ends, in this order:
     * refreshBlockCells (which may raise moveCount), onBlockMoved with that count, clearing
     * selectedBlock, then checkLevelState.
     */
    private void releaseBlock() {
        if (selectedBlock == null) {
            return;
        }
        final Pair<RectF, RectF> lastMovePair;
        // The top hint is popped and pushed back unless the released block covers the center of
        // the hint's target cell. The test uses the drag position before snapping, and any block
        // covering that center counts.
        if (undoEnabled && moveHistory.size() > 0) {
            lastMovePair = moveHistory.removeLast();
        } else {
            lastMovePair = null;
        }
        final UnblockBlock block = selectedBlock;
        if (lastMovePair != null && block != null &&
                !block.getRect().contains(lastMovePair.second.centerX(), lastMovePair.second.centerY())) {
            moveHistory.add(lastMovePair);
        } else if (lastMovePair != null && moveHistory.isEmpty() && moveListener != null) {
            moveListener.onTutorialEnd();
        }
        ValueAnimator valueAnimator;
        AnimatorListenerAdapter animatorListenerAdapter;

        // Snap the released block onto the cell grid
        if (selectedBlock.getDirection() == 0) {
            // The row comes from the block's current cells, which a horizontal block never leaves.
            final int yRow = selectedBlock.getStartCells().get(0).getGridY();
            UnblockGameCell firstRowCell = null;
            UnblockGameCell lastRowCell = null;

            for (UnblockGameCell[] col : cells) {
                // Finds the cells holding the block's left edge and a point 5 px inside its right
                // edge. RectF.contains excludes the right edge, so a block ending exactly on a
                // grid line, or on the board's right edge, would otherwise match the next cell or
                // no cell.
                if (col[yRow].getRect().contains(selectedBlock.getRect().left, selectedBlock.getRect().centerY())) {
                    firstRowCell = col[yRow];
                }
                if (col[yRow].getRect().contains(selectedBlock.getRect().right - 5, selectedBlock.getRect().centerY())) {
                    lastRowCell = col[yRow];
                }
            }

            // If either end lies outside the row's cells, the method returns with no snap, no move
            // counted and the block still selected.
            if (firstRowCell == null || lastRowCell == null) {
                return;
            }
            // yEqual pins the block's top to the row during the slide.
            final float yEqual = firstRowCell.getRect().top;

            // If the block covers the center of its leftmost touched cell, it snaps left onto that
            // cell; otherwise it snaps right so its right edge meets lastRowCell. Example with a
            // two-cell block: a left edge 1.3 cells in covers cell 1's center at 1.5 and snaps to
            // 1.0. A left edge 1.7 cells in misses it; its right edge at 3.7 lies in cell 3, so it
            // snaps to end at 4.0, starting at 2.0.
            if (block == null || !block.getRect().contains(firstRowCell.getRect().centerX(), firstRowCell.getRect().centerY())) {
                if (block == null) {
                    return;
                }
                valueAnimator = ValueAnimator.ofFloat(block.getRect().left, lastRowCell.getRect().right - block.getRect().width());
                valueAnimator.setDuration(50);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> slideBlockXAtYAlt(block, yEqual, animation));
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        refreshBlockCells(block);
                        callback.onBlockMoved(moveCount);
                        selectedBlock = null;
                        checkLevelState();
                    }
                };
            } else {
                valueAnimator = ValueAnimator.ofFloat(block.getRect().left, firstRowCell.getRect().left);
                valueAnimator.setDuration(50);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> slideBlockXAtY(block, yEqual, animation));
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        refreshBlockCells(block);
                        callback.onBlockMoved(moveCount);
                        selectedBlock = null;
                        checkLevelState();
                    }
                };
            }
        } else {
            // Vertical case: the same rules run down the block's column, using its top edge and a
            // point 5 px above its bottom edge.
            final int xCol = selectedBlock.getStartCells().get(0).getGridX();
            UnblockGameCell firstColCell = null;
            UnblockGameCell lastColCell = null;
            for (int row = 0; row < cells[xCol].length; row++) {
                if (cells[xCol][row].getRect().contains(selectedBlock.getRect().centerX(), selectedBlock.getRect().top)) {
                    firstColCell = cells[xCol][row];
                }
                if (cells[xCol][row].getRect().contains(selectedBlock.getRect().centerX(), selectedBlock.getRect().bottom - 5)) {
                    lastColCell = cells[xCol][row];
                }
            }
            if (firstColCell == null || lastColCell == null) {
                return;
            }
            final float xEqual = firstColCell.getRect().left;

            if (block == null || !block.getRect().contains(firstColCell.getRect().centerX(), firstColCell.getRect().centerY())) {
                if (block == null) {
                    return;
                }
                valueAnimator = ValueAnimator.ofFloat(block.getRect().top, lastColCell.getRect().bottom - block.getRect().height());
                valueAnimator.setDuration(50);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> slideBlockYAtXAlt(block, xEqual, animation));
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        refreshBlockCells(block);
                        callback.onBlockMoved(moveCount);
                        selectedBlock = null;
                        checkLevelState();
                    }
                };
            } else {
                valueAnimator = ValueAnimator.ofFloat(block.getRect().top, firstColCell.getRect().top);
                valueAnimator.setDuration(50);
                valueAnimator.setInterpolator(new AccelerateInterpolator());
                valueAnimator.addUpdateListener(animation -> slideBlockYAtX(block, xEqual, animation));
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        refreshBlockCells(block);
                        callback.onBlockMoved(moveCount);
                        selectedBlock = null;
                        checkLevelState();
                    }
                };
            }
        }
        valueAnimator.addListener(animatorListenerAdapter);
        valueAnimator.start();
    }

    /**
     * Stores the level and settings and resets moveCount. The grid and blocks are built on the
     * next onDraw, since layout needs the view's size, and the hint stack is created there only if
     * undoEnabled is set by then.
     */
    public void setLevel(JsonUnblockLevel level, float movesMultiplier, boolean undoEnabled, BoardCallback callback, UnblockGameActivity.MoveListener moveListener) {
        this.columns = level.getColumnCount();
        this.rows = level.getRowCount();
        this.level = level;
        this.movesMultiplier = movesMultiplier;
        this.undoEnabled = undoEnabled;
        this.callback = callback;
        this.moveListener = moveListener;
        this.moveCount = 0;
        invalidate();
    }

    /**
     * Removes the last non-key block in list order and frees its cells so other blocks can slide
     * into them; the move count is unchanged. When only key blocks remain, it shows a toast and
     * returns false.
     */
    public boolean removeBlock() {
        UnblockBlock blockToRemove = null;
        for (UnblockBlock block : blocks) {
            if (block.getType() != 1) {
                blockToRemove = block;
            }
        }

        if (blockToRemove != null) {
            blocks.remove(blockToRemove);
            for (UnblockGameCell cell : blockToRemove.getStartCells()) {
                cell.setState(0);
            }
        } else {
            Toast.makeText(getContext(), "No blocks to remove", Toast.LENGTH_SHORT).show();
            invalidate();
            return false;
        }
        invalidate();

        return true;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Lays out lazily, rebuilds the cached board bitmap when it is marked dirty, then draws the
     * bitmap and the blocks. A zero size or a missing level posts another redraw, so drawing keeps
     * retrying until both are available.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        if (level == null) {
            postInvalidate();
            return;
        }

        // Lays out when the width changes, or when the height changes before the first layout.
        // lastWidth starts at 0, so the first sized draw always lays out; after that, a change in
        // height alone keeps the old grid.
        if (lastWidth != getWidth() || (lastHeight != getHeight() && !layoutDone)) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            columns = level.getColumnCount();
            rows = level.getRowCount();
            layoutDone = true;
            layoutBoard(getWidth(), getHeight());
            int exitBlockDirection = -1;
            // Each block already placed by an earlier layout, or else each level block, is rebuilt
            // on this view's own cell instances, and its cells are marked occupied (state 2).
            // startDrag and refreshBlockCells depend on that occupancy marking.
            final List<UnblockBlock> placedBlocks = new ArrayList<>(blocks);
            blocks.clear();
            // Blocks from an earlier layout hold the old grid's cells, and only their grid
            // coordinates carry over, so the blocks land on whole cells of the new grid.
            for (UnblockBlock block : placedBlocks.isEmpty() ? level.getBlocks() : placedBlocks) {
                final List<UnblockGameCell> startShapeCells = new ArrayList<>();

                for (UnblockGameCell cell : block.getStartCells()) {
                    startShapeCells.add(cells[cell.getGridX()][cell.getGridY()]);
                    cells[cell.getGridX()][cell.getGridY()].setState(2);
                }
                UnblockBlock newBlock = new UnblockBlock(startShapeCells, block.getType());
                // Drawables are chosen by direction for key blocks, and by direction and a length
                // of 2, 3 or 4 cells for other blocks; other lengths get no drawable set.
                int drawableId = 0;
                if (newBlock.getType() == 1) {
                    // Taken from the last key block in the list; with no key block it stays -1 and
                    // the exit is drawn as a vertical one.
                    exitBlockDirection = block.getDirection();
                    if (newBlock.getDirection() == 0) {
                        drawableId = R.drawable.horizontal_key_box2;
                    } else {
                        drawableId = R.drawable.vertical_key_box2;
                    }
                    newBlock.setDrawableResource(drawableId);
                } else {
                    switch (newBlock.getStartCells().size()) {
                        case 2:
                            if (newBlock.getDirection() == 0) {
                                drawableId = R.drawable.horizontal_box2;
                            } else {
                                drawableId = R.drawable.vertical_box2;
                            }
                            newBlock.setDrawableResource(drawableId);
                            break;
                        case 3:
                            if (newBlock.getDirection() == 0) {
                                drawableId = R.drawable.horizontal_box3;
                            } else {
                                drawableId = R.drawable.vertical_box3;
                            }
                            newBlock.setDrawableResource(drawableId);
                            break;
                        case 4:
                            if (newBlock.getDirection() == 0) {
                                drawableId = R.drawable.horizontal_box4;
                            } else {
                                drawableId = R.drawable.vertical_box4;
                            }
                            newBlock.setDrawableResource(drawableId);
                            break;
                    }
                }
                blocks.add(newBlock);
            }
            // For a horizontal key block, column 0 puts the strip on the left, from just outside
            // the frame to the board edge; any other column puts it on the right, from 2% of a
            // cell past the key cell to just outside the frame, raised by 10% of a cell at the
            // top. For any other direction, row 0 puts it above the board and any other row below.
            exitRect = exitBlockDirection == 0 ? keyCell.getGridX() == 0 ? new RectF(frameRect.left - frameRect.width() * 0.01f, keyCell.getRect().top,
                            boardRect.left, keyCell.getRect().bottom) :
                            new RectF(keyCell.getRect().right + keyCell.getRect().width() * 0.02f, keyCell.getRect().top - keyCell.getRect().height() * 0.1f,
                                    frameRect.right + frameRect.width() * 0.01f, keyCell.getRect().bottom) :
                    keyCell.getGridY() == 0 ? new RectF(keyCell.getRect().left, frameRect.top - frameRect.height() * 0.01f,
                            keyCell.getRect().right, boardRect.top) :
                            new RectF(keyCell.getRect().left, boardRect.bottom,
                                    keyCell.getRect().right, frameRect.bottom + frameRect.height() * 0.01f);

            // Touches are accepted only from this point on.
            inputEnabled = true;

            bitmapDirty = true;
        }

        // Everything that stays still between frames is painted once into boardBitmap: the frame,
        // the exit strip, the board border and the cell backgrounds.
        if (boardBitmap == null || bitmapDirty) {
            boardBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas topCanvas = new Canvas(boardBitmap);

            // The frame is drawn twice; the first copy, shifted down by 2% of its height, shows
            // under the second as an edge along the bottom.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#40000000"));
            topCanvas.save();
            topCanvas.translate(0, frameRect.height() * 0.02f);
            topCanvas.drawRoundRect(frameRect, frameRect.width() * 0.05f, frameRect.height() * 0.05f, paint);
            topCanvas.restore();

            paint.setColor(Color.parseColor("#7B9D0F"));
            topCanvas.drawRoundRect(frameRect, frameRect.width() * 0.05f, frameRect.height() * 0.05f, paint);
            // The paint's stroke width still holds the base width from initPaint here, so it is
            // saved and restored after the thicker frame outline.
            float defaultStrokeWidth = paint.getStrokeWidth();

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(defaultStrokeWidth * 6);
            topCanvas.drawRoundRect(frameRect, frameRect.width() * 0.05f, frameRect.height() * 0.05f, paint);

            if (blocks != null && exitRect != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                topCanvas.drawRect(exitRect, paint);
                for (UnblockBlock block : blocks) {
                    if (block.getType() == 1) {
                        // The exit is filled twice: the full strip, then a copy inset by 5% of a
                        // cell along the block's axis and 10% across it. exitRect is inset in
                        // place, which is why this runs only once per layout, guarded by
                        // bitmapDirty.
                        if (block.getDirection() == 0) {
                            exitRect.inset(keyCell.getRect().width() * 0.05f, keyCell.getRect().height() * 0.10f);
                        } else {
                            exitRect.inset(keyCell.getRect().width() * 0.10f, keyCell.getRect().height() * 0.05f);
                        }
                        paint.setColor(Color.parseColor("#4191B4"));
                        topCanvas.drawRect(exitRect, paint);
                    }
                }
                bitmapDirty = false;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#50660A"));
            // boardRect is widened by one stroke width for the border and narrowed back right
            // after, because startDrag reads the same rect for drag limits.
            boardRect.inset(-defaultStrokeWidth, -defaultStrokeWidth);
            topCanvas.drawRoundRect(boardRect, boardRect.width() * 0.02f, boardRect.height() * 0.02f, paint);

            boardRect.inset(defaultStrokeWidth, defaultStrokeWidth);
            paint.setStrokeWidth(defaultStrokeWidth);
            for (int col = 0; col < columns; col++) {
                for (int row = 0; row < rows; row++) {
                    drawCell(topCanvas, cells[col][row]);
                }
            }
        }

        if (level == null) {
            return;
        }
        canvas.drawBitmap(boardBitmap, 0, 0, paint);
        canvas.save();
        // Blocks are drawn every frame because they move; clipping to the frame hides a key block
        // once its exit slide carries it past the frame.
        canvas.clipRect(frameRect);
        for (UnblockBlock block : blocks) {
            block.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Returns false while input is off, or when a move arrives with no block selected. A down that
     * hits no block still returns true, so later moves arrive and are refused by the selectedBlock
     * check, and the up finds nothing to release. Any other action only redraws.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedBlock == null) {
                    return false;
                }
                dragBlock(event);
                break;
            case MotionEvent.ACTION_UP:
                releaseBlock();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Game events the board reports: onBlockMoved after every finished snap, with the count
     * already updated, and onLevelComplete or onOutOfMoves, which both arrive with input already
     * disabled.
     */
    public interface BoardCallback {
        void onOutOfMoves();

        void onLevelComplete();

        void onBlockMoved(int moveCount);
    }
}
