/*
 * Draws a grid of rotatable pipe cells for an energy-flow puzzle and decides when the level is won
 * or lost. setLevel stores the level and sizes the cell array, but the cells are only created on
 * the first onDraw with a non-zero size. That layout pass also loads the start state and collects
 * the source and target cells. A tap on a cell spends one move and rotates it; when the rotation
 * animation ends, updateFlow clears every cell's marks and walks outward from each source through
 * matching pipe ends. If every target is then powered, the board flashes and reports the win after
 * a delay; otherwise it either unlocks for the next tap or reports that moves ran out.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import app.core.SoundPlayer;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.energy.GameCell;
import com.jalsario.puzzle.games.model.energy.JsonEnergyCell;
import com.jalsario.puzzle.games.model.energy.JsonEnergyLevel;
import com.jalsario.puzzle.games.model.energy.PipeDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EnergyBoardView extends RecyclingView {

    /**
     * Cell types that count as targets; a level is won only when every cell of one of these types
     * reports itself powered after a flow pass.
     */
    private static final List<Integer> TARGET_TYPES = new ArrayList<Integer>() {{
        add(2);
        add(3);
        add(8);
        add(9);
        add(10);
        add(11);
    }};

    /**
     * onMovesChanged receives the remaining count clamped at zero, onOutOfMoves can fire after any
     * failed flow pass once moves reach zero, and onSolved comes 2500 ms after a winning pass.
     */
    public interface BoardListener {

        void onSolved();

        void onOutOfMoves();

        void onMovesChanged(int movesLeft);
    }

    private Rect boardBounds;
    private Rect gridBounds;

    /**
     * Indexed [x][y], with x below rows and y below columns; entries stay null until the first
     * layout in onDraw.
     */
    private GameCell[][] cells;

    private Drawable[][] cellBackgrounds;
    private final Drawable boardBackground;

    private int width;
    private int height;
    /**
     * Holds the level's column count and is the x extent of the grid, while columns holds the
     * level's row count and is the y extent.
     */
    private int rows;

    private int columns;

    private final List<GameCell> sourceCells = new ArrayList<>();
    private final List<GameCell> targetCells = new ArrayList<>();

    private JsonEnergyLevel level;

    private boolean inputEnabled = true;
    private int movesLeft;

    /**
     * Set by a tap on a cell and cleared only by updateFlow when a pass leaves a target unpowered
     * with moves remaining, so a second tap cannot land while a rotation runs.
     */
    private boolean touchLocked;

    private BoardListener listener;

    private boolean animating;
    private boolean sizeInitialized;
    /**
     * Set by completeLevel; onDraw then skips the board and stops requesting redraws.
     */
    private boolean finished;

    public EnergyBoardView(Context context) {
        super(context);
        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.energy_board_bg, null);
        init();
    }

    private void init() {

    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return Collections.emptyList();
    }

    /**
     * Returns null off the grid, which the flow walk relies on at the edges, and also for in-range
     * cells before the first layout.
     */
    public GameCell getCell(int x, int y) {
        return (x < 0 || x >= rows || y < 0 || y >= columns) ? null : cells[x][y];
    }

    public boolean isReady() {
        return !animating;
    }

    /**
     * Zeroing width and height makes the next sized onDraw rebuild the layout and all cells; no
     * cells are created here.
     */
    public void setLevel(JsonEnergyLevel level, BoardListener listener) {
        this.listener = listener;
        this.width = 0;
        this.height = 0;
        finished = false;
        inputEnabled = true;
        touchLocked = false;
        rows = level.getColumns();
        columns = level.getRows();
        movesLeft = level.getTurns();

        this.level = level;
        cells = new GameCell[rows][columns];
    }

    /**
     * For each cell of the solved state whose angle differs, shows the hinted angle and after 2000
     * ms animates the cell back to its earlier angle, e.g. a cell at 0 with solved angle 90 shows
     * 90, then returns to 0. No move is spent.
     */
    public void applyCellUpdates() {
        // Set when a hint is posted, and stays true until the last delayed finishRotation runs.
        // Touches are ignored while it is set.
        final List<JsonEnergyCell> updates = level.getCorrectState();
        for (final JsonEnergyCell update : updates) {
            GameCell cell = getCell(update.getX(), update.getY());
            if (cell != null && update.getAngle() != cell.getAngle()) {
                final int oldAngle = cell.getAngle();
                animating = true;
                cell.showHint(update.getAngle());
                postDelayed(() -> finishRotation(cell, oldAngle), 2000);
            }
        }
    }

    /**
     * Each posted callback clears animating, so touches resume when the first of them runs.
     */
    private void finishRotation(GameCell cell, int angle) {
        cell.animateRotation(angle);
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (finished) {
            return;
        }
        // Until the view is measured and a level with a non-empty grid is set, it only asks for
        // another frame.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
        } else if (rows <= 0 || columns <= 0) {
            postInvalidate();
        } else {
            // Runs on the first sized frame and on every size change; each run replaces every cell
            // with a fresh one set from the start state, so rotations made before the change are
            // not kept.
            if (width != getWidth() || height != getHeight() || !sizeInitialized) {
                width = getWidth();
                height = getHeight();

                sizeInitialized = true;

                // Example: a 400x600 view with a 5 by 6 grid gives padding 10, board box
                // (10,10,390,590) and first grid box (30,30,370,570).
                final int padding = (int) (Math.min(width, height) * 0.025f);

                boardBounds = new Rect(padding, padding, width - padding, height - padding);

                // Calculate grid bounds
                gridBounds = new Rect(
                        boardBounds.left + padding * 2,
                        boardBounds.top + padding * 2,
                        boardBounds.right - padding * 2,
                        boardBounds.bottom - padding * 2
                );

                // Square cells that fit both axes: min(340/5, 540/6) = 68, so the grid is 340x408
                // and, once centred, becomes (30,96,370,504).
                final int cellSize = Math.min(gridBounds.width() / rows, gridBounds.height() / columns);
                final int gridW = cellSize * rows;
                final int gridH = cellSize * columns;

                gridBounds.set(width / 2 - gridW / 2,
                        height / 2 - gridH / 2,
                        width / 2 + gridW / 2,
                        height / 2 + gridH / 2);

                // The background hugs the centred grid, gains half a padding at the bottom, then
                // grows by twice the padding on every side: (10,76,390,529) in the example.
                boardBounds.set(gridBounds);

                boardBounds.bottom += padding / 2;
                boardBounds.inset(-padding * 2, -padding * 2);
                boardBackground.setBounds(boardBounds);


                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        final Rect rect = new Rect(gridBounds.left + i * cellSize,
                                gridBounds.top + j * cellSize,
                                gridBounds.left + i * cellSize + cellSize,
                                gridBounds.top + j * cellSize + cellSize
                        );
                        // Leaves a 1.5 percent gap on each side of a cell, 1 px for a 68 px cell.
                        rect.inset((int) (rect.width() * 0.015f), (int) (rect.height() * 0.015f));

                        // Cells start as type 0, which never conducts because the connection
                        // checks reject type 0 neighbours.
                        final GameCell cell = new GameCell(0, i, j, 0, rect);
                        cells[i][j] = cell;
                    }
                }

                cellBackgrounds = new Drawable[rows][columns];
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        final Drawable bg = ResourcesCompat.getDrawable(getResources(), R.drawable.energy_cell_bg, null);
                        bg.setBounds(cells[i][j].getRect());
                        cellBackgrounds[i][j] = bg;
                    }
                }

                sourceCells.clear();
                targetCells.clear();
                if (level != null) {
                    // Start-state coordinates index the array directly, so they must lie inside
                    // the grid.
                    for (final JsonEnergyCell cellData : level.getStartState()) {
                        final GameCell cell = cells[cellData.getX()][cellData.getY()];
                        cell.setAngle(cellData.getAngle());
                        cell.setType(cellData.getType());
                        // Type 1 marks a flow source. Sources and targets are rebuilt on every
                        // layout pass, after the lists are cleared above.
                        if (cellData.getType() == 1) {
                            sourceCells.add(cell);
                        }

                        if (TARGET_TYPES.contains(cellData.getType())) {
                            targetCells.add(cell);
                        }
                    }
                }

                // A flow pass right after layout reports a win if the start state already powers
                // every target.
                updateFlow();

            }

            boardBackground.draw(canvas);

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    cellBackgrounds[i][j].draw(canvas);

                    cells[i][j].draw(canvas);
                }
            }

            // Requests the next frame unconditionally, so the board redraws continuously until
            // finished.
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, even ignored ones, so the view keeps receiving the gesture.
        if (rows <= 0 || columns <= 0 || cells == null) {
            return true;
        }

        if (animating) {
            return true;
        }

        if (!inputEnabled) {
            return true;
        }

        // Only the down event acts; the first cell whose rect holds the point rotates, and taps in
        // the gaps between cells do nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (touchLocked) {
                return true;
            }

            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    final GameCell cell = cells[i][j];
                    if (cell.getRect().contains((int) event.getX(), (int) event.getY())) {

                        touchLocked = true;
                        // The move is spent before the rotation runs; the count can go below zero
                        // here, but the listener never sees less than zero.
                        movesLeft--;

                        if (listener != null) {
                            listener.onMovesChanged(Math.max(0, movesLeft));
                        }

                        SoundPlayer.play(SoundPlayer.Sound.ENERGY_ROTATE);
                        // updateFlow waits for the animation end so it reads the cell's new
                        // directions, and it is also what can release touchLocked.
                        cell.rotateClockwise(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                updateFlow();
                            }
                        });
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * True only when the neighbour exists, is not type 0, current has a RIGHT end and the
     * neighbour a LEFT end; the other three checks follow the same pattern for their side.
     */
    private boolean canConnectRight(GameCell current, GameCell right) {
        boolean conn = false;
        if (right != null && right.getType() != 0) {
            for (final PipeDirection licCur : current.getDirections()) {
                if (licCur == PipeDirection.RIGHT) {
                    conn = right.getDirections().contains(PipeDirection.LEFT);
                    break;
                }
            }
        }
        return conn;
    }

    private boolean canConnectAbove(GameCell current, GameCell above) {
        boolean conn = false;
        if (above != null && above.getType() != 0) {
            for (final PipeDirection licCur : current.getDirections()) {
                if (licCur == PipeDirection.TOP) {
                    conn = above.getDirections().contains(PipeDirection.BOTTOM);
                    break;
                }
            }
        }
        return conn;
    }

    private boolean canConnectLeft(GameCell current, GameCell left) {
        boolean conn = false;
        if (left != null && left.getType() != 0) {
            for (final PipeDirection licCur : current.getDirections()) {
                if (licCur == PipeDirection.LEFT) {
                    conn = left.getDirections().contains(PipeDirection.RIGHT);
                    break;
                }
            }
        }
        return conn;
    }

    private boolean canConnectBelow(GameCell current, GameCell below) {
        boolean conn = false;
        if (below != null && below.getType() != 0) {
            for (final PipeDirection licCur : current.getDirections()) {
                if (licCur == PipeDirection.BOTTOM) {
                    conn = below.getDirections().contains(PipeDirection.TOP);
                    break;
                }
            }
        }
        return conn;
    }

    private void completeLevel() {
        finished = true;
        listener.onSolved();
    }

    /**
     * Power is recomputed from scratch: marks are cleared before each source is walked, so a cell
     * turned away from the path loses power on the next pass.
     */
    private void updateFlow() {
        if (cells == null) {
            return;
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                cells[i][j].setPlugged(false);
                cells[i][j].setChecked(false);
            }
        }

        for (final GameCell source : sourceCells) {
            propagateFlow(source);
        }

        // Stops at the first unpowered target: with no moves left it reports out of moves and
        // leaves touch locked, otherwise it unlocks touch for the next tap.
        for (final GameCell target : targetCells) {
            if (!target.isPowered()) {
                if (movesLeft <= 0) {
                    if (listener != null) {
                        listener.onOutOfMoves();
                    }
                } else {
                    touchLocked = false;
                }
                return;
            }
        }

        // All targets are powered, so input is switched off, every cell flashes and completeLevel
        // runs 2500 ms later.
        inputEnabled = false;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                cells[i][j].playPowerFlash();
            }
        }
        SoundPlayer.play(SoundPlayer.Sound.ENERGY_FLOW);
        postDelayed(this::completeLevel, 2500);
    }

    /**
     * Depth-first walk that marks current checked, then plugs and visits each connected neighbour;
     * top, right and bottom neighbours are skipped once checked.
     */
    private void propagateFlow(GameCell current) {
        current.setChecked(true);
        final GameCell left = getCell(current.getX() - 1, current.getY());
        final GameCell top = getCell(current.getX(), current.getY() - 1);
        final GameCell right = getCell(current.getX() + 1, current.getY());
        final GameCell bottom = getCell(current.getX(), current.getY() + 1);

        final boolean connLeft = canConnectLeft(current, left);
        final boolean connTop = canConnectAbove(current, top);
        final boolean connRight = canConnectRight(current, right);
        final boolean connBottom = canConnectBelow(current, bottom);

        // Types 2 and 3 take power but pass none on, and a cell that does not report itself
        // powered ends the walk there.
        if ((current.getType() == 2 || current.getType() == 3) || !current.isPowered()) {
            return;
        }

        if (left != null && connLeft) {
            left.setPlugged(true);
            propagateFlow(left);
        }
        if (top != null && !top.isChecked() && connTop) {
            top.setPlugged(true);
            propagateFlow(top);
        }
        if (right != null && !right.isChecked() && connRight) {
            right.setPlugged(true);
            propagateFlow(right);
        }
        if (bottom != null && !bottom.isChecked() && connBottom) {
            bottom.setPlugged(true);
            propagateFlow(bottom);
        }
    }
}
