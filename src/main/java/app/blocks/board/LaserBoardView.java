/*
 * Draws and runs the lasers-and-mirrors board: `setLevel` stores a level and forces a rebuild on
 * the next `onDraw`. That rebuild lays out the `GameCell` grid, the light points and the
 * `LaserSource`, then scatters the level's mirrors into random free cells. Touch events drag a
 * mirror (state 1) through highlighted free cells (state 5) and drop it. `laserDirty` makes the
 * next draw compare lit points around `drawBeam` to play a spark sound. `moveMirrors` is a hint
 * that puts mirrors on their correct cells. `checkWin` stops play once every light point is
 * enabled and reports the win to the `GameListener` a second later.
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
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.lasers.GameCell;
import com.jalsario.puzzle.games.model.lasers.JsonLasersCell;
import com.jalsario.puzzle.games.model.lasers.JsonLasersLevel;
import com.jalsario.puzzle.games.model.lasers.JsonLasersPoint;
import com.jalsario.puzzle.games.model.lasers.LaserSource;
import com.jalsario.puzzle.games.model.lasers.LasersPoint;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import listener.GameListener;

// =====================================================================
//  ПОЛЕ ИГРЫ  —  лазеры и зеркала
// =====================================================================
public class LaserBoardView extends RecyclingView {

    /**
     * `initPaints` must run here because it creates the lists that `setLevel` clears and `onDraw`
     * fills.
     */
    public LaserBoardView(Context context) {
        super(context);
        initPaints();
    }

    /**
     * A separate mirror drawable that follows the finger during a drag, apart from the per-cell
     * drawables.
     */
    private final Drawable dragDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mirror, null);
    private final Drawable boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.lasers_board_bg, null);
    /**
     * The first index picks the horizontal position on screen and the second the vertical one, as
     * laid out in `layoutCells`.
     */
    private GameCell[][] cells;

    private JsonLasersLevel level;
    /**
     * `rows` and `columns` keep their default of 6 only until `setLevel` replaces them from the
     * level.
     */
    private int rows = 6;
    private int columns = 6;
    private int boardSize;
    private float cellPadding;
    private float cellSize;
    private LaserSource laserSource;
    private List<LasersPoint> lightPoints;
    private Paint pointPaint;
    private Paint laserPaint;
    private Drawable sourceDrawable;
    private Drawable pointDrawable;
    /**
     * Set on each touch release so the next draw checks whether the beam lit more points.
     */
    private boolean laserDirty;
    /**
     * Cleared by `checkWin` on a win, after which drawing, touches and hints all stop.
     */
    private boolean playing = true;

    /**
     * Cells filled by the last hint: they are drawn with the hint look and cannot be picked up.
     */
    private List<GameCell> changedCells;

    /**
     * Non-null exactly while a mirror is being dragged, and sized like the picked-up cell.
     */
    private RectF dragBounds;
    private float dragY;
    private float dragX;

    private GameListener listener;
    private int viewWidth;
    private int viewHeight;
    private boolean sizeInitialized;
    private List<JsonLasersCell> targetCells;
    private int movedCount;
    private boolean tutorialMode;

    /**
     * Rebuilds `cells` from scratch as new `GameCell` objects, so any mirror states must be set
     * again afterwards. `onDraw` does this.
     */
    private void layoutCells(int width, int height) {

        float widthCell;
        float startX = 0;
        float startY = 0;

        // целочисленное деление
        widthCell = boardSize / Math.max(rows, columns);
        // `widthCell` holds an integer quotient. For example, boardSize 800 on a 6-wide grid gives
        // 133, so padding is 1.33 and `cellSize` is 130.34; each cell then advances by exactly
        // `widthCell`.
        cellPadding = 0.01f * widthCell;
        cellSize = widthCell - cellPadding * 2;

        // Координаты поля (центрируем его на экране)
        RectF boardRect = new RectF((width - boardSize) / 2.0f, (height - boardSize) / 2.0f,
                (width - boardSize) / 2.0f + boardSize, (height - boardSize) / 2.0f + boardSize);

        // The background extends past the board by 7% of the view width on every side, the
        // vertical sides included. With width 1000 that is 70 px.
        int widthBackground = (int) boardRect.left - (int) (width * 0.07f);
        int heightBackground = (int) boardRect.top - (int) (width * 0.07f);
        boardBackground.setBounds(widthBackground, heightBackground,
                (int) boardRect.right + (int) (width * 0.07f),
                (int) boardRect.bottom + (int) (width * 0.07f));
        // Each cell spans `[left + widthCell*y + padding, left + widthCell*(y+1) - padding]`
        // horizontally, so touches in the padding gaps match no cell.
        cells = new GameCell[rows][columns];

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                // Координаты ячейки
                startX = boardRect.left + (cellSize + cellPadding * 2) * y + cellPadding;
                startY = boardRect.top + (cellSize + cellPadding * 2) * x + cellPadding;
                RectF rect = new RectF(
                        startX,
                        startY,
                        boardRect.left + (cellSize + cellPadding * 2) * y + cellSize + cellPadding * 2 - cellPadding,
                        boardRect.top + (cellSize + cellPadding * 2) * x + cellSize + cellPadding * 2 - cellPadding);
                // The drawables are fetched again for each cell rather than shared through a
                // field.
                Drawable placeForMirror = ResourcesCompat.getDrawable(getResources(), R.drawable.place_for_mirror, null);
                Drawable mirror = ResourcesCompat.getDrawable(getResources(), R.drawable.mirror, null);
                Drawable greenMirror = ResourcesCompat.getDrawable(getResources(), R.drawable.green_mirror, null);
                Drawable blocked = ResourcesCompat.getDrawable(getResources(), R.drawable.bloked_laser, null);

                cells[y][x] = new GameCell(y, x, rect, placeForMirror, mirror, greenMirror, blocked);
            }
        }
    }

    /** Сбросить ячейки в состоянии 5: в 1 при true, иначе в 0. */
    private void updateHighlight(boolean startHighlight) {
        // Called with false before a new highlight so only one cell is in state 5. With true on
        // release, the last highlighted cell becomes the mirror's new place.
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                if (cells[y][x].getState() == 5) {
                    cells[y][x].setState(startHighlight ? 1 : 0);
                }
            }
        }
    }

    /**
     * A linear scan that returns null both outside the board and inside the padding between cells.
     * `onTouchEvent` treats both cases as off-board.
     */
    private GameCell findCellAt(float px, float py) {
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                if (cells[y][x].getRect().contains(px, py)) {
                    return cells[y][x];
                }
            }
        }
        return null;
    }

    /**
     * The laser stroke width comes from a dimension resource, so it scales with screen density.
     */
    private void initPaints() {
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        laserPaint.setColor(Color.parseColor("#FFF700"));
        laserPaint.setStyle(Paint.Style.STROKE);
        laserPaint.setStrokeJoin(Paint.Join.ROUND);
        laserPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_4_dp));

        sourceDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.source_of_light, null);
        pointDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.point_of_light, null);

        lightPoints = new ArrayList<>();
        targetCells = new ArrayList<>();
        changedCells = new ArrayList<>();
    }

    /** Возвращает пустой список. */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Finds the tutorial hand's start and end points. The start is the centre of the first mirror
     * in scan order. The end is the centre of the first correct mirror cell that is still free
     * (state 0).
     */
    private Point[] getTutorialPoints() {
        Point source = null;
        Point target = null;

        loop:
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (cells[i][j].getState() == 1) {
                    source = new Point((int) (cells[i][j].getRect().left + cells[i][j].getRect().width() / 2), (int) (cells[i][j].getRect().top + cells[i][j].getRect().height() / 2));
                    break loop;
                }
            }
        }

        // Returns null when every correct mirror cell is already occupied, which callers read as
        // "tutorial done".
        for (JsonLasersCell cell : level.getCorrectState()) {
            if (cell.getState() == 1 && cells[cell.getX()][cell.getY()].getState() == 0) {
                target = new Point((int) (cells[cell.getX()][cell.getY()].getRect().left + cells[cell.getX()][cell.getY()].getRect().width() / 2), (int) (cells[cell.getX()][cell.getY()].getRect().top + cells[cell.getX()][cell.getY()].getRect().height() / 2));
                break;
            }
        }

        if (target != null) {
            return new Point[]{source, target};
        } else {
            return null;
        }
    }

    /**
     * The level's column count becomes `rows` (the first index) and its row count becomes
     * `columns`.
     */
    public void setLevel(JsonLasersLevel level, GameListener listener, boolean isTutorialMode) {
        movedCount = 0;
        playing = true;
        this.listener = listener;
        this.level = level;
        tutorialMode = isTutorialMode;
        targetCells.clear();
        rows = level.getColumnCount();
        columns = level.getRowCount();
        // Clearing this makes the next draw rebuild without copying states from the old grid,
        // which may have a different size.
        sizeInitialized = false;
        invalidate();
    }

    /** Подсказка: переносит примерно половину зеркал на правильные места. */
    public boolean moveMirrors() {

        if (!playing || level == null) {
            return false;
        }
        // Plan: collect the correct mirror cells and the current mirrors, drop pairs already
        // matching, then move mirrors from wrong cells onto missing targets.
        List<JsonLasersCell> targetLevelsCells = level.getCorrectState();

        List<GameCell> currentGameCells = new ArrayList<>();

        targetCells.clear();
        for (JsonLasersCell cell : targetLevelsCells) {
            if (cell.getState() == 1) {
                targetCells.add(cell);
            }
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (cells[i][j].getState() == 1) {
                    currentGameCells.add(cells[i][j]);
                }
            }
        }
        List<GameCell> placedSamGameCells = new ArrayList<>();
        List<JsonLasersCell> placedSameTargetCells = new ArrayList<>();

        for (GameCell gC : currentGameCells) {
            for (JsonLasersCell tC : targetCells) {
                if (gC.getGridX() == tC.getX() && gC.getGridY() == tC.getY()) {
                    placedSamGameCells.add(gC);
                    placedSameTargetCells.add(tC);
                }
            }
        }

        currentGameCells.removeAll(placedSamGameCells);
        targetCells.removeAll(placedSameTargetCells);

        // Reversal makes the hint take the last unmatched mirrors and targets in scan order first.
        Collections.reverse(currentGameCells);
        Collections.reverse(targetCells);

        // Half the mirrors, rounded up: 5 mirrors give (int)(2.5 + 0.5) = 3.
        int cell = (int) ((float) (currentGameCells.size() + placedSamGameCells.size()) / 2 + 0.5f);
        // `movedCount` grows with each hint and is capped at the mirror total, so repeated hints
        // converge on the full solution.
        movedCount += cell;

        if (movedCount > currentGameCells.size() + placedSamGameCells.size()) {
            movedCount = currentGameCells.size() + placedSamGameCells.size();
        }

        // Only this hint's targets stay marked, so cells marked by an earlier hint can be dragged
        // again.
        changedCells.clear();
        // Moves only the part of `movedCount` not already correct. For example, with 6 mirrors, 2
        // already correct and `movedCount` 3, a single mirror moves.
        for (int i = 0; i < (movedCount - placedSamGameCells.size()); i++) {
            JsonLasersCell target = targetCells.get(i);
            currentGameCells.get(i).setState(0);
            cells[target.getX()][target.getY()].setState(1);
            changedCells.add(cells[target.getX()][target.getY()]);
        }
        invalidate();
        // The points' enabled flags change during beam drawing, so this call sees the last drawn
        // beam. The check in the next `onDraw` picks up the move.
        checkWin();

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (!playing) {
            return;
        }

        // Layout needs a real size, so nothing is drawn until the view is measured.
        if (getWidth() == 0 || getHeight() == 0) {
            return; // view ещё не готов
        }

        // Обработка изменения размера или первого запуска
        if (getWidth() != viewWidth || getHeight() != viewHeight || !sizeInitialized) {
            // The old grid is kept only on a resize of the same level, so its mirror arrangement
            // can be copied over the fresh scatter below.
            GameCell[][] oldCells = sizeInitialized ? cells : null;
            viewWidth = getWidth();
            viewHeight = getHeight();
            sizeInitialized = true;
            // The board is a square of 80% of the shorter view side, centred by `layoutCells`.
            boardSize = (int) (Math.min(viewWidth, viewHeight) * 0.8f);
            layoutCells(viewWidth, viewHeight);

            // Список целевых точек
            int pointRadius = (int) (cellSize + cellPadding * 2);
            // Light points and the source are rebuilt because they hold references to cells that
            // were just replaced.
            lightPoints.clear();
            for (JsonLasersPoint point : level.getPoints()) {
                lightPoints.add(new LasersPoint(cells[point.getCell().x][point.getCell().y], point.getPosition(), pointRadius));
            }
            laserSource = new LaserSource(cells, cells[level.getSource().getCell().x][level.getSource().getCell().y], level.getSource().getPosition(), level.getSource().getDirection(), pointRadius, lightPoints);

            // Расстановка зеркал
            for (JsonLasersCell cell : level.getCorrectState()) {
                // The solution is applied first, so the scatter below moves exactly the level's
                // mirrors away from it.
                cells[cell.getX()][cell.getY()].setState(cell.getState());
            }

            // Собираем установленные зеркала
            List<GameCell> placedMirrors = new ArrayList<>();
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if (cells[i][j].getState() == 1) {
                        placedMirrors.add(cells[i][j]);
                    }
                }
            }

            // Переносим каждое зеркало в случайную свободную ячейку
            for (GameCell cell : placedMirrors) {
                // Each mirror is retried at random positions until it lands on a state-0 cell. Its
                // old cell is then freed, so the mirror count stays the same.
                Random rand = new Random(System.currentTimeMillis());
                int x = rand.nextInt(rows);
                int y = rand.nextInt(columns);
                boolean flag = false;
                while (!flag) {
                    if (cells[x][y].getState() == 0) {
                        cell.setState(0);
                        cells[x][y].setState(1);
                        flag = true;
                    } else {
                        x = rand.nextInt(rows);
                        y = rand.nextInt(columns);
                    }
                }
            }
            // On a size change the mirrors keep the places they had before the layout was rebuilt.
            // The hinted cells need no remapping: cells are equal by grid position.
            if (oldCells != null) {
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        cells[i][j].setState(oldCells[i][j].getState());
                    }
                }
            }
            // In tutorial mode the hand animation starts as soon as the board is built.
            if (tutorialMode) {
                Point[] points = getTutorialPoints();
                if (points != null) {
                    listener.animateTutorialHand(points[0].x, points[0].y, points[1].x, points[1].y);
                }
            }
        }

        // Отрисовка доски
        boardBackground.draw(canvas);

        // Отрисовка ячеек
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                GameCell cell = cells[i][j];
                // States: 0 is a free cell, 1 a mirror, 4 a filled cell, and 5 the highlighted
                // drop target or the cell the drag started from.
                switch (cell.getState()) {
                    case 0:
                        cell.drawBlock(canvas);
                        break;
                    case 1: {
                        // `changedCells` decides whether a mirror gets the hint look.
                        if (changedCells.contains(cell)) {
                            cell.drawHint(canvas);
                        } else {
                            cell.drawEmpty(canvas);
                        }
                        break;
                    }
                    case 4: {
                        cell.drawFilled(canvas);
                        break;
                    }
                    // The last case, so control leaves the switch without a `break`.
                    case 5: {
                        cell.drawBlock(canvas);
                        cell.drawFilledFaded(canvas);
                    }
                }
            }
        }

        // Отрисовка лучей
        if (laserSource != null) {

            // The spark plays only on the first draw after a release, and only when the count of
            // enabled points rose across `drawBeam`.
            if (laserDirty) {

                int pointsBefore = laserSource.countEnabledPoints();
                laserSource.drawBeam(canvas, laserPaint, sourceDrawable);
                int pointsAfter = laserSource.countEnabledPoints();
                if (pointsBefore < pointsAfter) {
                    SoundPlayer.play(SoundPlayer.Sound.LASER_SPARK);
                }
                laserDirty = false;
            } else {
                laserSource.drawBeam(canvas, laserPaint, sourceDrawable);
            }
            // Runs after every beam draw. With no light points it reports a win at once.
            checkWin();
        }

        // Отрисовка точек
        for (LasersPoint lasersPoint : lightPoints) {
            lasersPoint.drawPoint(canvas, pointPaint, pointDrawable);
        }


        // The floating mirror is drawn last, above the beam and points, with its top-left at
        // (`dragX`, `dragY`).
        if (dragBounds != null) {
            dragBounds.offsetTo(dragX, dragY);
            dragDrawable.setBounds((int) dragBounds.left, (int) dragBounds.top, (int) dragBounds.right, (int) dragBounds.bottom);
            dragDrawable.draw(canvas);
        }
    }

    /**
     * Any point still disabled ends the check. Without a listener nothing happens and play
     * continues.
     */
    private void checkWin() {
        // проверка точек
        for (LasersPoint point : lightPoints) {
            if (!point.isEnabled()) {
                return;
            }
        }
        if (listener != null) {
            playing = false;
            // The one-second delay lets the final lit beam show before `notifyWin` tells the
            // listener.
            postDelayed(this::notifyWin, 1000);
        }
    }

    private void notifyWin() {
        listener.onLevelFinished();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!playing) {
            return true;
        }

        float x = event.getX();
        float y = event.getY();
        // Every touch is resolved to a cell first. A null cell takes the off-board branch at the
        // end.
        GameCell touchedCell = findCellAt(x, y);

        if (touchedCell != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing a hinted cell does nothing. Pressing any other cell clears
                    // highlights, and only a mirror is picked up.
                    if (!changedCells.contains(touchedCell)) {
                        updateHighlight(false);
                        if (touchedCell.getState() == 1) {
                            // The picked-up cell turns to state 5. If the finger then moves over a
                            // free cell, `updateHighlight(false)` frees the origin.
                            touchedCell.setState(5);
                            dragBounds = new RectF(touchedCell.getRect());
                            dragX = x - dragBounds.width() / 2;
                            dragY = y - dragBounds.height() / 2;
                            SoundPlayer.play(SoundPlayer.Sound.TAP);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (dragBounds != null) {
                        // Only free cells become the highlighted target. Passing over mirrors
                        // keeps the last highlight.
                        if (touchedCell.getState() == 0) {
                            updateHighlight(false);
                            touchedCell.setState(5);
                            SoundPlayer.play(SoundPlayer.Sound.BLOCK_SLIDE);
                        }
                        dragX = x - dragBounds.width() / 2;
                        dragY = y - dragBounds.height() / 2;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Release on a free cell places the mirror there. Otherwise (on the
                    // highlighted cell, the origin, or another mirror) the last state-5 cell
                    // becomes the mirror.
                    if (dragBounds != null && touchedCell.getState() == 0) {
                        updateHighlight(false);
                        touchedCell.setState(1);
                        SoundPlayer.play(SoundPlayer.Sound.TAP);
                    } else {
                        updateHighlight(true);
                    }
                    dragBounds = null;
                    dragX = 0;
                    dragY = 0;
                    // After each release the tutorial either hides the hand (no free target left)
                    // or shows the hint text and animates the next move.
                    if (tutorialMode) {
                        Point[] points = getTutorialPoints();
                        if (points == null) {
                            listener.hideTutorialHand();
                        } else {
                            listener.showMessage(App.getInstance().getString(R.string.lasers_tutorial_text));
                            listener.animateTutorialHand(points[0].x, points[0].y, points[1].x, points[1].y);
                        }
                    }
                    laserDirty = true;
                    checkWin();
                    break;
            }
        } else {
            // Releasing off-board or in a padding gap drops the mirror on the last highlighted
            // cell.
            if (dragBounds != null && event.getAction() == MotionEvent.ACTION_UP) {
                updateHighlight(true);
                dragBounds = null;
                dragX = 0;
                dragY = 0;
                laserDirty = true;
            } else if (dragBounds != null && event.getAction() == MotionEvent.ACTION_MOVE) {
                dragX = x - dragBounds.width() / 2;
                dragY = y - dragBounds.height() / 2;
                // Off-board moves are clamped so the floating mirror stays inside the view. For
                // example, x = 10 with a 130 px mirror sets `dragX` to 0.
                if (x - dragBounds.width() / 2 < 0) {
                    dragX = 0;
                }
                if (x + dragBounds.width() / 2 > getWidth()) {
                    dragX = getWidth() - dragBounds.width();
                }
                if (y - dragBounds.height() / 2 < 0) {
                    dragY = 0;
                }
                if (y + dragBounds.height() / 2 > getHeight()) {
                    dragY = getHeight() - dragBounds.height();
                }
            }
        }
        invalidate();
        return true;
    }
}
