/*
 * Renders a sliding-tile pipe puzzle on a square board and turns drag gestures into one-cell
 * slides of movable tiles into empty neighbours. load stores the level and listeners, but the cell
 * grid is built only on the first onDraw that sees a non-zero size, which lays out rectangles and
 * copies the level's start state into them. Each slide animates the tile's rectangle for 300 ms
 * while a 17 ms handler loop redraws. It then moves type and angle into the target cell, puts the
 * source rectangle back and asks PathChecker whether the board connects. On success the returned
 * chain of cells becomes a Path of lines and corner curves for the PathListener; otherwise touches
 * are accepted again. With hints on, a fixed list of swipes for level 1 is consumed from its end,
 * and only the swipe at its end is accepted.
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
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import app.core.SoundPlayer;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.RollTheBallGameActivity;
import com.jalsario.puzzle.games.model.roll_the_ball.JsonRollTheBallLevel;
import com.jalsario.puzzle.games.model.roll_the_ball.RollTheBallGameCell;

import solver.PathChecker;
import listener.GameListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Grid convention throughout: layoutBoard places the first index of cells horizontally, and the
 * slide methods index cells[getGridX()][getGridY()], so gridX is the horizontal position and gridY
 * the vertical one.
 */
public class RollTheBallBoardView extends RecyclingView {
    private final Drawable boardBackground;
    /**
     * Created with the looper of the thread that builds the view, so redrawLoop runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    /**
     * Repaints about every 17 ms (roughly 59 frames per second), but only while isAnimating is
     * true; it reposts itself either way, so it keeps ticking from attach to detach.
     */
    private final Runnable redrawLoop = new Runnable() {
        public void run() {
            if (RollTheBallBoardView.this.isAnimating) {
                RollTheBallBoardView.this.invalidate();
            }

            RollTheBallBoardView.this.handler.postDelayed(this, 17L);
        }
    };
    private JsonRollTheBallLevel level;
    private GestureDetectorCompat gestureDetector;
    /**
     * Horizontal cell count: it bounds the first index of cells and gridX.
     */
    private int rows = 4;
    /**
     * Vertical cell count: it bounds the second index of cells and gridY.
     */
    private int columns = 4;
    private float boardSizeRatio;
    /**
     * Size the board was last laid out for; onDraw compares it with the current size to decide on
     * a relayout.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Set by the first layout; it only gates height-only size changes in onDraw.
     */
    private boolean layoutDone;
    /**
     * Side of one cell in pixels, from integer division in layoutBoard; also handed to the
     * PathListener.
     */
    private int cellSize;
    /**
     * Cleared when a slide starts and set again only by checkSolved when the board is not solved,
     * so it allows one slide at a time and keeps a solved board locked.
     */
    private boolean canMove;
    /**
     * Start layout from the level; its type, angle and grid values are copied into cells at each
     * layout, and slides do not change it.
     */
    private RollTheBallGameCell[][] levelCells;
    /**
     * Live board: layoutBoard creates its cells, and slides change type and angle here.
     */
    private RollTheBallGameCell[][] cells;
    /**
     * Indexed by cell type, with one drawable shared by all cells of that type.
     */
    private Drawable[] tileDrawables;
    /**
     * One empty-cell drawable per grid position, with bounds set once per layout.
     */
    private Drawable[][] cellBackgrounds;
    private MoveListener moveListener;
    private PathListener pathListener;
    private GameListener callback;
    private int boardSize;
    private int moveCount;
    private RectF boardRect;
    /**
     * True from the start of a slide until its animation ends; it drives redrawLoop and tells
     * onScroll that a slide really began.
     */
    private boolean isAnimating;
    private boolean showHints;
    private RollTheBallGameActivity.SwipeListener boardListener;
    /**
     * External gate set through setCanPlay, checked before canMove.
     */
    private boolean canPlay;
    /**
     * Pending hints as (source, target) cell rectangles, where the current hint is the last
     * element. The rectangles are the live cell rects. It is null when showHints was false at
     * layout, which is why every use tests showHints first.
     */
    private LinkedList<Pair<RectF, RectF>> hintPairs;


    /**
     * Background and tiles load here; the board itself waits for load and the first sized onDraw.
     */
    public RollTheBallBoardView(Context context) {
        super(context);

        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.roll_the_ball_board_bg, null);

        initView();
    }

    /**
     * Starts a new level by storing the listeners and resetting the counters; building and drawing
     * the board are left to onDraw.
     */
    public void load(JsonRollTheBallLevel level, MoveListener moveListener, PathListener pathListener, float boardSizeRadio, GameListener callback, boolean showHints, RollTheBallGameActivity.SwipeListener boardListener) {
        this.level = level;

        this.rows = level.getColumnCount();
        this.columns = level.getRowCount();

        this.moveListener = moveListener;
        this.pathListener = pathListener;
        this.callback = callback;
        this.boardSizeRatio = boardSizeRadio;
        this.showHints = showHints;
        this.boardListener = boardListener;

        // Reset per level: moves allowed, play allowed, count back to zero.
        this.canMove = true;
        this.moveCount = 0;
        this.canPlay = true;

        levelCells = level.getStartState();

        // Only the array is allocated here; its cell objects are created by layoutBoard during the
        // first onDraw that has a size.
        cells = new RollTheBallGameCell[rows][columns];

        // Requests the draw that performs the layout.
        invalidate();
    }

    /**
     * Nothing to recycle: the tiles come from drawable resources, and no bitmap is created here.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Bounds of the background drawable, which layoutBoard sets wider than boardRect by 7% of the
     * view width on each side. A Drawable's bounds stay empty until then.
     */
    public Rect getBoardRect() {
        return boardBackground.getBounds();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts the frame loop; onDetachedFromWindow removes it again, so no post outlives the
        // view's time in the window.
        handler.post(redrawLoop);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(redrawLoop);

        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing can be laid out yet, so this asks for another draw and tries again.
        if (level == null || getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // Java binds && before ||, so any width change relays out the board, while a height-only
        // change does so only before the first layout.
        if (viewWidth != getWidth() || viewHeight != getHeight() && !layoutDone) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            layoutDone = true;

            // 80% of the shorter side; for example, 1080 by 1920 gives 864.
            boardSize = (int) (Math.min(viewWidth, viewHeight) * 0.8F);

            // Must come before the copy loop, because layoutBoard creates the RollTheBallGameCell
            // objects read below.
            layoutBoard(viewWidth, viewHeight);

            cellBackgrounds = new Drawable[rows][columns];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    RollTheBallGameCell cell = cells[i][j];
                    RollTheBallGameCell levelCell = levelCells[i][j];

                    // Because values come from levelCells, a relayout shows the start layout
                    // rather than the moves made so far.
                    cell.setType(levelCell.getType());
                    cell.setAngle(levelCell.getAngle());
                    cell.setGridX(levelCell.getGridX());
                    cell.setGridY(levelCell.getGridY());

                    Drawable bg = ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_empty, null);
                    bg.mutate();
                    // Inset by 1% per side, so a 216 px cell gets about 2 px of gap on each edge.
                    bg.setBounds(
                            (int) (cell.getRect().left + cell.getRect().width() * 0.01F),
                            (int) (cell.getRect().top + cell.getRect().height() * 0.01F),
                            (int) (cell.getRect().right - cell.getRect().width() * 0.01F),
                            (int) (cell.getRect().bottom - cell.getRect().height() * 0.01F)
                    );

                    cellBackgrounds[i][j] = bg;
                }
            }

            // Hints exist only for level 1; other levels get an empty list, which turns off the
            // hint checks in onScroll.
            if (showHints) {
                hintPairs = new LinkedList<>();
                if (level.getLevelNumber() == 1) {
                    // The list is read from its end: the last pair added, cells[2][1] to
                    // cells[1][1], is the first hint, and this pair, cells[1][1] to cells[1][2],
                    // is the last.
                    hintPairs.add(new Pair<>(cells[1][1].getRect(), cells[1][2].getRect()));
                    hintPairs.add(new Pair<>(cells[1][0].getRect(), cells[1][1].getRect()));
                    hintPairs.add(new Pair<>(cells[1][1].getRect(), cells[2][1].getRect()));

                    hintPairs.add(new Pair<>(cells[1][2].getRect(), cells[1][1].getRect()));
                    hintPairs.add(new Pair<>(cells[1][1].getRect(), cells[1][0].getRect()));
                    hintPairs.add(new Pair<>(cells[2][1].getRect(), cells[1][1].getRect()));
                }
            }

            // Shows the first pending hint as soon as the board exists.
            reportLastHint();
        }

        // Drawing goes background first, then every cell background, then the tiles, so tiles sit
        // above all cell backgrounds.
        boardBackground.draw(canvas);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                cellBackgrounds[i][j].draw(canvas);
            }
        }

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                RollTheBallGameCell cell = cells[i][j];
                // Type 0 is empty and draws no tile, so its cell background from the loop above
                // shows through.
                if (cell.getType() != 0) {
                    // Types index tileDrawables, so they must lie in 0 to 7.
                    Drawable tile = tileDrawables[cell.getType()];

                    // The drawable is shared by every cell of this type, so its bounds are reset
                    // right before each draw.
                    tile.setBounds(
                            (int) (cell.getRect().left + cell.getRect().width() * 0.01F),
                            (int) (cell.getRect().top + cell.getRect().height() * 0.01F),
                            (int) (cell.getRect().right - cell.getRect().width() * 0.01F),
                            (int) (cell.getRect().bottom - cell.getRect().height() * 0.01F)
                    );

                    // save and restore keep this cell's rotation from carrying over to later
                    // cells.
                    canvas.save();
                    canvas.rotate(cell.getAngle(), cell.getRect().centerX(), cell.getRect().centerY());
                    tile.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events that arrive while play is off or a slide is running never reach the gesture
        // detector.
        if (!canPlay) {
            return false;
        }

        if (!canMove) return false;

        // Returns true whatever the detector did, so this view keeps receiving the rest of the
        // gesture.
        gestureDetector.onTouchEvent(event);
        return true;
    }


    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    /**
     * Moves a tile one cell toward smaller x if the tile is movable and that neighbour is empty;
     * otherwise nothing happens and no move is counted. Example: a type 1 tile at gridX 2 slides
     * into cells[1][y] only if that cell's type is 0.
     */
    private void slideCellLeft(RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) return;
        if (cell.getGridX() > 0 && cells[cell.getGridX() - 1][cell.getGridY()].getType() == 0) {
            if (moveListener != null) {
                moveListener.onMove(++moveCount);
            }

            // Input is locked before the animation so a second swipe can't start another slide on
            // the same cells.
            canMove = false;
            isAnimating = true;

            // The tile's own rectangle travels to the neighbour's left edge, and the neighbour's
            // rect stays put.
            float fromRight = cell.getRect().left;
            float toRight = cells[cell.getGridX() - 1][cell.getGridY()].getRect().left;
            ValueAnimator animator = ValueAnimator.ofFloat(fromRight, toRight);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);

            animator.addUpdateListener(valueAnimator -> animateCellLeftEdge(cell, valueAnimator));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundPlayer.play(SoundPlayer.Sound.BLOCK_SLIDE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().left = toRight;

                    // Type and angle move to the neighbour only at the end; during the animation
                    // the source cell still owns the tile and draws it at its moving rect.
                    cells[cell.getGridX() - 1][cell.getGridY()].setType(cell.getType());
                    cells[cell.getGridX() - 1][cell.getGridY()].setAngle(cell.getAngle());

                    cell.setType(0);
                    cell.setAngle(0);

                    // Puts the source rectangle back on its own column, now as an empty cell.
                    cell.getRect().offsetTo(fromRight, cell.getRect().top);

                    // Cleared before checkSolved, so the board counts as idle when the result
                    // reopens input.
                    isAnimating = false;

                    checkSolved();
                }
            });

            animator.start();
        }
    }

    /**
     * Mirror of slideCellLeft toward larger x; rows - 1 is the last valid first index.
     */
    private void slideCellRight(RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) return;
        if (cell.getGridX() < rows - 1 && cells[cell.getGridX() + 1][cell.getGridY()].getType() == 0) {
            if (moveListener != null) {
                moveListener.onMove(++moveCount);
            }

            canMove = false;
            isAnimating = true;

            float fromRight = cell.getRect().left;
            float toRight = cells[cell.getGridX() + 1][cell.getGridY()].getRect().left;
            ValueAnimator animator = ValueAnimator.ofFloat(fromRight, toRight);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);

            animator.addUpdateListener(valueAnimator -> animateCellLeft(cell, valueAnimator));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundPlayer.play(SoundPlayer.Sound.BLOCK_SLIDE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().left = toRight;

                    cells[cell.getGridX() + 1][cell.getGridY()].setType(cell.getType());
                    cells[cell.getGridX() + 1][cell.getGridY()].setAngle(cell.getAngle());

                    cell.setType(0);
                    cell.setAngle(0);

                    cell.getRect().offsetTo(fromRight, cell.getRect().top);

                    isAnimating = false;

                    checkSolved();
                }
            });

            animator.start();
        }
    }

    /**
     * Update callback for horizontal slides: it shifts the rect to the animated left edge, keeping
     * its top and size.
     */
    private static void animateCellLeft(RollTheBallGameCell cell, ValueAnimator valueAnimator) {
        float left = (float) valueAnimator.getAnimatedValue();
        cell.getRect().offsetTo(left, cell.getRect().top);
    }

    /**
     * Vertical counterpart of slideCellLeft: moves toward smaller gridY by animating the top edge.
     */
    private void slideCellUp(RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) return;
        if (cell.getGridY() > 0 && cells[cell.getGridX()][cell.getGridY() - 1].getType() == 0) {
            if (moveListener != null) {
                moveListener.onMove(++moveCount);
            }

            canMove = false;
            isAnimating = true;

            float fromTop = cell.getRect().top;
            float toTop = cells[cell.getGridX()][cell.getGridY() - 1].getRect().top;
            ValueAnimator animator = ValueAnimator.ofFloat(fromTop, toTop);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);

            animator.addUpdateListener(valueAnimator -> animateCellTop(cell, valueAnimator));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundPlayer.play(SoundPlayer.Sound.BLOCK_SLIDE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().top = toTop;

                    cells[cell.getGridX()][cell.getGridY() - 1].setType(cell.getType());
                    cells[cell.getGridX()][cell.getGridY() - 1].setAngle(cell.getAngle());

                    cell.setType(0);
                    cell.setAngle(0);

                    cell.getRect().offsetTo(cell.getRect().left, fromTop);

                    isAnimating = false;

                    checkSolved();
                }
            });

            animator.start();
        }
    }

    private static void animateCellTop(RollTheBallGameCell cell, ValueAnimator valueAnimator) {
        float top = (float) valueAnimator.getAnimatedValue();
        cell.getRect().offsetTo(cell.getRect().left, top);
    }

    /**
     * Moves toward larger gridY; columns - 1 is the last valid second index.
     */
    private void slideCellDown(RollTheBallGameCell cell) {
        if (isFixedType(cell.getType())) return;
        if (cell.getGridY() < columns - 1 && cells[cell.getGridX()][cell.getGridY() + 1].getType() == 0) {
            if (moveListener != null) {
                moveListener.onMove(++moveCount);
            }

            canMove = false;
            isAnimating = true;

            float fromTop = cell.getRect().top;
            float toTop = cells[cell.getGridX()][cell.getGridY() + 1].getRect().top;
            ValueAnimator animator = ValueAnimator.ofFloat(fromTop, toTop);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(300);

            animator.addUpdateListener(valueAnimator -> animateCellTopEdge(cell, valueAnimator));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    SoundPlayer.play(SoundPlayer.Sound.BLOCK_SLIDE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cell.getRect().top = toTop;

                    cells[cell.getGridX()][cell.getGridY() + 1].setType(cell.getType());
                    cells[cell.getGridX()][cell.getGridY() + 1].setAngle(cell.getAngle());

                    cell.setType(0);
                    cell.setAngle(0);

                    cell.getRect().offsetTo(cell.getRect().left, fromTop);

                    isAnimating = false;

                    checkSolved();
                }
            });

            animator.start();
        }
    }

    /**
     * Same as animateCellTop; used by slideCellDown.
     */
    private static void animateCellTopEdge(RollTheBallGameCell cell, ValueAnimator valueAnimator) {
        float top = (float) valueAnimator.getAnimatedValue();
        cell.getRect().offsetTo(cell.getRect().left, top);
    }

    /**
     * Same as animateCellLeft; used by slideCellLeft.
     */
    private static void animateCellLeftEdge(RollTheBallGameCell cell, ValueAnimator valueAnimator) {
        float left = (float) valueAnimator.getAnimatedValue();
        cell.getRect().offsetTo(left, cell.getRect().top);
    }

    /**
     * Passes the centres of the current hint's source and target cells to the swipe listener. The
     * showHints test comes first, so a null hintPairs is never touched when hints are off.
     */
    private void reportLastHint() {
        if (this.showHints && this.boardListener != null && !this.hintPairs.isEmpty()) {
            final Pair<RectF, RectF> rectFPair = this.hintPairs.getLast();
            this.boardListener.onSwipe(rectFPair.first.centerX(), rectFPair.first.centerY(),
                    rectFPair.second.centerX(), rectFPair.second.centerY()
            );
        }
    }

    /**
     * Runs at the end of every slide.
     */
    private void checkSolved() {
        if (this.callback == null) return;
        // The hint was already removed in onScroll when the slide started, so this shows the next
        // one.
        reportLastHint();
        // Flattened by the first index: all cells of the leftmost column from top to bottom, then
        // the next column, giving rows * columns entries.
        List<RollTheBallGameCell> rollTheBallGameCells = new ArrayList<>();
        for (int i = 0; i < this.rows; ++i) {
            rollTheBallGameCells.addAll(Arrays.asList(cells[i]).subList(0, this.columns));
        }
        // PathChecker decides whether the route connects and, when it does, returns the ordered
        // cells of that route in result.cells.
        final PathChecker.PathCheckResult result = PathChecker.checkPath(rollTheBallGameCells);
        if (result.solved) {
            buildPipePath(result.cells);
        } else {
            // Only the unsolved branch reopens input.
            this.canMove = true;
        }
    }

    /**
     * Builds a path through the route's cell centres, but passes through each type 3 or 4 cell on
     * a curve chosen by the cell's angle and by the side the previous cell lies on. Every other
     * type adds a straight line to its centre.
     */
    private void buildPipePath(List<RollTheBallGameCell> cellsPath) {
        Path path = new Path();
        // Holds the cell visited before current; the curve branches use it to tell the entry side.
        RollTheBallGameCell prev = cellsPath.get(0);

        for (RollTheBallGameCell current : cellsPath) {
            // The first cell only places the pen; every later segment starts wherever the previous
            // one ended.
            if (cellsPath.indexOf(current) == 0) {
                path.moveTo(current.getRect().centerX(), current.getRect().centerY());
            } else if (current.getType() == 3 || current.getType() == 4) {
                float control1X, control1Y;
                float control2X, control2Y;
                float endX, endY;

                // Each angle joins two sides. The curve starts at the middle of the entry side,
                // bends via control points 10% inside that side and at the centre, and stops a
                // tenth of the cell short of the exit side, where the next cell's segment
                // continues.
                switch (current.getAngle()) {
                    case 0: // от левой стороны к нижней
                        // A previous cell at x - 1 means the route enters from the left; otherwise
                        // it enters from the bottom. Example: for a cell with left 100, top 300
                        // and sides of about 216, this draws a line to (100, 408), then a curve
                        // with controls (121.6, 408) and (208, 408) ending at (208, 494.4).
                        if (prev.getGridX() == current.getGridX() - 1) {
                            path.lineTo(current.getRect().left, current.getRect().centerY());
                            control1X = current.getRect().left + current.getRect().width() / 10;
                            control1Y = current.getRect().centerY();
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().centerX();
                            endY = current.getRect().bottom - (current.getRect().height() / 10);
                        } else {
                            path.lineTo(current.getRect().centerX(), current.getRect().bottom);
                            control1X = current.getRect().centerX();
                            control1Y = current.getRect().bottom - (current.getRect().height() / 10);
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().left + (current.getRect().width() / 10);
                            endY = current.getRect().centerY();
                        }
                        break;

                    case 90: // от верхней стороны к левой
                        // Entry from the left leaves through the top; the other branch enters from
                        // the top and leaves near the left.
                        if (prev.getGridX() == current.getGridX() - 1) {
                            path.lineTo(current.getRect().left, current.getRect().centerY());
                            control1X = current.getRect().left + current.getRect().width() / 10;
                            control1Y = current.getRect().centerY();
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().centerX();
                            endY = current.getRect().top + (current.getRect().height() / 10);
                        } else {
                            path.lineTo(current.getRect().centerX(), current.getRect().top);
                            control1X = current.getRect().centerX();
                            control1Y = current.getRect().top + current.getRect().height() / 10;
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().left + (current.getRect().width() / 10);
                            endY = current.getRect().centerY();
                        }
                        break;

                    case 180: // от верхней стороны к правой
                        // A previous cell at x + 1 means the route enters from the right side.
                        if (prev.getGridX() == current.getGridX() + 1) {
                            path.lineTo(current.getRect().right, current.getRect().centerY());
                            control1X = current.getRect().right - current.getRect().width() / 10;
                            control1Y = current.getRect().centerY();
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().centerX();
                            endY = current.getRect().top + (current.getRect().height() / 10);
                        } else {
                            path.lineTo(current.getRect().centerX(), current.getRect().top);
                            control1X = current.getRect().centerX();
                            control1Y = current.getRect().top + current.getRect().height() / 10;
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().right - (current.getRect().width() / 10);
                            endY = current.getRect().centerY();
                        }
                        break;

                    case 270: // от нижней стороны к правой
                        // Same right-side entry test, here paired with the bottom side.
                        if (prev.getGridX() == current.getGridX() + 1) {
                            path.lineTo(current.getRect().right, current.getRect().centerY());
                            control1X = current.getRect().right - current.getRect().width() / 10;
                            control1Y = current.getRect().centerY();
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().centerX();
                            endY = current.getRect().bottom - (current.getRect().height() / 10);
                        } else {
                            path.lineTo(current.getRect().centerX(), current.getRect().bottom);
                            control1X = current.getRect().centerX();
                            control1Y = current.getRect().bottom - current.getRect().height() / 10;
                            control2X = current.getRect().centerX();
                            control2Y = current.getRect().centerY();
                            endX = current.getRect().right - (current.getRect().width() / 10);
                            endY = current.getRect().centerY();
                        }
                        break;

                    default:
                        // неизвестный угол: к пути ничего не добавляется
                        prev = current;
                        continue;
                }

                path.cubicTo(control1X, control1Y, control2X, control2Y, endX, endY);
            } else {
                // Any other type gets a straight segment to its centre.
                path.lineTo(current.getRect().centerX(), current.getRect().centerY());
            }

            prev = current;
        }

        // The listener gets the finished path together with cellSize.
        if (this.pathListener != null) {
            this.pathListener.onPathBuilt(this.cellSize, path);
        }
    }

    /**
     * Places a square of boardSize pixels centred in the view and creates one cell rectangle per
     * grid position.
     */
    private void layoutBoard(int width, int height) {
        // Uses integer division: 864 / 4 = 216, while 864 / 5 = 172 leaves 4 px of the square
        // unused. With unequal counts, the grid fills only part of the square, starting at its
        // top-left corner.
        cellSize = boardSize / Math.max(rows, columns);
        boardRect = new RectF((width - boardSize) / 2F, (height - boardSize) / 2F, (width - boardSize) / 2F + boardSize, (height - boardSize) / 2F + boardSize);
        Rect bounds = new Rect((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom);
        // A negative inset grows the rect: for a width of 1080, -75.6 truncates to -75, which
        // widens the background 75 px beyond the board on each side.
        int delta = (int) (-(width) * 0.07F);
        bounds.inset(delta, delta);
        boardBackground.setBounds(bounds);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // Each rect shrinks by 0.1% of a cell per side, so neighbours don't share an edge
                // and a touch in that gap matches no cell.
                cells[i][j] = new RollTheBallGameCell(i, j, new RectF(
                        boardRect.left + cellSize * i + cellSize * 0.001F,
                        boardRect.top + cellSize * j + cellSize * 0.001F,
                        boardRect.left + cellSize * i + cellSize - cellSize * 0.001F,
                        boardRect.top + cellSize * j + cellSize - cellSize * 0.001F));
            }
        }
    }

    /**
     * Scans the current rectangles and returns null when the point lies outside all of them.
     */
    private RollTheBallGameCell findCellAt(float x, float y) {
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (cells[i][j].getRect().contains(x, y)) return cells[i][j];
            }
        }
        return null;
    }

    private void initView() {

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#3C000D"));

        // Array position is the cell type used by onDraw, and isFixedType decides which of these
        // types can move.
        tileDrawables = new Drawable[]{
                ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_empty, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_direct_way, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.metal_direct_way, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.wooden_corner, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.metal_corner, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.start_square, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.finish_square, null),
                ResourcesCompat.getDrawable(getResources(), R.drawable.metal_square_stop, null)
        };


        // onScroll fires repeatedly while a finger moves, and everything here is measured from the
        // press point e1, not from the last step.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag under 50 px on both axes is consumed without acting, so small jitters
                // slide nothing.
                if (Math.abs(e1.getX() - e2.getX()) < 50 && Math.abs(e1.getY() - e2.getY()) < 50) {
                    return true;
                }
                // The tile that moves is the one under the press point.
                final RollTheBallGameCell cell = findCellAt(e1.getX(), e1.getY());
                if (cell == null) {
                    return false;
                }
                // While hints are active, only a drag that starts on the hinted source cell is
                // accepted, and only in the hinted direction.
                if (showHints && !hintPairs.isEmpty() && !hintPairs.getLast().first.equals(cell.getRect())) {
                    return false;
                }
                if (showHints && !hintPairs.isEmpty()) {
                    final Pair<RectF, RectF> hint = hintPairs.getLast();
                    // Horizontal wins whenever the x travel passes 50 px, matching the branch
                    // order below.
                    boolean horizontal = Math.abs(e1.getX() - e2.getX()) > 50;
                    // Sign of the drag on one axis. For the hint cells[2][1] to cells[1][1], the x
                    // difference is about -216, so only a leftward drag passes.
                    float dragX = horizontal ? Math.signum(e2.getX() - e1.getX()) : 0;
                    float dragY = horizontal ? 0 : Math.signum(e2.getY() - e1.getY());
                    // Rounded to whole pixels: finished slides leave the rectangles a fraction off.
                    if (dragX != Math.signum(Math.round(hint.second.centerX() - hint.first.centerX()))
                            || dragY != Math.signum(Math.round(hint.second.centerY() - hint.first.centerY()))) {
                        return false;
                    }
                }

                boolean report = !(showHints && hintPairs.size() > 0);

                // A drag over 50 px on both axes slides horizontally, because this test comes
                // first.
                if (Math.abs(e1.getX() - e2.getX()) > 50) {
                    if (e1.getX() > e2.getX()) {
                        slideCellLeft(cell);
                    } else {
                        slideCellRight(cell);
                    }
                } else if (Math.abs(e1.getY() - e2.getY()) > 50) {
                    if (e1.getY() > e2.getY()) {
                        slideCellUp(cell);
                    } else {
                        slideCellDown(cell);
                    }
                }

                // The slide methods set isAnimating before returning, so it is true here only when
                // one of them accepted the move.
                if (showHints && hintPairs.size() > 0 && isAnimating) {
                    // The hint is only taken off once the slide above has actually started.
                    hintPairs.removeLast();
                    // An emptied list tells the swipe listener the guided sequence is finished.
                    if (hintPairs.isEmpty()) {
                        boardListener.onSolved(); //last move
                    }
                }

                return report;
            }
        });
    }

    /**
     * Types 0, 2, 4, 5, 6 and 7 never move, which leaves 1 and 3 as the only slidable tiles; 0 is
     * the empty cell, which is also what a slide target must be.
     */
    private boolean isFixedType(int type) {
        return type == 7 || type == 5 || type == 6 || type == 4 || type == 2 || type == 0;
    }

    /**
     * Receives the running move count, already incremented, before each slide's animation starts.
     */
    public interface MoveListener {
        void onMove(int moveCount);
    }

    /**
     * Receives the solved route and the cell size in pixels.
     */
    public interface PathListener {
        void onPathBuilt(int cellSize, Path path);
    }
}
