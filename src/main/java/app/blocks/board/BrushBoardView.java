/*
 * Runs a swipe-driven painting board. setLevel stores the level, its turn budget and the listener;
 * the first draw with a level builds the cell grid, marks the level's points as open, and creates
 * a BrushPlayer at the first step. Flings move the player, and the player reports each finished
 * turn through turnListener. onTurnEnded then spends a turn and evaluateBoard decides between
 * solved, out of turns, another hint move, or more input. A self-reposting ticker keeps redrawing
 * while the player moves and for a few frames after it stops.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.BrushGameActivity;
import com.jalsario.puzzle.games.model.brush.BrushGameCell;
import com.jalsario.puzzle.games.model.brush.BrushPlayer;
import com.jalsario.puzzle.games.model.brush.JsonBrushLevel;

import app.core.SoundPlayer;

import java.util.Collections;
import java.util.List;

/**
 * The grid's first index is laid out horizontally and the second vertically, so cells[a][b] sits a
 * cells from the left and b cells from the top.
 */
public class BrushBoardView extends RecyclingView {
    private static final int DEEP_PURPLE = Color.parseColor("#6F36A0");
    private static final int LIGHT_PURPLE = Color.parseColor("#905CBE");
    private static final int WHITE = Color.parseColor("#FFFFFF");
    private static final int YELLOW = Color.parseColor("#FFC600");
    /**
     * Created on the constructing thread's looper, so the ticker runs on the UI thread and can
     * call invalidate directly.
     */
    private final Handler handler = new Handler();
    /**
     * Held in a field so the same listener instance is passed to every BrushPlayer built during
     * layout.
     */
    private final BrushPlayer.TurnEndListener turnListener = this::onTurnEnded;
    private int cellSize;
    private float cellGap;
    private int viewWidth;
    private int viewHeight;
    private boolean sized;
    /**
     * Built on the first sized draw and null before that. Any method that touches it, such as
     * evaluateBoard or resetLevel, assumes layout has already happened.
     */
    private BrushGameCell[][] cells;
    private Paint strokePaint;
    private Paint fillPaint;
    private float scale;
    private float cornerRadius;
    private BrushPlayer player;
    private boolean canMove;
    private Drawable boardBackground;
    private Drawable brushDrawable;
    private Paint glowPaint;
    private JsonBrushLevel level;
    private BrushGameActivity.BrushListener callback;
    private boolean withHint;
    /**
     * Set from the level's step count in setLevel and resetLevel, and decremented once per
     * finished turn in onTurnEnded.
     */
    private int turnsLeft;
    private GestureDetectorCompat gestureDetector;
    private RectF boardRect;
    private int rowCount;
    private int colCount;
    /**
     * Reposts itself every 16 ms while the view is attached. It only invalidates while the player
     * is moving, plus holdCount extra frames after the move ends, so the final position is drawn
     * before redrawing stops.
     */
    private final Runnable ticker = new Runnable() {
        // Reloaded to 5 on every moving tick, then counted down one per tick. The last five
        // frames, about 80 ms, still redraw after movement stops.
        int holdCount = 0;

        @Override
        public void run() {
            if (player != null && player.isMoving()) {
                holdCount = 5;
                invalidate();
            } else if (holdCount > 0) {
                holdCount--;
                invalidate();
            }
            handler.postDelayed(this, 16);
        }
    };

    public BrushBoardView(Context context) {
        super(context);
        setup();
    }

    /**
     * The board is solved only when no cell in the grid is still in state 0. The nested loops stop
     * at the first state-0 cell they find.
     */
    private void evaluateBoard() {
        // Evaluate board for current state
        boolean solved = true;
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                if (cells[i][j].getState() == 0) {
                    solved = false;
                    break;
                }
            }
            if (!solved) {
                break;
            }
        }

        // The checks run in a fixed priority: a solved board wins even on the last turn, an
        // exhausted budget comes next, and only then does a pending hint move play automatically
        // before control returns to the player.
        if (solved) {
            // Solved
            callback.onReset();
        } else if (turnsLeft <= 0) {
            // No turns left
            callback.onRestart();
        } else if (player.getHintMovesLeft() > 0) {
            // Move again if there are remaining hints
            player.advanceHint();
        } else {
            // Player can move again
            canMove = true;
            callback.setInputLocked(true);
        }
    }

    private void setup() {
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(Color.parseColor("#9A21EC"));
        glowPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // Touch input is routed entirely through this detector from onTouchEvent.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning false from onDown makes onTouchEvent decline ACTION_DOWN, so Android
                // stops delivering the rest of that gesture to the view and no fling can start.
                if (!canMove) {
                    return false;
                }
                return player != null && !player.isMoving();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (player != null && !player.isMoving()) {
                    SoundPlayer.play(SoundPlayer.Sound.MOVING);
                    // The larger velocity component picks the axis. Screen y grows downward, so a
                    // positive velocityY moves the player down. canMove takes the move's result,
                    // which decides whether the next onDown is accepted.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        canMove = velocityX > 0 ? player.moveRight() : player.moveLeft();
                    } else {
                        if (velocityY > 0) {
                            canMove = player.moveDown();
                        } else {
                            // Complete tutorial on swipe up
                            if (withHint) {
                                // Cleared before calling onComplete, so the tutorial completes
                                // only on the first upward swipe.
                                withHint = false;
                                callback.onComplete();
                            }
                            canMove = player.moveUp();
                        }
                    }
                }

                return true;
            }
        });

        // Both drawables are loaded once here. Their bounds are set later, during layout and on
        // each draw.
        brushDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.brush, null);
        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.brush_board_bg, null);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return Collections.emptyList();
    }

    /**
     * Runs when BrushPlayer signals the end of a turn. The turn count is updated and reported
     * before the board is evaluated, so the listener sees the new count even when the level ends
     * on this turn.
     */
    private void onTurnEnded() {
        turnsLeft--;
        callback.onTurnsChanged();
        evaluateBoard();
    }

    public int getTurns() {
        return turnsLeft;
    }

    public void setLevel(JsonBrushLevel level, float scale, boolean withHint, BrushGameActivity.BrushListener
            callback) {
        // rowCount takes the level's column count and colCount its row count. rowCount becomes the
        // grid's first, horizontal dimension.
        this.rowCount = level.getColumns();
        this.colCount = level.getRows();
        this.level = level;
        this.scale = scale;
        this.withHint = withHint;
        this.callback = callback;
        // The budget is one less than the number of steps, scaled and then truncated. For example,
        // 11 steps with scale 1.5 gives (int) 15.0 = 15 turns.
        this.turnsLeft = (int) ((level.getSteps().size() - 1) * scale);
        this.canMove = true;

        invalidate();
    }

    /**
     * Requires a prior layout, because player and cells are created on the first sized draw. Hint
     * moves already used are subtracted from the budget, every level point is reopened to state 0,
     * and the player restarts with five hint moves.
     */
    public boolean resetLevel() {
        canMove = false;
        turnsLeft = ((int) ((level.getSteps().size() - 1) * scale)) - player.getHintIndex();
        callback.onTurnsChanged();
        for (Point p : level.getPoints()) {
            cells[p.x][p.y].setState(0);
        }
        player.applyHint();
        player.setHintMovesLeft(5);
        invalidate();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started on attach and removed on detach, so the self-reposting ticker does not keep
        // running after the view leaves the window.
        handler.post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a level or grid size nothing can be laid out, so another draw is requested and
        // this one is skipped.
        if (rowCount == 0 || colCount == 0 || level == null) {
            postInvalidate();
            return;
        }

        if (viewWidth != getWidth() || viewHeight != getHeight() && !sized) {
            if (level != null) {
                viewWidth = getWidth();
                viewHeight = getHeight();
                sized = true;
                // The board fits the smaller view side, shrunk to 90% when the tutorial hint is
                // shown. For example, a 1080×1500 view with an 8×6 grid and no hint gives size
                // 1080 and cellSize 1080 / 8 = 135.
                int size = (int) (Math.min(viewWidth, viewHeight) * (withHint ? 0.9f : 1f));

                cellSize = size / Math.max(rowCount, colCount);

                cornerRadius = cellSize * 0.1f;

                strokePaint.setStrokeWidth(cellSize * 0.05f);

                // Initialize RectF board
                boardRect = new RectF(viewWidth / 2f - rowCount * cellSize / 2f,
                        viewHeight / 2f - cellSize * colCount / 2f,
                        viewWidth / 2f + rowCount * cellSize / 2f,
                        viewHeight / 2f + cellSize * colCount / 2f);

                // The board is centred in the view, and the background extends past it by 5% of
                // size on every side.
                boardBackground.setBounds((int) (boardRect.left - size * 0.05f), (int) (boardRect.top - size * 0.05f),
                        (int) (boardRect.right + size * 0.05f),
                        (int) (boardRect.bottom + size * 0.05f));

                // Initialize based on number of rows and columns
                cells = new BrushGameCell[rowCount][colCount];

                // Each cell is placed a whole cellSize step apart from boardRect's corner. The
                // gaps between cells come only from the inset that follows.
                for (int y = 0; y < rowCount; y++) {
                    for (int x = 0; x < colCount; x++) {
                        cells[y][x] = new BrushGameCell(y, x, new RectF(boardRect.left + cellSize * y,
                                boardRect.top + cellSize * x,
                                boardRect.left + cellSize * y + cellSize,
                                boardRect.top + cellSize * x + cellSize));
                    }
                }

                cellGap = cellSize * 0.03f;

                for (int y = 0; y < rowCount; y++) {
                    for (int x = 0; x < colCount; x++) {
                        // Insetting by 3% of a cell on each side leaves a 6% gap between
                        // neighbouring cells. With cellSize 135 that is about 4 px per side.
                        cells[y][x].getRect().inset(cellGap, cellGap);
                    }
                }

                // Every cell starts in state 2, which the draw loop never paints. Only the level's
                // points are then reopened to state 0, so cells outside the level stay invisible.
                for (int y = 0; y < rowCount; y++) {
                    for (int x = 0; x < colCount; x++) {
                        cells[y][x].setState(2);
                    }
                }

                for (Point p : level.getPoints()) {
                    cells[p.x][p.y].setState(0);
                }

                // Each edge counter only matters as zero or nonzero. Counting the same edge cell
                // once per inner iteration inflates the totals but never changes whether an edge
                // has an open cell.
                int emptyTopCells = 0;
                int emptyBottomCells = 0;
                int emptyLeftCells = 0;
                int emptyRightCells = 0;

                for (int y = 0; y < rowCount; y++) {
                    for (int x = 0; x < colCount; x++) {
                        if (cells[y][0].getState() == 0) {
                            emptyLeftCells++;
                        }
                        if (cells[y][colCount - 1].getState() == 0) {
                            emptyRightCells++;
                        }
                        if (cells[0][x].getState() == 0) {
                            emptyTopCells++;
                        }
                        if (cells[rowCount - 1][x].getState() == 0) {
                            emptyBottomCells++;
                        }
                    }
                }

                float dX = 0;
                float dY = 0;

                // If there are no cells on the edge, displace the living cells
                dX += emptyTopCells == 0 ? -cellSize / 2f : 0;
                // An outer line of the grid with no open cells shifts the grid half a cell away
                // from that side: first-index edges change dX and second-index edges change dY. If
                // both opposite edges are empty, the shifts cancel.
                dX += emptyBottomCells == 0 ? cellSize / 2f : 0;
                dY += emptyLeftCells == 0 ? -cellSize / 2f : 0;
                dY += emptyRightCells == 0 ? cellSize / 2f : 0;

                // The shift is applied only when a component is positive. If both components are
                // zero or negative, the cells stay where they are.
                if (dX > 0 || dY > 0) {
                    for (int y = 0; y < rowCount; y++) {
                        for (int x = 0; x < colCount; x++) {
                            cells[y][x].getRect().offset(dX, dY);
                        }
                    }
                }

                // The first step is the brush's starting cell, and the full step list goes to the
                // player for hint playback.
                List<Point> points = level.getSteps();
                final Point startingPoint = points.get(0);

                player = new BrushPlayer(cells[startingPoint.x][startingPoint.y], cells, turnListener);
                player.setSteps(points);

                // The tutorial hand is placed using the centres of cells [5][7] and [5][3].
                if (withHint) {
                    callback.showTutorialHand(cells[5][7].getRect().centerX(), cells[5][7].getRect()
                            .centerY(), cells[5][3].getRect().centerX(), cells[5][3].getRect().centerY());
                }
            }
        }

        // The background is drawn first so the cells and brush paint over it.
        boardBackground.draw(canvas);
        // Draw board
        for (int y = 0; y < rowCount; y++) {
            for (int x = 0; x < colCount; x++) {
                BrushGameCell cell = cells[y][x];
                // Only states 0 and 1 are painted: state 0 in light purple with a deep purple
                // outline, state 1 in yellow with a white outline. Other states leave just the
                // background showing.
                switch (cell.getState()) {
                    case 0:
                        strokePaint.setStyle(Paint.Style.FILL);
                        strokePaint.setColor(LIGHT_PURPLE);
                        canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, strokePaint);

                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setColor(DEEP_PURPLE);
                        canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, strokePaint);
                        break;
                    case 1:
                        strokePaint.setStyle(Paint.Style.FILL);
                        strokePaint.setColor(YELLOW);
                        canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, strokePaint);

                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setColor(WHITE);
                        canvas.drawRoundRect(cell.getRect(), cornerRadius, cornerRadius, strokePaint);
                        break;
                }
            }
        }

        if (player != null) {
            // The brush drawable keeps the player's cell size but is shifted a third of a cell
            // right and up, so it sits off-centre over the cell.
            brushDrawable.setBounds((int) ((int) player.getRect().left + cellSize / 3f), (int) ((int) player.getRect().top -
                    cellSize / 3f), (int) ((int) player.getRect().right + cellSize / 3f), (int) ((int) player.getRect()
                    .bottom - cellSize / 3f));
            brushDrawable.draw(canvas);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every event goes through the detector, and its return value decides whether the view
        // keeps receiving the gesture.
        return gestureDetector.onTouchEvent(e);
    }
}
