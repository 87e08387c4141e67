/*
 * Renders and plays a Sokoban grid: loadLevel turns a level's cell codes into SokobanGameCell
 * objects, touch swipes and solution playback both go through tryMove, and every move is queued as
 * a timed Move that onDraw animates. While a move animates, its source cells hold floor and the
 * destination gets its final type only when the animation ends, so a non-empty moves list blocks
 * swipes, undo and solution start. When the queue drains, onDraw advances any solution playback
 * and then checks whether every target holds a box.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.sokoban.JsonSokobanLevel;
import com.jalsario.puzzle.games.model.sokoban.SokobanGameCell;
import com.jalsario.puzzle.games.model.sokoban.SokobanStep;

import app.core.BitmapUtils;
import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

import listener.GameListener;

// Cell types: 0 floor, 1 wall, 2 fixed, 3 box, 5 player. In the level map, 4 marks a target on floor.
public class SokobanView extends RecyclingView {

    /**
     * Cell count along the horizontal axis: layoutCells places index r at x offset r * cellSize,
     * while columns run vertically; loadLevel replaces both.
     */
    private int rows = 4;
    private int columns = 4;
    private SokobanGameCell[][] cells;
    private Path path;
    private RectF cellRect;
    private Paint paint;
    private Drawable playerDrawable;
    private Drawable boxInactiveDrawable;
    private Drawable boxActiveDrawable;
    private Drawable targetDrawable;
    private Drawable fixedDrawable;
    private JsonSokobanLevel level;
    /**
     * True from ACTION_DOWN until the gesture has produced a move.
     */
    private boolean swipeActive;
    private float touchDownX;
    private float touchDownY;
    /**
     * Slides in progress; non-empty while any player or box animation is running.
     */
    private List<Move> moves;
    /**
     * One entry per accepted move, popped by clearHistory to reverse it.
     */
    private List<SokobanStep> undoSteps;
    /**
     * Size the cells were last laid out for; restart zeroes these so the next onDraw lays out
     * again.
     */
    private int viewWidth;
    private int viewHeight;
    private GameListener tutorial;
    private boolean solved;
    private float cornerRadius;
    private float cellSize;
    private SolvedListener solvedListener;
    private boolean tutorialMode;
    /**
     * Position in the level's solution string during playback, or -1 when no playback is running.
     */
    private int solutionIndex;
    private StepListener stepListener;

    /**
     * One animated slide of the player (type 5) or a box (type 3) from one cell's rect to
     * another's; onDraw writes type into to once the slide completes.
     */
    static class Move {
        private final SokobanGameCell from;
        private final SokobanGameCell to;
        private final long startTime;
        private final int type;

        public Move(SokobanGameCell from, SokobanGameCell to, long startTime, int type) {
            this.from = from;
            this.to = to;
            this.startTime = startTime;
            this.type = type;
        }
    }

    public interface StepListener {
        void onStep(int step);

        void onFinish();
    }

    public interface SolvedListener {
        void onSolved();
    }

    public SokobanView(Context context) {
        super(context);
        initDrawables();
    }

    /**
     * Solved means no target cell holds anything other than a box, so a player standing on a
     * target keeps it unsolved, and a level with no targets counts as solved at once. The
     * level-complete callback runs 500 ms after the sound.
     */
    private void checkSolved() {
        boolean resultSolved = true;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (cells[r][c].isTarget() && (cells[r][c].getType() != 3)) {
                    resultSolved = false;
                    break;
                }
            }
        }
        if (resultSolved) {
            solved = true;

            if (tutorialMode) {
                tutorialMode = false;
                solvedListener.onSolved();
                tutorial.onHintHidden();
                tutorial.hideTutorialHand();
            }

            SoundPlayer.play(SoundPlayer.Sound.DONE);

            postDelayed(this::notifyLevelComplete, 500);
        }
    }

    /**
     * Called when the animation queue drains and does nothing unless playback is active. For
     * solution "RRU", startSolution applies 'R' at index 0, later calls apply indexes 1 and 2, and
     * the call that reaches index 3 reports onStep(3), resets the index to -1, calls onFinish and
     * drops the listener.
     */
    private void advanceSolution() {
        if ((level.getSolution() != null) && (solutionIndex > -1)) {
            solutionIndex++;
            stepListener.onStep(solutionIndex);

            if (solutionIndex < level.getSolution().length()) {
                applyDirection(level.getSolution().charAt(solutionIndex));
            } else {
                solutionIndex = -1;
                stepListener.onFinish();
                stepListener = null;
            }
        }
    }

    /**
     * Fresh cells with empty rects; layoutCells fills the rects later.
     */
    private void createCells() {
        cells = new SokobanGameCell[rows][columns];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                cells[r][c] = new SokobanGameCell(r, c, new RectF());
            }
        }
    }

    private void drawDrawable(Canvas canvas, Drawable d, RectF rect) {
        d.setBounds(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
        d.draw(canvas);
    }

    /**
     * Returns null for any coordinate outside the grid, which tryMove uses as its edge check.
     */
    private SokobanGameCell getCell(int r, int c) {
        if ((r >= 0) && (r < rows) && (c >= 0) && (c < columns)) {
            return cells[r][c];
        }
        return null;
    }

    /**
     * First cell of type 5, or null; while the player's slide animates no cell holds type 5, which
     * is why callers act only when moves is empty.
     */
    private SokobanGameCell getPlayerCell() {
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (cells[r][c].getType() == 5) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void initDrawables() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setFilterBitmap(true);

        boxInactiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sokoban_box_inactive, null);
        boxActiveDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sokoban_box_active, null);
        playerDrawable = VectorDrawableCompat.create(getResources(), R.drawable.sokoban_player, null);
        targetDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sokoban_target, null);
        fixedDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sokoban_fixed, null);

        path = new Path();
        cellRect = new RectF();
        moves = new ArrayList<>();
        solutionIndex = -1;
        undoSteps = new ArrayList<>();
    }

    private void notifyLevelComplete() {
        tutorial.onLevelFinished();
    }

    /**
     * Each letter maps to a grid offset; any other character leaves the board unchanged.
     */
    private void applyDirection(char direction) {
        switch (direction) {
            case 'L':
                tryMove(-1, 0);
                break;
            case 'R':
                tryMove(1, 0);
                break;
            case 'U':
                tryMove(0, -1);
                break;
            case 'D':
                tryMove(0, 1);
                break;
        }
    }

    /**
     * dx changes the first, horizontal index and dy the second. Source cells turn to floor at once
     * and the queued Move entries carry the new types, which onDraw writes when the slide ends.
     */
    private void tryMove(int dx, int dy) {
        SokobanGameCell playerCell = getPlayerCell();
        if (playerCell == null) {
            return;
        }

        SokobanGameCell cellToMove = getCell(playerCell.getGridX() + dx, playerCell.getGridY() + dy);
        if (cellToMove == null) {
            return;
        }

        SokobanGameCell cellToMove2;
        switch (cellToMove.getType()) {
            // Floor includes target squares, since loadLevel stores targets as floor with a flag.
            case 0:
                // Step onto free floor
                undoSteps.add(new SokobanStep(playerCell.getGridX(), playerCell.getGridY()));

                playerCell.setType(0);
                moves.add(new Move(playerCell, cellToMove, System.currentTimeMillis(), 5));
                break;
            case 3:
                // Push the box if the cell behind it is free floor
                cellToMove2 = getCell(playerCell.getGridX() + dx * 2, playerCell.getGridY() + dy * 2);
                // The push needs floor directly behind the box; another box, a wall, a fixed cell
                // or the grid edge blocks it, and then nothing is recorded or queued.
                if ((cellToMove2 != null) && (cellToMove2.getType() == 0)) {
                    SoundPlayer.play(SoundPlayer.Sound.MOVING);

                    cellToMove.setType(0);
                    playerCell.setType(0);

                    // Records the player's old position and the box's new one; clearHistory later
                    // slides the box back onto the cell the player is entering now.
                    undoSteps.add(new SokobanStep(playerCell.getGridX(), playerCell.getGridY(), cellToMove2.getGridX(), cellToMove2.getGridY(), true));

                    long startTimeStamp = System.currentTimeMillis();

                    moves.add(new Move(playerCell, cellToMove, startTimeStamp, 5));
                    // Both slides share one start time, so they finish in the same frame.
                    moves.add(new Move(cellToMove, cellToMove2, startTimeStamp, 3));
                }
                break;
            default:
                // Walls, fixed cells and any other type stop the move without recording an undo
                // step or redrawing.
                return;
        }

        invalidate();
    }

    private void layoutCells(int contentWidth, int contentHeight) {
        viewWidth = contentWidth;
        viewHeight = contentHeight;

        // Dividing by at least 6 stops cells growing on small grids and leaves at least one cell
        // of total margin on each axis. Example: a 1080x1920 view with rows 7 and columns 9 gives
        // cellWidth 1080 * 0.95 / 8 = 128.25 and cellHeight 1920 * 0.95 / 10 = 182.4, so cellSize
        // is 128.25 and cornerRadius about 8.98.
        float cellWidth = contentWidth * 0.95f / (1 + Math.max(rows, 5));
        float cellHeight = contentHeight * 0.95f / (1 + Math.max(columns, 5));
        cellSize = (float) Math.min(cellWidth, cellHeight);
        cornerRadius = cellSize * 0.07f;

        float totalWidth = rows * cellSize;
        float totalHeight = columns * cellSize;
        // Centres the grid: with the numbers above, totalWidth is 7 * 128.25 = 897.75 and startX
        // is (1080 - 897.75) / 2 = 91.125.
        float startX = (contentWidth - totalWidth) / 2.0f;
        float startY = (contentHeight - totalHeight) / 2.0f;

        RectF boardRect = new RectF(startX, startY, startX + totalWidth, startY + totalHeight);

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                RectF rect = cells[r][c].getRect();

                rect.set(boardRect.left + r * cellSize,
                        boardRect.top + c * cellSize,
                        boardRect.left + r * cellSize + cellSize,
                        boardRect.top + c * cellSize + cellSize
                );
            }
        }
    }

    /**
     * Reverses the last move, only while no slide runs. The player slides back to its recorded
     * position; after a push, the box slides from its pushed cell to the cell the player is
     * leaving, which is where it stood before the push.
     */
    @Override
    public void clearHistory() {
        if (!undoSteps.isEmpty() && moves.isEmpty()) {
            SokobanStep undoStep = undoSteps.remove(undoSteps.size() - 1);

            SokobanGameCell playerCell = getPlayerCell();
            if (playerCell == null) {
                return;
            }

            SokobanGameCell playerDestinationCell = getCell(undoStep.getPlayerX(), undoStep.getPlayerY());

            if (playerDestinationCell == null) {
                return;
            }

            long startTimeStamp = System.currentTimeMillis();

            // Both source cells go to floor now; the Move entries restore the player and box types
            // when their slides end.
            playerCell.setType(0);
            moves.add(new Move(playerCell, playerDestinationCell, startTimeStamp, 5));

            if (undoStep.hasBox()) {
                SokobanGameCell boxCell = getCell(undoStep.getBoxX(), undoStep.getBoxY());
                boxCell.setType(0);
                moves.add(new Move(boxCell, playerCell, startTimeStamp, 3));
            }

            invalidate();
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> result = new ArrayList<>();
        return result;
    }

    /**
     * Zeroing the stored size makes the next onDraw lay out the new cells and, in tutorial mode,
     * show the tutorial message and hand again.
     */
    public void restart() {
        viewWidth = 0;
        viewHeight = 0;

        loadLevel(level, tutorial, tutorialMode, solvedListener);
    }

    /**
     * Rows come from the outer array and columns from the first inner array, so the level needs at
     * least one row, and every row must be at least as long as the first. Code 4 becomes floor
     * with the target flag; every other code is copied as the cell type.
     */
    public void loadLevel(JsonSokobanLevel level, GameListener tutorial, boolean tutorialMode, SolvedListener solvedListener) {
        this.level = level;
        this.tutorial = tutorial;
        rows = level.getCells().length;
        columns = level.getCells()[0].length;

        this.tutorialMode = tutorialMode;
        this.solvedListener = solvedListener;
        solved = false;
        undoSteps.clear();

        createCells();

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (level.getCells()[r][c] == 4) {
                    cells[r][c].setTarget(true);
                    cells[r][c].setType(0);
                } else {
                    cells[r][c].setType(level.getCells()[r][c]);
                }
            }
        }

        // Extra targets supplied by the level; points past the grid's row or column count are
        // skipped.
        if (level.getTargetCells() != null) {
            for (Point point : level.getTargetCells()) {
                if ((point.x < rows) && (point.y < columns)) {
                    cells[point.x][point.y].setTarget(true);
                }
            }
        }

        invalidate();
    }

    /**
     * Stops playback; slides already queued still finish, and advanceSolution then ignores them
     * because the index is -1.
     */
    public void cancelSolution() {
        solutionIndex = -1;

        if (stepListener != null) {
            stepListener.onFinish();
            stepListener = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Lays out again whenever the view size differs from the last layout, including after
        // restart zeroes it.
        if ((viewWidth != getWidth()) || (viewHeight != getHeight())) {
            layoutCells(getWidth(), getHeight());

            if (tutorialMode) {
                tutorial.showMessage(App.getInstance().getString(R.string.sokoban_tutorial_text));
                // The tutorial hand glides from cell [1][1] to [2][1], one cell to the right,
                // since the first index is horizontal.
                tutorial.animateTutorialHand(cells[1][1].getRect().centerX(), cells[1][1].getRect().centerY(), cells[2][1].getRect().centerX(), cells[2][1].getRect().centerY());
            }
        }

        paint.setStyle(Paint.Style.FILL);

        // Shadows
        paint.setColor(0x4D000000);
        path.reset();
        // Each non-wall cell adds a rounded rect grown by 0.45 cellSize per side and shifted down
        // by 0.05 cellSize; drawing them all as one path fills overlaps once, so the translucent
        // shadow forms one even outline around the board.
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (cells[r][c].getType() != 1) {
                    cellRect.set(cells[r][c].getRect());
                    cellRect.inset(-cellSize * 0.45f, -cellSize * 0.45f);
                    cellRect.offset(0, cellSize * 0.05f);
                    path.addRoundRect(cellRect, cellSize * 0.45f, cellSize * 0.45f, Path.Direction.CW);
                }
            }
        }
        canvas.drawPath(path, paint);

        // Cell background white
        paint.setColor(0xFFFFFFFF);
        path.reset();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (cells[r][c].getType() != 1) {
                    cellRect.set(cells[r][c].getRect());
                    cellRect.inset(-cellSize * 0.45f, -cellSize * 0.45f);
                    path.addRoundRect(cellRect, cellSize * 0.45f, cellSize * 0.45f, Path.Direction.CW);
                }
            }
        }
        canvas.drawPath(path, paint);

        // Cell background dark green
        paint.setColor(0xFF044B31);
        // This fill grows each cell by only 0.3 cellSize, leaving a white rim 0.15 cellSize wide
        // between it and the white layer's edge.
        path.reset();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                if (cells[r][c].getType() != 1) {
                    cellRect.set(cells[r][c].getRect());
                    cellRect.inset(-cellSize * 0.3f, -cellSize * 0.3f);
                    path.addRoundRect(cellRect, cellSize * 0.3f, cellSize * 0.3f, Path.Direction.CW);
                }
            }
        }
        canvas.drawPath(path, paint);

        // Drawables
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Walls draw nothing here, and cells in mid-slide hold floor, so they show a floor
                // tile under the moving sprite drawn afterwards.
                switch (cells[r][c].getType()) {
                    case 0:
                        cellRect.set(cells[r][c].getRect());
                        cellRect.inset(BitmapUtils.dpToPxFloat(1.0f), BitmapUtils.dpToPxFloat(1.0f));

                        paint.setColor(0xFF166D43);
                        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);

                        cellRect.inset(BitmapUtils.dpToPxFloat(0.5f), BitmapUtils.dpToPxFloat(0.5f));
                        paint.setColor(0xFF1A976A);
                        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);

                        if (cells[r][c].isTarget()) {
                            // Target marker
                            cellRect.set(cells[r][c].getRect());
                            cellRect.inset(cellSize * 0.24f, cellSize * 0.22f);
                            drawDrawable(canvas, targetDrawable, cellRect);
                        }
                        break;
                    case 3:
                        cellRect.set(cells[r][c].getRect());

                        drawDrawable(canvas, cells[r][c].isTarget() ? boxActiveDrawable : boxInactiveDrawable, cellRect);
                        break;
                    // The player's tile is drawn without the target marker, so a target under the
                    // player is not shown.
                    case 5:
                        cellRect.set(cells[r][c].getRect());
                        cellRect.inset(BitmapUtils.dpToPxFloat(1.0f), BitmapUtils.dpToPxFloat(1.0f));

                        // Cell background
                        paint.setColor(0xFF166D43);
                        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);

                        cellRect.inset(BitmapUtils.dpToPxFloat(0.5f), BitmapUtils.dpToPxFloat(0.5f));
                        paint.setColor(0xFF1A976A);
                        canvas.drawRoundRect(cellRect, cornerRadius, cornerRadius, paint);

                        // Player
                        float dx = cellRect.width() * 0.07f;
                        cellRect.left += dx;
                        cellRect.right -= dx;
                        drawDrawable(canvas, playerDrawable, cellRect);
                        break;
                    case 2:
                        cellRect.set(cells[r][c].getRect());
                        cellRect.inset(BitmapUtils.dpToPxFloat(1.0f), BitmapUtils.dpToPxFloat(1.0f));

                        drawDrawable(canvas, fixedDrawable, cellRect);
                        break;
                }
            }
        }

        // Interpolates each queued slide between its source and destination rects. Example: 50 ms
        // after the start in normal play, t = 50 / 100 = 0.5, so the sprite is drawn halfway;
        // during solution playback the same slide lasts 200 ms.
        if (!moves.isEmpty()) {
            long timeStamp = System.currentTimeMillis();

            // Iterates backwards so that remove(i) doesn't shift entries not yet visited.
            for (int i = moves.size() - 1; i >= 0; i--) {
                Move move = moves.get(i);
                long duration = solutionIndex == -1 ? 100 : 200;
                float t = (float) (timeStamp - move.startTime) / duration;
                if (t > 1.0f) {
                    t = 1.0f;
                }

                cellRect.left = move.from.getRect().left + (move.to.getRect().left - move.from.getRect().left) * t;
                cellRect.top = move.from.getRect().top + (move.to.getRect().top - move.from.getRect().top) * t;
                cellRect.right = move.from.getRect().right + (move.to.getRect().right - move.from.getRect().right) * t;
                cellRect.bottom = move.from.getRect().bottom + (move.to.getRect().bottom - move.from.getRect().bottom) * t;

                // Same insets as the static player tile, 1.5 dp in total and then 7% of the width
                // on each side, so the sprite doesn't jump when the slide ends.
                if (move.type == 5) {
                    cellRect.inset(BitmapUtils.dpToPxFloat(1.0f), BitmapUtils.dpToPxFloat(1.0f));

                    cellRect.inset(BitmapUtils.dpToPxFloat(0.5f), BitmapUtils.dpToPxFloat(0.5f));
                    float dx = cellRect.width() * 0.07f;
                    cellRect.left += dx;
                    cellRect.right -= dx;
                    drawDrawable(canvas, playerDrawable, cellRect);
                } else if (move.type == 3) {
                    // A sliding box uses the inactive image even when moving onto or off a target.
                    drawDrawable(canvas, boxInactiveDrawable, cellRect);
                }

                // Completion writes the final type into the destination cell, after which the
                // static pass above draws it.
                if (t >= 1.0f) {
                    move.to.setType(move.type);

                    moves.remove(i);
                }
            }

            // Playback queues its next step before the solved check runs.
            if (moves.isEmpty()) {
                advanceSolution();
                checkSolved();
            }

            // Keeps redrawing while a slide was in progress this frame; the frame that empties the
            // queue also requests one more, which picks up a newly queued solution step.
            postInvalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once solved, every touch is consumed and ignored.
        if (solved) {
            return true;
        }

        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeActive = true;
                touchDownX = touchX;
                touchDownY = touchY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = touchX - touchDownX;
                float dy = touchY - touchDownY;

                // One move per gesture: the drag must pass half a cell on some axis and no slide
                // may be running; while a slide runs, later ACTION_MOVE events keep being checked.
                // Example: cellSize 128 with dx 70 and dy -20 passes 70 > 64, dx dominates and is
                // positive, so the player moves right.
                if (swipeActive && moves.isEmpty() && ((Math.abs(dx) > (cellSize * 0.5f)) || (Math.abs(dy) > (cellSize * 0.5f)))) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0) {
                            tryMove(1, 0);
                        } else {
                            tryMove(-1, 0);
                        }
                    } else {
                        if (dy > 0) {
                            tryMove(0, 1);
                        } else {
                            tryMove(0, -1);
                        }
                    }
                    swipeActive = false;
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Ignored once solved or while a slide runs. Playback always starts from a reloaded level,
     * which also clears undo history, and needs a non-empty solution string. The first move is
     * queued before the reloaded cells are laid out; the next onDraw lays them out before
     * interpolating.
     */
    public void startSolution(StepListener listener) {
        if (solved || !moves.isEmpty()) {
            return;
        }

        this.stepListener = listener;
        solutionIndex = 0;
        listener.onStep(0);
        restart();

        applyDirection(level.getSolution().charAt(solutionIndex));
    }
}
