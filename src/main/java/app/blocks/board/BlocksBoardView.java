/*
 * A custom Android view that draws a square puzzle grid with a tray of figures below it and lets
 * the player drag figures from the tray onto the grid. setBitmaps has to run before setLevel,
 * because buildFigures reads the bitmap lists by figure id. setLevel builds the figures and the
 * cell grid. onDraw works out every rectangle lazily whenever the view size changes, then paints
 * the board, the tray, the dragged figure, an optional tutorial overlay and any completion
 * animations. Touch events and showHint both change the shared cells grid through placeFigure or
 * direct state writes. When no cell is left in state 0 or 1, pulse animations run and the listener
 * is told the level finished.
 */
package app.blocks.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.block.BlockJsonLevel;
import com.jalsario.puzzle.games.model.block.BlocksAnimatedFigure;
import com.jalsario.puzzle.games.model.block.Figure;
import com.jalsario.puzzle.games.model.block.GameCell;

import app.core.LevelRepository;
import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.GameListener;

/**
 * Cell states used throughout: 0 is a free cell to fill, 1 is a translucent drop preview, 2 is a
 * placed figure cell, 3 and 4 come from field values 0 and -1 and can never take a figure.
 */
public class BlocksBoardView extends RecyclingView {
    /**
     * Base color for the cell shadow rectangles; each cell state then changes only the alpha.
     */
    private static final int blackColor = Color.parseColor("#000000");

    private BlockJsonLevel level;
    /**
     * Maps a figure id to its shape; the id minus one indexes figureBitmaps and figureMasks, so
     * ids start at 1.
     */
    private Map<Integer, int[][]> figureShapes;
    /**
     * The figure being dragged, or null. Its cells are freed while it is held, and placeFigure
     * writes previews for it.
     */
    private Figure selectedFigure;
    /**
     * Touch anchor; the drag offset is the current touch point minus this point.
     */
    private float pressX, pressY;
    private float dragOffsetX, dragOffsetY;

    private Paint paint;
    private Paint clearPaint;
    private List<Bitmap> figureBitmaps;
    private List<Bitmap> figureMasks;
    private List<Figure> figures;
    private List<Figure> sortedFigures;
    private Bitmap emptyCellBitmap;
    private Bitmap emptyBitmap;
    private Drawable boardBg;
    private Drawable figuresBottomBg;
    private GameCell[][] cells;
    private RectF boardRect;
    private RectF backgroundRect;
    private RectF[][] cellRects;
    /**
     * While nonzero, tray figures are drawn shifted right by width times this value and touches
     * are ignored; buildFigures sets it to 0.
     */
    private float slideProgress = 1f;
    private int cornerRadius;
    /**
     * Grid units per figure slot side: the largest side of any shape, with 3 raised to 4.
     * drawFigure divides a slot's shorter side by it.
     */
    private int maxFigureSize;

    /**
     * Tutorial step; cells whose targetLayout value equals stepIndex + 1 are cut out of the dim
     * overlay.
     */
    private int stepIndex = 0;
    /**
     * Translucent fill for the tutorial layer before the target cells are erased from it.
     */
    private final int dimColor = Color.parseColor("#77000000");
    /**
     * Number of largest figures that showHint places; each call adds one.
     */
    private int revealCount = 0;

    private  GameListener tutorialView;
    private boolean tutorialEnabled;
    private FirstMoveListener moveListener;
    private boolean inputEnabled = true;
    /**
     * Last laid-out size; zeroing these forces onDraw to recompute every rectangle.
     */
    int lastWidth = 0;
    int lastHeight = 0;

    /**
     * Tutorial grids, loaded only for level 0; a non-null targetLayout makes onDraw create the
     * overlay layer.
     */
    int[][] initialLayout;
    int[][] targetLayout;

    /**
     * Offscreen layer the size of the grid; the dim overlay is painted here and cells are erased
     * from it.
     */
    Bitmap targetBitmap;
    Canvas targetCanvas;

    public interface FirstMoveListener {
        void onFirstMove();
    }

    /**
     * While this holds figures, onDraw disables input, draws each of them and requests another
     * frame; setLevel clears it.
     */
    List<BlocksAnimatedFigure> animatedFigures = new ArrayList<>();

    public BlocksBoardView(Context context) {
        super(context);
        initPaints();
        boardBg = ResourcesCompat.getDrawable(getResources(), R.drawable.blocks_board_bg, null);
    }

    /**
     * Callers get a new empty list.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Rebuilds the figures and restores every cell from the level field. Zeroing lastWidth matters
     * because the new Figure objects get their rectangles only in onDraw's layout pass.
     */
    public void resetBoard() {
        stepIndex = 0;
       lastWidth = 0;
        lastHeight = 0;
        buildFigures();
        for (int i = 0; i < level.getRowCount(); i++) {
            for (int j = 0; j < level.getRowCount(); j++) {
                int cellType;
                // Field value 0 becomes state 3 and -1 becomes state 4; any other value, which is
                // a figure id in the solution, becomes a free state 0 cell.
                if (level.getField().get(i).get(j) == 0) {
                    cellType = 3;
                } else if (level.getField().get(i).get(j) == -1) {
                    cellType = 4;
                } else {
                    cellType = 0;
                }

                cells[i][j] = new GameCell(cellType);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0 || level == null) {
            return;
        }
        // Layout runs only on the first draw after a size change or a reset, because it writes the
        // rectangles that touch handling and placement read.
        if (width != lastWidth || height != lastHeight || boardRect == null) {
            lastWidth = width;
            lastHeight = height;

            int figuresCount = figureShapes.size();
            // Fewer than 6 figures go in one row; otherwise two rows. For example, 7 figures give
            // 3 columns, and the odd count raises that to 4, so 4 sit on top and 3 below.
            int rowsCount = figuresCount < 6 ? 1 : 2;

            // This local is a pixel cap and shadows the field of the same name, which drawFigure
            // reads.
            final float maxFigureSize;
            final boolean hasEvenFigures;
            if (rowsCount == 1) {
                hasEvenFigures = false;
                figuresCount = figureShapes.size();
                maxFigureSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_148_dp);

            } else {
                figuresCount /= 2;
                maxFigureSize = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_160_dp);

                if (figureShapes.size() % 2 == 1) {
                    hasEvenFigures = true;
                    figuresCount += 1;
                } else {
                    hasEvenFigures = false;
                }
            }
            // Slot side is the smaller of 92% of a column's width and the cap split across rows.
            // Example: width 1080 with 4 columns gives 248.4; a 440 px cap over 2 rows gives 220,
            // so 220 wins.
            float figureSize = Math.min(0.92f * width / figuresCount, maxFigureSize / rowsCount);
            float figuresSpace = figureSize * 0.1f;

            // The tray band rises from the bottom by the slot height of all rows plus 10% of the
            // width.
            Rect figuresBgRect = new Rect(0, (int) (height - figureSize * rowsCount - (width* 0.1f)), width, height);
            figuresBottomBg.setBounds(figuresBgRect);
            Rect shiftedFiguresRect = new Rect(figuresBgRect);
            int shift = (int) (width * 0.02f);
            shiftedFiguresRect.inset(shift, 0);
            // Leftover width per column, used as the gap. Example: (1080 - 4 * 220) / 4 = 50, so
            // slot i starts at left + i * 270 + 25.
            int figureWidth = (int) ((width - figureSize * figuresCount) / figuresCount);
            for (int i = 0; i < figuresCount; i++) {
                RectF figureRect = new RectF(
                        shiftedFiguresRect.left +  i * figureSize + figureWidth / 2.0f + i * figureWidth,
                        shiftedFiguresRect.top,
                        shiftedFiguresRect.left + i * figureSize + figureSize + figureWidth / 2.0f + i * figureWidth,
                        shiftedFiguresRect.bottom);
                // Shrinks each slot by 10% of the slot side in total, which leaves space between
                // figures.
                figureRect.inset(figuresSpace / 2.0f, figuresSpace / 2.0f);
                // With one row, each figure gets the largest square centered in its slot.
                if (rowsCount == 1) {
                    float fSize = Math.min(figureRect.width(), figureRect.height());
                    RectF shrinkedFigureRect = new RectF(figureRect.centerX() - fSize / 2.0f, figureRect.centerY() - fSize / 2.0f,
                            figureRect.centerX() - fSize / 2.0f + fSize, figureRect.centerY() - fSize / 2.0f + fSize);
                    figures.get(i).setRectF(shrinkedFigureRect);
                } else {
                    // With two rows, each column is split into top and bottom halves, and each
                    // figure gets a centered square of side min(width, half height).
                    float fSize = Math.min(figureRect.width(), figureRect.height() / 2.0f);
                    RectF shrinkedFirstFigureRect = new RectF(figureRect.left + (figureRect.width() - fSize) / 2.0f,
                            figureRect.top + (figureRect.height() / 2.0f - fSize) / 2.0f,
                            figureRect.left + (figureRect.width() - fSize) / 2.0f + fSize,
                            figureRect.top + (figureRect.height() / 2.0f - fSize) / 2.0f + fSize);
                    figures.get(i).setRectF(shrinkedFirstFigureRect);
                    // Figure i + figuresCount goes in the bottom half of column i, if that figure
                    // exists; with 7 figures, indices 4 to 6 sit under columns 0 to 2.
                    if (figures.size() > i + figuresCount) {
                        RectF shrinkedSecondFigureRect;
                        // With an odd count, the bottom figure moves right by half a column, so
                        // the shorter bottom row sits between the top figures.
                        if (hasEvenFigures) {
                            shrinkedSecondFigureRect = new RectF(figureRect.left + (figureRect.width() - fSize) / 2.0f + figureRect.width() / 2.0f,
                                    figureRect.centerY() + (figureRect.height() / 2.0f - fSize) / 2.0f,
                                    figureRect.left + (figureRect.width() - fSize) / 2.0f + figureRect.width() / 2.0f + fSize,
                                    figureRect.centerY() + (figureRect.height() / 2.0f - fSize) / 2.0f + fSize);
                        } else {
                            shrinkedSecondFigureRect = new RectF(figureRect.left + (figureRect.width() - fSize) / 2.0f,
                                    figureRect.centerY() + (figureRect.height() / 2.0f - fSize) / 2.0f,
                                    figureRect.left + (figureRect.width() - fSize) / 2.0f + fSize,
                                    figureRect.centerY() + (figureRect.height() / 2.0f - fSize) / 2.0f + fSize);
                        }
                        figures.get(i).setRectF(shrinkedFirstFigureRect);
                        figures.get(i + figuresCount).setRectF(shrinkedSecondFigureRect);
                    }
                }
            }

            // The board square takes the smaller of the width and the height above the tray,
            // centered in that space. The background is inset 5% per side and the grid 15%: a 1000
            // px square gives a 900 px background and a 700 px grid.
            float minSize = Math.min(width, height - figuresBgRect.height());
            boardRect = new RectF(0, 0, minSize, minSize);
            boardRect.offset((width - boardRect.width()) / 2f, (figuresBgRect.top - boardRect.height()) / 2f);

            backgroundRect = new RectF(boardRect);
            boardRect.inset(minSize * 0.15f, minSize * 0.15f);
            backgroundRect.inset(minSize * 0.05f, minSize * 0.05f);

            boardBg.setBounds((int) backgroundRect.left, (int) backgroundRect.top, (int) backgroundRect.right, (int) backgroundRect.bottom);

            // cellRects[i][j] holds row i top to bottom and column j left to right, in equal
            // squares.
            float cellSize = boardRect.width() / level.getRowCount();
            for (int i = 0; i < level.getRowCount(); i++) {
                for (int j = 0; j < level.getRowCount(); j++) {
                    RectF rect = new RectF(
                            boardRect.left + j * cellSize,
                            boardRect.top + i * cellSize,
                            boardRect.left + (j + 1) * cellSize,
                            boardRect.top + (i + 1) * cellSize
                    );

                    cellRects[i][j] = rect;
                }
            }

            // The overlay layer and the first hint are created here because the figure and cell
            // rectangles exist only after this pass; a resize creates them again.
            if (targetLayout != null) {
                targetBitmap = Bitmap.createBitmap((int) boardRect.width(), (int) boardRect.height(), Bitmap.Config.ARGB_8888);
                targetCanvas = new Canvas(targetBitmap);

                showTutorialHint();
            }
        }

        boardBg.draw(canvas);
        figuresBottomBg.draw(canvas);

        for (int i = 0; i < level.getRowCount(); i++) {
            paint.setColor(blackColor);
            for (int j = 0; j < level.getRowCount(); j++) {
                paint.setStyle(Paint.Style.FILL);
                RectF cellRect = cellRects[i][j];
                GameCell cell = cells[i][j];

                // Each drawn cell gets a black rounded shadow 4% taller than the cell with 16%
                // corner radius; only its alpha differs by state.
                if (cell.getState() == 3) { // пустота
                    paint.setAlpha(33);
                    canvas.drawRoundRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom + cellRect.height() * 0.04f,
                             cellRect.width() * 0.16f, cellRect.height() * 0.16f, paint);
                    paint.setAlpha(255);
                    canvas.drawBitmap(emptyBitmap, null, cellRect, paint);
                } else if (cell.getState() == 4) {
                    continue;
                } else if (cell.getState() == 1) { // отпечаток
                    paint.setAlpha(66);
                    canvas.drawRoundRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom + cellRect.height() * 0.04f,
                            cellRect.width() * 0.16f, cellRect.height() * 0.16f, paint);
                    paint.setAlpha(96);
                    canvas.drawBitmap(cell.getBitmap(), null, cellRect, paint);
                } else if (cell.getState() == 2) { // оформленная
                    paint.setAlpha(33);
                    canvas.drawRoundRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom + cellRect.height() * 0.04f,
                            cellRect.width() * 0.16f, cellRect.height() * 0.16f, paint);
                    paint.setAlpha(255);
                    canvas.drawBitmap(cell.getBitmap(), null, cellRect, paint);
                } else if (cell.getState() == 0) {
                    paint.setAlpha(255);
                    canvas.drawBitmap(emptyCellBitmap, null, cellRect, paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        // The selected figure is skipped here and drawn last, so it stays above every other
        // figure.
        for (int i = 0; i < figureShapes.size(); i++) {
            if (selectedFigure == null || figures.get(i) != selectedFigure) {
                RectF figureDrawRect = null;
                // During the slide, figures are drawn on a shifted copy without shadows. Example:
                // progress 0.5 on a 1080 px view moves them 540 px right.
                if (slideProgress != 0) {
                    figureDrawRect = new RectF(figures.get(i).getRectF());
                    figureDrawRect.offset(width * slideProgress, 0);
                } else {
                    drawFigureShadow(canvas, figures.get(i).getRectF(), figures.get(i));
                    figureDrawRect = figures.get(i).getRectF();
                }
                drawFigure(canvas, figureDrawRect, figures.get(i));
            }
        }

        if (selectedFigure != null) {
            RectF rect = new RectF(selectedFigure.getRectF());
            rect.offset(dragOffsetX, dragOffsetY);
            drawFigure(canvas, rect, selectedFigure);
        }

        // The overlay is drawn only while the tutorial is on and no animation runs. The layer is
        // cleared, dimmed, then erased at the target cells.
        if (targetLayout != null && tutorialEnabled && animatedFigures.isEmpty()) {
            targetBitmap.eraseColor(Color.TRANSPARENT);
            targetCanvas.drawColor(dimColor);
            boolean drawTarget = false;
            for (int i = 0; i < level.getRowCount(); i++) {
                for (int j = 0; j < level.getRowCount(); j++) {
                    if (targetLayout[i][j] == stepIndex + 1) {
                        // An inset of 0 gives a copy, so the shift into layer space does not
                        // change the shared cellRects entry.
                        RectF cellF = insetRect(cellRects[i][j], 0);
                        // The layer's origin is the grid's top-left corner, so cell coordinates
                        // are moved by -boardRect.left and -boardRect.top.
                        cellF.offset(- boardRect.left,  - boardRect.top);
                        targetCanvas.drawRoundRect(cellF, 0, 0, clearPaint);
                        drawTarget = true;
                    }
                }
            }
            // The layer is drawn only if at least one cell matched the current step.
            if (drawTarget) {
                canvas.drawBitmap(targetBitmap, boardRect.left, boardRect.top, null);
            }
        }

        if (!animatedFigures.isEmpty()) {
            inputEnabled = false;
            for (BlocksAnimatedFigure figure : animatedFigures) {
                figure.draw(canvas);
            }
            postInvalidate();
        }
    }

    /**
     * Returns a copy of rect shrunk by v on every side; the argument is left untouched.
     */
    private RectF insetRect(RectF rect, float v) {
        RectF result = new RectF(rect);
        result.top += v;
        result.bottom -= v;
        result.left += v;
        result.right -= v;
        return result;
    }

    /**
     * Cell side is the slot's shorter side divided by maxFigureSize, and the shape's true cells
     * are centered. Example: a 200 px slot with maxFigureSize 4 gives 50 px cells, so a 2-row,
     * 3-column shape spans 150 by 100 and starts 25 px in and 50 px down.
     */
    private void drawFigure(Canvas canvas, RectF drawingRect, Figure figure) {
        if (figure == null || !figure.isVisible()) {
            return;
        }
        float parentMin = Math.min(drawingRect.width(), drawingRect.height());
        int columns = figure.getSchema()[0].length;
        int rows = figure.getSchema().length;
        float figureSize = parentMin / maxFigureSize;
        float figureSpaceWidth = drawingRect.left + (drawingRect.width() - columns * figureSize) / 2;
        float figureSpaceHeight = drawingRect.top + (drawingRect.height() - rows * figureSize) / 2;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (figure.getSchema()[i][j]) {
                    RectF cellRect = new RectF(
                            figureSpaceWidth + j * figureSize,
                            figureSpaceHeight + i * figureSize,
                            figureSpaceWidth + (j + 1) * figureSize,
                            figureSpaceHeight + (i + 1) * figureSize
                    );
                    canvas.drawBitmap(figure.getBitmap(), null, cellRect, paint);
                }
            }
        }
    }

    /**
     * Uses the same cell grid as drawFigure. First pass: white rounded cells grown by 10% of a
     * cell per side form an outline. Second pass: black cells at alpha 38 shifted down by 5% form
     * a drop shadow. Alpha then returns to 255 and the color stays black.
     */
    private void drawFigureShadow(Canvas canvas, RectF drawingRect, Figure figure) {
        if (figure == null  || !figure.isVisible()) {
            return;
        }
        float parentMin = Math.min(drawingRect.width(), drawingRect.height());
        int columns = figure.getSchema()[0].length;
        int rows = figure.getSchema().length;
        float figureSize = parentMin / maxFigureSize;
        float figureSpaceWidth = drawingRect.left + (drawingRect.width() - columns * figureSize) / 2;
        float figureSpaceHeight = drawingRect.top + (drawingRect.height() - rows * figureSize) / 2;
        paint.setColor(Color.WHITE);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (figure.getSchema()[i][j]) {
                    RectF cellRect = new RectF(
                            figureSpaceWidth + j * figureSize,
                            figureSpaceHeight + i * figureSize,
                            figureSpaceWidth + (j + 1) * figureSize,
                            figureSpaceHeight + (i + 1) * figureSize
                    );
                    cellRect.inset(-figureSize * 0.1f, -figureSize * 0.1f);
                    canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);
                }
            }
        }
        paint.setColor(Color.BLACK);
        paint.setAlpha(38);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (figure.getSchema()[i][j]) {
                    RectF cellRect = new RectF(
                            figureSpaceWidth + j * figureSize,
                            figureSpaceHeight + i * figureSize,
                            figureSpaceWidth + (j + 1) * figureSize,
                            figureSpaceHeight + (i + 1) * figureSize
                    );
                    cellRect.offset(0, cellRect.height() * 0.05f);
                    canvas.drawRoundRect(cellRect, cornerRadius / 2f, cornerRadius / 2f, paint);
                }
            }
        }
        paint.setAlpha(255);
    }


    /**
     * Creates one Figure per shape key, in the supplied map's key order, which also sets the tray
     * slot order. sortedFigures lists them from most cells to fewest for showHint;
     * Collections.sort is stable, so ties keep map order.
     */
    private void buildFigures() {
        figures = new ArrayList<>();
        for (int figureId : figureShapes.keySet()) {
            figures.add(new Figure(figureId, figureShapes.get(figureId), figureBitmaps.get(figureId - 1), figureMasks.get(figureId - 1)));
        }
        sortedFigures = new ArrayList<>();
        sortedFigures.addAll(figures);
        Collections.sort(sortedFigures, new Comparator<Figure>() {
            @Override
            public int compare(Figure o1, Figure o2) {
                return countCells(o2) - countCells(o1);
            }
        });
        slideProgress = 0f;
    }

    /**
     * Counts true entries in the schema; for example, a 2 by 3 schema with four true cells gives
     * 4. The schema must have at least one row.
     */
    private int countCells(Figure figure) {
        int count = 0;
        int columns = figure.getSchema()[0].length;
        int rows = figure.getSchema().length;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (figure.getSchema()[i][j]) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Consumes every event. Touches are ignored while input is disabled, before a level is set, or
     * while the slide is still in progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return true;
        }
        if (figures == null || level == null || slideProgress > 0) {
            return true;
        }
        int action = event.getAction();
        switch (action) {
            // Tray figures are tested first, by their slot rectangles. The offset starts at zero,
            // so the figure stays drawn in its slot until the finger moves.
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < figures.size(); i++) {
                    Figure figure = figures.get(i);
                    if (figure == null || figure.getRectF() == null || !figure.isVisible()) {
                        continue;
                    }
                    RectF rect = figure.getRectF();
                    if (rect.contains(event.getX(), event.getY())) {
                        pressX = event.getX();
                        pressY = event.getY();
                        selectedFigure = figure;
                        selectedFigure.setVisible(true);

                        dragOffsetX = 0;
                        dragOffsetY = 0;
                        placeFigure(false);
                        invalidate();
                        return true;
                    }
                }
                // A press on a placed cell picks up the figure that owns it. Preview cells have no
                // figure and are skipped.
                for (int i = 0; i < level.getRowCount(); i++) {
                    for (int j = 0; j < level.getRowCount(); j++) {
                        RectF cellRect = cellRects[i][j];
                        if (cellRect != null && cellRect.contains(event.getX(), event.getY())) {
                            selectedFigure = cells[i][j].getFigure();
                            if (selectedFigure == null || selectedFigure.getRectF() == null) {
                                continue;
                            }
                            selectedFigure.setVisible(true);

                            // The offset is taken from the slot center, and pressX and pressY
                            // become that center, so later moves draw the figure centered under
                            // the finger.
                            dragOffsetX = event.getX() - selectedFigure.getRectF().centerX();
                            dragOffsetY = event.getY() - selectedFigure.getRectF().centerY();
                            pressX = event.getX() - dragOffsetX;
                            pressY = event.getY() - dragOffsetY;
                            // Frees the picked figure's cells and shows its preview at the finger.
                            placeFigure(false);
                            invalidate();
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With no selection, placeFigure only clears previews.
                dragOffsetX = event.getX() - pressX;
                dragOffsetY = event.getY() - pressY;
                placeFigure(false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Commits the drop. If the drop missed the grid or no slot fits, the figure stays
                // visible and returns to its tray slot, because its old cells were freed when it
                // was picked up.
                placeFigure(true);
                selectedFigure = null;
                pressX = 0;
                pressY = 0;
                dragOffsetX = 0;
                dragOffsetY = 0;
                // With selectedFigure now null, this call only clears preview cells.
                placeFigure(false);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Complete when no cell is in state 0 or 1. As a side effect, a true result also disables
     * input.
     */
    private boolean isLevelComplete() {
        for (int i = 0; i < level.getRowCount(); i++) {
            for (int j = 0; j < level.getRowCount(); j++) {
                if (cells[i][j].getState() != 2
                        && cells[i][j].getState() != 3
                        && cells[i][j].getState() != 4) {
                    return false;
                }
            }
        }
        inputEnabled = false;
        return true;
    }

    /**
     * Recomputes placement from the current drag. isFinal false writes translucent state 1
     * previews; true writes state 2 cells owned by the figure and hides it from the tray.
     */
    private void placeFigure(boolean isFinal) {
        for (int i = 0; i < level.getRowCount(); i++) {
            for (int j = 0; j < level.getRowCount(); j++) {
                // Every preview is wiped first, so at most one preview exists at a time.
                if (cells[i][j].getState() == 1) {
                    cells[i][j].setState(0);
                    cells[i][j].setFigure(null);
                }
            }
        }
        if (selectedFigure == null) {
            return;
        }
        // Frees the selected figure's own placed cells, so it can move and its old spot counts as
        // free in the slot search.
        for (int i = 0; i < level.getRowCount(); i++) {
            for (int j = 0; j < level.getRowCount(); j++) {
                if (cells[i][j].getState() == 2 && cells[i][j].getFigure() == selectedFigure) {
                    cells[i][j].setState(0);
                    cells[i][j].setFigure(null);
                }
            }
        }
        RectF bounds = new RectF(selectedFigure.getRectF());
        bounds.offset(dragOffsetX, dragOffsetY);
        // intersect replaces bounds with the overlap, so a figure partly off the grid snaps from
        // the center of the part that overlaps; no overlap means no placement.
        if (!bounds.intersect(boardRect)) {
            return;
        }
        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        Point targetCell = findNearestSlot(selectedFigure, centerX, centerY);
        if (targetCell == null) {
            return;
        }

        int columns = selectedFigure.getSchema()[0].length;
        int rows = selectedFigure.getSchema().length;
        // The Point holds row in x and column in y. The top-left cell is the anchor minus half the
        // size: a 3-row, 2-column shape anchored at row 4, column 5 starts at row 3, column 4.
        // This matches findNearestSlot, so the indices stay inside the grid.
        int topRow = targetCell.x - (rows / 2);
        int leftColumn = targetCell.y - (columns / 2);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (selectedFigure.getSchema()[i][j]) {
                    cells[topRow + i][leftColumn + j].setBitmap(selectedFigure.getSmallBitmap());
                    if (isFinal) {
                        cells[topRow + i][leftColumn + j].setState(2);
                        cells[topRow + i][leftColumn + j].setFigure(selectedFigure);
                    } else {
                        cells[topRow + i][leftColumn + j].setState(1);
                        cells[topRow + i][leftColumn + j].setFigure(null);
                    }
                }
            }
        }
        // Only a successful commit gets here, so the sound plays only when a figure lands.
        if (isFinal) {
            selectedFigure.setVisible(false);
            if (tutorialView != null) {
                // The first commit ends the tutorial. moveListener must be set whenever the
                // tutorial is on and tutorialView is set.
                if (tutorialEnabled) {
                    tutorialEnabled = false;
                    moveListener.onFirstMove();
                    tutorialView.hideTutorialHand();
                }
                // Completion is checked only when tutorialView is set. Placed cells return to
                // state 0, so plain cells show under the animated figures.
                if (isLevelComplete()) {
                    List<Point> cellsToClear = new ArrayList<>();
                    for (int row = level.getRowCount() - 1; row >= 0; row--) {
                        for (int column = level.getRowCount() - 1; column >= 0; column--) {
                            if (cells[row][column].getState() == 2) {
                                cellsToClear.add(new Point(row, column));
                            }
                        }
                    }
                    for (Point p : cellsToClear) {
                        cells[p.x][p.y].setState(0);
                    }

                    for (Figure figure : figures) {
                        BlocksAnimatedFigure figure1 = new BlocksAnimatedFigure(cells, cellRects, figure);
                        animatedFigures.add(figure1);
                    }

                    // Pulses start one after another with delays of 200, 400, 600 and so on. Only
                    // the last one gets the callback that reports the level finished.
                    long delay = 200;

                    for (int i = 0; i < animatedFigures.size(); i++) {
                        if (i == animatedFigures.size() - 1) {
                            animatedFigures.get(i).animatePulse(delay, () -> onPiecesAnimationEnd());
                        } else {
                            animatedFigures.get(i).animatePulse(delay, null);
                        }
                        delay += 200;
                    }

                    postInvalidate();
                    inputEnabled = false;
                }
            }
            SoundPlayer.play(SoundPlayer.Sound.WOODPUT);
        }
    }

    /**
     * Reached only through the last pulse in placeFigure, which runs only when tutorialView is
     * non-null.
     */
    private void onPiecesAnimationEnd() {
        tutorialView.onLevelFinished();
    }

    /**
     * Reached only through the last pulse in showHint, which also requires tutorialView.
     */
    private void onRevealAnimationEnd() {
        tutorialView.onLevelFinished();
    }

    /**
     * Tries every cell as the anchor and keeps the closest one to (x, y) where the whole shape
     * stays inside the grid and each of its true cells lands on a state 0 cell. Returns the
     * anchor's row in x and column in y, or null when no cell fits.
     */
    private Point findNearestSlot(Figure figure, float x, float y) {
        int columns = figure.getSchema()[0].length;
        int rows = figure.getSchema().length;
        Point result = null;
        double minDistance = Double.MAX_VALUE;
        for (int i = 0; i < level.getRowCount(); i++) {
            for (int j = 0; j < level.getRowCount(); j++) {
                RectF cellRect = cellRects[i][j];
                float cellX = cellRect.centerX();
                float cellY = cellRect.centerY();

                double distance = Math.sqrt(Math.pow((x - cellX), 2) + Math.pow((y - cellY), 2));
                // Fit is tested only for anchors closer than the best so far. The strict
                // comparison keeps the first anchor found on a tie.
                if (distance < minDistance) {
                    int topRow = i - (rows / 2);
                    int leftColumn = j - (columns / 2);
                    if (topRow + rows - 1 >= level.getRowCount() || leftColumn + columns - 1 >= level.getRowCount() || topRow < 0 || leftColumn < 0) {
                        continue;
                    }
                    boolean canPlace = true;
                    for (int row = 0; row < rows; row++) {
                        for (int column = 0; column < columns; column++) {
                            if (figure.getSchema()[row][column]
                                    && cells[topRow + row][leftColumn + column].getState() != 0) {
                                canPlace = false;
                            }
                        }
                    }
                    if (canPlace) {
                        result = new Point(i, j);
                        minDistance = distance;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Runs from the constructor. clearPaint uses CLEAR mode, so it erases the overlay layer to
     * transparent whatever its color is.
     */
    private void initPaints() {
        paint = new Paint();
        paint.setAntiAlias(true);

        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        figuresBottomBg = ResourcesCompat.getDrawable(getResources(), R.drawable.figures_bottom_bg, null);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.size_3_dp);
    }

    /**
     * Stores the given references. Figure id n uses index n - 1 in both lists, so each list must
     * cover the largest id.
     */
    public void setBitmaps(List<Bitmap> figureBitmaps,
                           List<Bitmap> figureMasks,
                           Bitmap emptyCellBitmap,
                           Bitmap emptyBitmap) {
        this.figureBitmaps = figureBitmaps;
        this.figureMasks = figureMasks;
        this.emptyCellBitmap = emptyCellBitmap;
        this.emptyBitmap = emptyBitmap;
    }

    /**
     * currentLevel only decides whether the tutorial layouts load. The grids are rowCount by
     * rowCount, because the field is treated as square.
     */
    public void setLevel(BlockJsonLevel level,
                         Map<Integer, int[][]> figureShapes,
                         int currentLevel,
                         GameListener tutorialView,
                         boolean tutorialEnabled,
                         FirstMoveListener moveListener)
    {
        this.level = level;
        this.figureShapes = figureShapes;
        cells = new GameCell[level.getRowCount()][level.getRowCount()];
        cellRects = new RectF[level.getRowCount()][level.getRowCount()];
        this.tutorialView = tutorialView;
        this.tutorialEnabled = tutorialEnabled;
        this.moveListener = moveListener;

        // Only the first level carries the tutorial layouts. On other levels the fields are
        // cleared.
        if (currentLevel == 0) {
            initialLayout = LevelRepository.getInstance().getBlockedCells();
            targetLayout = LevelRepository.getInstance().getPinnedCells();
        } else {
            initialLayout = null;
            targetLayout = null;
        }

        // Example: shapes of 2x3 and 1x3 give 3, raised to 4, so a three-cell side takes three
        // quarters of a slot. The field keeps its value from earlier calls and only grows.
        for (int i : figureShapes.keySet()) {
            int[][] figure = figureShapes.get(i);
            if (figure.length > maxFigureSize) {
                maxFigureSize = figure.length;
                if (maxFigureSize == 3) {
                    maxFigureSize++;
                }
            }
            if (figure[0].length > maxFigureSize) {
                maxFigureSize = figure[0].length;
                if (maxFigureSize == 3) {
                    maxFigureSize++;
                }
            }
        }

        buildFigures();
        resetBoard();
        // Clears animations from the previous level and lets touches through again.
        animatedFigures.clear();
        inputEnabled = true;
    }

    /**
     * Shows the step 0 message and animates a hand from the center of the first tray figure to a
     * point a quarter of the way across cell [1][1], halfway down. The grid needs at least 2 rows,
     * and at least one figure must exist.
     */
    private void showTutorialHint() {
        if (tutorialView == null || initialLayout == null || targetLayout == null) {
            return;
        }
        if (!tutorialEnabled) {
            return;
        }

        if (stepIndex == 0) {
                tutorialView.showMessage(App.getInstance().getString(R.string.blocks_tutorial_text));
                tutorialView.animateTutorialHand(
                        figures.get(0).getRectF().centerX(),
                        figures.get(0).getRectF().centerY(),
                        cellRects[1][1].left + cellRects[1][1].width() / 4,
                        cellRects[1][1].top + cellRects[1][1].height() / 2
                );
        }
    }

    /**
     * Returns false without changes while input is disabled. Otherwise it resets the board and
     * places the revealCount largest figures on the cells whose field value equals their id.
     * Example: the third call reveals the three largest. Values above the figure count reveal all
     * of them.
     */
    public boolean showHint() {
        if (!inputEnabled) {
            return false;
        }
        resetBoard();
        invalidate();
        revealCount++;
        Map<Integer, Figure> toReveal = new HashMap<>();
        for (int i = 0; i < revealCount; i++) {
            if (i < sortedFigures.size()) {
                toReveal.put(sortedFigures.get(i).getId(), sortedFigures.get(i));
            }
        }
        for (int i = 0; i < level.getRowCount(); i++) {
            for (int j = 0; j < level.getRowCount(); j++) {
                // The field stores the solution as figure ids, so a cell whose id is in toReveal
                // gets that figure.
                Figure figure = toReveal.get(level.getField().get(i).get(j));
                if (figure != null) {
                    cells[i][j].setState(2);
                    cells[i][j].setBitmap(figure.getSmallBitmap());
                    cells[i][j].setFigure(figure);
                    figure.setVisible(false);
                }
            }
        }
        // проверка на завершенность
        if (tutorialView != null && isLevelComplete()) {
            // Same completion sequence as in placeFigure, but without the sound or clearing placed
            // cells; it ends in onRevealAnimationEnd.
            inputEnabled = false;
            for (Figure figure : figures) {
                animatedFigures.add(new BlocksAnimatedFigure(cells, cellRects, figure));
            }

            long delay = 200;

            for (int i = 0; i < animatedFigures.size(); i++) {
                if (i == animatedFigures.size() - 1) {
                    animatedFigures.get(i).animatePulse(delay, () -> onRevealAnimationEnd());
                } else {
                    animatedFigures.get(i).animatePulse(delay, null);
                }
                delay += 200;
            }
            postInvalidate();
        }
        return true;
    }

}
