/*
 * Shows a hexagon tiling puzzle and lets the player drag figures from a tray at the bottom onto a
 * board of hex cells above it. setPuzzle stores the grid size, figures and blocked points and
 * clears the layout, so the next onDraw runs layoutBoard. layoutBoard builds the cells and their
 * hit regions, derives the playable board from the figures' own solution cells, and lays out one
 * tray slot per figure. Touches update draggedFigure and the finger position; onDraw draws the
 * frame and then marks where the dragged figure would land, and a release over the board commits
 * those marked cells. placeFigures fills in solution positions one figure per call, and isSolved
 * ends input once every solution cell is filled.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.hex.HexCell;
import com.jalsario.puzzle.games.model.hex.HexFigure;

import app.core.SoundPlayer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.GameListener;

public class HexBoardView extends RecyclingView {
    /**
     * Tray slot of each figure; after layout, entry i holds figures.get(i), with all top-row slots
     * first and then the second row.
     */
    private RectF[] figureBounds;
    private final RectF boardBounds = new RectF();
    private final Drawable boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.hex_board_bg, null);
    private final RectF trayBounds = new RectF();
    /**
     * Outline path of each figure as shown in its tray slot, scaled by the common factor from
     * layoutBoard; onDraw uses it for the size and position of the dragged figure.
     */
    private final Map<HexFigure, Path> figurePaths = new HashMap();
    /**
     * Bounds of each cell of a figure in its tray slot, not scaled; drawn in the tray and,
     * shifted, under the finger.
     */
    private final Map<HexFigure, List<RectF>> figureRects = new HashMap();
    /**
     * Reverse lookup from a tray slot to its figure for hit tests; keyed by RectF, which compares
     * by coordinates.
     */
    private final Map<RectF, HexFigure> rectFigures = new HashMap();
    /**
     * Board cell to the figure whose placement covers it; entries are added on a committed drop or
     * by placeFigures and removed when the figure is lifted again.
     */
    private final Map<HexCell, HexFigure> cellOwners = new HashMap();
    /**
     * Figures currently on the board; they are hidden in the tray and cannot be picked from it.
     */
    private final Set<HexFigure> placedFigures = new HashSet();
    private final RectF draggedBounds = new RectF();
    private final RectF tempRect = new RectF();
    private final Region tempRegion = new Region();
    private final Region clipRegion = new Region();
    /**
     * Result list of findDropCells, cleared and refilled by every call, so callers must read it
     * before the next call.
     */
    private final List<HexCell> highlightedCells = new ArrayList();
    private final Drawable cellBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.hex_background, null);
    private final Drawable blockedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.blocked_hex, null);
    private final Drawable bottomBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.hex_bottom_background, null);
    private final Paint outlinePaint = new Paint(1);
    /**
     * Vertical distance between cell centres in one column, √3 × radius truncated to an int;
     * cellSize is twice cellRadius.
     */
    private int rowHeight;
    private int columnCount = 4;
    private int rowCount = 4;
    private int cellSize;
    private int cellRadius;
    /**
     * Pixel shape of each hexagon, used for exact point-in-cell tests and for the drawing bounds
     * of each cell.
     */
    private Region[][] cellRegions;
    /**
     * Board cells indexed [column][row]; null means the layout is rebuilt on the next draw.
     */
    private HexCell[][] cells;
    private boolean laidOut;
    /**
     * Fill drawables indexed by figure colour, used for board cells; ghostDrawables holds a second
     * set in the same order for the tray and the dragged figure, whose bounds and tint change
     * while drawing.
     */
    private List<Drawable> figureDrawables;
    private List<Drawable> ghostDrawables;
    /**
     * Last finger position, set on down and move and zeroed on release; onDraw centres the dragged
     * figure here.
     */
    private float touchX;
    private float touchY;
    private List<HexFigure> figures = new ArrayList();
    private List<Point> blockedCells = new ArrayList();
    private HexFigure draggedFigure;
    /**
     * Slot counts in the first and second tray rows; with one tray row every figure counts as
     * left.
     */
    private int leftCount;
    private int rightCount;
    /**
     * Touch input is ignored until setPuzzle enables it, and isSolved disables it again.
     */
    private boolean interactive = false;
    private boolean showTutorial;
    private GameListener tutorialListener;

    public HexBoardView(Context context) {
        super(context);
        this.initDrawables();
    }

    /**
     * Reports whether every solution cell of every figure is filled (state 1), no matter which
     * figure filled it. A true result also switches off touch input, so calling it after a solving
     * move ends play.
     */
    private boolean isSolved() {
        Iterator figureIterator = this.figures.iterator();

        while(figureIterator.hasNext()) {
            Iterator pointIterator = ((HexFigure)figureIterator.next()).getCells().iterator();

            while(pointIterator.hasNext()) {
                Point point = (Point)pointIterator.next();
                if (this.cells[point.x][point.y].getState() != 1) {
                    return false;
                }
            }
        }

        this.interactive = false;
        return true;
    }

    /**
     * Builds a regular polygon around the centre with its first vertex straight right at angle 0;
     * with six sides this is a flat-topped hexagon 2 × radius wide and √3 × radius high.
     */
    private HexCell createHexCell(int column, int row, int centerX, int centerY, int sides, int radius) {
        Path path = new Path();
        // Angle between vertices: a full turn of 2π split evenly, 60 degrees for six sides.
        double step = 6.283185307179586D / (double)sides;
        // The loop's first lineTo repeats this starting vertex, and close() adds the last edge
        // back to it.
        path.moveTo((float)((double)centerX + (double)radius * Math.cos(0.0D)), (float)((double)centerY + (double)radius * Math.sin(0.0D)));

        for(int side = 0; side < sides; ++side) {
            path.lineTo((float)((double)centerX + (double)radius * Math.cos((double)side * step)), (float)((double)centerY + (double)radius * Math.sin((double)side * step)));
        }

        path.close();
        return new HexCell(0, 0, column, row, centerX, centerY, path);
    }

    // Cell states: -1 outside the board, 0 empty, 1 filled, 2 blocked, 3 drop preview
    private void drawCell(Canvas canvas, HexCell cell) {
        // Cells outside the board (state -1) get no background, and the switch below draws nothing
        // for them either.
        if (cell.getState() != -1) {
            // Bounds come from the cell's pixel region, so every layer of the cell is drawn in the
            // same box; tempRect is shared scratch, overwritten on each call.
            this.tempRect.set(this.cellRegions[cell.getGridX()][cell.getGridY()].getBounds());
            this.cellBackground.setBounds((int)this.tempRect.left, (int)this.tempRect.top, (int)this.tempRect.right, (int)this.tempRect.bottom);
            this.cellBackground.draw(canvas);
        }

        Drawable drawable;
        switch(cell.getState()) {
        case 1:
            // The colour is an index into the six loaded drawables, so it must lie in 0..5.
            drawable = (Drawable)this.figureDrawables.get(cell.getColor());
            drawable.setBounds((int)this.tempRect.left, (int)this.tempRect.top, (int)this.tempRect.right, (int)this.tempRect.bottom);
            drawable.draw(canvas);
            break;
        case 2:
            this.blockedDrawable.setBounds((int)this.tempRect.left, (int)this.tempRect.top, (int)this.tempRect.right, (int)this.tempRect.bottom);
            this.blockedDrawable.draw(canvas);
            break;
        case 3:
            drawable = (Drawable)this.figureDrawables.get(cell.getColor());
            // Drop previews use the figure's own drawable at about half alpha (126 of 255); alpha
            // is set back to 255 because the same instance draws every filled cell of that colour.
            drawable.setAlpha(126);
            drawable.setBounds((int)this.tempRect.left, (int)this.tempRect.top, (int)this.tempRect.right, (int)this.tempRect.bottom);
            drawable.draw(canvas);
            drawable.setAlpha(255);
        }

    }

    /**
     * Returns the first cell in column-major order whose square of side 2 × cellRadius around its
     * centre holds the point, or null before layout. The square reaches above and below the
     * hexagon, so where squares overlap the earlier cell in the scan wins; outside cells (state
     * -1) can be returned too and then have no owner.
     */
    private HexCell findCellAt(int x, int y) {
        if (this.cells == null) {
            return null;
        } else {
            HexCell[][] allCells = this.cells;
            int columns = allCells.length;

            for(int column = 0; column < columns; ++column) {
                HexCell[] columnCells = allCells[column];
                int rows = columnCells.length;

                for(int row = 0; row < rows; ++row) {
                    HexCell cell = columnCells[row];
                    Rect cellRect = new Rect(cell.getCx() - this.cellRadius, cell.getCy() - this.cellRadius, cell.getCx() + this.cellRadius, cell.getCy() + this.cellRadius);
                    if (cellRect.contains(x, y)) {
                        return cell;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Finds the empty cells the dragged figure would cover if its first solution cell were moved
     * onto the cell under (x, y). Every figure cell centre is shifted by the same pixel offset
     * rather than by grid indices, which keeps the shape across the half-row shift of odd columns.
     * The result holds either one cell per figure cell or nothing. Needs draggedFigure set and a
     * built layout.
     */
    private List<HexCell> findDropCells(float x, float y) {
        // Each call first wipes the previous preview, so earlier state-3 cells are empty again
        // before the new position is tested.
        this.highlightedCells.clear();

        int row;
        for(int column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                if (this.cells[column][row].getState() == 3) {
                    this.cells[column][row].setState(0);
                }
            }
        }

        HexCell targetCell = null;

        // The break leaves only the row loop, so when regions touch at a border pixel the match in
        // the last column scanned is kept.
        for(int column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                if (this.cellRegions[column][row].contains((int)x, (int)y)) {
                    targetCell = this.cells[column][row];
                    break;
                }
            }
        }

        if (targetCell == null) {
            return this.highlightedCells;
        } else {
            // The figure's first listed cell is the anchor that lands on the target cell.
            HexCell anchorCell = this.cells[((Point)this.draggedFigure.getCells().get(0)).x][((Point)this.draggedFigure.getCells().get(0)).y];
            Iterator pointIterator = this.draggedFigure.getCells().iterator();

            while(pointIterator.hasNext()) {
                Point point = (Point)pointIterator.next();

                for(int column = 0; column < this.columnCount; ++column) {
                    for(int cellRow = 0; cellRow < this.rowCount; ++cellRow) {
                        // Example: anchor centre (310, 120) and target centre (496, 227) give
                        // offset (186, 107), so a figure cell centred at (310, 334) is probed at
                        // (496, 441). Only empty cells (state 0) qualify, so blocked, filled or
                        // outside cells make a probe miss.
                        if (this.cellRegions[column][cellRow].contains(this.cells[point.x][point.y].getCx() + (targetCell.getCx() - anchorCell.getCx()), this.cells[point.x][point.y].getCy() + (targetCell.getCy() - anchorCell.getCy())) && this.cells[column][cellRow].getState() == 0) {
                            this.cells[column][cellRow].setColor(this.draggedFigure.getColor());
                            this.highlightedCells.add(this.cells[column][cellRow]);
                        }
                    }
                }
            }

            // A probe that misses or leaves the board yields fewer cells than the figure has, and
            // the whole placement is rejected; colours already set stay on those cells but only
            // show once a cell is marked.
            if (this.highlightedCells.size() != this.draggedFigure.getCells().size()) {
                this.highlightedCells.clear();
                return this.highlightedCells;
            } else {
                return this.highlightedCells;
            }
        }
    }

    /**
     * Tray hit test: returns the figure whose slot holds the point, skipping figures already on
     * the board, or null.
     */
    private HexFigure findFigureAt(float x, float y) {
        RectF[] bounds = this.figureBounds;
        int count = bounds.length;

        for(int index = 0; index < count; ++index) {
            RectF rect = bounds[index];
            if (rect.contains(x, y) && !this.placedFigures.contains(this.rectFigures.get(rect))) {
                return (HexFigure)this.rectFigures.get(rect);
            }
        }

        return null;
    }

    /**
     * True while any cell is marked as a drop preview (state 3), which a release needs in order to
     * commit a placement.
     */
    private boolean hasHighlight() {
        for(int column = 0; column < this.columnCount; ++column) {
            for(int row = 0; row < this.rowCount; ++row) {
                if (this.cells[column][row].getState() == 3) {
                    return true;
                }
            }
        }

        return false;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void initDrawables() {
        Paint fillPaint = new Paint(1);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(-7829368);
        Paint strokePaint = new Paint(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(-256);
        Paint blackPaint = new Paint(1);
        blackPaint.setStyle(Paint.Style.FILL);
        blackPaint.setColor(-16777216);
        Paint grayStrokePaint = new Paint(1);
        grayStrokePaint.setStyle(Paint.Style.STROKE);
        grayStrokePaint.setColor(-12303292);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(-65536);
        this.outlinePaint.setStrokeWidth((float)App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_3_dp));
        // All touch events go to handleTouch.
        this.setOnTouchListener((view, event) -> {
            return this.handleTouch(view, event);
        });
        this.figureDrawables = new ArrayList();
        this.ghostDrawables = new ArrayList();
        this.figureDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.blue_hex, null));
        this.figureDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.purple_blue_hex, null));
        this.figureDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.green_hex, null));
        this.figureDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.pink_hex, null));
        this.figureDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.red_hex, null));
        this.figureDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.orange_hex, null));
        // The tray set is loaded as separate drawable objects, so setting their bounds in onDraw
        // does not move the board cell drawables.
        this.ghostDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.blue_hex, null));
        this.ghostDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.purple_blue_hex, null));
        this.ghostDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.green_hex, null));
        this.ghostDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.pink_hex, null));
        this.ghostDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.red_hex, null));
        this.ghostDrawables.add(ResourcesCompat.getDrawable(this.getResources(), R.drawable.orange_hex, null));
    }

    private void layoutBoard() {
        // One tray row for up to four figures, two rows from five on; the row count also picks the
        // tray height.
        int trayRows = this.figures.size() < 5 ? 1 : 2;
        int trayHeight = App.getInstance().getResources().getDimensionPixelSize(trayRows == 1 ? R.dimen.size_148_dp : R.dimen.size_200_dp);
        this.trayBounds.set(0.0F, (float)(this.getHeight() - trayHeight), (float)this.getWidth(), (float)this.getHeight());
        this.bottomBackground.setBounds((int)this.trayBounds.left, (int)this.trayBounds.top, (int)this.trayBounds.right, (int)this.trayBounds.bottom);
        // The board gets the smaller of the view width and the height left above the tray.
        // Example: a 1080 × 1920 view with a 400 px tray gives min(1080, 1520) = 1080.
        int boardSide = Math.min(this.getWidth(), this.getHeight() - trayHeight);
        // First radius: (int)(1080 × 0.98) = 1058, then 1058 / 4 columns = 264 by integer
        // division, halved to 132. It only sizes boardBounds; the cells use the second radius
        // below.
        int radius = (int)((float)((int)((float)boardSide * 0.98F) / this.columnCount) * 0.5F);
        this.cellSize = radius * 2;
        this.cellRadius = radius;
        this.rowHeight = (int)(Math.sqrt(3.0D) * (double)this.cellRadius);
        // A flat-topped grid is cellSize × 0.75 × columns + cellSize × 0.25 wide (each column adds
        // three quarters of a cell, the last one a further quarter) and rows × rowHeight plus half
        // a row high, the half row coming from the lowered odd columns. With radius 132: 858 wide,
        // left at (1080 − 858) / 2 = 111, and 4 × 228 + 114 = 1026 high.
        this.boardBounds.set(((float)this.getWidth() - ((float)this.cellSize * 0.75F * (float)this.columnCount + (float)this.cellSize * 0.25F)) / 2.0F, (float)this.getHeight() * 0.01F, ((float)this.getWidth() - ((float)this.cellSize * 0.75F * (float)this.columnCount + (float)this.cellSize * 0.25F)) / 2.0F + (float)this.cellSize * 0.75F * (float)this.columnCount + (float)this.cellSize * 0.25F, (float)this.getHeight() * 0.01F + (float)(this.rowCount * this.rowHeight) + (float)this.rowHeight * 0.5F);
        // Centres the board vertically in the space above the tray: (1920 − 400) / 2 − 1026 / 2 =
        // 247.
        this.boardBounds.offsetTo(this.boardBounds.left, ((float)this.getHeight() - this.trayBounds.height()) / 2.0F - this.boardBounds.height() / 2.0F);
        // The background spans 3% to 97% of the view width, independent of the grid width, and the
        // board's full height.
        this.boardBackground.setBounds((int)((float)this.getWidth() * 0.03F), (int)this.boardBounds.top, (int)((float)this.getWidth() * 0.97F), (int)this.boardBounds.bottom);
        RectF innerBounds = new RectF(this.boardBounds);
        innerBounds.inset((float)this.cellRadius * 0.1F, (float)this.cellRadius * 0.1F);
        // Second radius from the inset bounds: in the example the inset is 13.2 per side,
        // min(831.6, 999.6) truncates to 831, 831 / 4 = 207, and 207 × 0.6 gives 124. The grid
        // then uses cellSize 248 and rowHeight (int)(√3 × 124) = 214.
        this.cellRadius = (int)((float)((int)Math.min(innerBounds.width(), innerBounds.height()) / this.columnCount) * 0.6F);
        this.cellSize = this.cellRadius * 2;
        this.rowHeight = (int)(Math.sqrt(3.0D) * (double)this.cellRadius);
        this.cells = (HexCell[][])Array.newInstance(HexCell.class, this.columnCount, this.rowCount);
        this.cellRegions = (Region[][])Array.newInstance(Region.class, this.columnCount, this.rowCount);
        Path boardPath = new Path();

        int column;
        int row;
        for(column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                // Column centres step by 1.5 × radius and start one radius in: left + 1.5 r ×
                // column + r, e.g. left + 310 for column 1 with r = 124.
                int centerX = (int)(innerBounds.left + (float)(column * this.cellSize) * 0.75F + (float)(this.cellRadius * 2) - (float)this.cellSize * 0.5F);
                int centerY;
                // Even columns start half a hexagon height (√3 r / 2) below the top and odd
                // columns a full √3 r, half a row lower than their even neighbours; rowHeight is
                // truncated while this offset is not.
                if (column % 2 == 0) {
                    centerY = (int)((double)(innerBounds.top + (float)(this.rowHeight * row)) + Math.sqrt(3.0D) * (double)this.cellRadius - Math.sqrt(3.0D) * (double)this.cellRadius / 2.0D);
                } else {
                    centerY = (int)((double)(innerBounds.top + (float)(this.rowHeight * row)) + Math.sqrt(3.0D) * (double)this.cellRadius);
                }

                this.cells[column][row] = this.createHexCell(column, row, centerX, centerY, 6, this.cellRadius);
                HexCell cell = this.cells[column][row];
                Region region = new Region();
                // The region is clipped to the hexagon's bounding box, giving the exact pixel
                // shape used by findDropCells and drawCell.
                cell.getHexaPath().computeBounds(this.tempRect, true);
                this.clipRegion.set((int)this.tempRect.left, (int)this.tempRect.top, (int)this.tempRect.right, (int)this.tempRect.bottom);
                region.setPath(cell.getHexaPath(), this.clipRegion);
                this.cellRegions[column][row] = region;
            }
        }

        // Marking solution cells (1) and then blocked points (2) before the pass below defines the
        // board: a cell that no figure covers and that is not blocked becomes outside (-1), and
        // solution cells go back to empty (0) for play. Blocked points are applied second, so they
        // override a figure cell at the same point. Every point must lie inside columnCount ×
        // rowCount or the array access throws.
        Iterator figureIterator = this.figures.iterator();

        HexFigure figure;
        Point point;
        while(figureIterator.hasNext()) {
            figure = (HexFigure)figureIterator.next();
            Iterator pointIterator = figure.getCells().iterator();

            while(pointIterator.hasNext()) {
                point = (Point)pointIterator.next();
                this.cells[point.x][point.y].setState(1);
            }
        }

        Iterator blockedIterator = this.blockedCells.iterator();

        while(blockedIterator.hasNext()) {
            point = (Point)blockedIterator.next();
            this.cells[point.x][point.y].setState(2);
        }

        // Cells not covered by any figure lie outside the board
        for(column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                if (this.cells[column][row].getState() == 0) {
                    this.cells[column][row].setState(-1);
                }

                if (this.cells[column][row].getState() == 1) {
                    this.cells[column][row].setState(0);
                }
            }
        }

        for(column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                if (this.cells[column][row].getState() != -1) {
                    boardPath.addPath(this.cells[column][row].getHexaPath());
                }
            }
        }

        RectF pathBounds = new RectF();
        boardPath.computeBounds(pathBounds, true);
        Region boardRegion = new Region();
        boardRegion.setPath(boardPath, new Region((int)pathBounds.left, (int)pathBounds.top, (int)pathBounds.right, (int)pathBounds.bottom));
        float offsetX = this.boardBounds.left - (float)boardRegion.getBounds().left + this.boardBounds.width() / 2.0F - pathBounds.width() / 2.0F;
        float offsetY = this.boardBounds.top - (float)boardRegion.getBounds().top + this.boardBounds.height() / 2.0F - pathBounds.height() / 2.0F;
        Matrix translation = new Matrix();
        translation.setTranslate(offsetX, offsetY);

        for(column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                this.cells[column][row].getHexaPath().transform(translation);
            }
        }

        Path centeredPath = new Path();

        for(column = 0; column < this.columnCount; ++column) {
            for(row = 0; row < this.rowCount; ++row) {
                if (this.cells[column][row].getState() != -1) {
                    centeredPath.addPath(this.cells[column][row].getHexaPath());
                }
            }
        }

        centeredPath.computeBounds(pathBounds, true);
        boardRegion.setPath(centeredPath, new Region((int)pathBounds.left, (int)pathBounds.top, (int)pathBounds.right, (int)pathBounds.bottom));
        // With one tray row every figure is counted for it; with two, even indices count for the
        // first row and odd ones for the second, e.g. five figures give 3 and 2.
        if (trayRows == 1) {
            this.leftCount = this.figures.size();
            this.rightCount = 0;
        } else {
            this.leftCount = 0;
            this.rightCount = 0;
            for(int index = 0; index < this.figures.size(); ++index) {
                if (index % trayRows == 0) {
                    ++this.leftCount;
                } else {
                    ++this.rightCount;
                }
            }
        }

        RectF[] trayRowBounds = new RectF[trayRows];
        int leftTotal = this.leftCount;
        RectF[] leftSlots = new RectF[leftTotal];
        int rightTotal = this.rightCount;
        RectF[] rightSlots = new RectF[rightTotal];
        // Each tray row gets an equal share of the tray height and is inset by 2% of the width on
        // both sides.
        int trayRowHeight = (int)this.trayBounds.height() / trayRows;

        for(int rowIndex = 0; rowIndex < trayRows; ++rowIndex) {
            trayRowBounds[rowIndex] = new RectF(this.trayBounds.left + this.trayBounds.width() * 0.02F, this.trayBounds.top + (float)(trayRowHeight * rowIndex), this.trayBounds.right - this.trayBounds.width() * 0.02F, this.trayBounds.top + (float)(trayRowHeight * (rowIndex + 1)));
        }

        // Figures alternate between the tray rows and are spread evenly within each row
        int rightIndex = 0;
        int leftIndex = 0;

        // A row's width is split into equal slots, one per figure counted for that row, filled
        // left to right; a 1036.8 px row with four figures gives 259 px slots.
        for(int figureIndex = 0; figureIndex < this.figures.size(); ++figureIndex) {
            int rowIndex = figureIndex % trayRows;
            RectF rowBounds = trayRowBounds[rowIndex];
            int slotCount;
            if (rowIndex == 0) {
                slotCount = this.leftCount;
            } else {
                slotCount = this.rightCount;
            }

            int slotIndex = rowIndex == 0 ? leftIndex : rightIndex;
            int slotWidth = (int)(rowBounds.width() / (float)slotCount);
            // slotIndex never reaches slotCount, so the modulo leaves it unchanged.
            float slotOffset = (float)(slotIndex % slotCount * slotWidth);
            RectF slot = new RectF(rowBounds.left + slotOffset, rowBounds.top, rowBounds.left + slotOffset + (float)slotWidth, rowBounds.bottom);
            if (rowIndex == 0) {
                leftSlots[leftIndex] = slot;
                ++leftIndex;
            } else {
                rightSlots[rightIndex] = slot;
                ++rightIndex;
            }
        }

        // The final order is all first-row slots, then all second-row slots, and entry i is given
        // to figures.get(i) below. With five figures the top row thus shows figures 0, 1 and 2 and
        // the bottom row figures 3 and 4.
        this.figureBounds = new RectF[this.leftCount + this.rightCount];
        System.arraycopy(leftSlots, 0, this.figureBounds, 0, leftTotal);
        System.arraycopy(rightSlots, 0, this.figureBounds, leftTotal, rightTotal);

        for(int figureIndex = 0; figureIndex < this.figureBounds.length; ++figureIndex) {
            RectF slot = this.figureBounds[figureIndex];
            this.rectFigures.put(slot, this.figures.get(figureIndex));
            int slotSide = (int)Math.min(slot.width(), slot.height());
            int previewRadius;
            // Preview hexagons are sized so the larger grid dimension fits the slot's shorter
            // side, e.g. a 259 × 400 slot with four columns: 259 / 4 = 64, × 0.8 gives radius 51.
            if (this.columnCount >= this.rowCount) {
                previewRadius = (int)((float)(slotSide / this.columnCount) * 0.8F);
            } else {
                previewRadius = (int)((float)(slotSide / this.rowCount) * 0.9F);
            }

            int previewSize = previewRadius * 2;
            int previewRowHeight = (int)(Math.sqrt(3.0D) * (double)previewRadius);
            HexCell[][] previewCells = (HexCell[][])Array.newInstance(HexCell.class, this.columnCount, this.rowCount);

            for(column = 0; column < this.columnCount; ++column) {
                for(row = 0; row < this.rowCount; ++row) {
                    if (column % 2 == 0) {
                        // The preview grid repeats the board's centre formulas at the preview
                        // radius, so the figure keeps its board shape.
                        previewCells[column][row] = this.createHexCell(column, row, (int)(slot.left + (float)(column * previewSize) * 0.75F + (float)previewSize - (float)previewSize * 0.5F), (int)((double)(slot.top + (float)(row * previewRowHeight)) + Math.sqrt(3.0D) * (double)previewRadius - Math.sqrt(3.0D) * (double)previewRadius / 2.0D), 6, previewRadius);
                    } else {
                        previewCells[column][row] = this.createHexCell(column, row, (int)(slot.left + (float)(column * previewSize) * 0.75F + (float)previewSize - (float)previewSize * 0.5F), (int)((double)(slot.top + (float)(row * previewRowHeight)) + Math.sqrt(3.0D) * (double)previewRadius), 6, previewRadius);
                    }
                }
            }

            // Only the figure's own cells are marked; the rest become -1 below and stay out of its
            // path.
            Iterator pointIterator = ((HexFigure)this.figures.get(figureIndex)).getCells().iterator();

            while(pointIterator.hasNext()) {
                Point figurePoint = (Point)pointIterator.next();
                previewCells[figurePoint.x][figurePoint.y].setState(1);
            }

            Path figurePath = new Path();

            for(column = 0; column < this.columnCount; ++column) {
                for(row = 0; row < this.rowCount; ++row) {
                    if (previewCells[column][row].getState() == 0) {
                        previewCells[column][row].setState(-1);
                    }

                    if (previewCells[column][row].getState() == 1) {
                        figurePath.addPath(previewCells[column][row].getHexaPath());
                    }
                }
            }

            RectF figurePathBounds = new RectF();
            figurePath.computeBounds(figurePathBounds, true);
            // Moves the outline so its bounding box is centred in the slot; each cell path below
            // gets the same offset so the cell rects line up with it.
            figurePath.offset(slot.left - figurePathBounds.left + (slot.width() - figurePathBounds.width()) / 2.0F, slot.top - figurePathBounds.top + (slot.height() - figurePathBounds.height()) / 2.0F);
            this.figurePaths.put((HexFigure)this.figures.get(figureIndex), figurePath);
            ArrayList cellRects = new ArrayList();

            for(column = 0; column < this.columnCount; ++column) {
                for(row = 0; row < this.rowCount; ++row) {
                    if (previewCells[column][row].getState() == 1) {
                        previewCells[column][row].getHexaPath().offset(slot.left - figurePathBounds.left + (slot.width() - figurePathBounds.width()) / 2.0F, slot.top - figurePathBounds.top + (slot.height() - figurePathBounds.height()) / 2.0F);
                        previewCells[column][row].getHexaPath().computeBounds(this.tempRect, true);
                        // A copy is stored because tempRect is reused for every cell.
                        cellRects.add(new RectF(this.tempRect));
                    }
                }
            }

            this.figureRects.put((HexFigure)this.figures.get(figureIndex), cellRects);
        }

        RectF bounds = new RectF();
        // Picks a reference outline: starting from figure 0, a path replaces the current pick when
        // its longer side exceeds either side of the pick's bounds. The outcome depends on the
        // map's iteration order.
        Path largestPath = (Path)this.figurePaths.get(this.figures.get(0));
        Iterator pathIterator = this.figurePaths.values().iterator();

        while(pathIterator.hasNext()) {
            Path path = (Path)pathIterator.next();
            path.computeBounds(bounds, true);
            float maxSide = Math.max(bounds.width(), bounds.height());
            largestPath.computeBounds(bounds, true);
            if (maxSide > bounds.width() || maxSide > bounds.height()) {
                largestPath = path;
            }
        }

        largestPath.computeBounds(bounds, true);
        Matrix scaling = new Matrix();
        // One scale for all outlines, from the reference bounds against the first slot: slot side
        // over bounds side (the bounds clamped to the slot) times 0.95, taking the smaller axis.
        // Example: a 259 × 400 slot and 150 × 200 bounds give min(1.64, 1.90) = 1.64; bounds wider
        // than the slot give 0.95 on that axis.
        float scale = Math.min(leftSlots[0].width() / Math.min(bounds.width(), leftSlots[0].width()) * 0.95F, leftSlots[0].height() / Math.min(bounds.height(), leftSlots[0].height()) * 0.95F);
        // Growth is capped at twice the laid-out size.
        if (scale > 2.0F) {
            scale = 2.0F;
        }

        Iterator keyIterator = this.figurePaths.keySet().iterator();

        while(keyIterator.hasNext()) {
            HexFigure pathFigure = (HexFigure)keyIterator.next();
            ((Path)this.figurePaths.get(pathFigure)).computeBounds(bounds, true);
            // Each outline is scaled about its own centre, so it stays centred in its slot; the
            // cell rects in figureRects are left unscaled.
            scaling.setScale(scale, scale, bounds.centerX(), bounds.centerY());
            ((Path)this.figurePaths.get(pathFigure)).transform(scaling);
        }

        this.laidOut = true;
        // The tutorial needs a listener and a grid of at least 2 columns and 4 rows, since the
        // hand moves from the first slot to the centre of cell [1][3].
        if (this.showTutorial) {
            this.tutorialListener.showMessage(App.getInstance().getString(R.string.hex_tutorial_text));
            this.tutorialListener.animateTutorialHand(leftSlots[0].centerX(), leftSlots[0].centerY(), this.cells[1][3].getCx(), this.cells[1][3].getCy());
        }

    }

    /**
     * Handles down (0), up (1) and move (2) and returns false for other actions; every event is
     * consumed while no layout exists or input is off.
     */
    private boolean handleTouch(View view, MotionEvent event) {
        if (this.cells != null && this.figureBounds != null) {
            if (!this.interactive) {
                return true;
            } else {
                int action = event.getAction();
                if (action != 0) {
                    if (action == 1) {
                        // A release over the board commits the preview: each state-3 cell becomes
                        // filled and owned by the dragged figure. Without a preview, because no
                        // fitting spot was found, nothing is placed.
                        if (this.boardBounds.contains(event.getX(), event.getY()) && this.hasHighlight()) {
                            for(int column = 0; column < this.columnCount; ++column) {
                                for(int row = 0; row < this.rowCount; ++row) {
                                    if (this.cells[column][row].getState() == 3) {
                                        this.cellOwners.put(this.cells[column][row], this.draggedFigure);
                                        this.cells[column][row].setState(1);
                                    }
                                }
                            }

                            this.placedFigures.add(this.draggedFigure);
                            SoundPlayer.play(SoundPlayer.Sound.BLOCK_POP);
                            if (this.showTutorial) {
                                this.showTutorial = false;
                                this.tutorialListener.hideTutorialHand();
                            }
                        }

                        // A release over the tray sends the figure back: it leaves placedFigures
                        // and any preview cells become empty again.
                        if (this.trayBounds.contains(event.getX(), event.getY())) {
                            this.placedFigures.remove(this.draggedFigure);

                            for(int column = 0; column < this.columnCount; ++column) {
                                for(int row = 0; row < this.rowCount; ++row) {
                                    if (this.cells[column][row].getState() == 3) {
                                        this.cellOwners.remove(this.cells[column][row]);
                                        this.cells[column][row].setState(0);
                                    }
                                }
                            }

                            SoundPlayer.play(SoundPlayer.Sound.BLOCK_POP);
                        }

                        // Any release ends the drag; isSolved runs before the listener check, so a
                        // solved board stops input even without a listener.
                        this.draggedFigure = null;
                        this.touchX = 0.0F;
                        this.touchY = 0.0F;
                        this.invalidate();
                        if (this.isSolved() && this.tutorialListener != null) {
                            this.tutorialListener.onLevelFinished();
                        }

                        return true;
                    }

                    if (action != 2) {
                        return false;
                    }
                } else {
                    HexCell touchedCell;
                    HexFigure owner;
                    // A press on the board picks up the figure owning the cell under the finger; a
                    // press elsewhere tries the tray. A press on an unowned board cell leaves
                    // draggedFigure null without trying the tray.
                    if (this.boardBounds.contains(event.getX(), event.getY())) {
                        touchedCell = this.findCellAt((int)event.getX(), (int)event.getY());
                        this.draggedFigure = (HexFigure)this.cellOwners.get(touchedCell);
                        if (this.draggedFigure != null) {
                            // Lift the placed figure off the board
                            Iterator cellIterator = (new HashSet(this.cellOwners.keySet())).iterator();

                            // The key set is copied before this loop because entries are removed
                            // while iterating. Lifted cells become previews (state 3) in the
                            // figure's colour, which the next findDropCells clears before testing
                            // the new position.
                            while(cellIterator.hasNext()) {
                                HexCell cell = (HexCell)cellIterator.next();
                                owner = (HexFigure)this.cellOwners.get(cell);
                                if (owner != null && owner.equals(this.draggedFigure)) {
                                    cell.setState(3);
                                    cell.setColor(this.draggedFigure.getColor());
                                    this.cellOwners.remove(cell);
                                }
                            }

                            this.placedFigures.remove(this.draggedFigure);
                        }
                    } else {
                        this.draggedFigure = this.findFigureAt(event.getX(), event.getY());
                    }

                    // Nothing to drag: the event is still consumed so the rest of the gesture
                    // arrives, but the finger position is not stored.
                    if (this.draggedFigure == null) {
                        return true;
                    }
                }

                // A press that picked a figure and every move store the finger position and
                // redraw; onDraw then moves the figure and recomputes the preview.
                this.touchX = event.getX();
                this.touchY = event.getY();
                this.invalidate();
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The view holds drawables but no bitmaps, so a fresh empty list is returned.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList();
    }

    /**
     * Drops all layout-derived structures and placement records so onDraw runs layoutBoard again;
     * the drawables and touch listener are reloaded too.
     */
    public void reset() {
        // Clearing cells makes the next onDraw rebuild the layout; the left/right counts are not
        // cleared here.
        this.cells = null;
        this.figurePaths.clear();
        this.figureRects.clear();
        this.rectFigures.clear();
        this.cellRegions = null;
        this.laidOut = false;
        this.placedFigures.clear();
        this.cellOwners.clear();
        this.initDrawables();
    }

    /**
     * Loads a new puzzle whose figure and blocked points are [column][row] indices into the grid.
     * The lists are kept by reference, not copied. The layout is rebuilt on the next draw, and
     * input is enabled only after the reset.
     */
    public void setPuzzle(int columnCount, int rowCount, List<HexFigure> figures, List<Point> blockedCells) {
        this.columnCount = columnCount;
        this.rowCount = rowCount;
        this.figures = figures;
        this.blockedCells = blockedCells;
        this.reset();
        this.requestLayout();
        this.interactive = true;
    }

    /**
     * Must be set before the layout is built for the tutorial to show, since layoutBoard starts
     * it; with showTutorial true the listener must not be null.
     */
    public void setTutorial(boolean showTutorial, GameListener tutorialListener) {
        this.showTutorial = showTutorial;
        this.tutorialListener = tutorialListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped only while both width and height are zero.
        if (this.getWidth() != 0 || this.getHeight() != 0) {
            // Layout happens here, once the view has a size and the puzzle has figures.
            if (this.cells == null && this.figures.size() > 0) {
                this.layoutBoard();
            }

            // Draw order: tray background, board background, board cells, tray figures, then the
            // dragged figure on top.
            if (this.laidOut && this.figureDrawables != null) {
                this.bottomBackground.draw(canvas);
                this.boardBackground.draw(canvas);

                for(int column = 0; column < this.columnCount; ++column) {
                    for(int row = 0; row < this.rowCount; ++row) {
                        this.drawCell(canvas, this.cells[column][row]);
                    }
                }

                // The tray leaves out the figure being dragged and those already on the board.
                for (HexFigure figure : this.figurePaths.keySet()) {
                    if (this.draggedFigure != null && figure.equals(this.draggedFigure) || this.placedFigures.contains(figure)) {
                        continue;
                    }

                    for (RectF rect : this.figureRects.get(figure)) {
                        Drawable drawable = this.ghostDrawables.get(figure.getColor());
                        drawable.setBounds((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
                        // Each tray cell is drawn twice: tinted with -1 (opaque white) at full
                        // size, then untinted and inset 5% per side, leaving a white rim.
                        // setTintList(null) clears the tint before the next use.
                        drawable.setTint(-1);
                        drawable.draw(canvas);
                        drawable.setBounds((int)(rect.left + rect.width() * 0.05F), (int)(rect.top + rect.height() * 0.05F), (int)((float)((int)rect.right) - rect.width() * 0.05F), (int)(rect.bottom - rect.height() * 0.05F));
                        drawable.setTintList(null);
                        drawable.draw(canvas);
                    }
                }

                if (this.draggedFigure != null) {
                    ((Path)this.figurePaths.get(this.draggedFigure)).computeBounds(this.draggedBounds, true);

                    for (RectF rect : this.figureRects.get(this.draggedFigure)) {
                        // Each cell rect keeps its offset from the outline's corner while the
                        // outline's bounding box is centred on the finger. Example: outline left
                        // 100 and width 200, cell left 150, finger x 500: 150 − 100 + 500 − 100 =
                        // 450.
                        this.tempRect.set(-this.draggedBounds.left + this.touchX - this.draggedBounds.width() / 2.0F + rect.left, -this.draggedBounds.top + this.touchY - this.draggedBounds.height() / 2.0F + rect.top, -this.draggedBounds.left + this.touchX - this.draggedBounds.width() / 2.0F + rect.left + rect.width(), -this.draggedBounds.top + this.touchY - this.draggedBounds.height() / 2.0F + rect.top + rect.height());
                        Drawable drawable = this.ghostDrawables.get(this.draggedFigure.getColor());
                        drawable.setBounds((int)this.tempRect.left, (int)this.tempRect.top, (int)this.tempRect.right, (int)this.tempRect.bottom);
                        drawable.draw(canvas);
                    }

                    // The preview is computed after the cells were drawn, so newly marked cells
                    // appear on the next frame, which each move requests through invalidate.
                    List<HexCell> dropCells = this.findDropCells(this.touchX, this.touchY);
                    // When the finger position does not fit, nearby cell centres are tried so the
                    // preview snaps to a fitting spot.
                    if (dropCells.size() == 0) {
                        HexCell nearestCell = this.findCellAt((int)this.touchX, (int)this.touchY);
                        if (nearestCell != null) {
                            // Search neighbouring cells for a position where the figure fits
                            int column = nearestCell.getGridX();
                            int row = nearestCell.getGridY();
                            // The search walks right from the finger's cell past the last column,
                            // then left from it past column 0, the two directions alternating;
                            // every columnCount rounds it moves one row, first down and then up,
                            // restarting from the start row at either end. It stops at the first
                            // fit or after columnCount × rowCount + 1 rounds, leaving an empty
                            // list.
                            int attemptsLeft = this.columnCount * this.rowCount;
                            boolean searchLeft = false;
                            int columnSteps = 0;
                            boolean searchUp = false;
                            boolean searchRight = true;
                            boolean searchDown = true;

                            while(dropCells.size() == 0) {
                                if (searchRight) {
                                    dropCells = this.findDropCells(this.cells[column][row].getCx(), this.cells[column][row].getCy());
                                    ++column;
                                    if (column >= this.columnCount && dropCells.size() == 0) {
                                        column = nearestCell.getGridX();
                                        searchRight = false;
                                        searchLeft = true;
                                    }
                                }

                                if (searchLeft) {
                                    dropCells = this.findDropCells(this.cells[column][row].getCx(), this.cells[column][row].getCy());
                                    --column;
                                    if (column < 0 && dropCells.size() == 0) {
                                        column = nearestCell.getGridX();
                                        searchLeft = false;
                                        searchRight = true;
                                    }
                                }

                                ++columnSteps;
                                if (columnSteps >= this.columnCount) {
                                    if (searchDown) {
                                        ++row;
                                        if (row >= this.rowCount) {
                                            row = nearestCell.getGridY();
                                            searchDown = false;
                                            searchUp = true;
                                        }
                                    }

                                    if (searchUp) {
                                        --row;
                                        if (row < 0) {
                                            row = nearestCell.getGridY();
                                            searchUp = false;
                                            searchDown = true;
                                        }
                                    }

                                    columnSteps = 0;
                                }

                                // attemptsLeft is tested before the decrement, so the loop can run
                                // one round more than columnCount × rowCount.
                                if (attemptsLeft == 0) {
                                    break;
                                }

                                --attemptsLeft;
                            }
                        }
                    }

                    // Marks the found cells as preview; findDropCells only returns empty cells,
                    // and the check leaves any other state untouched.
                    for (HexCell cell : dropCells) {
                        if (cell != null && cell.getState() == 0) {
                            cell.setState(3);
                        }
                    }
                }
            }
        }
    }

    /**
     * Places figures at their solution cells, one per call, and always returns true. With no
     * figure placed it places figure 0; otherwise the first figure in list order not yet placed.
     * Needs a built layout, since cells are read directly.
     */
    public boolean placeFigures() {
        boolean mismatch = false;
        if (this.placedFigures.size() == 0 && this.figures.size() > 0) {
            HexFigure firstFigure = (HexFigure)this.figures.get(0);
            Iterator pointIterator = firstFigure.getCells().iterator();

            while(pointIterator.hasNext()) {
                Point point = (Point)pointIterator.next();
                this.cellOwners.put(this.cells[point.x][point.y], firstFigure);
                this.cells[point.x][point.y].setState(1);
                this.cells[point.x][point.y].setColor(firstFigure.getColor());
                this.placedFigures.add(firstFigure);
            }
        } else {
            Iterator figureIterator = this.figures.iterator();

            while(figureIterator.hasNext()) {
                HexFigure figure = (HexFigure)figureIterator.next();
                Iterator pointIterator = figure.getCells().iterator();

                while(pointIterator.hasNext()) {
                    Point point = (Point)pointIterator.next();
                    // A placed figure counts as correct only if it owns every one of its solution
                    // cells; the break ends only this figure's cell loop.
                    if (this.placedFigures.contains(figure) && (this.cellOwners.get(this.cells[point.x][point.y]) == null || !((HexFigure)this.cellOwners.get(this.cells[point.x][point.y])).equals(figure))) {
                        mismatch = true;
                        break;
                    }
                }
            }

            // A placed figure is not in its solution position: clear the board and start over
            if (mismatch) {
                // Only filled cells are cleared; with no figure placed, the recursive call takes
                // the first branch and places figure 0.
                for(int column = 0; column < this.columnCount; ++column) {
                    for(int row = 0; row < this.rowCount; ++row) {
                        if (this.cells[column][row].getState() == 1) {
                            this.cells[column][row].setState(0);
                        }
                    }
                }

                this.placedFigures.clear();
                this.cellOwners.clear();
                return this.placeFigures();
            }

            // With every placed figure correct, the first unplaced figure goes next; if all are
            // placed, no cell changes.
            HexFigure nextFigure = null;
            Iterator remainingIterator = this.figures.iterator();

            while(remainingIterator.hasNext()) {
                HexFigure figure = (HexFigure)remainingIterator.next();
                if (!this.placedFigures.contains(figure)) {
                    nextFigure = figure;
                    break;
                }
            }

            if (nextFigure != null) {
                Iterator pointIterator = nextFigure.getCells().iterator();

                while(pointIterator.hasNext()) {
                    Point point = (Point)pointIterator.next();
                    this.cellOwners.put(this.cells[point.x][point.y], nextFigure);
                    this.cells[point.x][point.y].setState(1);
                    this.cells[point.x][point.y].setColor(nextFigure.getColor());
                    this.placedFigures.add(nextFigure);
                }
            }
        }

        // The sound plays on every call, and a call that completes the board ends input and
        // notifies the listener as a manual drop does.
        SoundPlayer.play(SoundPlayer.Sound.BLOCK_POP);
        if (this.isSolved() && this.tutorialListener != null) {
            this.tutorialListener.onLevelFinished();
        }

        this.invalidate();
        return true;
    }
}
