/*
 * Draws and runs a connect-the-dots puzzle board. The level's points become cells on a square
 * grid, consecutive points become GameLine segments, and the player drags from cell to cell to
 * pick every segment. Layout happens lazily in onDraw on the first sized frame or on a width
 * change, and it sets ready when done. Touches, undo (clearHistory) and showHint all change the
 * shared currentCell and pickedLines, and extendTo is where a segment actually gets picked. When
 * every segment is picked, animateSolved pulses the figure's cells and then reports the finished
 * level to the controller.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.LinesGameActivity.TutorialListener;
import com.jalsario.puzzle.games.model.lines.GameCell;
import com.jalsario.puzzle.games.model.lines.GameLine;
import com.jalsario.puzzle.games.model.lines.JsonLinesLevel;

import app.core.BitmapUtils;
import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import listener.GameListener;

/**
 * setLevel must be called before the first non-empty draw, because layout in onDraw reads the
 * level's points.
 */
public class LinesBoardView extends RecyclingView {

    private static final String COLOR_SHADOW = "#26000000";
    private static final String COLOR_FILL = "#F9CDB4";
    private static final String COLOR_ACTIVE_BG_LINE = "#FBDCCA";
    private static final String COLOR_ACTIVE_LINE = "#467AFF";
    private static final String COLOR_ACTIVE_SHADOW_LINE = "#2A56C9";
    private static final String COLOR_SHADOW_LINE = "#D4AE99";

    private JsonLinesLevel level;
    /**
     * These are defaults only; setLevel replaces both with the level's grid size before layout.
     */
    private int columns = 4;
    private int rows = 4;
    private int boardSize;
    private int cornerRadius;
    private int shadowOffset;
    /**
     * Vertical drop of 12% of cellSize for cell shadows and the shadow pass of the lines, e.g.
     * 21.6 px for 180 px cells.
     */
    private float offsetY;

    private RectF boardRect;
    private int cellSize;
    /**
     * Indexed [x][y] (column, row) to match the level's points. Every layout rebuilds it, so cell
     * states from an earlier layout do not carry over.
     */
    private GameCell[][] cells;
    private Bitmap cellBitmap;
    private Bitmap shadowBitmap;
    private Bitmap highlightBitmap;
    /**
     * End of the player's chain, where the next segment must start. Null means there is no chain,
     * so the next touch may begin on any figure cell.
     */
    private GameCell currentCell;
    /**
     * Solution segments in path order. Index k joins visitedCells k and k+1, except the last one,
     * which is stored from the final cell back to the one before it.
     */
    private List<GameLine> lines;
    /**
     * Segments picked so far, in pick order; showHint and showNextHint compare it position by
     * position with lines.
     */
    private List<GameLine> pickedLines;
    /**
     * Figure cells in level order with consecutive repeats dropped; a cell can still appear twice
     * if the path returns to it.
     */
    private List<GameCell> visitedCells;

    private Paint fillPaint;
    private Paint linePaint;
    /**
     * Only ever assigned together with boardPath, so non-null marks that layout has run; it is
     * never drawn itself.
     */
    private Path guidePath;
    private Path dragPath;

    private int shadowColor;
    private int fillColor;
    private int strokeColor;
    private int pathColor;
    private int pathShadowColor;
    private int activeColor;
    private int activeShadowColor;
    private int dragColor;

    private boolean freshStart = true;
    /**
     * Finger position for the rubber-band line; a value of 0 on either axis means no drag.
     */
    private float dragX;
    private float dragY;

    private GameListener controller;

    private int lastWidth;
    private int lastHeight;
    /**
     * Once set, onDraw lays the board out again only on a width change.
     */
    private boolean sized;
    private Path boardPath;
    /**
     * Set at the end of layout and cleared by animateSolved; touches, undo and hints do nothing
     * while it is false.
     */
    private boolean ready;
    /**
     * True while showHint's scheduled moves play; touches are ignored until onHintsFinished clears
     * it.
     */
    private boolean busy;
    private boolean showHints;
    private TutorialListener moveListener;
    /**
     * Keeps onDraw requesting frames while the solve pulse runs; the last cell's animation
     * callback clears it.
     */
    private boolean cellsAnimating;

    public LinesBoardView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * Returns at once unless every segment is picked, so touch-up and onHintsFinished can call it
     * freely. Figure cells pulse one after another in grid order (column by column), 200 ms apart:
     * with 3 cells the delays are 200, 400 and 600 ms. Only the last cell gets
     * onCellsAnimationEnd, so the controller hears of the finish once.
     */
    private void animateSolved() {
        // Check result
        if (pickedLines.size() != lines.size()) {
            return;
        }

        if (controller != null) {
            ready = false;
            moveListener.onDone();
            long delay = 200;

            List<GameCell> animatedCells = new ArrayList<>();

            for (GameCell[] line : cells) {
                for (GameCell cell : line) {
                    // state 1 marks a cell that belongs to the level's figure
                    if (cell.getState() == 1) {
                        animatedCells.add(cell);
                    }
                }
            }

            for (GameCell cell : animatedCells) {
                cell.animatePulse(delay, animatedCells.indexOf(cell) == animatedCells.size() - 1 ? this::onCellsAnimationEnd : null);
                delay += 200;
            }

            cellsAnimating = true;
            postInvalidate();
        }
    }

    /**
     * Sizes cells by the larger grid dimension, so a 900 px board with 4 columns and 5 rows gives
     * 180 px cells and a 720 px wide grid anchored at the board's left edge. Cell rects are built
     * before boardRect grows, so the drawn board extends past the cells on every side.
     */
    private void layoutBoard(int w, int h) {
        cellSize = boardSize / Math.max(columns, rows);
        offsetY = cellSize * 0.12f;
        float left = (w - boardSize) / 2f;
        float top = (h - boardSize) / 2f;
        boardRect = new RectF(left, top, left + boardSize, top + boardSize);
        cells = new GameCell[columns][rows];
        RectF cellRect;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                cellRect = new RectF(boardRect.left + x * cellSize, boardRect.top + y * cellSize, boardRect.left + x * cellSize + cellSize, boardRect.top + y * cellSize + cellSize);
                cells[x][y] = new GameCell(x, y, cellRect);
            }
        }

        // A negative inset grows the rect outward by 1.5% of the smaller view side, e.g. 15 px
        // each way on a 1000x1600 view.
        int inset = -(int) (Math.min(w, h) * 0.015f);
        boardRect.inset(inset, inset);
    }

    /**
     * Draws the drop shadow first, shifted down by shadowOffset, then puts the fill and a white
     * outline 5 dp wide on top.
     */
    private void drawBoardBackground(Canvas canvas) {
        canvas.save();
        canvas.translate(0, shadowOffset);
        fillPaint.setColor(shadowColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, fillPaint);
        canvas.restore();

        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, fillPaint);
        fillPaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(boardRect, cornerRadius, cornerRadius, fillPaint);
    }

    /**
     * Draws figure cells (state 1) only, each scaled about its centre by the cell's pulse scale.
     * The cell whose rect matches currentCell uses the highlight bitmap, and nothing is drawn
     * until loadBitmaps has produced both bitmaps.
     */
    private void drawCellDots(Canvas canvas) {
        if (highlightBitmap == null || cellBitmap == null) {
            return;
        }
        Bitmap bitmap;
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() != 1) {
                    continue;
                }
                canvas.save();
                canvas.scale(cells[x][y].getScale(), cells[x][y].getScale(), cells[x][y].getRect().centerX(), cells[x][y].getRect().centerY());
                if (currentCell != null && cells[x][y].getRect().equals(currentCell.getRect())) {
                    bitmap = highlightBitmap;
                    canvas.drawBitmap(bitmap, cells[x][y].getRect().centerX() - bitmap.getWidth() / 2f, cells[x][y].getRect().centerY() - bitmap.getHeight() / 2f, null);
                } else {
                    bitmap = cellBitmap;
                    canvas.drawBitmap(bitmap, cells[x][y].getRect().centerX() - bitmap.getWidth() / 2f, cells[x][y].getRect().centerY() - bitmap.getHeight() / 2f, null);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Draws each figure cell's shadow bitmap centred on the cell and dropped by offsetY, beneath
     * the lines and dots.
     */
    private void drawCellShadows(Canvas canvas) {
        if (shadowBitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(0, offsetY);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                if (cells[x][y].getState() != 1) {
                    continue;
                }
                RectF rect = cells[x][y].getRect();
                canvas.drawBitmap(shadowBitmap, rect.centerX() - shadowBitmap.getWidth() / 2f, rect.centerY() - shadowBitmap.getHeight() / 2f, null);
            }
        }

        canvas.restore();
    }

    /**
     * Strokes the path twice: a band 22% of cellSize wide in shadowColor, then a 15% band in
     * drawColor inside it, which leaves a rim. With 180 px cells the widths are 39.6 and 27 px.
     * When the two colours match, only the wide band is drawn.
     */
    private void drawLine(Canvas canvas, Path path, int drawColor, int shadowColor) {
        linePaint.setStrokeWidth(cellSize * 0.22f);
        linePaint.setColor(shadowColor);
        canvas.drawPath(path, linePaint);
        if (drawColor != shadowColor) {
            linePaint.setStrokeWidth(cellSize * 0.15f);
            linePaint.setColor(drawColor);
            canvas.drawPath(path, linePaint);
        }
    }

    /**
     * Layers from back to front: a dropped copy of the guide path and drag line in dragColor, then
     * the guide path, the picked segments and the drag line in their own colours.
     */
    private void drawLines(Canvas canvas) {
        canvas.save();
        canvas.translate(0, offsetY);
        if (guidePath != null) {
            drawLine(canvas, boardPath, dragColor, dragColor);
        }
        if (dragPath != null) {
            drawLine(canvas, dragPath, dragColor, dragColor);
        }

        canvas.restore();

        if (guidePath != null) {
            drawLine(canvas, boardPath, pathColor, pathShadowColor);
        }

        for (GameLine line : pickedLines) {
            drawLine(canvas, line.getPath(), activeColor, activeShadowColor);
        }

        if (dragPath != null) {
            drawLine(canvas, dragPath, activeColor, activeShadowColor);
        }
    }

    /**
     * While a chain exists it returns currentCell whatever the coordinates, so a touch anywhere
     * continues from the chain's end. Otherwise it returns the first figure cell under the point,
     * or null.
     */
    private GameCell findCellAt(float x, float y) {
        if (currentCell != null) {
            return currentCell;
        }
        for (GameCell cell : visitedCells) {
            if (cell.getRect().contains(x, y)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Takes the cell under the finger other than currentCell (the last match when a cell repeats).
     * It then returns the first unpicked segment, in solution order, that joins that cell to
     * currentCell, or null.
     */
    private GameLine findLineAt(float x, float y) {
        GameCell cell = null;
        for (GameCell visitedCell : visitedCells) {
            if (visitedCell.getRect().contains(x, y) && !visitedCell.equals(currentCell)) {
                cell = visitedCell;
            }
        }
        for (GameLine line : lines) {
            if (pickedLines.contains(line)) {
                continue;
            }
            if (line.getFirstCell().equals(cell) || line.getSecondCell().equals(cell)) {
                if (pickedLines.contains(line)) {
                    continue;
                }
                if (line.getFirstCell().equals(currentCell) || line.getSecondCell().equals(currentCell)) {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * cell is the end the chain sits on. When the segment starts or ends there, currentCell jumps
     * to the other end and the segment is picked: with currentCell B and segment A-B, passing B
     * moves currentCell to A. The sound plays for any non-null line.
     */
    private void extendTo(GameCell cell, GameLine line) {
        if (currentCell != null && line != null) {
            if (line.getFirstCell().equals(cell)) {
                currentCell = line.getSecondCell();
                pickedLines.add(line);
                showNextHint();
            } else if (line.getSecondCell().equals(cell)) {
                currentCell = line.getFirstCell();
                pickedLines.add(line);
                showNextHint();
            }
        }
        if (line != null) {
            SoundPlayer.play(SoundPlayer.Sound.MOVING);
        }
        updateDragPath();
    }

    /**
     * Called once from the constructor. visitedCells is created here so touch lookups have a list
     * before setLevel replaces it.
     */
    private void initPaints() {
        visitedCells = new ArrayList<>();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(BitmapUtils.dpToPx(5));
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        shadowColor = Color.parseColor(COLOR_SHADOW);
        fillColor = Color.parseColor(COLOR_FILL);

        strokeColor = Color.WHITE;
        cornerRadius = BitmapUtils.dpToPx(24);
        shadowOffset = BitmapUtils.dpToPx(7);

        pathColor = Color.parseColor(COLOR_ACTIVE_BG_LINE);
        pathShadowColor = Color.WHITE;

        activeColor = Color.parseColor(COLOR_ACTIVE_LINE);
        activeShadowColor = Color.parseColor(COLOR_ACTIVE_SHADOW_LINE);

        dragColor = Color.parseColor(COLOR_SHADOW_LINE);
    }

    /**
     * Makes the dot, highlight and shadow bitmaps half a cell wide, e.g. 90 px for 180 px cells.
     * When that rounds to 0, the previous bitmaps are kept, and these are null before the first
     * load.
     */
    private void loadBitmaps() {
        int size = Math.round(cellSize * 0.5f);
        if (size <= 0) {
            return;
        }

        cellBitmap = BitmapUtils.createBitmapFromResource(size, size, R.drawable.one_line_red);
        highlightBitmap = BitmapUtils.createBitmapFromResource(size, size, R.drawable.one_line_yellow);
        shadowBitmap = BitmapUtils.createBitmapFromResource(size, size, R.drawable.one_line_shadow);
    }

    /**
     * Given to the last pulsing cell only, so it runs once per solve; it stops the per-frame
     * redraws and reports the finished level.
     */
    private void onCellsAnimationEnd() {
        cellsAnimating = false;
        controller.onLevelFinished();
    }

    /**
     * Ends a hint sequence by re-enabling touch, and it checks for a solve because the hinted
     * segments may have completed the figure.
     */
    private void onHintsFinished() {
        busy = false;
        invalidate();
        animateSolved();
    }

    /**
     * Hints the next solution segment only when hints are on, layout is done, the puzzle is
     * unfinished and the last picked segment sits at its own index in lines. Only that last
     * segment is compared, not the whole prefix.
     */
    private void showNextHint() {
        if (!ready) {
            return;
        }
        if (showHints && pickedLines.size() < lines.size()) {
            GameLine nextLine = lines.get(pickedLines.size());
            if (pickedLines.size() > 0 && !lines.get(pickedLines.size() - 1).equals(pickedLines.get(pickedLines.size() - 1))) {
                return;
            }
            // The last segment is stored backwards, so its ends are swapped here to point the hint
            // forward from the second-last cell to the final one.
            if (pickedLines.size() == lines.size() - 1) {
                moveListener.onHint(nextLine.getSecondCell().getRect().centerX(), nextLine.getSecondCell().getRect().centerY(), nextLine.getFirstCell().getRect().centerX(), nextLine.getFirstCell().getRect().centerY());
            } else {
                moveListener.onHint(nextLine.getFirstCell().getRect().centerX(), nextLine.getFirstCell().getRect().centerY(), nextLine.getSecondCell().getRect().centerX(), nextLine.getSecondCell().getRect().centerY());
            }
        }
    }

    /**
     * Builds the line from the centre of currentCell to the finger; a drag coordinate at 0 or
     * below counts as no drag, so no line is built.
     */
    private void updateDragPath() {
        dragPath = null;
        if (currentCell == null || dragX <= 0 || dragY <= 0) {
            return;
        }
        dragPath = new Path();
        dragPath.moveTo(currentCell.getRect().left + currentCell.getRect().width() / 2f, currentCell.getRect().top + currentCell.getRect().height() / 2);
        dragPath.lineTo(dragX, dragY);
    }

    /**
     * Undoes one move: it drops the last picked segment and moves currentCell to that segment's
     * other end, so with A-B picked and currentCell B it returns to A. When no segments remain,
     * the chain is cleared so the next touch may start on any figure cell.
     */
    @Override
    public void clearHistory() {
        if (!ready) {
            return;
        }
        if (pickedLines.size() > 0) {
            GameLine last = pickedLines.get(pickedLines.size() - 1);
            GameCell lastCell = last.getFirstCell().equals(currentCell) ? last.getSecondCell() : last.getFirstCell();
            currentCell = lastCell;
            pickedLines.remove(pickedLines.size() - 1);
            dragPath = null;
            dragX = 0;
            dragY = 0;
            if (pickedLines.size() == 0) {
                currentCell = null;
            }
        } else {
            dragPath = null;
            currentCell = null;
            dragX = 0;
            dragY = 0;
        }
        invalidate();
        showNextHint();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return Arrays.asList(cellBitmap, shadowBitmap, highlightBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero-sized view cannot be laid out, so it schedules another frame and waits.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // Once the board is set up, only a width change lays it out again
        if (lastWidth != getWidth() || (lastHeight != getHeight() && !sized)) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            sized = true;

            // The board takes 90% of the smaller side, e.g. 900 px on a 1000x1600 view. A new
            // layout recreates cells, segments and pickedLines, so earlier progress is dropped.
            boardSize = (int) (Math.min(lastWidth, lastHeight) * 0.9f);
            layoutBoard(getWidth(), getHeight());
            loadBitmaps();

            boardPath = new Path();
            guidePath = new Path();

            // A point equal to the one just before it is skipped, so no segment has zero length.
            visitedCells.clear();
            for (Point point : level.getPoints()) {
                if (visitedCells.size() != 0 && visitedCells.get(visitedCells.size() - 1).equals(cells[point.x][point.y])) {
                    continue;
                }
                cells[point.x][point.y].setState(1);
                visitedCells.add(cells[point.x][point.y]);
            }
            for (int i = 0; i < visitedCells.size(); i++) {
                RectF rect = visitedCells.get(i).getRect();
                float cellX = rect.left + rect.width() / 2f;
                float cellY = rect.top + rect.height() / 2;
                if (i == 0) {
                    boardPath.moveTo(cellX, cellY);
                } else {
                    boardPath.lineTo(cellX, cellY);
                }
            }

            lines = new ArrayList<>();
            pickedLines = new ArrayList<>();

            // Pairs figure cells 0-1 up to (n-3)-(n-2) here, and the final pair is added after the
            // loop in reverse. With 4 cells c0..c3 this gives c0-c1, c1-c2 and c3-c2, n-1 segments
            // in all. At least two figure cells are needed.
            int i = 0;
            while (i < this.visitedCells.size() - 2) {
                Path path = new Path();
                RectF cellRect1 = this.visitedCells.get(i).getRect();
                int j = i + 1;
                RectF cellRect2 = this.visitedCells.get(j).getRect();
                path.moveTo(cellRect1.left + cellRect1.width() / 2, cellRect1.top + cellRect1.height() / 2);
                path.lineTo(cellRect2.left + cellRect2.width() / 2, cellRect2.top + cellRect2.height() / 2);
                GameLine line = new GameLine(this.visitedCells.get(i), this.visitedCells.get(j), path);
                lines.add(line);
                i++;
            }
            // The last segment runs backwards from the final cell to the one before it
            Path path = new Path();
            RectF cellRect1 = this.visitedCells.get(this.visitedCells.size() - 1).getRect();
            RectF cellRect2 = this.visitedCells.get(this.visitedCells.size() - 2).getRect();
            path.moveTo(cellRect1.left + cellRect1.width() / 2, cellRect1.top + cellRect1.height() / 2);
            path.lineTo(cellRect2.left + cellRect2.width() / 2, cellRect2.top + cellRect2.height() / 2);
            GameLine line = new GameLine(this.visitedCells.get(this.visitedCells.size() - 1), this.visitedCells.get(this.visitedCells.size() - 2), path);
            lines.add(line);
            // With layout done, this clears any stale drag line, allows input and shows the first
            // hint.
            updateDragPath();
            invalidate();
            ready = true;
            showNextHint();
        }

        // Dots are drawn last so they sit on top of the segments.
        drawBoardBackground(canvas);
        drawCellShadows(canvas);
        drawLines(canvas);
        drawCellDots(canvas);
        if (cellsAnimating) {
            postInvalidate();
        }
    }

    /**
     * Consumes every event, ignored ones included, so the view keeps receiving the gesture. Down
     * and move both try to extend the chain through the segment findLineAt returns.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (busy || !ready) {
            return true;
        }

        GameCell newCell = findCellAt(event.getX(), event.getY());
        GameLine newLine = findLineAt(event.getX(), event.getY());
        if (newCell == null) {
            return true;
        }
        // With no chain, the touched cell becomes the start; once a chain exists, findCellAt
        // returns currentCell, so this keeps it.
        if (currentCell == null || freshStart) {
            currentCell = newCell;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                extendTo(newCell, newLine);
                break;

            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                dragY = event.getY();
                extendTo(newCell, newLine);
                break;

            // Lifting keeps a chain that has segments, so the next touch continues from its end; a
            // chain without segments is reset so the player can start elsewhere.
            case MotionEvent.ACTION_UP:
                dragPath = null;
                dragX = currentCell.getRect().left + currentCell.getRect().width() / 2f;
                dragY = currentCell.getRect().top + currentCell.getRect().height() / 2f;
                if (pickedLines.size() > 0) {
                    freshStart = false;
                } else {
                    currentCell = null;
                    dragX = 0;
                    dragY = 0;
                }
                // Every lift checks for a solve.
                animateSolved();
                break;
        }

        invalidate();
        return true;
    }

    /**
     * Stores the level and listeners and resets the chain. Layout waits for onDraw, where the grid
     * size set here decides cellSize.
     */
    public void setLevel(JsonLinesLevel level, GameListener controller, boolean showHints, TutorialListener moveListener) {
        this.level = level;
        this.controller = controller;
        this.moveListener = moveListener;
        columns = level.getColumnCount();
        rows = level.getRowCount();
        this.visitedCells = new Stack<>();
        this.showHints = showHints;
        currentCell = null;
        postInvalidate();
    }

    /**
     * Auto-plays about a quarter of the segments, rounded half up: 10 segments give 3 and 5 give
     * 1. It cuts pickedLines back to the prefix that follows the solution, then schedules the next
     * segments 600 ms apart starting at 500 ms. Touch stays blocked until onHintsFinished runs.
     * Returns false before layout.
     */
    public boolean showHint() {
        if (!ready) {
            return false;
        }
        busy = true;
        int lineCount = (int) ((lines.size() * 0.25f) + 0.5f);

        int i;
        boolean removeInvalid = false;
        // i ends at the first picked segment whose index in lines differs from its position, or at
        // pickedLines.size() when all match.
        if (pickedLines.size() > 0) {
            for (i = 0; i < pickedLines.size(); i++) {
                GameLine line = pickedLines.get(i);
                if (lines.indexOf(line) == i) {
                    continue;
                }
                removeInvalid = true;
                break;
            }
        } else {
            i = 0;
        }

        // Keep only the picked lines that follow the solution from its start
        if (removeInvalid) {
            pickedLines = pickedLines.subList(0, i);
        }
        // Clears the chain so each scheduled step can set currentCell itself.
        currentCell = null;
        dragPath = null;
        dragX = 0;
        dragY = 0;
        invalidate();
        // Clamped so a nearly finished puzzle plays only the segments that are left.
        int end = i + lineCount;
        if (end > lines.size()) {
            end = lines.size();
        }
        long delay = 500;
        for (; i < end; i++) {
            final int index = i;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameLine line = lines.get(index);
                    // Starting on the first cell makes extendTo move the chain to the second cell
                    // and pick the segment.
                    currentCell = line.getFirstCell();
                    extendTo(line.getFirstCell(), line);
                    invalidate();
                }
            }, delay);
            delay += 600;
        }
        showNextHint();
        // delay has already moved past the last step, so two steps at 500 and 1100 ms end with the
        // finish call at 1950 ms.
        postDelayed(this::onHintsFinished, delay + 250);
        return true;
    }
}
