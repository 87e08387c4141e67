/*
 * Draws a Sudoku grid with a digit pad below it, and turns taps into cell selections and digit
 * entries on an editable grid that is checked against a solution. setup must run before drawing or
 * touch handling: it sizes the per-cell and per-digit arrays from the grid width. In move-tracking
 * mode it also builds a shuffled list of editable cells, and the last of these drives a tutorial
 * hand. onDraw recomputes every rectangle only when the view size changes, then paints the frame,
 * cells and pad on each frame. Each digit entry refreshes the digit counts; once the board equals
 * the solution, a staggered pop animation ends by telling the listener the level is finished.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.sudoku.JsonSudokuLevel;

import app.core.SoundPlayer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sudoku.PuzzleState;
import sudoku.GridType;
import sudoku.EditableGrid;

import listener.GameListener;

public class SudokuBoardView extends RecyclingView {

    private JsonSudokuLevel level;
    private GameListener listener;
    private PuzzleState solution;
    private EditableGrid board;
    private Paint paint;
    /**
     * One rectangle per cell, reused across layouts so a resize only rewrites coordinates.
     */
    private RectF[][] cellRects;
    /**
     * Pad button bounds; index i holds digit i + 1.
     */
    private RectF[] numberRects;
    /**
     * numberRects grown slightly outward; used for the white backing and as the tap target of each
     * digit.
     */
    private RectF[] padRects;
    private RectF boardRect;
    private RectF gridRect;
    private RectF shadowRect;
    private RectF innerRect;
    /**
     * Currently selected cell as (x, y) board coordinates, or null when nothing is selected.
     */
    private Point selected;
    /**
     * Per value, the number of cells whose placement passes isValidPlacement; a digit whose count
     * reaches the grid width counts as complete.
     */
    private Map<Byte, Integer> digitCounts;
    /**
     * Side length of the square board in pixels; every other size on screen is a fraction of it.
     */
    private float unit;
    /**
     * Size used by the last layout; both start at zero, so the first draw with a positive size
     * always lays out.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Tutorial targets in random order; the last element is the next target and is popped on each
     * pad entry. Null unless trackMoves was set.
     */
    private List<Point> pendingCells;
    /**
     * Cells filled by revealHint, which are drawn with their own color.
     */
    private boolean[][] revealed;
    private boolean trackMoves;
    /**
     * Null until animateReveal runs; a non-null entry makes onDraw scale that cell.
     */
    private Cell[][] cellAnimations;

    /**
     * Only paint and fixed rectangles are built here; board state waits for setup.
     */
    public SudokuBoardView(Context context) {
        super(context);

        initPaint();
    }

    /**
     * Drawing uses only Paint and shapes, so no bitmaps are handed back for recycling.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Stores the game objects and allocates square width-by-width arrays, so it must run again if
     * the grid type changes.
     */
    public void setup(JsonSudokuLevel level,
                      PuzzleState solution,
                      EditableGrid board,
                      GameListener listener,
                      boolean trackMoves) {
        this.level = level;
        this.solution = solution;
        this.board = board;
        this.listener = listener;
        this.trackMoves = trackMoves;

        cellRects = new RectF[board.getGridType().getWidth()][board.getGridType().getWidth()];
        revealed = new boolean[board.getGridType().getWidth()][board.getGridType().getWidth()];

        for (int i = 0; i < board.getGridType().getWidth(); i++) {
            for (int j = 0; j < board.getGridType().getWidth(); j++) {
                cellRects[i][j] = new RectF();
            }
        }
        numberRects = new RectF[board.getGridType().getWidth()];
        padRects = new RectF[board.getGridType().getWidth()];
        for (int i = 0; i < board.getGridType().getWidth(); i++) {
            numberRects[i] = new RectF();
            padRects[i] = new RectF();
        }

        // Every editable cell becomes a tutorial target, and the shuffle decides the order in
        // which they are shown.
        if (trackMoves) {
            pendingCells = new ArrayList<>();
            for (int i = 0; i < board.getGridType().getWidth(); i++) {
                for (int j = 0; j < board.getGridType().getWidth(); j++) {
                    if (board.isEditable(i, j)) {
                        pendingCells.add(new Point(i, j));
                    }
                }
            }
            Collections.shuffle(pendingCells);
        }

        // Counts must exist before the first draw, because pad fading reads them.
        updateDigitCounts();
        invalidate();
    }

    /**
     * Fills cells that are empty or differ from the solution, and leaves at least one for the
     * player. Five such cells give three hints, three give two, two give one; with one or none it
     * returns false and changes nothing.
     */
    public boolean revealHint() {
        List<Point> hintCells = new ArrayList<>();
        for (int y = 0; y < board.getGridType().getWidth(); y++) {
            for (int x = 0; x < board.getGridType().getWidth(); x++) {
                if (board.getValue(x, y) == 0 || board.getValue(x, y) != solution.getValue(x, y)) {
                    hintCells.add(new Point(x, y));
                }
            }
        }

        int hintsCount;
        if (hintCells.size() > 3) {
            hintsCount = 3;
        } else if (hintCells.size() > 1) {
            hintsCount = hintCells.size() - 1;
        } else {
            return false;
        }

        Collections.shuffle(hintCells);
        for (int i = 0; i < hintsCount; i++) {
            Point hint = hintCells.get(i);
            board.setValue(hint.x, hint.y, solution.getValue(hint.x, hint.y));
            // Locking a hinted cell means a tap cannot clear it and the pad cannot overwrite it.
            board.setEditable(hint.x, hint.y, false);
            updateDigitCounts();
            revealed[hint.x][hint.y] = true;
            // A selection sitting on a cell that is now locked is dropped.
            if (selected != null && selected.x == hint.x && selected.y == hint.y) {
                selected = null;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Only ACTION_DOWN acts. Returning true for every event keeps the rest of the gesture coming
     * to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            onTap(e.getX(), e.getY());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Nothing can be drawn before the view has a size and setup has supplied a board.
        if (width <= 0 || height <= 0 || board == null) {
            return;
        }

        if (width != lastWidth || height != lastHeight) {
            // Example: on a 1000 by 1600 view, min(930, 1190.4) gives a 930 px board, raised by
            // 139.5 px so the pad fits below it. The 0.8 factor reserves height for the pad.
            float maxSize = Math.min(width * 0.93f, height * 0.93f * 0.8f);
            unit = maxSize;
            boardRect.set((width - unit) * 0.5f, (height - unit) * 0.5f - unit * 0.15f,
                    (width + unit) * 0.5f, (height + unit) * 0.5f - unit * 0.15f);
            shadowRect.set(boardRect);
            shadowRect.offset(0f, unit * 0.013f);
            innerRect.set(boardRect);
            innerRect.inset(unit * 0.013f, unit * 0.013f);
            gridRect.set(boardRect);
            gridRect.inset(unit * 0.04f, unit * 0.04f);

            // The width is shared by the cells plus (blockSize + 1) separators, each 0.08 of a
            // cell. Example: with width 9 and block size 3 the divisor is 9.32; a 930 px board has
            // an 855.6 px grid, so a cell is about 91.8 px.
            float cellSize = gridRect.width() / (board.getGridType().getWidth() + 0.08f * (board.getGridType().getBlockSize() + 1));
            float separator = cellSize * 0.08f;
            // The first index of cellRects selects the row, the second the column.
            for (int col = 0; col < board.getGridType().getWidth(); col++) {
                // One leading separator plus one for each full block to the left. With block width
                // 3, column 4 gets two separators.
                float colOffset = separator * (1 + col / board.getGridType().getBlockWidth());
                for (int row = 0; row < board.getGridType().getWidth(); row++) {
                    float rowOffset = separator * (1 + row / board.getGridType().getBlockWidth());
                    cellRects[row][col].set(
                            gridRect.left + colOffset + col * cellSize,
                            gridRect.top + rowOffset + row * cellSize,
                            gridRect.left + colOffset + (col + 1) * cellSize,
                            gridRect.top + rowOffset + (row + 1) * cellSize
                    );
                    // A small inset leaves a thin gap of grid background between neighbouring
                    // cells.
                    cellRects[row][col].inset(unit * 0.0022f, unit * 0.0022f);
                }
            }

            paint.setStrokeWidth(unit * 0.003f);

            float padSize = unit * 0.1f;
            float padGap = unit * 0.08f;
            float row1Y = boardRect.bottom + unit * 0.12f;
            float row2Y = boardRect.bottom + unit * 0.25f;

            // Small grids fit all digits on one row; otherwise five go on the first row and four on the second.
            if (board.getGridType() == GridType.INTRO) {
                float rowWidth = board.getGridType().getWidth() * padSize + (board.getGridType().getWidth() - 1) * padGap;
                float startX = (width - rowWidth) * 0.5f;
                for (int i = 0; i < board.getGridType().getWidth(); i++) {
                    numberRects[i].set(startX + i * padSize + i * padGap, row1Y, startX + (i + 1) * padSize + i * padGap, row1Y + padSize);
                }
            } else {
                float row1Width = 5 * padSize + 4 * padGap;
                float row1StartX = (width - row1Width) * 0.5f;
                for (int i = 0; i < 5; i++) {
                    numberRects[i].set(row1StartX + i * padSize + i * padGap, row1Y, row1StartX + (i + 1) * padSize + i * padGap, row1Y + padSize);
                }

                float row2Width = 4 * padSize + 3 * padGap;
                float row2StartX = (width - row2Width) * 0.5f;
                for (int i = 0; i < 4; i++) {
                    numberRects[5 + i].set(row2StartX + i * padSize + i * padGap, row2Y, row2StartX + (i + 1) * padSize + i * padGap, row2Y + padSize);
                }
            }

            // A negative inset grows each pad rectangle by 0.006 of the board on every side.
            float padInset = -unit * 0.006f;
            for (int i = 0; i < board.getGridType().getWidth(); i++) {
                padRects[i].set(numberRects[i]);
                padRects[i].inset(padInset, padInset);
            }

            lastWidth = width;
            lastHeight = height;
            // Runs after the pad rectangles are set, because the tutorial hand is aimed at their
            // centres.
            focusSelected();
        }

        // Layers are drawn back to front: shadow, white frame, colored inner frame, then dark grid
        // background. Separators are the grid background showing between cells.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x26000000);
        canvas.drawRoundRect(shadowRect, unit * 0.065f, unit * 0.065f, paint);
        paint.setColor(0xffffffff);
        canvas.drawRoundRect(boardRect, unit * 0.065f, unit * 0.065f, paint);
        paint.setColor(0xffef5884);
        canvas.drawRoundRect(innerRect, unit * 0.05f, unit * 0.05f, paint);
        paint.setColor(0xff6c0732);
        canvas.drawRoundRect(gridRect, unit * 0.016f, unit * 0.016f, paint);

        int selectedBlockX;
        int selectedBlockY;
        byte selectedValue;
        // -1 matches no block index and no digit, so with no selection nothing is highlighted.
        if (selected == null) {
            selectedBlockX = -1;
            selectedBlockY = -1;
            selectedValue = -1;
        } else {
            selectedBlockX = selected.x / board.getGridType().getBlockWidth();
            selectedBlockY = selected.y / board.getGridType().getBlockWidth();
            selectedValue = board.getValue(selected.x, selected.y);
            // An empty selected cell must not highlight every other empty cell as having the same
            // value.
            if (selectedValue == 0) {
                selectedValue = -1;
            }
        }

        float cellRadius = unit * 0.01f;
        paint.setTextSize(cellRects[0][0].width() * 0.75f);
        for (int y = 0; y < board.getGridType().getWidth(); y++) {
            for (int x = 0; x < board.getGridType().getWidth(); x++) {
                RectF rect = cellRects[x][y];
                boolean rotated;
                // Scaling around the cell centre makes the cell pop in place; the save is balanced
                // by the restore below.
                if (cellAnimations != null && cellAnimations[x][y] != null) {
                    rotated = true;
                    canvas.save();
                    canvas.scale(cellAnimations[x][y].scale, cellAnimations[x][y].scale, rect.centerX(), rect.centerY());
                } else {
                    rotated = false;
                }
                // Fill priority: selected cell, then revealed cells, then cells sharing the
                // selected row, column, value or block, then all others. Each branch leaves a
                // darker stroke color set for the outline drawn next.
                if (selected != null && selected.x == x && selected.y == y) {
                    paint.setColor(0xfffabc1e);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rect, cellRadius, cellRadius, paint);
                    paint.setColor(0xffe27e08);
                } else if (revealed[x][y]) {
                    paint.setColor(0xff4ce7c1);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rect, cellRadius, cellRadius, paint);
                    paint.setColor(0xff21a081);
                } else if (selected != null && (selected.x == x || selected.y == y || selectedValue == board.getValue(x, y) || (x / board.getGridType().getBlockWidth() == selectedBlockX && y / board.getGridType().getBlockWidth() == selectedBlockY))) {
                    paint.setColor(0xffb9eaff);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rect, cellRadius, cellRadius, paint);
                    paint.setColor(0xff8ccbe5);
                } else {
                    paint.setColor(0xfffce7ed);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rect, cellRadius, cellRadius, paint);
                    paint.setColor(0xffd16684);
                }
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRoundRect(rect, cellRadius, cellRadius, paint);
                if (board.getValue(x, y) != 0) {
                    // Player digits are green when they have no conflict and red otherwise; locked
                    // digits use a neutral dark color.
                    if (board.isEditable(x, y)) {
                        paint.setColor(isValidPlacement(x, y) ? 0xff3aa109 : 0xfff12424);
                    } else {
                        paint.setColor(0xff544c68);
                    }
                    paint.setStyle(Paint.Style.FILL);
                    // With center alignment, x is the glyph centre; the baseline is set 22% of the
                    // height above the bottom so the digit sits roughly centred.
                    canvas.drawText(board.getValue(x, y) + "", rect.centerX(), rect.bottom - rect.height() * 0.22f, paint);
                }
                if (rotated) {
                    canvas.restore();
                }
            }
        }

        paint.setTextSize(numberRects[0].width() * 0.75f);
        for (int i = 0; i < board.getGridType().getWidth(); i++) {
            byte value = (byte) (i + 1);
            int textAlpha = 255;
            // Completed digits are faded to alpha 96, which matches onTap refusing them.
            if (isDigitComplete(value)) {
                textAlpha = 96;
            }
            RectF rect = numberRects[i];

            RectF padRect = padRects[i];
            canvas.save();
            // Pad buttons are rotated 45 degrees into diamonds. The text is drawn after the
            // restore so it stays upright.
            canvas.rotate(45, rect.centerX(), rect.centerY());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            // setColor also replaces alpha, so alpha is reapplied after every color change.
            paint.setAlpha(textAlpha);
            canvas.drawRoundRect(padRect, padRect.width() * 0.13f, padRect.width() * 0.13f, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffca3a63);
            paint.setAlpha(textAlpha);
            canvas.drawRoundRect(rect, rect.width() * 0.1f, rect.width() * 0.1f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xffb62850);
            paint.setAlpha(textAlpha);
            canvas.drawRoundRect(rect, rect.width() * 0.1f, rect.width() * 0.1f, paint);
            canvas.restore();

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xffffffff);
            paint.setAlpha(textAlpha);
            canvas.drawText(value + "", rect.centerX(), rect.bottom - rect.height() * 0.25f, paint);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(0f);
        // Center alignment lets callers pass the cell centre as the x coordinate of drawText.
        paint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.arial_black);
        paint.setTypeface(typeface);

        shadowRect = new RectF();
        boardRect = new RectF();
        innerRect = new RectF();
        gridRect = new RectF();
        digitCounts = new HashMap<>();
    }

    /**
     * A tap on a cell takes priority and ends handling. Tapping the selected editable cell again
     * clears it; tapping any other cell moves the selection. Other taps only matter on the pad
     * while a cell is selected.
     */
    private void onTap(float x, float y) {
        for (int j = 0; j < board.getGridType().getWidth(); j++) {
            for (int i = 0; i < board.getGridType().getWidth(); i++) {
                if (cellRects[i][j].contains(x, y)) {
                    SoundPlayer.play(SoundPlayer.Sound.TAP);
                    if (selected == null) {
                        selected = new Point(i, j);
                    } else if (selected.x == i && selected.y == j && board.isEditable(i, j)) {
                        board.setValue(selected.x, selected.y, (byte) 0);
                        updateDigitCounts();
                    } else {
                        selected = new Point(i, j);
                    }
                    invalidate();
                    return;
                }
            }
        }

        if (selected == null) {
            return;
        }

        for (int i = 0; i < board.getGridType().getWidth(); i++) {
            byte value = (byte) (i + 1);
            // An entry needs three things: a pad hit, a digit that is not yet complete, and an
            // editable selected cell.
            if (padRects[i].contains(x, y) && !isDigitComplete(value) && board.isEditable(selected.x, selected.y)) {
                SoundPlayer.play(SoundPlayer.Sound.PENCIL);
                board.setValue(selected.x, selected.y, value);
                updateDigitCounts();
                // The solved check runs after every entry; the reveal animation later reports the
                // finish to the listener.
                if (isSolved()) {
                    animateReveal();
                }

                // The tutorial advances by popping the last target whichever cell was filled, then
                // selects the next target.
                if (trackMoves && pendingCells != null && !pendingCells.isEmpty()) {
                    pendingCells.remove(pendingCells.size() - 1);
                    focusSelected();
                }
                invalidate();
                return;
            }
        }
    }

    /**
     * A digit with no counted cells has a null entry, which counts as not complete.
     */
    private boolean isDigitComplete(byte value) {
        Integer count = digitCounts.get(value);
        return count != null && count == board.getGridType().getWidth();
    }

    /**
     * Compares the cell's value with every other cell in its row and column, then in its block.
     * Returns false on the first match.
     */
    private boolean isValidPlacement(int x, int y) {
        byte value = board.getValue(x, y);
        for (int i = 0; i < board.getGridType().getWidth(); i++) {
            if (i != x && board.getValue(i, y) == value) {
                return false;
            }
            if (i != y && board.getValue(x, i) == value) {
                return false;
            }
        }

        int startX = (x / board.getGridType().getBlockSize()) * board.getGridType().getBlockWidth();
        int startY = (y / board.getGridType().getBlockSize()) * board.getGridType().getBlockWidth();
        for (int yOffset = startY; yOffset < startY + board.getGridType().getBlockWidth(); yOffset++) {
            for (int xOffset = startX; xOffset < startX + board.getGridType().getBlockWidth(); xOffset++) {
                if ((xOffset != x || yOffset != y) && board.getValue(xOffset, yOffset) == value) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Solved means every cell equals the solution exactly, locked cells included.
     */
    private boolean isSolved() {
        for (int y = 0; y < board.getGridType().getWidth(); y++) {
            for (int x = 0; x < board.getGridType().getWidth(); x++) {
                if (board.getValue(x, y) != solution.getValue(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilt from scratch each time. Only cells that pass isValidPlacement count, so two 5s in
     * one row both fail and neither is counted.
     */
    private void updateDigitCounts() {
        digitCounts.clear();

        for (int y = 0; y < board.getGridType().getWidth(); y++) {
            for (int x = 0; x < board.getGridType().getWidth(); x++) {
                if (isValidPlacement(x, y)) {
                    byte value = board.getValue(x, y);
                    Integer count = digitCounts.get(value);
                    if (count == null) {
                        digitCounts.put(value, 1);
                    } else {
                        digitCounts.put(value, ++count);
                    }
                }
            }
        }
    }

    /**
     * Pops up to eight random editable cells, 200 ms apart. With eight cells the delays run from
     * 200 to 1600 ms, and the last one ends at 1900 ms, which triggers onLevelFinished.
     */
    private void animateReveal() {
        List<Point> points = new ArrayList<>();
        for (int y = 0; y < board.getGridType().getWidth(); y++) {
            for (int x = 0; x < board.getGridType().getWidth(); x++) {
                if (board.isEditable(x, y)) {
                    points.add(new Point(x, y));
                }
            }
        }

        Collections.shuffle(points);
        if (points.size() > 8) {
            points = points.subList(0, 8);
        }
        long delay = 200;
        // A fresh array replaces any earlier animations, so only the chosen cells scale.
        cellAnimations = new Cell[board.getGridType().getWidth()][board.getGridType().getWidth()];
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            AnimatorListenerAdapter adapter = null;
            if (i == points.size() - 1) {
                adapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onLevelFinished();
                    }
                };
            }
            animateCell(point.x, point.y, delay, adapter);
            delay += 200;
        }
    }

    /**
     * Scales the cell 1 to 1.1 and back to 1 over 300 ms after the delay. The entry stays in
     * cellAnimations after the animation ends, at scale 1.
     */
    public void animateCell(int x, int y, long delay, AnimatorListenerAdapter adapter) {
        Cell cell = new Cell();
        cell.scale = 1;

        ValueAnimator animator = ValueAnimator.ofFloat(1, 1.1f, 1);
        animator.setStartDelay(delay);
        animator.setDuration(300);
        animator.addUpdateListener(a -> updateScale(cell, a));
        if (adapter != null) {
            animator.addListener(adapter);
        }
        animator.start();
        cellAnimations[x][y] = cell;
    }

    /**
     * Runs on every animation frame; the redraw picks up the new scale.
     */
    private void updateScale(Cell cell, ValueAnimator animation) {
        cell.scale = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * With no tutorial targets left, or none at all, the hand is hidden. Otherwise it selects the
     * last target and points the hand at the pad button of its solution digit: a solution value of
     * 1 uses padRects[0]. The hand's end point is offset by only 0.1 px.
     */
    private void focusSelected() {
        if (pendingCells == null || pendingCells.isEmpty()) {
            listener.hideTutorialHand();
            return;
        }

        Point point = pendingCells.get(pendingCells.size() - 1);
        selected = new Point(point.x, point.y);
        byte value = solution.getValue(point.x, point.y);
        RectF rect = padRects[value - 1];
        listener.animateTutorialHand(rect.centerX(), rect.centerY(), rect.centerX() + 0.1f, rect.centerY() + 0.1f);
    }

    /**
     * Mutable scale holder shared by the animator callback, which writes it, and onDraw, which
     * reads it.
     */
    private class Cell {
        private float scale;
    }
}
