/*
 * Builds a grid of pipe cells from a level, lets the player rotate interior pipes by tapping, and
 * checks the grid after each rotation. buildField creates the layout and the cell list that every
 * other method searches, so it must run first. A tap sets rotating, turns one cell 90 degrees and
 * animates it. When the animation ends, checkResult either starts the finish sequence, reports
 * failure, or clears rotating for the next tap. showSolution and restorePipes animate the pipes
 * against the level's correct list and back.
 */
package pipes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.pipes.GameCell;
import com.jalsario.puzzle.games.model.pipes.PipesJsonLevel;

import app.blocks.board.RecyclingView;
import app.core.PipeAnimations;
import app.core.PipeDrawables;
import app.core.SoundPlayer;

import checker.CheckResult;
import checker.PipesChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PipesBoard extends RecyclingView {
    protected PipesJsonLevel level;

    /**
     * All grid cells in row-major order, y outer and x inner; lookups scan it linearly.
     */
    protected List<GameCell> cells;

    protected List<GameCell> solvedCells;

    private int width;
    protected int attempts;
    protected int maxCount;
    protected PipesBoardListener listener;

    private final int columns;
    private final int rows;

    /**
     * Set when a tap starts a rotation and, in this class, cleared only by an unsolved check below
     * the attempt limit, so after a solve or a failure taps stay ignored.
     */
    protected boolean rotating;
    protected int pack;
    private boolean touchEnabled = true;
    private Map<String, Integer> imageIds;

    public interface PipesBoardListener {
        void onPuzzleSolved();

        void onAnimationEnd();

        void onPipeRotated();

        void addField(ViewGroup field, ViewGroup.LayoutParams params);

        void onFailed();
    }

    public PipesBoard(Context context, PipesBoardListener listener, PipesJsonLevel level, Map<String, Integer> imageIds, int width, int height, int columns, int rows) {
        super(context);
        this.listener = listener;
        this.columns = columns;
        this.rows = rows;
    }

    private void finishAnimation() {
        listener.onAnimationEnd();
    }

    /**
     * Rows 0 and rows-1 are short edge rows without a touch listener, and the rows between them
     * hold square cells. rows must exceed 2, because the cell size divides by rows-2.
     */
    public void buildField(PipesJsonLevel level, int width, int maxCount, Map<String, Integer> imageIds) {
        this.level = level;
        this.width = width;
        this.maxCount = maxCount;
        this.imageIds = imageIds;
        cells = new ArrayList<>();

        int padding = (int) App.getInstance().getResources().getDimension(R.dimen.size_20_dp);

        // For width 1080, padding 60 and 9 rows: (1080-120)/7 = 137 and the leftover is 960-959 =
        // 1, so edge rows get 60 + 1/2, which integer division makes 60.
        int fixedCellSize = (this.width - 2 * padding) / (rows - 2);
        int horizontalSize = padding + (this.width - 2 * padding - fixedCellSize * (rows - 2)) / 2;

        LinearLayout field = new LinearLayout(getContext());
        field.setOrientation(LinearLayout.VERTICAL);
        for (int y = 0; y < this.rows; y++) {
            int currentHeight = (y != 0 && y != this.rows - 1) ? fixedCellSize : horizontalSize;

            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, currentHeight));

            for (int x = 0; x < columns; x++) {
                FrameLayout cell = new FrameLayout(getContext());
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(fixedCellSize, currentHeight);
                if (y != 0 && y != this.rows - 1) {
                    cell.setOnTouchListener(touchListener);
                }

                // Tagging the container with its model lets findCellByView map a touched view back
                // to it.
                GameCell gameCell = new GameCell(x, y, cell);
                gameCell.getCellImage().setTag(gameCell);
                row.addView(cell, p);
                cells.add(gameCell);
            }
            field.addView(row);
        }

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        p.gravity = Gravity.CENTER;
        field.setTag("gameField");

        Map<Integer, Integer> imagesToLoadBeforeAdding = new HashMap<>();
        // Start-list coordinates must lie inside the grid, because a null from findCell is not
        // checked. Type 0 gets no image.
        for (GameCell cell : this.level.getStartList()) {
            GameCell gameCell = findCell(cell.getX(), cell.getY());
            gameCell.setCellType(cell.getCellType());
            gameCell.setAngle(cell.getAngle());

            if (gameCell.getCellType() != 0) {
                ImageView image = new ImageView(getContext());
                LinearLayout.LayoutParams ip;
                // Types 1 and 2 are sized for the short edge rows.
                if (gameCell.getCellType() == 2
                        || gameCell.getCellType() == 1) {
                    ip = new LinearLayout.LayoutParams(fixedCellSize, horizontalSize);
                } else {
                    ip = new LinearLayout.LayoutParams(fixedCellSize, fixedCellSize);
                }
                image.setRotation(cell.getAngle());

                int cellType = gameCell.getCellType();
                // Drawable ids are cached per type for this build, so PipeDrawables is asked once
                // per distinct type.
                if (!imagesToLoadBeforeAdding.containsKey(cellType)) {
                    int drawableId = PipeDrawables.getDrawableId(cellType, imageIds);
                    imagesToLoadBeforeAdding.put(cellType, drawableId);
                }
                image.setImageResource(imagesToLoadBeforeAdding.get(cellType));

                gameCell.getCellImage().addView(image, ip);
                image.setTag(gameCell.getCellImage().getTag());
            }
        }

        field.setId(R.id.game_field_container);
        // Without a listener the field is never attached and onFieldBuilt is skipped.
        if (listener != null) {
            listener.addField(field, p);
            onFieldBuilt();
        }
    }

    protected void onFieldBuilt() {
    }

    protected OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only a press acts, and only while no rotation runs and touch is enabled; every event
            // is consumed.
            if (!rotating && touchEnabled && event.getAction() == MotionEvent.ACTION_DOWN) {
                FrameLayout frame = (FrameLayout) view;
                // Empty frames and cells of type 6 or 7 ignore taps.
                if (frame.getChildCount() >= 1) {
                    GameCell cell = findCellByView(view);
                    if (cell.getCellType() != 6 && cell.getCellType() != 7) {
                        SoundPlayer.play(SoundPlayer.Sound.PIPE_SLIDE);
                        rotating = true;

                        // Angles step by 90 and reset at exactly 360, so 270 becomes 0.
                        cell.setAngle(cell.getAngle() + 90);
                        if (cell.getAngle() == 360) {
                            cell.setAngle(0);
                        }

                        // checkResult runs only when the animation completes, and that is the only
                        // point where rotating can be released.
                        PipeAnimations.animateQuickRotate(frame, cell, () -> onRotationEnd());
                    listener.onPipeRotated();
                    }

                }
            }
            
            return true;
        }

        private void onRotationEnd() {
            checkResult();
        }
    };

    /**
     * On success rotating stays set and the finish sequence starts. Otherwise rotating is cleared,
     * unless attempts has reached maxCount; in that case failure is reported and the board stays
     * locked.
     */
    protected void checkResult() {
        PipesChecker checker = new PipesChecker(cells);
        if (checker.getResult() == CheckResult.RESULT_OK) {
            solvedCells = checker.getSolvedCells();
            onSolved();
        } else {
            if (attempts >= maxCount) {
                listener.onFailed();
            } else {
                rotating = false;
            }
        }
    }

    /**
     * Returns null when no cell has these coordinates.
     */
    protected GameCell findCell(int x, int y) {
        for (GameCell cell : cells) {
            if (cell.getX() == x && cell.getY() == y) {
                return cell;
            }
        }
        return null;
    }

    public GameCell getCell(int x, int y) {
        return findCell(x, y);
    }

    /**
     * onAnimationEnd reaches the listener only after the colour animation over solvedCells
     * completes.
     */
    protected void onSolved() {
        touchEnabled = false;
        listener.onPuzzleSolved();

        PipeAnimations.animateFinishColors(solvedCells, this::finishAnimation);
    }

    /**
     * Tags are compared by reference, so the view must carry the GameCell object set in
     * buildField; returns null otherwise.
     */
    protected GameCell findCellByView(View view) {
        for (GameCell cell : cells) {
            if (cell.getCellImage().getTag() == view.getTag()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Each interior cell that has an image and is not type 6 or 7 is passed, with its correct-list
     * entry, to animateRotateAndTintAlt with the flag true. Touch stays disabled until
     * restorePipes.
     */
    public void showSolution() {
        touchEnabled = false;
        for (GameCell cell : level.getCorrectList()) {
            if (cell.getY() != 0 && cell.getY() != this.rows - 1) {
                GameCell gameCell = findCell(cell.getX(), cell.getY());
                if (gameCell != null && gameCell.getCellType() != 7 && gameCell.getCellType() != 6) {
                    if (gameCell.getCellImage().getChildAt(0) != null) {
                        PipeAnimations.animateRotateAndTintAlt(gameCell.getCellImage(), cell, gameCell, true);
                    }
                }
            }
        }
    }

    /**
     * Walks the same cells as showSolution but passes the board cell and the correct cell in
     * swapped order, with the flag false, and re-enables touch.
     */
    public void restorePipes() {
        touchEnabled = true;
        for (GameCell cell : level.getCorrectList()) {
            if (cell.getY() != 0 && cell.getY() != this.rows - 1) {
                GameCell gameCell = findCell(cell.getX(), cell.getY());
                if (gameCell != null && gameCell.getCellType() != 7 && gameCell.getCellType() != 6) {
                    if (gameCell.getCellImage().getChildAt(0) != null) {
                        PipeAnimations.animateRotateAndTintAlt(gameCell.getCellImage(), gameCell, cell, false);
                    }
                }
            }
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        List<Bitmap> result = new ArrayList<>();
        return result;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setPack(int pack) {
        this.pack = pack;
    }
}
