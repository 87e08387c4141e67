/*
 * Draws a fixed, non-interactive preview of a rope puzzle level: a square board background, a grid
 * of circles, the ropes drawn as rounded lines through cell centres, and red circles on the cells
 * the level marks. setLevel stores the level and rebuilds the cell grid for the level's size
 * through setGridSize and updateBoardLayout. It then marks cells and fills the ropes list, and
 * onDraw paints everything from the shared cells, ropes and ropePaths state. The grid geometry
 * depends on the view size, so onSizeChanged recomputes the layout and reapplies the stored level
 * once the real size is known.
 */
package com.jalsario.puzzle.games.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.rope.JsonRopeLevel;
import com.jalsario.puzzle.games.model.rope.RopeGameCell;

import java.util.LinkedList;
import java.util.List;

public class RopePreviewView extends View {

    /**
     * Square board area centred in the view; it is recomputed on every layout pass.
     */
    private RectF boardRect;

    private final Drawable boardBackground;
    private final Drawable circleBackground;
    private final Drawable redCircleBackground;

    private Paint paint;
    private int columns = 5;
    private int rows = 5;
    private int pixelSize;
    /**
     * Indexed [column][row]; each cell's rect is its inset circle area, and state 1 marks a
     * highlighted cell.
     */
    private RopeGameCell cells[][];

    /**
     * Each inner list holds one rope's cells in drawing order, and ropePaths holds a Path at the
     * same index, so the two lists must be added to and cleared together.
     */
    private LinkedList<LinkedList<RopeGameCell>> ropes;
    private LinkedList<Path> ropePaths;

    private JsonRopeLevel level;

    public RopePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.rope_board_preview_bg, null);
        circleBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.circle_background_rope, null);
        redCircleBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.red_circle_preview_rope, null);
        initPaints();
    }

    /**
     * Appends an empty rope and its matching Path so the two lists stay the same length.
     */
    private void addRope() {
        ropes.add(new LinkedList<>());
        Path path = new Path();
        ropePaths.add(path);
    }

    private void initPaints() {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#8E4C4C"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Rounds the joints between rope segments, using a radius taken from R.dimen.size_8_dp.
        paint.setPathEffect(new CornerPathEffect(getResources().getDimensionPixelSize(R.dimen.size_8_dp)));

        ropes = new LinkedList<>();
        ropePaths = new LinkedList<>();

        // Starts with one empty rope; setGridSize clears it once a level is applied.
        addRope();
    }

    /**
     * Lays out a pixelSize square board centred in w by h, then a grid of square cells inside it.
     * For example, w=1000 and h=800 give pixelSize 720 and boardRect (140,40)-(860,760). The 3%
     * inset leaves 676.8 px, so a 5x5 grid gets 135 px cells, each inset by a fifth per side to an
     * 81 px circle area, and the stroke width becomes 20.25 px.
     */
    private void updateBoardLayout(int w, int h) {
        boardRect = new RectF(
                (w - pixelSize) / 2f, (h - pixelSize) / 2f,
                (w - pixelSize) / 2f + pixelSize, (h - pixelSize) / 2f + pixelSize
        );

        boardBackground.setBounds((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom);

        // Replaces every cell, so any state marks on the old grid are dropped.
        cells = new RopeGameCell[columns][rows];
        RectF gameRect = new RectF(boardRect);
        gameRect.inset(boardRect.width() * 0.03f, boardRect.height() * 0.03f);
        // Cells are square and sized by the larger of columns and rows, so a non-square grid
        // leaves unused space along its shorter side.
        int pixelCellSize = (int) (Math.min(gameRect.width(), gameRect.height()) / Math.max(columns, rows));
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                RectF rect = new RectF(gameRect.left + x * pixelCellSize, gameRect.top + y * pixelCellSize, gameRect.left + x * pixelCellSize + pixelCellSize, gameRect.top + y * pixelCellSize + pixelCellSize);
                rect.inset(rect.width() / 5f, rect.height() / 5f);
                cells[x][y] = new RopeGameCell(x, y, rect);
            }
        }

        paint.setStrokeWidth(pixelCellSize * 0.15f);
    }

    /**
     * Clears all ropes and rebuilds the grid at the current view size. Before the view is
     * measured, getWidth() and getHeight() are 0, which gives zero-sized cells until onSizeChanged
     * lays the grid out again.
     */
    public void setGridSize(int newColumns, int newRows) {
        columns = newColumns;
        rows = newRows;

        ropes.clear();
        ropePaths.clear();

        updateBoardLayout(getWidth(), getHeight());

        invalidate();
    }

    /**
     * Rebuilds the ropes from the level: one empty rope per start-state list, then each
     * correct-state list's cells are appended to the rope at the same position and marked with
     * state 1. The level must already be set, and the correct state must have no more lists than
     * the start state, or ropes.get throws.
     */
    public void updateRopes() {
        ropes.clear();
        ropePaths.clear();

        for (List<Point> list : level.getStartState()) {
            LinkedList<RopeGameCell> newPoints = new LinkedList<>();
            ropes.add(newPoints);
            ropePaths.add(new Path());
        }

        for (List<Point> list : level.getCorrectState()) {
            LinkedList<RopeGameCell> cellPoints = ropes.get(level.getCorrectState().indexOf(list));
            for (Point point : list) {
                cellPoints.add(cells[point.x][point.y]);
                cells[point.x][point.y].setState(1);
            }
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skips drawing until the view has a size, because the board has not been laid out yet.
        if (getWidth() == 0 || getHeight() == 0) return;

        //BACKGROUND
        boardBackground.draw(canvas);

        //CIRCLE
        for (RopeGameCell[] cells : cells) {
            for (RopeGameCell cell : cells) {
                // Unmarked cells get a plain circle shrunk by 20% of the cell width on every side;
                // an 81 px cell gives a circle of about 48 px.
                if (cell.getState() == 0) {
                    circleBackground.setBounds(
                            (int) (cell.getRect().left + cell.getRect().width() * 0.2f),
                            (int) (cell.getRect().top + cell.getRect().width() * 0.2f),
                            (int) (cell.getRect().right - cell.getRect().width() * 0.2f),
                            (int) (cell.getRect().bottom - cell.getRect().width() * 0.2f));
                    circleBackground.draw(canvas);
                }
            }
        }

        //ROPES
        for (LinkedList<RopeGameCell> rope : ropes) {
            // A single point cannot form a segment, so ropes with fewer than two cells draw
            // nothing.
            if (rope.size() < 2) {
                continue;
            }
            // The Path at the rope's position is reused and reset on every draw instead of being
            // allocated again.
            Path path = ropePaths.get(ropes.indexOf(rope));
            path.reset();
            // Only the first visit to the rope's first cell starts the path; if the rope returns
            // to that cell later, the cleared flag turns that visit into a lineTo so the loop
            // closes.
            boolean moveToAvailable = true;
            for (RopeGameCell ropeGameCell : rope) {
                if (rope.getFirst().equals(ropeGameCell) && moveToAvailable) {
                    path.moveTo(ropeGameCell.getRect().centerX(), ropeGameCell.getRect().centerY());
                    moveToAvailable = false;
                } else {
                    path.lineTo(ropeGameCell.getRect().centerX(), ropeGameCell.getRect().centerY());
                }
            }
            canvas.drawPath(path, paint);
        }

        //FINAL FORM CIRCLES
        for (RopeGameCell[] cells : cells) {
            for (RopeGameCell cell : cells) {
                if (cell.getState() == 1) {
                    redCircleBackground.setBounds(
                            (int) cell.getRect().left,
                            (int) cell.getRect().top,
                            (int) cell.getRect().right,
                            (int) cell.getRect().bottom);
                    redCircleBackground.draw(canvas);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The board side is 90% of the smaller view dimension, which leaves a 5% margin on each
        // side of that dimension.
        pixelSize = (int) (Math.min(w, h) * 0.9f);
        updateBoardLayout(w, h);
        // Reapplies a level set earlier so its cells are marked on the newly sized grid.
        if (level != null) {
            setLevel(level);
        }
    }

    /**
     * setGridSize must run first because it recreates the cells that the start-state points index
     * into, and every point must lie within the level's column and row counts. The ropes built
     * here are then cleared and rebuilt by updateRopes, but the start-state cells stay marked.
     */
    public void setLevel(JsonRopeLevel level) {
        this.level = level;
        setGridSize(level.getColumnCount(), level.getRowCount());

        for (List<Point> list : level.getStartState()) {
            LinkedList<RopeGameCell> newPoints = new LinkedList<>();
            for (Point point : list) {
                RopeGameCell cell = cells[point.x][point.y];
                cell.setState(1);
                newPoints.add(cell);
            }
            ropes.add(newPoints);
            ropePaths.add(new Path());
        }

        updateRopes();
        invalidate();
    }
}
