/*
 * Runs a drag-to-draw path puzzle. setLevel stores a level, and the first sized draw lays out the
 * grid and marks cell states: -1 for unused cells, 0 for open path cells, 2 for start, 3 for the
 * optional end, and 4 for blocks. Touches feed selectCell, which pushes cells onto the pathCells
 * stack, truncates it when the finger backtracks, and rebuilds pathShape from the stack. Static
 * cells are rendered once into boardBitmap, while the path and start cell are drawn live over it.
 * On release, isSolved checks for completion. autoSolve replays part of the level's stored path
 * with delayed selectCell calls.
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
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.lines.GameCell;
import com.jalsario.puzzle.games.model.path.JsonPathLevel;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import listener.GameListener;

/**
 * Cells are indexed [first][second] with the first index laid out horizontally. Level points are
 * used the same way, as cells[p.x][p.y].
 */
public class PathBoardView extends RecyclingView {

    /**
     * Loaded once in the constructor and sized during layout to the board plus a margin.
     */
    private final Drawable background;
    private RectF boardRect;
    private Paint emptyPaint;
    private GameCell[][] cells;
    /**
     * The default 4×4 size is replaced by setLevel before any layout happens.
     */
    private int rowCount = 4;
    private int colCount = 4;
    private float gap;
    private int cornerRadius;

    private JsonPathLevel level;
    private Paint fillPaint;
    /**
     * Holds the side of the whole square board, not a single cell. cellPx holds the per-cell size.
     */
    private int cellSize;
    private Paint activePaint;

    private Bitmap boardBitmap;
    private int cellPx;
    private int lastHeight;
    private int lastWidth;
    /**
     * Holds the drawn path from start cell (bottom) to current tip (top). Iterating it walks the
     * path in drawing order.
     */
    private Stack<GameCell> pathCells;
    private Path pathShape;
    private int pathColor;
    private Paint borderPaint;
    private GameListener listener;
    /**
     * Set once on the first laid-out draw. Later size changes do not repeat the layout.
     */
    private boolean sized;
    private GameCell startCell;
    private GameCell endCell;
    private boolean inputEnabled;
    private Handler redrawHandler;
    private Runnable redrawTask;
    private boolean touchHeld;
    private boolean solving;

    public PathBoardView(Context context) {
        super(context);
        background = ResourcesCompat.getDrawable(getResources(), R.drawable.path_board_bg, null);
        setup();
    }

    /**
     * A cell is allowed when the path is empty. Otherwise it must not be blocked, unused, or
     * already on the path, and it must be an orthogonal neighbour of the current tip. Start and
     * end cells are not excluded by state here.
     */
    private boolean canExtendPath(GameCell cell) {
        if (pathCells.isEmpty()) {
            return true;
        }

        // Cannot move on blocked, already selected or unusable cells
        if (cell.getState() == 4 || pathCells.contains(cell) || cell.getState() == -1) {
            return false;
        }

        GameCell top = pathCells.peek();
        return (top.getGridX() + 1 == cell.getGridX() && top.getGridY() == cell.getGridY()) ||
                (top.getGridX() - 1 == cell.getGridX() && top.getGridY() == cell.getGridY()) ||
                (top.getGridY() + 1 == cell.getGridY() && top.getGridX() == cell.getGridX()) ||
                (top.getGridY() - 1 == cell.getGridY() && top.getGridX() == cell.getGridX());
    }

    /**
     * Layout board - fit it to maximum size
     */
    private void layoutBoard(int width, int height) {
        // For example, a 1000×1600 view gives cellSize 850. A 5×4 grid then gives cellPx 170, gap
        // 4.25 and corner radius 17.
        cellPx = cellSize / Math.max(rowCount, colCount);
        gap = cellPx * 0.025f;

        cornerRadius = (int) (cellPx * 0.1f);

        fillPaint.setStrokeWidth(cellPx * 0.04f);
        borderPaint.setStrokeWidth(cellPx * 0.04f);

        // Initialize RectF board
        boardRect = new RectF(width / 2f - cellSize / 2f,
                height / 2f - cellSize / 2f,
                width / 2f + cellSize / 2f,
                height / 2f + cellSize / 2f
        );

        // Initialize based on number of rows and columns
        cells = new GameCell[rowCount][colCount];

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {
                // The gap shrinks each cell rectangle from both sides, so neighbouring cells are 2
                // × gap apart.
                cells[y][x] = new GameCell(y, x, new RectF(boardRect.left + gap + cellPx * y,
                        boardRect.top + gap + cellPx * x,
                        boardRect.left - gap + cellPx * y + cellPx,
                        boardRect.top - gap + cellPx * x + cellPx));
                // Unused until the level marks it
                cells[y][x].setState(-1);
            }
        }

        // boardRect grows outward by 5% of the view width on every side after the cells are
        // placed, so only the background uses the enlarged bounds.
        boardRect.inset(-getWidth() * 0.05f, -getWidth() * 0.05f);
        background.setBounds((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom);
    }

    /**
     * Render a canvas instance to be drawn by onDraw
     */
    private void renderBoard() {
        // Allocated at full view size, so cell rectangles can be drawn at their view coordinates
        // without translating.
        boardBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        Canvas boardCanvas = new Canvas(boardBitmap);

        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {
                switch (cells[y][x].getState()) {
                    // Open (0) and selected (1) cells render identically. The cached bitmap
                    // therefore stays correct as selection changes, because the path overlay
                    // carries the difference.
                    case 0:
                    case 1:
                        fillPaint.setStyle(Paint.Style.FILL);
                        fillPaint.setColor(Color.parseColor("#FEF4D8"));
                        boardCanvas.drawRoundRect(cells[y][x].getRect(), cornerRadius, cornerRadius, fillPaint);

                        fillPaint.setStyle(Paint.Style.STROKE);
                        fillPaint.setColor(Color.parseColor("#CFBF91"));
                        boardCanvas.drawRoundRect(cells[y][x].getRect(), cornerRadius, cornerRadius, fillPaint);
                        break;
                    // The end cell gets the accent fill only when the level requires finishing on
                    // it, then always receives the empty-cell paint on top. Start (2) and unused
                    // (-1) cells are not drawn into the bitmap.
                    case 3:
                        if (level.isCountFinish()) {
                            boardCanvas.drawRoundRect(cells[y][x].getRect(), cornerRadius, cornerRadius, activePaint);
                        }
                        boardCanvas.drawRoundRect(cells[y][x].getRect(), cornerRadius, cornerRadius, emptyPaint);
                        break;
                    case 4:
                        fillPaint.setStyle(Paint.Style.FILL);
                        fillPaint.setColor(Color.parseColor("#FEC629"));
                        boardCanvas.drawRoundRect(cells[y][x].getRect(), cornerRadius, cornerRadius, fillPaint);

                        fillPaint.setStyle(Paint.Style.STROKE);
                        fillPaint.setColor(Color.parseColor("#DCA519"));
                        boardCanvas.drawRoundRect(cells[y][x].getRect(), cornerRadius, cornerRadius, fillPaint);
                        break;
                }
            }
        }
    }

    /**
     * Linear scan of every cell. It returns null for points in the gaps between cells or outside
     * the board, and callers ignore those touches.
     */
    private GameCell findCellAt(float x, float y) {
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                if (cells[i][j].getRect().contains(x, y)) {
                    return cells[i][j];
                }
            }
        }

        return null;
    }

    /**
     * Selection process, draw the path by selecting an item
     */
    private void selectCell(GameCell cell) {
        // A path can only begin on the start cell. Touches elsewhere are ignored until then.
        if (pathCells.isEmpty() && !cell.equals(startCell)) {
            return;
        }

        // Adding is checked first. A newly pushed cell also satisfies the contains check below,
        // and that check then does no popping.
        if (!pathCells.contains(cell) && canExtendPath(cell)) {
            if (pathCells.isEmpty() && cell.getState() != 2 && cell.getState() != 3) {
                cell.setState(1);
            }

            pathCells.push(cell);
            SoundPlayer.play(SoundPlayer.Sound.MOVING_LIGHT);
        }

        // Moving back onto a cell already on the path pops everything above it. Popped cells in
        // state 1 return to 0, so they count as unvisited again.
        if (pathCells.contains(cell)) {
            while (!pathCells.peek().equals(cell)) {
                GameCell first = pathCells.pop();
                if (first.getState() == 1) {
                    first.setState(0);
                    SoundPlayer.play(SoundPlayer.Sound.MOVING_LIGHT);
                }
            }

            // A single cell forms no segment, so no overlay is drawn.
            if (pathCells.size() == 1) {
                pathShape = null;
            }
        }

        // The path shape is rebuilt from scratch as the union of one rounded rectangle per
        // consecutive pair of cells. For cells A, B, C that is union(A,B) plus union(B,C), which
        // draws as a connected band.
        if (pathCells.size() > 1) {
            pathShape = new Path();

            Path path = new Path();
            RectF RectF2 = null;
            RectF resRect = new RectF();
            for (GameCell gameCell : pathCells) {
                RectF RectF1 = gameCell.getRect();

                if (RectF2 == null) {
                    RectF2 = RectF1;
                    continue;
                }

                resRect.set(RectF2);
                resRect.union(RectF1);
                path.reset();
                path.addRoundRect(resRect, cornerRadius, cornerRadius, Path.Direction.CW);
                pathShape.op(path, Path.Op.UNION);

                // The marking pass runs once per rebuild, when the loop reaches the tip. It sets
                // every path cell except the start and end to state 1, so isSolved stops counting
                // them as open.
                if (pathCells.indexOf(gameCell) != 0) {
                    if (pathCells.indexOf(gameCell) == pathCells.size() - 1) {
                        for (GameCell gameCellPath : pathCells) {
                            // Mark every path cell except the endpoints as selected
                            if (!gameCellPath.equals(startCell) && !gameCellPath.equals(endCell)) {
                                gameCellPath.setState(1);
                            }
                        }
                    }
                }

                RectF2 = RectF1;
            }
        }

        invalidate();
    }

    private void setup() {
        // The ticker starts at construction time and only invalidates while a finger is down. Path
        // changes outside a touch rely on explicit invalidate calls.
        pathColor = Color.parseColor("#94B741");
        pathCells = new Stack<>();

        emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        emptyPaint.setColor(ContextCompat.getColor(getContext(), R.color.path_empty_cell_color));
        emptyPaint.setStyle(Paint.Style.FILL);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activePaint.setColor(Color.parseColor("#00D4C1"));
        activePaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);

        redrawHandler = new Handler();
        redrawTask = new Runnable() {
            @Override
            public void run() {
                if (touchHeld) {
                    invalidate();
                }
                redrawHandler.postDelayed(this, 17L);
            }
        };
        redrawHandler.post(redrawTask);
    }

    /**
     * rowCount takes the column count and colCount the row count, matching the horizontal first
     * index. Layout is deferred to the next draw.
     */
    public void setLevel(JsonPathLevel level, GameListener listener) {
        this.rowCount = level.getColumnCount();
        this.colCount = level.getRowCount();

        this.level = level;
        this.listener = listener;

        invalidate();
    }

    /**
     * Every cell must have left state 0. When the level counts the finish, the path's tip must
     * also be the end cell. A solved result also turns off input as a side effect, so later
     * touches are swallowed.
     */
    private boolean isSolved() {
        for (int x = 0; x < rowCount; x++) {
            for (int y = 0; y < colCount; y++) {
                if (cells[x][y].getState() == 0) {
                    return false;
                }
            }
        }

        // Solved: stop accepting input
        if (!level.isCountFinish() || pathCells.peek().equals(endCell)) {
            inputEnabled = false;
        }

        return !level.isCountFinish() || pathCells.peek().equals(endCell);
    }

    /**
     * Uses the level's stored path as the solution, selecting the cell at that index exactly as a
     * touch would.
     */
    private void autoStep(int position) {
        selectCell(cells[level.getPath().get(position).x][level.getPath().get(position).y]);
        invalidate();
    }

    /**
     * Runs after the last scheduled step. It reports completion only if the replayed steps
     * actually solved the board.
     */
    private void finishAutoSolve() {
        solving = false;
        invalidate();
        if (isSolved() && listener != null) {
            listener.onLevelFinished();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the redraw ticker so it does not keep reposting after the view is removed.
        if (redrawHandler != null) {
            redrawHandler.removeCallbacks(redrawTask);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Rendering view
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A zero-sized view cannot place the board, so another draw is requested until the view
        // has a size.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // Nothing can be laid out or drawn until a level is set.
        if (level == null) {
            return;
        }

        // The board is laid out once, on the first sized draw after a level is set.
        if ((lastWidth != getWidth() || lastHeight != getHeight()) && level != null && !sized) {
            // Detect resize
            lastWidth = getWidth();
            lastHeight = getHeight();

            sized = true;

            // The board takes 85% of the smaller view side. The path stack is reset so no cells
            // from before the layout remain.
            cellSize = (int) (Math.min(lastWidth, lastHeight) * 0.85f);

            pathCells = new Stack<>();
            pathShape = null;

            layoutBoard(getWidth(), getHeight());

            // Initialize starting point and ending point
            for (Point point : level.getPath()) {
                // All path points become open first. The first point is then promoted to start,
                // and the last point to end only when the level counts the finish.
                cells[point.x][point.y].setState(0);

                if (level.getPath().indexOf(point) == 0) {
                    startCell = cells[point.x][point.y];
                    startCell.setState(2);
                }

                if (level.getPath().indexOf(point) == level.getPath().size() - 1 && level.isCountFinish()) {
                    endCell = cells[point.x][point.y];
                    endCell.setState(3);
                }
            }

            // Blocks are applied after the path points, so a point listed in both ends up blocked.
            for (Point point : level.getBlocks()) {
                cells[point.x][point.y].setState(4);
            }

            inputEnabled = true;
        }

        // The bitmap is rendered only once, so later state changes to cells appear only through
        // the overlays drawn below.
        if (boardBitmap == null) {
            renderBoard();
        }

        background.draw(canvas);
        canvas.drawBitmap(boardBitmap, 0, 0, emptyPaint);

        // Drawing path
        if (pathShape != null) {
            // The path is drawn as a green fill with a white outline on top of the cached board.
            borderPaint.setColor(pathColor);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(pathShape, borderPaint);

            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            canvas.drawPath(pathShape, borderPaint);
        }

        // Drawing starting point
        if (startCell != null) {
            // The start cell is drawn last so it stays visible over the path band.
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#9CCA31"));
            canvas.drawRoundRect(startCell.getRect(), cornerRadius, cornerRadius, fillPaint);

            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setColor(Color.WHITE);
            canvas.drawRoundRect(startCell.getRect(), cornerRadius, cornerRadius, fillPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events are still consumed while input is off, so nothing falls through to views
        // underneath.
        if (!inputEnabled) {
            return true;
        }

        GameCell cell = findCellAt(e.getX(), e.getY());

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (cell != null) {
                    selectCell(cell);
                }
                // Marks the finger as down so the ticker keeps redrawing during the drag.
                touchHeld = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Check solving status
                if (isSolved() && listener != null) {
                    listener.onLevelFinished();
                }
                touchHeld = false;
                break;
        }

        return true;
    }

    // Automatic solution
    public boolean autoSolve() {
        // Refuses to start after the level is solved or while a previous replay is still
        // scheduled, and returns false so the caller knows nothing happened.
        if (!inputEnabled || solving) {
            return false;
        }

        solving = true;

        // About a quarter of the path, rounded to the nearest whole number. For example, 10 points
        // gives (int) 3.0 = 3 steps and 9 points gives (int) 2.75 = 2.
        int matchCount = (int) (level.getPath().size() * 0.25f + 0.5f); // Reveal a quarter of the path

        int startIndex = 0;

        // Continue solving
        if (pathCells.size() > 0) {
            boolean resetPath = false;
            // startIndex ends as the length of the drawn prefix that matches the solution in
            // order, so replay continues from the first cell that differs.
            for (int i = 0; i < pathCells.size(); i++) {
                GameCell cell = pathCells.get(i);
                if (level.getPath().get(i).x != cell.getGridX() || level.getPath().get(i).y != cell.getGridY()) {
                    resetPath = true;
                    break;
                }
                startIndex++;
            }

            if (resetPath) {
                // Dropped open cells go back to state 0.
                for (int i = startIndex; i < pathCells.size(); i++) {
                    if (pathCells.get(i).getState() == 1) {
                        pathCells.get(i).setState(0);
                    }
                }
                // Only the matching prefix is kept. The stack is rebuilt, and its path shape is
                // rebuilt when the cell is selected below.
                List<GameCell> stackList = pathCells.subList(0, startIndex);
                pathCells = new Stack<>();
                pathCells.addAll(stackList);
            }
        }

        // Starting point
        GameCell starting;

        if (pathCells.size() > 0) {
            starting = cells[pathCells.peek().getGridX()][pathCells.peek().getGridY()];
        } else {
            starting = cells[level.getPath().get(0).x][level.getPath().get(0).y];
        }
        // Selecting the current tip, or the start cell on an empty path, leaves the stack as it is
        // but rebuilds pathShape for the truncated path.
        selectCell(starting);

        invalidate();

        // For example, with startIndex 2, three steps and a 10-point path, endIndex is 5. Steps 2,
        // 3 and 4 run at 250, 650 and 1050 ms, and the finish check runs at 1700 ms.
        int endIndex = Math.min(startIndex + matchCount, level.getPath().size());

        long time = 250;

        for (int i = startIndex; i < endIndex; i++) {
            final int position = i;
            postDelayed(() -> autoStep(position), time);
            time += 400;
        }

        postDelayed(this::finishAutoSolve, time + 250);

        return true;
    }
}
