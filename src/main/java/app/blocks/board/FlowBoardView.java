/*
 * Renders a connect-the-endpoints puzzle board and turns touches into coloured lines drawn cell by
 * cell between paired endpoints. setLevel stores the level and its counts, and the next onDraw
 * with a non-zero size lays out the cell rectangles and builds one FlowLine per level path.
 * Touches then pick a line at an endpoint, extend it through neighbouring cells, cut lines it
 * crosses and backtrack. A direct cell addition checks for a finished board, which pulses every
 * line in turn and finally reports to the GameListener. revealHint and the auto-solve tutorial
 * both read the level's point lists and index cells by point x, then y.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.FlowGameActivity.FlowListener;
import com.jalsario.puzzle.games.model.flow.FlowLine;
import com.jalsario.puzzle.games.model.flow.GameCell;
import com.jalsario.puzzle.games.model.flow.JsonFlowLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import animation.Callback;

import listener.GameListener;

public class FlowBoardView extends RecyclingView {

    private FlowListener listener;
    /**
     * Level paths already revealed by revealHint, kept between calls so each call adds to them;
     * setLevel sets it back to null.
     */
    private List<List<Point>> shownPaths;
    /**
     * Number of paths revealHint should show; it grows by half the line count per call, is capped
     * at the line count, and reset puts it back to zero.
     */
    private int hintCount;

    /**
     * Defaults used until setLevel copies the level's counts; onDraw draws nothing while either is
     * zero.
     */
    private int rowCount = 4;
    private int colCount = 4;

    private final Drawable background = ResourcesCompat.getDrawable(
            getResources(),
            R.drawable.flow_board_bg,
            null
    );

    // Cell states: -1 = not part of the board, 0 = empty, 1 = line endpoint
    private GameCell[][] cells;
    /**
     * One cell tile per grid position, with bounds set in layoutBoard.
     */
    private Drawable[][] cellDrawables;

    private List<FlowLine> lines;
    /**
     * Line currently being dragged, or null between gestures; every assignment takes it from
     * lines.
     */
    private FlowLine activeLine;

    private Paint linePaint;

    /**
     * Indexed by a path's position in the level, so that position must stay below nine, the length
     * of this array and of lineColors.
     */
    private int[] pointDrawableIds;
    private int[] lineColors;

    private JsonFlowLevel level;
    private GameListener levelFinishListener;
    /**
     * False while the completion animation runs, so touches on cells are ignored.
     */
    private boolean inputEnabled;
    private boolean autoSolveEnabled;
    /**
     * Solution path the auto-solve tutorial is tracing; null until showSolutionPath first runs.
     */
    private List<Point> currentPath;
    /**
     * Cleared by reset so the next onDraw rebuilds cells and lines even when the view size is
     * unchanged.
     */
    private boolean boardSized;

    /**
     * Size the board was last laid out for; a different size triggers a full rebuild in onDraw.
     */
    private int lastWidth, lastHeight;

    public FlowBoardView(Context context) {
        super(context);
        initResources();
    }

    /**
     * Scans every cell rectangle for the one containing the point; returns null before layoutBoard
     * has run or when the point lies in the margin around the grid.
     */
    private GameCell cellAt(float x, float y) {
        if (cells == null) return null;
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < colCount; colIndex++) {
                if (cells[rowIndex][colIndex].getRect().contains(x, y)) {
                    return cells[rowIndex][colIndex];
                }
            }
        }
        return null;
    }

    /**
     * Returns the first line whose isOnLine accepts the cell, or null, so the order of lines
     * decides which line wins.
     */
    private FlowLine findLineAt(GameCell cell) {
        for (FlowLine line : lines) {
            if (line.isOnLine(cell)) {
                return line;
            }
        }
        return null;
    }

    /**
     * Rejects cells already on the active line, off-board cells and state-1 cells other than this
     * line's own endpoints. An empty stack accepts any remaining cell; otherwise the cell must be
     * one of the four orthogonal neighbours of the stack's top.
     */
    private boolean canExtendLine(GameCell cell) {
        if (activeLine.getStack().contains(cell)) return false;
        if(cell.getState() == -1) return false;

        // One of this line's own endpoints: fall through to the checks below.
        if(cell.getState() == 1 && (activeLine.getStartCell().equals(cell) || activeLine.getEndCell().equals(cell))){

        } else if(cell.getState() == 1){
            return false;
        }

        if (activeLine.getStack().isEmpty()) return true;
        GameCell last = (GameCell) activeLine.getStack().peek();

        // Moving from one endpoint straight onto the other
        if ((activeLine.getStack().size() == 1 && last.equals(activeLine.getStartCell()) && cell.equals(activeLine.getEndCell())) || (last.equals(activeLine.getEndCell()) && cell.equals(activeLine.getStartCell()))) {
            // Endpoints that sit next to each other accept the jump directly.
            if (activeLine.getStartCell().getGridX() == activeLine.getEndCell().getGridX()) {
                //same row
                if (activeLine.getStartCell().getGridY() == activeLine.getEndCell().getGridY() + 1 || activeLine.getStartCell().getGridY() == activeLine.getEndCell().getGridY() - 1) {
                    return true;
                }
            } else if (activeLine.getStartCell().getGridY() == activeLine.getEndCell().getGridY()) {
                //same col
                if (activeLine.getStartCell().getGridX() == activeLine.getEndCell().getGridX() + 1 || activeLine.getStartCell().getGridX() == activeLine.getEndCell().getGridX() - 1) {
                    return true;
                }
            }

            // Non-adjacent endpoints: the stack is emptied and true is returned, so the caller's
            // addCell leaves the touched endpoint as the only cell. Example: start at (0,0), end
            // at (0,3), stack holding only the start; dragging onto the end clears the stack and
            // the end is added alone.
            activeLine.getStack().clear();
            return true;
        }

        // Orthogonal neighbour test: from a top at (2,2) this accepts (1,2), (3,2), (2,1) and
        // (2,3) and refuses a diagonal such as (3,3).
        return (last.getGridX() + 1 == cell.getGridX() && last.getGridY() == cell.getGridY()) ||
                (last.getGridX() - 1 == cell.getGridX() && last.getGridY() == cell.getGridY()) ||
                (last.getGridY() + 1 == cell.getGridY() && last.getGridX() == cell.getGridX()) ||
                (last.getGridY() - 1 == cell.getGridY() && last.getGridX() == cell.getGridX());
    }

    /**
     * Sets back to empty (state 0) every state-1 cell that no line's isOnLine accepts, so marks
     * left by a cut or an abandoned drag stop blocking other lines; runs on every touch release.
     */
    private void clearUnusedEndpoints() {
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < colCount; colIndex++) {
                GameCell cell = cells[rowIndex][colIndex];
                if (cell.getState() == 1) {
                    boolean used = false;
                    for (FlowLine line : lines) {
                        if (line.isOnLine(cell)) {
                            used = true;
                            break;
                        }
                    }
                    if (!used) {
                        cell.setState(0);
                    }
                }
            }
        }
    }

    /**
     * Solved means no cell is still empty (state 0) and every line reports isClosed; off-board
     * cells (-1) and endpoint cells (1) do not count against it.
     */
    private boolean isSolved() {
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            for (int colIndex = 0; colIndex < colCount; colIndex++) {
                if (cells[rowIndex][colIndex].getState() == 0) {
                    return false;
                }
            }
        }
        for (FlowLine line : lines) {
            if (!line.isClosed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies one move event to the active line; does nothing without one.
     */
    private void extendActiveLine(GameCell cell) {
        if (activeLine == null) return;

        // Fill the empty cells in a straight run towards the touched cell
        if (activeLine.getStack().size() > 0 && !activeLine.getStack().contains(cell)) {
            // When the target shares a gridX or gridY with the stack's top, the loops walk one
            // cell at a time toward it, adding each empty cell the line accepts and stopping at
            // the first filled or refused one; the target itself is the last step. Example: top at
            // (2,1), touch at (2,4): it tries (2,2), (2,3), (2,4); if (2,3) is filled, the walk
            // stops after (2,2) and the adjacency check below refuses (2,4).
            GameCell last = (GameCell) activeLine.getStack().peek();
            if (cell.getGridX() == last.getGridX()) {
                if(cell.getGridY() > last.getGridY()){
                    for (int i = last.getGridY(); i < cell.getGridY(); i++) {
                        if (cells[last.getGridX()][i + 1].getState() == 0) {
                            if(canExtendLine(cells[last.getGridX()][i + 1])) {
                                activeLine.addCell(cells[last.getGridX()][i + 1]);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    // Same walk toward smaller gridY values.
                    for (int i = last.getGridY(); i > cell.getGridY(); i--) {
                        if (cells[last.getGridX()][i - 1].getState() == 0) {
                            if(canExtendLine(cells[last.getGridX()][i - 1])) {
                                activeLine.addCell(cells[last.getGridX()][i - 1]);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else if (cell.getGridY() == last.getGridY()) {
                // Same walk along gridX, first toward larger values, then toward smaller ones.
                if(cell.getGridX() > last.getGridX()){
                    for (int i = last.getGridX(); i < cell.getGridX(); i++) {
                        if (cells[i + 1][last.getGridY()].getState() == 0) {
                            if(canExtendLine(cells[i + 1][last.getGridY()])) {
                                activeLine.addCell(cells[i + 1][last.getGridY()]);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    for (int i = last.getGridX(); i > cell.getGridX(); i--) {
                        if (cells[i - 1][last.getGridY()].getState() == 0) {
                            if(canExtendLine(cells[i - 1][last.getGridY()])) {
                                activeLine.addCell(cells[i - 1][last.getGridY()]);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }

        // A cell not yet on the line is added if accepted, and that addition checks for a finished
        // board; a cell already on the line, including one the walk just added, cuts the line back
        // to it, which is how dragging backwards undoes.
        if(activeLine != null && !activeLine.getStack().contains(cell)) {
            if (canExtendLine(cell)) {
                activeLine.addCell(cell);
                playCompletionAnimation();
            }
        } else {
            if(activeLine != null) {
                activeLine.truncateTo(cell);
            }
        }
    }

    private void playCompletionAnimation() {
        if (!isSolved()) return;
        if (levelFinishListener == null) return;

        inputEnabled = false;

        if(autoSolveEnabled) {
            if(listener != null) {
                autoSolveEnabled = false;
                listener.onComplete();
            }
        }

        long delay = 200;
        for(FlowLine line : lines) {
            Callback callback = null;
            if(lines.indexOf(line) == lines.size() - 1) {
                callback = () -> FlowBoardView.this.notifyFinished();
            }
            line.startPulse(delay, callback);
            delay += 200;
        }
    }

    /**
     * Returns a fresh empty list, so this view hands no bitmaps to RecyclingView for recycling.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Clears lines and cell states and sets boardSized to false so the next onDraw lays out and
     * rebuilds everything; the cells array itself is kept until then. Requires initResources to
     * have created lines.
     */
    public void reset() {
        hintCount = 0;
        activeLine = null;
        lines.clear();
        inputEnabled = true;
        boardSized = false;
        if (cells != null) {
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                for (int colIndex = 0; colIndex < colCount; colIndex++) {
                    cells[rowIndex][colIndex].setState(0);
                }
            }
        }
        invalidate();
    }

    /**
     * Stores the level and callbacks; layout waits for onDraw. reset runs first, while rowCount
     * and colCount still match the existing cells array; updating the counts before it would index
     * the old array with the new sizes. Clearing shownPaths and currentPath restarts hints and the
     * tutorial path.
     */
    public void setLevel(JsonFlowLevel level, GameListener levelFinishListener, boolean autoSolveEnabled, FlowListener listener) {
        reset();

        lines.clear();
        activeLine = null;
        rowCount = level.getRowCount();
        colCount = level.getColumnCount();
        this.levelFinishListener = levelFinishListener;
        this.level = level;
        this.autoSolveEnabled = autoSolveEnabled;
        this.listener = listener;
        shownPaths = null;
        currentPath = null;
    }

    /**
     * Fits a square board into 87% of the shorter view side with equal square cells. Example: 1080
     * by 1920 view, 5 by 5 grid: boardSize 939, cellSize 187, stroke width 93.5, board left 70.5
     * and top 490.5. The background grows by 5% of boardSize (46 px) on every side. With unequal
     * counts the grid fills only part of the square, since cell size uses the larger count.
     */
    private void layoutBoard(int viewW, int viewH) {
        int boardSize = (int) (Math.min(viewW, viewH) * 0.87f);
        int cellSize = boardSize / Math.max(rowCount, colCount);
        linePaint.setStrokeWidth(cellSize * 0.5f);

        RectF boardRect = new RectF(
                (viewW - boardSize) / 2f,
                (viewH - boardSize) / 2f,
                (viewW - boardSize) / 2f + boardSize,
                (viewH - boardSize) / 2f + boardSize
        );

        Rect boardMargins = new Rect((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom);
        boardMargins.inset((int)(-boardSize * 0.05f), (int)(-boardSize * 0.05f));
        background.setBounds(boardMargins);

        // The first index moves cells horizontally (left grows with r) and the second vertically,
        // matching the [x][y] indexing used for level points.
        cells = new GameCell[rowCount][colCount];
        cellDrawables = new Drawable[rowCount][colCount];

        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                cells[r][c] = new GameCell(
                        r,
                        c,
                        new RectF(
                                boardRect.left + r * cellSize,
                                boardRect.top + c * cellSize,
                                boardRect.left + r * cellSize + cellSize,
                                boardRect.top + c * cellSize + cellSize
                        )
                );

                cellDrawables[r][c] = ResourcesCompat.getDrawable(
                        getResources(),
                        R.drawable.flow_cell,
                        null
                );

                // Each tile is inset by 2% of cellSize on every side, leaving a 4% gap between
                // neighbours.
                cellDrawables[r][c].setBounds(
                        (int) (boardRect.left + r * cellSize + cellSize * 0.04f / 2f),
                        (int) (boardRect.top + c * cellSize + cellSize * 0.04f / 2f),
                        (int) (boardRect.left + r * cellSize + cellSize - cellSize * 0.04f / 2f),
                        (int) (boardRect.top + c * cellSize + cellSize - cellSize * 0.04f / 2f)
                );
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a level sets usable counts; a zero-size view retries on the next
        // frame.
        if (rowCount == 0 || colCount == 0) return;
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // Lay out the board and create the lines once the view has a size
        if (!boardSized || lastWidth != getWidth() || lastHeight != getHeight()) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            boardSized = true;
            layoutBoard(lastWidth, lastHeight);
            // Lines are rebuilt from the level, so any drawn progress is dropped on every resize.
            lines.clear();

            // Every point of a level path is marked state 1 and pushed; the first and last points
            // become the line's endpoints, and the path's position in the level picks its colour
            // and endpoint drawable. mutate gives each endpoint drawable its own state, so
            // changing one leaves other drawables from the same resource alone.
            for (List<Point> solution : level.getLines()) {
                Drawable firstDrawable = ResourcesCompat.getDrawable(getResources(), pointDrawableIds[level.getLines().indexOf(solution)], null);
                firstDrawable.mutate();
                Drawable secondDrawable = ResourcesCompat.getDrawable(getResources(), pointDrawableIds[level.getLines().indexOf(solution)], null);
                secondDrawable.mutate();
                Stack<GameCell> startCells = new Stack<>();
                for (Point startCell : solution) {
                    cells[startCell.x][startCell.y].setState(1);
                    startCells.push(cells[startCell.x][startCell.y]);
                }
                FlowLine line = new FlowLine(
                        startCells.firstElement(),
                        startCells.lastElement(),
                        startCells,
                        lineColors[level.getLines().indexOf(solution)],
                        -1,
                        firstDrawable,
                        secondDrawable
                );
                lines.add(line);
            }

            // Cells that appear in no level path become off-board (-1): they are not drawn, not
            // touchable and ignored by isSolved.
            for (int r = 0; r < rowCount; r++) {
                for (int c = 0; c < colCount; c++) {
                    if (cells[r][c].getState() == 0) {
                        cells[r][c].setState(-1);
                    }
                }
            }

            for (FlowLine line : lines) {
                line.reset();
            }

            // With auto-solve on, the tutorial path is sent to the listener as soon as the board
            // exists.
            showSolutionPath();
        }

        // Draws the background, then cell tiles, then line strokes with the dragged line above the
        // rest, then endpoints on top of every stroke.
        background.draw(canvas);

        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                if(cells[r][c].getState() == -1) continue;
                cellDrawables[r][c].draw(canvas);
            }
        }

        for (FlowLine line : lines) {
            line.drawLine(canvas, linePaint);
        }
        if (activeLine != null) {
            activeLine.drawLine(canvas, linePaint);
        }

        for (FlowLine line : lines) {
            line.drawEndPoints(canvas);
        }

        if (activeLine != null) {
            activeLine.drawEndPoints(canvas);
        }

        // Requests another frame after each draw, so the view redraws every frame.
        postInvalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the grid, on off-board cells or while input is blocked are consumed but
        // ignored, except that a release there still ends the drag, advances the tutorial path and
        // clears stray endpoint marks.
        GameCell cell = cellAt(event.getX(), event.getY());
        if (cell == null || !inputEnabled || cell.getState() == -1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activeLine = null;
                if (cells != null) {
                    showSolutionPath();
                    clearUnusedEndpoints();
                }
            }
            return true;
        }

        FlowLine line = findLineAt(cell);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing a line's end cell restarts that line: it is cut back to its start cell
                // and undo is applied.
                if (line != null && line.getEndCell().equals(cell)) {
                    if (line.getStack().size() > 0) {
                        line.truncateTo(line.getStartCell());
                        line.undo();
                    }
                }

                // Only a state-1 cell that belongs to a line starts a drag; pressing any other
                // cell leaves activeLine null, so later moves do nothing.
                if (cell.getState() == 1) {
                    if (line != null) {
                        activeLine = line;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Cut another line that the active line crosses
                if (line != null && activeLine != null && !line.equals(activeLine)) {
                    // Another line is cut only where the drag enters one of its interior cells,
                    // never at its endpoints; the cut happens before extending, so the active line
                    // then tries the cell.
                    if (line.getStack().size() > 0) {
                        if (!line.getStartCell().equals(cell) && !line.getEndCell().equals(cell)) {
                            if (line.getStack().contains(cell)) {
                                line.truncateTo(cell);
                                line.undo();
                            }
                        }
                    }
                }

                extendActiveLine(cell);

                break;

            case MotionEvent.ACTION_UP:
                // Release ends the drag; the line keeps its cells.
                activeLine = null;
                showSolutionPath();
                clearUnusedEndpoints();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Fills in about half of the lines as a hint, adding more with each call.
     * @return false if input is disabled or no more paths are left to reveal
     */
    public boolean revealHint() {
        if(!inputEnabled) return false;

        // Ceiling of half the line count: 5 lines give 3 per call, so the first call shows 3 paths
        // and the second is capped at 5.
        int count = lines.size() % 2 == 0 ? lines.size() / 2 : lines.size() / 2 + 1;
        hintCount = hintCount + count;
        if(hintCount > lines.size()) {
            hintCount = lines.size();
        }
        // All lines are cleared first and every revealed path is redrawn from scratch, so progress
        // on other lines is dropped.
        for(FlowLine line: lines) {
            line.reset();
        }
        Random random = new Random(System.currentTimeMillis());

        if(shownPaths == null) {
            shownPaths = new ArrayList<>();
        }

        // Paths come off the end of a shuffled copy, skipping ones already shown; false is
        // returned only if the copy empties before shownPaths reaches hintCount.
        List<List<Point>> shuffledPaths = new ArrayList<>(level.getLines());
        Collections.shuffle(shuffledPaths, random);

        while(shownPaths.size() < hintCount) {
            if(shuffledPaths.isEmpty()) {
                return false;
            }
            List<Point> selectedPath = shuffledPaths.remove(shuffledPaths.size() - 1);
            if(!shownPaths.contains(selectedPath)) {
                shownPaths.add(selectedPath);
            }
        }

        // Each revealed path is replayed, cell by cell in level order, into the line found at its
        // first point; activeLine is left pointing at the last replayed line.
        for(int shownIndex = 0; shownIndex < shownPaths.size(); shownIndex ++) {
            List<Point> path = shownPaths.get(shownIndex);
            activeLine = findLineAt(cells[path.get(0).x][path.get(0).y]);
            for (Point point : path) {
                if (activeLine != null) {
                    activeLine.addCell(cells[point.x][point.y]);
                }
            }
        }

        // Input is turned back on before the completion check, which turns it off again if the
        // hints finished the board.
        inputEnabled = true;

        invalidate();
        playCompletionAnimation();

        return true;
    }

    /**
     * Reached only through the last line's pulse callback, which is created only after
     * playCompletionAnimation has checked that levelFinishListener is set.
     */
    private void notifyFinished() {
        this.levelFinishListener.onLevelFinished();
    }

    /**
     * Runs from the constructor; reset and onDraw rely on lines and linePaint existing. Stroke
     * width is set later in layoutBoard.
     */
    private void initResources() {
        lines = new ArrayList<>();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);

        // Nine endpoint drawables here and nine colours below, paired by index.
        pointDrawableIds = new int[]{
                R.drawable.flow_point_1,
                R.drawable.flow_point_2,
                R.drawable.flow_point_3,
                R.drawable.flow_point_4,
                R.drawable.flow_point_5,
                R.drawable.flow_point_6,
                R.drawable.flow_point_7,
                R.drawable.flow_point_8,
                R.drawable.flow_point_9,
        };

        lineColors = new int[]{
                ContextCompat.getColor(getContext(), R.color.flow_color_1),
                ContextCompat.getColor(getContext(), R.color.flow_color_2),
                ContextCompat.getColor(getContext(), R.color.flow_color_3),
                ContextCompat.getColor(getContext(), R.color.flow_color_4),
                ContextCompat.getColor(getContext(), R.color.flow_color_5),
                ContextCompat.getColor(getContext(), R.color.flow_color_6),
                ContextCompat.getColor(getContext(), R.color.flow_color_7),
                ContextCompat.getColor(getContext(), R.color.flow_color_8),
                ContextCompat.getColor(getContext(), R.color.flow_color_9),
        };
    }

    /**
     * Guides auto-solve one level path at a time. A path counts as filled when none of its cells
     * is empty (state 0); a filled path moves on to the next path by position in the level and
     * recurses, so several filled paths are skipped in one call, and a filled last path calls
     * listener.onComplete. Otherwise the current path becomes a Path through its cell centres
     * passed to showTutorialPath.
     */
    private void showSolutionPath() {
        if(!autoSolveEnabled) return;
        List<List<Point>> solutions = level.getLines();

        // The first call starts the tutorial at the level's first path.
        if(currentPath == null) {
            currentPath = solutions.get(0);
        }

        boolean pathFilled = true;

        for(Point point : currentPath) {
            if(cells[point.x][point.y].getState() == 0) {
                pathFilled = false;
                break;
            }
        }

        // Move on to the next solution path once the current one is filled
        if(pathFilled) {
            Iterator<List<Point>> iterator = solutions.iterator();
            while(iterator.hasNext()) {
                List<Point> path = iterator.next();
                if(currentPath.equals(path)) {
                    if(iterator.hasNext()) {
                        currentPath = iterator.next();
                        showSolutionPath();
                        return;
                    } else {
                        // With no listener, a filled last path falls through and is shown again.
                        if(listener != null) {
                            listener.onComplete();
                            return;
                        }
                    }
                }
            }
        }

        Path path = new Path();

        for(Point point : currentPath) {
            // The first point starts the Path; each later point adds a straight segment to its
            // cell centre.
            if(currentPath.indexOf(point) == 0) {
                path.moveTo(cells[point.x][point.y].getRect().centerX(), cells[point.x][point.y].getRect().centerY());
            } else {
                path.lineTo(cells[point.x][point.y].getRect().centerX(), cells[point.x][point.y].getRect().centerY());
            }
        }

        if(listener != null) {
            listener.showTutorialPath(path);
        }
    }
}
