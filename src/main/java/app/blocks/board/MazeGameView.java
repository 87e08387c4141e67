/*
 * Android view that generates a random grid maze, draws it, and moves a player through it with
 * fling gestures. Building waits for onDraw: once setLevel has supplied the grid size and the view
 * has a non-zero size, buildMaze carves the maze, picks a finish among dead ends in the
 * bottom-right quarter, optionally swaps in the tutorial walls, and precomputes a solution path by
 * depth-first search. The static board is rendered once into boardBitmap and copied on each frame,
 * with the finish and player drawn on top. A 16 ms handler loop invalidates while the player is
 * moving. The player reports arrival through checkWin, and in tutorial mode a fling is accepted
 * only when it matches the next queued hint.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GestureDetectorCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.MazeGameActivity;
import com.jalsario.puzzle.games.model.maze.JsonMazeLevel;
import com.jalsario.puzzle.games.model.maze.JsonMazeTutorialLevel;
import com.jalsario.puzzle.games.model.maze.MazeFinish;
import com.jalsario.puzzle.games.model.maze.MazeGameCell;
import com.jalsario.puzzle.games.model.maze.MazePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

import app.core.LevelRepository;
import listener.GameListener;

/**
 * Each build replaces cell, player, finish and boardRect and recomputes the solution, so together
 * they always describe the same grid.
 */
public class MazeGameView extends RecyclingView {

    /**
     * Runs redrawTask on the thread that created the view.
     */
    private final Handler handler = new Handler();
    private GestureDetectorCompat gestureDetector;

    /**
     * Indexed [column][row], matching the gx and gy loops; replaced on each build.
     */
    private MazeGameCell cell[][];

    private Random random;
    /**
     * Defaults until setLevel copies the level's grid size.
     */
    private int columns = 14;
    private int rows = 14;
    /**
     * boardSize is set in onDraw to 90% of the shorter side, then buildMaze trims it to a whole
     * number of cells.
     */
    private int cellSize;
    private int boardSize;
    private RectF boardRect;
    /**
     * View size at the last build, compared in onDraw.
     */
    private int lastWidth;
    private int lastHeight;

    private MazePlayer player;
    private Paint paint;
    private Drawable startIcon;
    private Drawable finishIcon;
    private GameListener listener;
    private MazeFinish finish;
    private boolean sized;
    private JsonMazeLevel level;
    private boolean tutorial;
    private MazeGameActivity.MazeGameCallback gameListener;
    private boolean inputEnabled = true;
    private Bitmap boardBitmap;
    /**
     * Tutorial hints as (from cell rect, to cell rect); the last element is the current hint.
     */
    private LinkedList<Pair<RectF, RectF>> moveHints = new LinkedList<>();
    /**
     * Cells from the start onward, filled by computeSolution.
     */
    private final Stack<MazeGameCell> solutionPath = new Stack<>();
    private int hintStep;

    /**
     * Reposts itself every 16 ms, about 60 frames per second, from attach to detach, but
     * invalidates only while the player is animating, so an idle board is not redrawn.
     */
    private final Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isMoving()) {
                invalidate();
            }
            handler.postDelayed(this, 16);
        }
    };

    public MazeGameView(Context context) {
        super(context);
        setUp();
    }

    /**
     * Handed to MazePlayer as its arrival callback. Input is locked only when a listener exists to
     * be told. showCurrentHint runs on every call, so in the tutorial the next hint is shown each
     * time the player invokes this.
     */
    private void checkWin() {
        if (player.findCurrentCell().equals(finish.getCell())) {
            if (listener != null) {
                inputEnabled = false;
                listener.onLevelFinished();
            }
        }
        showCurrentHint();
    }

    /**
     * Finds a path between an initial search node and a target search node. Once found, the solution is stored in the given solution path.
     */
    private boolean findPath(Stack<MazeGameCell> solution, List<MazeGameCell> visited, MazeGameCell currentNode, MazeGameCell targetNode) {
        // visited is shared by the whole search, so each cell is expanded at most once; recursion
        // can go as deep as columns * rows.
        visited.add(currentNode); // mark the starting node as visited
        for (MazeGameCell n : getOpenNeighbors(currentNode)) {
            if (visited.contains(n)) {
                continue; // if the neighbor has beed visited already, skip it
            }
            // The stack fills from the bottom up: the cell next to the target is pushed first and
            // the start cell last.
            if (findPath(solution, visited, n, targetNode)) {
                solution.push(currentNode); // if a path is found, the currentNode is part of it
                return true;
            }
            // The target itself is never pushed. Recursing into it cannot return true, because it
            // is already in visited when its neighbours are checked, so this check is what reports
            // success once that recursion has returned.
            if (n == targetNode) {
                solution.push(currentNode);
                return true;
            }
        }
        return false;
    }

    private void drawBoardBackground() {
        // The bitmap covers the whole view so it can be drawn at the origin; it needs boardRect
        // and cell from the last build.
        boardBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(boardBitmap);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#40000000"));

        // Draws the board once shifted down by 2% of its size in translucent black as a shadow,
        // then undoes the offset so the shared boardRect keeps its built position.
        boardRect.offset(0, boardSize * 0.02f);

        canvas.drawRoundRect(boardRect, boardSize * 0.05f, boardSize * 0.05f, paint);

        boardRect.offset(0, -boardSize * 0.02f);
        paint.setColor(Color.parseColor("#FACC57"));

        canvas.drawRoundRect(boardRect, boardSize * 0.05f, boardSize * 0.05f, paint);

        // The wall drawing below uses this white stroke and the stroke width set in setUp.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(boardRect, boardSize * 0.05f, boardSize * 0.05f, paint);

        for (int gx = 0; gx < columns; gx++) {
            for (int gy = 0; gy < rows; gy++) {
                cell[gx][gy].drawWalls(canvas, paint);
            }
        }
    }

    /**
     * Call a build on the maze. Height and width can be changed between builds to enable resizing.
     */
    private void buildMaze(int w, int h) {
        // Nothing to build until setLevel has run.
        if (level == null) {
            return;
        }

        int startX = 0;
        int startY = 0;

        Stack<MazeGameCell> stack = new Stack<MazeGameCell>();

        // Example: a 1080 x 1920 view gives boardSize 972; with 14 x 14 cells cellSize is 69 and
        // boardSize becomes 966, and the rect below then spans left 57, top 477.
        cellSize = boardSize / Math.max(columns, rows);
        boardSize = cellSize * Math.max(columns, rows);

        boardRect = new RectF((w - boardSize) / 2f, (h - boardSize) / 2f, (w - boardSize) / 2f + boardSize, (h - boardSize) / 2f + boardSize);

        cell = new MazeGameCell[columns][rows];

        for (int gx = 0; gx < columns; gx++) {
            for (int gy = 0; gy < rows; gy++) {
                // Cells fill the square from its top-left corner; on a non-square grid the shorter
                // axis leaves part of the square empty.
                RectF rect = new RectF(boardRect.left + cellSize * gx, boardRect.top + cellSize * gy, boardRect.left + cellSize * gx + cellSize, boardRect.top + cellSize * gy + cellSize);
                cell[gx][gy] = new MazeGameCell(gx, gy, rect, columns, rows);
            }
        }

        //Choose the initial cell and mark it as visited
        MazeGameCell currentCell = cell[startX][startY];
        currentCell.setVisited(true);

        //While there are mazeCells in the stack pop them off
        do {
            //Pick a random unvisited neighbour
            MazeGameCell next = pickUnvisitedNeighbor(currentCell);
            // Iterative recursive backtracker: carve into a random unvisited neighbour and
            // remember where it came from, or step back when stuck. The loop ends when
            // backtracking empties the stack at (0,0). A 1 x 1 grid has no neighbour, so the first
            // pop would throw EmptyStackException; the grid needs at least two cells.
            if (next != null) {
                removeWallBetween(currentCell, next);
                stack.push(currentCell);
                currentCell = next;
                currentCell.setVisited(true);
            } else {
                currentCell = stack.pop();
            }
        } while (!stack.empty());

        // The player starts at (0,0), the cell carving began at.
        player = new MazePlayer(cell, this::checkWin);
        player.setCurrentCell(cell[0][0]);

        // Collect the dead-end cells in the bottom-right quarter of the board.
        List<MazeGameCell> deadEnds = new ArrayList<>();

        // Starting at half the columns and rows, a 14 x 14 grid searches indices 7 to 13 on each
        // axis, 49 cells.
        for (int i = columns / 2; i < columns; i++) {
            for (int j = rows / 2; j < rows; j++) {
                MazeGameCell tempCell = cell[i][j];
                int wallCount = 0;
                wallCount += tempCell.isLeftWall() ? 1 : 0;
                wallCount += tempCell.isRightWall() ? 1 : 0;
                wallCount += tempCell.isTopWall() ? 1 : 0;
                wallCount += tempCell.isBottomWall() ? 1 : 0;

                // More than two walls leaves at most one open side.
                if (wallCount > 2) {
                    deadEnds.add(tempCell);
                }
            }
        }

        // With no dead end in that quarter, the whole maze is regenerated with fresh random
        // choices until one appears. cellSize comes out the same because boardSize is already a
        // multiple of max(columns, rows).
        if (deadEnds.size() == 0) {
            buildMaze(w, h);
            return;
        } else {
            int finishCell = new Random().nextInt(deadEnds.size());

            MazeGameCell newFinishCell = deadEnds.get(finishCell);
            finish = new MazeFinish(newFinishCell);
        }

        if (tutorial) {
            // The carved walls are overwritten cell by cell with the stored tutorial layout, so
            // that level's cell array must be at least columns x rows. The random finish is then
            // moved to the fixed cell (8,6).
            JsonMazeTutorialLevel tutorialLevel = LevelRepository.getInstance().getMazeTutorialLevel();

            for (int gx = 0; gx < columns; gx++) {
                for (int gy = 0; gy < rows; gy++) {
                    MazeGameCell mazeGameCell = cell[gx][gy];
                    MazeGameCell tutCell = tutorialLevel.getCells()[gx][gy];
                    mazeGameCell.setBottomWall(tutCell.isBottomWall());
                    mazeGameCell.setTopWall(tutCell.isTopWall());
                    mazeGameCell.setLeftWall(tutCell.isLeftWall());
                    mazeGameCell.setRightWall(tutCell.isRightWall());
                }
            }

            finish.setCell(cell[8][6]);

            // Hints are consumed from the end, so they run bottom to top here: the first shown is
            // (0,0) to (2,0), starting at the player's cell, and the last, (8,5) to (8,6), ends on
            // the finish.
            moveHints = new LinkedList<>();
            moveHints.add(new Pair<>(cell[8][5].getRect(), cell[8][6].getRect()));
            moveHints.add(new Pair<>(cell[7][8].getRect(), cell[7][7].getRect()));
            moveHints.add(new Pair<>(cell[4][8].getRect(), cell[5][8].getRect()));
            moveHints.add(new Pair<>(cell[2][9].getRect(), cell[4][9].getRect()));
            moveHints.add(new Pair<>(cell[0][7].getRect(), cell[0][8].getRect()));
            moveHints.add(new Pair<>(cell[0][0].getRect(), cell[2][0].getRect()));
            showCurrentHint();
        }

        // Runs after any tutorial override, so the solution follows the walls actually in play.
        computeSolution(player.findCurrentCell(), finish.getCell());
    }

    private void computeSolution(MazeGameCell searchInitialGameObject, MazeGameCell searchTargetGameObject) {
        Stack<MazeGameCell> path = new Stack<>();
        List<MazeGameCell> visited = new ArrayList<>();
        findPath(path, visited, searchInitialGameObject, searchTargetGameObject);
        // findPath leaves the start on top of the stack; reversing puts it at index 0. If the
        // search fails or the start is the target, path stays empty and playSolution does nothing.
        Collections.reverse(path);
        solutionPath.clear();
        solutionPath.addAll(path);
    }

    /**
     * Grabs the neighbor in a specific direction. Returns null if neighbor is out of bounds.
     */
    private MazeGameCell getNeighborBelow(MazeGameCell current) {
        // cell[0].length is the row count because the array is indexed [column][row].
        if (current.getGridY() + 1 >= cell[0].length) {
            return null;
        }
        return cell[current.getGridX()][current.getGridY() + 1];
    }

    /**
     * Grabs the neighbor in a specific direction. Returns null if neighbor is out of bounds.
     */
    private MazeGameCell getNeighborLeft(MazeGameCell current) {
        if (current.getGridX() - 1 < 0) {
            return null;
        }
        return cell[current.getGridX() - 1][current.getGridY()];
    }

    /**
     * Attempts to pick a random unvisited neighbour. Returns null if it can't find one
     */
    private MazeGameCell pickUnvisitedNeighbor(MazeGameCell cell) {
        ArrayList<MazeGameCell> unvisitedNeighbors = new ArrayList<MazeGameCell>();
        // The parameter shadows the field, hence this.cell for the grid. Candidates are gathered
        // left, right, up, down, and one is drawn with the seeded random.
        if (cell.getGridX() > 0 && !this.cell[cell.getGridX() - 1][cell.getGridY()].isVisited()) {
            unvisitedNeighbors.add(this.cell[cell.getGridX() - 1][cell.getGridY()]);
        }
        if (cell.getGridX() < columns - 1 && !this.cell[cell.getGridX() + 1][cell.getGridY()].isVisited()) {
            unvisitedNeighbors.add(this.cell[cell.getGridX() + 1][cell.getGridY()]);
        }
        if (cell.getGridY() > 0 && !this.cell[cell.getGridX()][cell.getGridY() - 1].isVisited()) {
            unvisitedNeighbors.add(this.cell[cell.getGridX()][cell.getGridY() - 1]);
        }
        if (cell.getGridY() < rows - 1 && !this.cell[cell.getGridX()][cell.getGridY() + 1].isVisited()) {
            unvisitedNeighbors.add(this.cell[cell.getGridX()][cell.getGridY() + 1]);
        }
        if (unvisitedNeighbors.size() > 0) {
            return unvisitedNeighbors.get(random.nextInt(unvisitedNeighbors.size()));
        } else {
            return null;
        }
    }

    /**
     * Get a list of open neighbors, meaning all the neighbored that are adjacent to the given node and are not behind a wall.
     */
    private List<MazeGameCell> getOpenNeighbors(MazeGameCell current) {
        List<MazeGameCell> neighbors = new ArrayList<>();
        MazeGameCell right = getNeighborRight(current);
        MazeGameCell left = getNeighborLeft(current);
        MazeGameCell above = getNeighborAbove(current);
        MazeGameCell below = getNeighborBelow(current);

        // Each test reads the wall on the neighbour's facing side, not the current cell's; this
        // holds for carved mazes because removeWallBetween clears both sides.
        if (right != null && !right.isLeftWall()) {
            neighbors.add(right);
        }

        if (left != null && !left.isRightWall()) {
            neighbors.add(left);
        }

        if (above != null && !above.isBottomWall()) {
            neighbors.add(above);
        }

        if (below != null && !below.isTopWall()) {
            neighbors.add(below);
        }
        return neighbors;
    }

    /**
     * Grabs the neighbor in a specific direction. Returns null if neighbor is out of bounds.
     */
    private MazeGameCell getNeighborRight(MazeGameCell current) {
        if (current.getGridX() + 1 >= cell.length) {
            return null;
        }
        return cell[current.getGridX() + 1][current.getGridY()];
    }

    /**
     * Grabs the neighbor in a specific direction. Returns null if neighbor is out of bounds.
     */
    private MazeGameCell getNeighborAbove(MazeGameCell current) {
        if (current.getGridY() - 1 < 0) {
            return null;
        }
        return cell[current.getGridX()][current.getGridY() - 1];
    }

    ///Initial set up of variables
    private void setUp() {
        // onDown returns true so the detector keeps receiving the rest of the gesture and can
        // report onFling.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                // Flings are ignored before a build, while the player is animating, and after the
                // finish has locked input.
                if (player != null && !player.isMoving() && inputEnabled) {
                    Pair<RectF, RectF> dotPos = null;
                    // Swipe the current hint expects: 1 left, 2 right, 3 up, 4 down
                    int index = -1;
                    // The current hint is removed up front and put back at the end, so it stays
                    // current, if the fling goes the wrong way. Example: for (0,0) to (2,0) the
                    // centres share a y, and the first x is smaller, so index is 2.
                    if (tutorial && moveHints.size() > 0) {
                        dotPos = moveHints.removeLast();
                        // Equal truncated x centres mean a vertical hint; a target with a smaller
                        // y is up (3).
                        if ((int) dotPos.first.centerX() == (int) dotPos.second.centerX()) {
                            if (dotPos.first.centerY() > dotPos.second.centerY()) {
                                index = 3;
                            } else {
                                index = 4;
                            }
                        } else if (dotPos.first.centerX() > dotPos.second.centerX()) {
                            index = 1;
                        } else {
                            index = 2;
                        }
                    }

                    // The faster axis wins, and equal speeds go to the vertical branch. Positive
                    // velocityX calls moveDown and negative calls moveUp; positive velocityY,
                    // downward on screen, calls moveRight and negative calls moveLeft. A move goes
                    // through unless a tutorial hint points another way; dotPos == null lets any
                    // move through once the hints run out.
                    if (Math.abs(velocityX) > Math.abs(velocityY)) {
                        if (velocityX > 0) {
                            if (!tutorial || index == 2 || dotPos == null) {
                                player.moveDown();
                            } else {
                                moveHints.add(dotPos);
                                dotPos = null;
                            }
                        } else {
                            if (!tutorial || index == 1 || dotPos == null) {
                                player.moveUp();
                            } else {
                                moveHints.add(dotPos);
                                dotPos = null;
                            }
                        }
                    } else {
                        if (velocityY > 0) {
                            if (!tutorial || index == 4 || dotPos == null) {
                                player.moveRight();
                            } else {
                                moveHints.add(dotPos);
                                dotPos = null;
                            }
                        } else {
                            if (!tutorial || index == 3 || dotPos == null) {
                                player.moveLeft();
                            } else {
                                moveHints.add(dotPos);
                                dotPos = null;
                            }
                        }
                    }
                    // dotPos is still set only when a hint was taken and the fling matched it; a
                    // mismatch or no hint leaves it null, so neither callback fires.
                    if (gameListener != null && dotPos != null) {
                        // The level counts as complete once the move for the last hint is made.
                        if (moveHints.isEmpty()) {
                            gameListener.onLevelComplete();
                        }
                        gameListener.onHintDismissed();
                    }
                }
                return true;
            }
        });

        // Seeded with the current time; only the carving uses it.
        random = new Random(System.currentTimeMillis());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE); //Walls
        paint.setStyle(Paint.Style.STROKE); //Walls
        // Stroke width from a dimension resource, used for the walls and the board outline.
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_3_dp)); //Walls

        startIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.maze_start_icon, null);
        finishIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.maze_finish_icon, null);
    }

    ///Removes the wall between two the two mazeCells passed to the method, if there is one.
    private void removeWallBetween(MazeGameCell currentCell, MazeGameCell otherCell) {
        // Exactly one branch matches for cells that touch on one side. This first one handles
        // otherCell directly above, with its y one less, and clears both facing walls. Cells that
        // are not adjacent are left unchanged.
        if (currentCell.getGridX() == otherCell.getGridX() && (currentCell.getGridY()) == (otherCell.getGridY()) + 1) {
            currentCell.setTopWall(false);
            otherCell.setBottomWall(false);
        }
        if (currentCell.getGridX() == otherCell.getGridX() && (currentCell.getGridY()) == (otherCell.getGridY()) - 1) {
            currentCell.setBottomWall(false);
            otherCell.setTopWall(false);
        }
        if (currentCell.getGridX() == otherCell.getGridX() + 1 && (currentCell.getGridY()) == (otherCell.getGridY())) {
            currentCell.setLeftWall(false);
            otherCell.setRightWall(false);
        }
        if (currentCell.getGridX() == otherCell.getGridX() - 1 && (currentCell.getGridY()) == (otherCell.getGridY())) {
            currentCell.setRightWall(false);
            otherCell.setLeftWall(false);
        }
    }

    private void showCurrentHint() {
        // Reads the last hint without removing it; only onFling removes hints. The four values are
        // the centres of the from and to cells in view pixels.
        if (tutorial && !moveHints.isEmpty() && gameListener != null) {
            Pair<RectF, RectF> dotPos = moveHints.getLast();
            gameListener.onTutorialRequested(dotPos.first.centerX(), dotPos.first.centerY(), dotPos.second.centerX(), dotPos.second.centerY());
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        // Returns a new, empty list on each call.
        return new ArrayList<>();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the redraw loop on attach.
        handler.post(redrawTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so no further frame is posted after detach.
        handler.removeCallbacks(redrawTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the view is laid out and has a level, keep requesting frames so the board appears
        // as soon as both exist.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }
        if (level == null) {
            postInvalidate();
            return;
        }
        // && binds tighter than ||, so any width change rebuilds, but a height-only change
        // rebuilds only before the first build sets sized. Example: going from 1080 x 1920 to 1080
        // x 1000 keeps the old maze.
        if (lastWidth != getWidth() || lastHeight != getHeight() && !sized) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            sized = true;

            boardSize = (int) (Math.min(lastWidth, lastHeight) * 0.9f);
            buildMaze(lastWidth, lastHeight);
            // Clearing the cache makes the step below redraw the background for the new grid.
            boardBitmap = null;
        }

        // The background is rendered once per build and then reused on every later frame.
        if (boardBitmap == null) {
            drawBoardBackground();
        }

        canvas.drawBitmap(boardBitmap, 0, 0, paint);

        finish.draw(canvas, finishIcon);

        // Drawn after the finish so the player is on top.
        player.draw(canvas, startIcon);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector; fling handling is set up in setUp.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * level must not be null, since its size is read here. The build itself happens in onDraw when
     * its size check passes.
     */
    public void setLevel(JsonMazeLevel level, GameListener listener, boolean tutorial, MazeGameActivity.MazeGameCallback callback) {
        this.level = level;
        this.listener = listener;
        this.tutorial = tutorial;
        this.gameListener = callback;
        columns = level.getColumns();
        rows = level.getRows();

        invalidate();
    }

    /**
     * Each call raises hintStep by 5 (5, 10, 15, and so on) and passes it to the player with the
     * whole solution; nothing in this class resets it. Needs a built maze, since player is used.
     */
    public void playSolution(PlaybackListener callback) {
        if (!solutionPath.isEmpty()) {
            hintStep += 5;
            player.showHint(solutionPath, hintStep, callback);
        }
    }

    public interface PlayerMoveListener {
        void onMoved();
    }

    /**
     * Passed through playSolution to MazePlayer.showHint.
     */
    public interface PlaybackListener {
        void onAnimationEnd();
    }
}
