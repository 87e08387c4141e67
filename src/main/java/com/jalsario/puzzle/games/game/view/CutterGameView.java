/*
 * Renders and runs the cutter game on a texture surface. onSurfaceSize sizes a square board and
 * places the draggable figure below it, and startLevel then masks the board to the level's cells
 * and computes how much area must be removed. A 12 ms handler tick moves the ball and checks it
 * against any cut line in progress. Dropping the figure inside the remaining region starts a
 * CutterLine; when that line completes, cutRegion is replaced, the figure is reset, and percent
 * progress is reported, finishing the level at 100. A ball touching an active line ends the cut
 * and asks the listener to retry. onSurfaceSize must run before startLevel, which returns false
 * otherwise.
 */
package com.jalsario.puzzle.games.game.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import app.blocks.board.RenderTextureView;
import app.core.SoundPlayer;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.CutterGameActivity;
import com.jalsario.puzzle.games.model.cutter.CutterBall;
import com.jalsario.puzzle.games.model.cutter.CutterFigure;
import com.jalsario.puzzle.games.model.cutter.CutterLine;
import com.jalsario.puzzle.games.model.cutter.JsonCutterLevel;
import com.jalsario.puzzle.games.model.flow.GameCell;

import java.util.HashMap;
import java.util.Map;

import listener.GameListener;

public class CutterGameView extends RenderTextureView {
    private CutterFigure figure;
    private GameListener hud;
    private CutterLine cutLine;
    private CutterBall ball;
    private Matrix transform = new Matrix();
    private Paint ballPaint;
    private Paint regionPaint;
    private Paint outlinePaint;
    private Paint overlayPaint;
    private Paint linePaint;
    private Paint figurePaint;
    /**
     * The part of the board not yet cut away; it is drawn filled and outlined, and its pixel area
     * drives progress.
     */
    private Region cutRegion;
    /**
     * Starts as the full square in onSurfaceSize; startLevel narrows it to the union of the
     * level's cells, and it is drawn as the background overlay.
     */
    private Region boardRegion;
    private int cols;
    private int rows;
    private int boardSize;
    private boolean tutorialActive;
    private CutterGameActivity.CutterListener listener;
    private JsonCutterLevel level;
    /**
     * Pixels that must be removed from initialArea to reach 100 percent progress.
     */
    private int targetArea;
    private int initialArea;

    private boolean cutting;
    private Handler timerHandler;
    private Runnable tickRunnable;
    private boolean gameActive;
    private Map<String, Drawable> figureDrawables;
    private long touchDownTime;
    private RectF figureBounds;

    public CutterGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void finishCut() {
        // Runs on each tick while cutting; a line touching the ball's rectangle is forced to end,
        // the ticker stops, and the listener is asked to retry.
        if (cutLine != null && cutLine.intersects(ball.getBallRect())) {
            cutLine.forceEnd();
            stopTicker();
            listener.onRetry();
        }
    }

    private void updateBoardRegion(int width, int height) {
        // Integer division, so with boardSize 900 and an 8-cell side each cell is 112 px, and the
        // 4 leftover pixels stay uncovered at the right and bottom edges.
        int cellSize = boardSize / Math.max(rows, cols);
        RectF rect = new RectF((width - boardSize) / 2f, (height - boardSize) / 2f, (width - boardSize) / 2f + boardSize, (height - boardSize) / 2f + boardSize);
        GameCell[][] cells = new GameCell[rows][cols];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                // Index i steps along x and j along y, which is why startLevel stores the level's
                // column count in rows.
                float x = rect.left + cellSize * i;
                float y = rect.top + cellSize * j;
                cells[i][j] = new GameCell(i, j,
                        new RectF(x, y, x + cellSize, y + cellSize));
            }
        }
        for (Point point : level.getCells()) {
            // Each listed point marks one cell as part of the board; a point outside rows by cols
            // throws ArrayIndexOutOfBoundsException.
            cells[point.x][point.y].setState(1);
        }

        // Replaces the full square from onSurfaceSize with only the marked cells.
        boardRegion = new Region();
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                if (cells[i][j].getState() == 1) {
                    RectF rectF = cells[i][j].getRect();
                    boardRegion.union(new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                }
            }
        }
        // cutRegion is modified in place rather than replaced, taking the board's outline clipped
        // to the board itself.
        cutRegion.setPath(boardRegion.getBoundaryPath(), boardRegion);

        if (tutorialActive) {
            hud.showMessage(App.getInstance().getString(R.string.cutter_tutorial_text));
            // The tutorial hand moves from the figure's centre to the centre of the playable
            // region's bounds.
            hud.animateTutorialHand(figure.getRect().centerX(), figure.getRect().centerY(), cutRegion.getBounds().centerX(), cutRegion.getBounds().centerY());
        }
    }

    /**
     * Scratch paths reused on every frame by drawRegion instead of allocating new ones.
     */
    private final Path pathA = new Path(), pathB = new Path();

    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        pathA.reset();
        pathB.reset();

        region.getBoundaryPath(pathA);
        // transform is a unit scale set in initView, so the drawn path matches the touch
        // coordinates used for hit tests.
        pathA.transform(transform, pathB);

        canvas.drawPath(pathB, paint);
    }

    private void createFigure() {
        figure = new CutterFigure(figureBounds);
    }

    private int regionArea(Region region) {
        // RegionIterator yields non-overlapping rectangles, so summing width times height gives
        // the exact pixel area, e.g. 100×50 plus 20×20 gives 5400.
        int area = 0;
        RegionIterator iter = new RegionIterator(region);
        Rect r = new Rect();
        while (iter.next(r)) {
            area += r.width() * r.height();
        }
        return area;
    }

    private void tick() {
        if (ball != null) {
            ball.move();
            if (cutting) finishCut();
        }
        // stopTicker nulls timerHandler, so a tick that stopped the ticker through finishCut does
        // not post itself again.
        if (timerHandler != null) {
            timerHandler.postDelayed(tickRunnable, 12);
        }
    }

    /**
     * Callback from CutterLine with the region left after the cut; the ball gets the new bounds,
     * the figure returns home, and clearing cutting makes it drawn again.
     */
    private void applyCut(Region region) {
        cutRegion = region;
        ball.setFigureRegion(cutRegion);
        createFigure();
        cutting = false;
        updateProgress();
    }

    private void onLevelFinished() {
        if (hud != null) {
            stopTicker();
            hud.onLevelFinished();
        }
    }

    private void startCut(float x, float y) {
        SoundPlayer.play(SoundPlayer.Sound.CUTTING);
        cutting = true;

        // The line begins at the drop point and takes the figure's type and the ball; applyCut
        // runs when the line reports its resulting region.
        cutLine = new CutterLine(cutRegion, (int) x, (int) y, figure.getType(), ball, region -> applyCut(region));
    }

    // Reports the share of the required area that has been cut away, in percent
    private void updateProgress() {
        int cutArea = regionArea(cutRegion);
        // With initialArea 10000 and targetArea 6000, a remaining area of 7000 gives 100/6000 ×
        // 3000 = 50; the value can exceed 100.
        int progress = (int) (100F / targetArea * (initialArea - cutArea));
        if (listener != null) {
            listener.onProgress(progress);
            // The hint flag set by launchBall is cleared after each progress report, but only when
            // a listener is set.
            if (ball.isUseHint()) {
                ball.setUseHint(false);
            }
        }
        if (progress >= 100) {
            // Finishing is delayed 300 ms after progress reaches 100.
            postDelayed(this::onLevelFinished, 300);
        }
    }

    @Override
    protected void onSurfaceSize(int width, int height) {
        // The board is 90% of the smaller of the width and 70% of the height, e.g. 1080×1920 gives
        // min(1080, 1344) × 0.9 = 972.
        boardSize = (int) (Math.min(width, height - 0.3f * height) * 0.9f);
        outlinePaint.setStrokeWidth(boardSize * 0.01f);
        linePaint.setStrokeWidth(boardSize * 0.005f);
        boardRegion = new Region((width - boardSize) / 2, (height - boardSize) / 2, (width - boardSize) / 2 + boardSize, (height - boardSize) / 2 + boardSize);

        cutRegion = new Region(boardRegion);

        int size = (int) (boardSize * 0.2f);
        // The figure is a square 20% of the board, centred horizontally and vertically within the
        // gap below the board; with a 972 board on 1920 px the board ends at 1446, so the figure
        // centres at 1683.
        figureBounds = new RectF(width / 2f - size / 2f, boardRegion.getBounds().bottom + (height - boardRegion.getBounds().bottom) / 2f - size / 2f, width / 2f + size / 2f, boardRegion.getBounds().bottom + (height - boardRegion.getBounds().bottom) / 2f + size / 2f);

        // The ball starts at the board centre, with a size of 2% of the board and both regions as
        // bounds.
        ball = new CutterBall(cutRegion.getBounds().centerX(), cutRegion.getBounds().centerY(), (int) (boardSize * 0.02f), boardRegion, cutRegion);
        createFigure();
    }

    @Override
    protected void onSurfaceRelease() {
    }

    @Override
    public void onDrawFrame(Canvas canvas) {
        // Frames are skipped until the surface is sized and the ball exists.
        if (getWidth() == 0 || getHeight() == 0 || ball == null) {
            return;
        }

        // Clearing to transparent keeps the previous frame from showing through.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // Drawn back to front: board overlay, then the remaining region's fill and outline, then
        // the ball, the line, and the figure, which is hidden while a cut is running.
        drawRegion(canvas, boardRegion, overlayPaint);
        drawRegion(canvas, cutRegion, regionPaint);
        drawRegion(canvas, cutRegion, outlinePaint);

        ball.draw(canvas, ballPaint);

        if (cutLine != null) {
            cutLine.draw(canvas, linePaint);
        }
        if (!cutting) {
            figure.draw(canvas, figurePaint, figureDrawables);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ballPaint.setStyle(Paint.Style.FILL);
        ballPaint.setColor(Color.WHITE);

        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(Color.parseColor("#4DFFFFFF"));

        regionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        regionPaint.setStyle(Paint.Style.FILL);
        regionPaint.setColor(Color.parseColor("#ebc2c2"));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.WHITE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setColor(Color.WHITE);

        figurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        figurePaint.setColor(Color.WHITE);

        figureDrawables = new HashMap<>();
        // Drawables are keyed by string and passed to figure.draw on every frame.
        figureDrawables.put("figure_top_right", ResourcesCompat.getDrawable(getResources(), R.drawable.cutter_top_right, null));
        figureDrawables.put("figure_left_bottom", ResourcesCompat.getDrawable(getResources(), R.drawable.cutter_left_bottom, null));
        figureDrawables.put("figure_right_bottom", ResourcesCompat.getDrawable(getResources(), R.drawable.cutter_right_bottom, null));
        figureDrawables.put("figure_top_left", ResourcesCompat.getDrawable(getResources(), R.drawable.cutter_top_left, null));
        figureDrawables.put("figure_left_right", ResourcesCompat.getDrawable(getResources(), R.drawable.cutter_left_right, null));
        figureDrawables.put("figure_top_bottom", ResourcesCompat.getDrawable(getResources(), R.drawable.cutter_top_bottom, null));
        figureDrawables.put("figure_rotation", ResourcesCompat.getDrawable(getResources(), R.drawable.rotation, null));

        transform = new Matrix();
        transform.setScale(1f, 1f, 0f, 0f);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until startLevel succeeds and after setRunning clears
        // gameActive.
        if (!gameActive || figure == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownTime = System.currentTimeMillis();
                if (figureBounds.contains(event.getX(), event.getY()) && !figure.isMoving()) {
                    // The y coordinate is shifted up by half the figure's height so the figure
                    // sits above the finger; the same shift is used on move and release.
                    figure.onTouchDown(event.getX(), event.getY() - figure.getRect().height() / 2F);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Dragging starts only 250 ms after touch-down, so a quick tap leaves the figure
                // in place and can rotate it on release.
                if (figure.isMoving() && System.currentTimeMillis() - touchDownTime > 250) {
                    figure.moveCenterTo(event.getX(), event.getY() - figure.getRect().height() / 2F);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Releasing a dragged figure inside the remaining region starts a cut; otherwise a
                // release over the figure turns it a quarter and the figure returns to
                // figureBounds.
                if (cutRegion.contains((int) event.getX(), (int) (event.getY() - figure.getRect().height() / 2F)) && figure.isMoving()) {
                    startCut(event.getX(), event.getY() - figure.getRect().height() / 2F);
                    listener.onStart();
                    figure.cancelRotation();
                    if (tutorialActive) {
                        tutorialActive = false;
                        hud.hideTutorialHand();
                    }
                } else {
                    if (figure.getRect().contains(event.getX(), event.getY())) {
                        figure.rotateByQuarter();
                    }
                    figure.setRect(figureBounds);
                }
                figure.setMoving(false);
                break;
            }
        }
        return true;
    }

    public void stopTicker() {
        if (timerHandler != null) {
            timerHandler.removeCallbacks(tickRunnable);
            timerHandler = null;
        }
    }

    public void startTicker() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        timerHandler = new Handler();
        tickRunnable = this::tick;
        timerHandler.postDelayed(tickRunnable, 12);
    }

    public void setCallbacks(GameListener hud, CutterGameActivity.CutterListener listener) {
        this.hud = hud;
        this.listener = listener;
    }

    public void setRunning(boolean finish) {
        // Only acts while the render thread is alive; it clears gameActive so touches stop, and
        // passes the flag on to requestStop.
        if (renderThread != null && renderThread.isAlive()) {
            gameActive = false;
            //noinspection ConstantConditions
            renderThread.requestStop(finish);
        }
    }

    public boolean startLevel(JsonCutterLevel level, int speedLevel, boolean tutorialActive) {
        // The tutorial flag is stored even when the level cannot start yet.
        this.tutorialActive = tutorialActive;
        if (cutRegion == null || boardSize <= 0) {
            return false;
        }
        this.level = level;
        // Swapped on purpose: rows holds the column count because updateBoardRegion uses the first
        // index for x.
        rows = level.getColumnCount();
        cols = level.getRowCount();
        updateBoardRegion(getWidth(), getHeight());

        initialArea = regionArea(cutRegion);

        // A cut area of 0 means the default of 60%; an initial area of 9999 then needs
        // ceil(5999.4) = 6000 pixels removed.
        int cutPercent = level.getCutArea() == 0 ? 60 : level.getCutArea();
        targetArea = (int) Math.ceil(initialArea * (cutPercent / 100f));

        if (ball != null) {
            ball.setSpeedLevel(speedLevel);
        }
        gameActive = true;
        return true;
    }

    public boolean launchBall() {
        // Sets the hint flag if it is not already set and reports whether it did; updateProgress
        // clears it after the next cut.
        if (!ball.isUseHint()) {
            ball.setUseHint(true);
            return true;
        }
        return false;
    }
}
