/*
 * Draws a hexagonal number-path puzzle board from a level and lets the player fill numbered cells
 * by tapping. setLevel only stores the level and forces a relayout. The next onDraw builds the
 * cells in cube coordinates, the neighbour map, the fixed numbers, the chains and the number
 * picker; later frames just redraw. onDraw calls postInvalidate on every frame. onTouchEvent uses
 * the picker (selectedCell) as the number to place and advances it through nextFreeNumber or
 * previousFreeNumber. On each finger lift it checks whether numbers 1 to cells.size() form a chain
 * of neighbouring cells, and if so it scatters cells and reports the level as finished.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.rikudo.JsonRikudoCell;
import com.jalsario.puzzle.games.model.rikudo.JsonRikudoLevel;
import com.jalsario.puzzle.games.model.rikudo.RikudoGameCell;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.GameListener;

public class RikudoBoardView extends RecyclingView {

    /**
     * pointAt receives the centre of the cell the tutorial wants tapped next; onTutorialFinished
     * is called when a free cell is tapped after tutorial step 3.
     */
    public interface Callback {
        void pointAt(float x, float y);

        void onTutorialFinished();
    }

    /**
     * onDraw picks the fill by checking number 0 first, then state 0, then state 1, else
     * lockedCellColor, so a numberless cell always gets startCellColor whatever its state.
     */
    private static final int shadowColor = Color.parseColor("#26000000");
    private static final int freeCellColor = Color.parseColor("#6BBA5A");
    private static final int doneCellColor = Color.parseColor("#4C9879");
    private static final int lockedCellColor = Color.parseColor("#317459");
    private static final int numberShadowColor = Color.parseColor("#40000000");
    private static final int startCellColor = Color.parseColor("#6BBA5A");

    /**
     * Area the cells are laid out in, centred in the view and shifted down by half a cell height;
     * rebuilt on every relayout.
     */
    private final RectF boardBounds = new RectF();
    /**
     * Board cells in creation order; the cell keyed "0_0_0" is removed after layout, so the centre
     * is never part of the puzzle.
     */
    private final List<RikudoGameCell> cells = new ArrayList<>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint connectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path connectorPath = new Path();
    /**
     * Chain drawables are kept parallel to the level's chain pairs; each drawable's rotation in
     * degrees is stored by identity in chainAngles.
     */
    private final List<Drawable> chainDrawables = new ArrayList<>();
    private final Map<Drawable, Float> chainAngles = new HashMap<>();
    private final List<Pair<RikudoGameCell, RikudoGameCell>> chainPairs = new ArrayList<>();
    private final Drawable leftArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.rikudo_left_arrow, null);
    private final Drawable rightArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.rikudo_right_arrow, null);
    /**
     * For each board cell, the existing cells one cube step away; used both for drawing connectors
     * and for checking a finished path.
     */
    private final Map<RikudoGameCell, List<RikudoGameCell>> neighbors = new HashMap<>();

    private JsonRikudoLevel level;

    /**
     * Not a board cell: a larger hexagon near the top that shows the number the next tap on a free
     * cell will place.
     */
    private RikudoGameCell selectedCell;

    /**
     * Square hit areas left and right of the picker; a tap in one of them moves the picker to the
     * previous or next free number.
     */
    private RectF leftButtonRect;
    private RectF rightButtonRect;

    private int cellWidth;
    private int cellHeight;
    private int cellRadius;
    private int layoutType;
    private int gridWidth;
    private int gridHeight;
    /**
     * Set after the first full layout; touches are ignored until then, and afterwards a change of
     * height alone no longer triggers a relayout.
     */
    private boolean layoutDone;
    /**
     * Set once a solved board starts scattering, so later taps cannot change the finished board.
     */
    private boolean inputLocked;
    private boolean tutorial;
    /**
     * Tutorial progress: 0 before the first correct tap, and 1 to 3 as each highlighted cell is
     * filled; any later tap on a free cell ends the tutorial.
     */
    private int tutorialStep;
    private RikudoGameCell tutorialCell;

    private Callback callback;
    private GameListener host;

    /**
     * View size the current layout was built for; zeroing these in setLevel makes the next onDraw
     * rebuild everything.
     */
    private int lastWidth;
    private int lastHeight;

    public RikudoBoardView(Context context) {
        super(context);
        initPaints();
    }

    public List<RikudoGameCell> getCells() {
        return cells;
    }

    /**
     * Counts cells with state 0 and needs at least two, which matches revealHints, since it only
     * fills cells when more than one is free.
     */
    public boolean hasEnoughFreeCells() {
        int count = 0;
        for (RikudoGameCell cell : this.cells) {
            if (cell.getState() == 0) {
                count++;
            }
        }
        return count > 1;
    }

    /**
     * Only stores the data and invalidates; the cells are built later in onDraw, because the
     * layout needs the view's measured size.
     */
    public void setLevel(final JsonRikudoLevel l, GameListener host, boolean tutorial, Callback callback) {
        level = l;
        layoutType = level.getType();
        gridWidth = level.getWidth();
        gridHeight = level.getHeight();
        this.host = host;
        this.tutorial = tutorial;
        this.callback = callback;
        lastWidth = 0;
        lastHeight = 0;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With a zero view size or no grid dimensions there is nothing to lay out yet, so another
        // frame is scheduled and drawing stops.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }
        if (gridWidth == 0 || gridHeight == 0) {
            postInvalidate();
            return;
        }
        // Rebuild when the width differs from the built one, or when the height differs before the
        // first layout is done. After setLevel zeroes lastWidth, any non-zero width triggers this.
        if (getWidth() != lastWidth || (getHeight() != lastHeight && !layoutDone)) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            cells.clear();

            if (layoutType == 0) {
                // Hexagon-shaped board with 2*gridWidth+1 cells across. With width 1000, height
                // 1600 and gridWidth 3: (int)(1000*0.9)=900, 900/7=128 by integer division, and
                // 128*0.56 gives a radius of 71.
                cellRadius = (int) ((int) (Math.min(lastWidth, lastHeight) * 0.90f) / (gridWidth * 2 + 1) * 0.56f);

                // Hexagons are pointy-topped, with width √3·r and height 2r; rows sit 0.75 of a
                // cell height apart, and each row down or up shifts half a cell width. For r=71
                // this gives cellWidth 122 and cellHeight 142.
                cellWidth = (int) (Math.sqrt(3) * cellRadius);
                cellHeight = cellRadius * 2;
                boardBounds.set(
                        (lastWidth - (cellWidth * (gridWidth * 2 + 1) + cellWidth * 0.5f)) / 2,
                        lastHeight * 0.01f,
                        (lastWidth - (cellWidth * (gridWidth * 2 + 1) + cellWidth * 0.5f)) / 2 + cellWidth * (gridWidth * 2 + 1) + cellWidth * 0.5f,
                        cellHeight * 0.75f * (gridWidth * 2 + 1) + cellHeight * 0.3f);
                // Centres the bounds in the view, then moves them down by half a cell height.
                boardBounds.offsetTo(lastWidth / 2f - boardBounds.width() / 2f,
                        lastHeight / 2f - boardBounds.height() / 2f + cellHeight / 2f);
                // For each column x, the middle-row cell is (x,0,-x). Rows below add (x,k,-x-k)
                // and rows above add (x+k,-k,-x), capped at k ≤ min(gridWidth-x, gridWidth), so
                // every x+y+z is 0. With gridWidth 1 this yields exactly 7 cells.
                for (int x = -gridWidth; x <= gridWidth; x++) {
                    int cx = (int) (boardBounds.centerX() + cellWidth * x);
                    int cy = (int) (boardBounds.centerY());
                    cells.add(createCell(x, 0, -x, cx, cy, cellRadius));
                    for (int k = 1; k <= Math.min(gridWidth - x, gridWidth); k++) {
                        cells.add(createCell(x, k, -x - k, (int) (cx + cellWidth * 0.5f * k),
                                (int) (cy + cellHeight * 0.75f * k), cellRadius));
                    }
                    for (int k = 1; k <= Math.min(gridWidth - x, gridWidth); k++) {
                        cells.add(createCell(x + k, -k, -x, (int) (cx + cellWidth * 0.5f * k),
                                (int) (cy - cellHeight * 0.75f * k), cellRadius));
                    }
                }
            } else {
                // Rectangular offset grid. In landscape the radius comes from the height per row;
                // if the widest row would exceed 95% of the width, the radius is recomputed from
                // the width instead.
                if (lastWidth > lastHeight) {
                    cellRadius = (int) (((int) (lastHeight / gridHeight)) * 0.56f);
                    cellWidth = (int) (Math.sqrt(3) * cellRadius);
                    cellHeight = cellRadius * 2;
                    if (cellWidth * gridWidth + cellWidth * 0.5f > lastWidth * 0.95f) {
                        cellRadius = (int) (((int) (lastWidth * 0.95f)) / gridWidth * 0.5f);
                        cellWidth = (int) (Math.sqrt(3) * cellRadius);
                        cellHeight = cellRadius * 2;
                    }
                } else {
                    // In portrait the radius comes from the width per column. Example: width 1000
                    // and gridWidth 5 give 200*0.56 = radius 112. With gridHeight 7, the rows need
                    // 224*0.75*8 = 1344 px, which fits within 95% of a 1600 px height, so the
                    // radius is kept.
                    cellRadius = (int) (((int) (lastWidth / gridWidth)) * 0.56f);
                    cellWidth = (int) (Math.sqrt(3) * cellRadius);
                    cellHeight = cellRadius * 2;
                    if (cellHeight * 0.75f * gridHeight + cellHeight * 0.75f > lastHeight * 0.95f) {
                        cellRadius = (int) (((int) (lastHeight * 0.95f)) / gridHeight * 0.5f);
                        cellWidth = (int) (Math.sqrt(3) * cellRadius);
                        cellHeight = cellRadius * 2;
                    }
                }
                boardBounds.set(
                        (lastWidth - (cellWidth * gridWidth + cellWidth * 0.5f)) / 2,
                        lastHeight * 0.01f,
                        (lastWidth - (cellWidth * gridWidth + cellWidth * 0.5f)) / 2 + cellWidth * gridWidth + cellWidth * 0.5f,
                        cellHeight * 0.75f * gridHeight + cellHeight * 0.3f);
                boardBounds.offsetTo(lastWidth / 2f - boardBounds.width() / 2f,
                        lastHeight / 2f - boardBounds.height() / 2f + cellHeight / 2f);
                // Column and row indices run symmetrically around 0 using integer halves; for a
                // size of 5 this is -2 to 2.
                int minX = -gridWidth / 2;
                int maxX = gridWidth / 2;
                int minY = -gridHeight / 2;
                int maxY = gridHeight / 2;
                for (int i = minX; i <= maxX; i++) {
                    for (int j = minY; j <= maxY; j++) {
                        // Odd rows are pushed half a cell to the right, so their last column is
                        // dropped to keep them inside the board. Math.abs is needed because j % 2
                        // is -1 for negative odd j.
                        if ((i == maxX) && Math.abs(j % 2) == 1)
                            continue;
                        int cx = (int) (boardBounds.centerX() + (cellWidth * i));
                        int cy = (int) (boardBounds.centerY() + (cellHeight * 0.75f * j));
                        if (Math.abs(j % 2) != 0)
                            cx = (int) (cx + cellWidth * 0.5f);

                        //this is 3d coords, where vertical line is Z
                        int x = i - j;
                        if (j < 0)
                            x += j / 2;
                        else
                            x += (j / 2) + (j % 2);

                        int z = (x + j) * -1;
                        cells.add(createCell(x, j, z, cx, cy, cellRadius));
                    }
                }
            }
            //delete center cell
            for (RikudoGameCell cell : cells) {
                if (cell.getKey().equals("0_0_0")) {
                    cells.remove(cell);
                    break;
                }
            }
            // Stroke widths scale with the cell radius so outlines look the same on any screen
            // size.
            fillPaint.setStrokeWidth(cellRadius * 0.1f);
            dashPaint.setStrokeWidth(cellRadius * 0.05f);
            connectorPaint.setStrokeWidth(cellRadius * 0.1f);

            // Built only after the centre cell is removed, so no cell lists it as a neighbour.
            buildNeighborMap();

            if (level != null) {
                // Level clues become state 1 with their value. The cells holding 1 or the level's
                // cell count, the two ends of the path, also get a dashed inner hexagon.
                for (JsonRikudoCell cell : level.getFixedCells()) {
                    for (RikudoGameCell c : cells) {
                        if (c.getKey().equals(cell.getKey())) {
                            c.setState(1);
                            c.setNumber(cell.getValue());
                            if (c.getNumber() == 1 || c.getNumber() == level.getCells().size()) {
                                c.setInnerPath(createCellPath(c));
                            }
                        }
                    }
                }
                chainPairs.clear();
                chainDrawables.clear();
                chainAngles.clear();
                // Each chain icon is 0.8r tall and 0.32r wide and sits at the midpoint between its
                // two cells. It is turned by the direction from `to` to `from`: a `from` cell
                // directly right of `to` gives 0°, and -90° is stored as 270°. Pairs whose keys
                // are not both found are skipped.
                float chainHeight = (cellRadius * 0.8f);
                float chainWidth = chainHeight * 0.4f;
                for (Pair<JsonRikudoCell, JsonRikudoCell> pair : level.getChains()) {
                    RikudoGameCell from = null;
                    RikudoGameCell to = null;
                    for (RikudoGameCell cell : cells) {
                        if (cell.getKey().equals(pair.first.getKey())) {
                            from = cell;
                        }
                        if (cell.getKey().equals(pair.second.getKey())) {
                            to = cell;
                        }
                    }
                    if (from != null && to != null) {
                        float offsetX = (from.getCenterX() - to.getCenterX()) / 2f;
                        float offsetY = (from.getCenterY() - to.getCenterY()) / 2f;
                        float angle = (float) Math.toDegrees(Math.atan2(from.getCenterY() - to.getCenterY(),
                                from.getCenterX() - to.getCenterX()));
                        if (angle < 0)
                            angle += 360;
                        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.rikudo_chain, null);
                        if (d != null) {
                            // mutate gives each chain its own drawable state, so setting bounds on
                            // one does not move the others loaded from the same resource.
                            d.mutate();
                            d.setBounds(new Rect(
                                    (int) (from.getCenterX() - offsetX - chainWidth / 2),
                                    (int) (from.getCenterY() - offsetY - chainHeight / 2),
                                    (int) (from.getCenterX() - offsetX + chainWidth / 2),
                                    (int) (from.getCenterY() - offsetY + chainHeight / 2)
                            ));
                            chainPairs.add(new Pair<>(from, to));
                            chainDrawables.add(d);
                            chainAngles.put(d, angle);
                        }
                    }
                }
            }
            fillPaint.setStrokeJoin(Paint.Join.ROUND);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);
            // CornerPathEffect rounds the hexagon corners for both fill and outline.
            fillPaint.setPathEffect(new CornerPathEffect((float) cellRadius * 0.1f));

            dashPaint.setStrokeJoin(Paint.Join.ROUND);
            dashPaint.setStrokeCap(Paint.Cap.ROUND);
            float length = (float) cellRadius * 0.65f;
            // Dash on and off lengths come from L = 0.65r. For r=71, L is about 46, giving dashes
            // of about 13.8 px, gaps of about 11.5 px, and a phase of about 9.2 px.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{length * 0.3f, length * 0.25f}, length * 0.2f));

            // The picker is a 1.2r hexagon centred horizontally at y = 2r. It is not added to
            // cells, so it never takes part in the neighbour or completion checks.
            selectedCell = createCell(0, 0, 0, (int) (lastWidth / 2f), (int) (cellRadius * 2f), (int) (cellRadius * 1.2f));
            leftButtonRect = new RectF(selectedCell.getCenterX() - cellRadius * 1.2f, selectedCell.getCenterY() - cellRadius * 1.2f,
                    selectedCell.getCenterX() + cellRadius * 1.2f, selectedCell.getCenterY() + cellRadius * 1.2f);
            rightButtonRect = new RectF(selectedCell.getCenterX() - cellRadius * 1.2f, selectedCell.getCenterY() - cellRadius * 1.2f,
                    selectedCell.getCenterX() + cellRadius * 1.2f, selectedCell.getCenterY() + cellRadius * 1.2f);

            // Each button square is 2.4r wide and shifted one full width out from the picker
            // centre, one to each side.
            leftButtonRect.offset(-leftButtonRect.width(), 0);
            rightButtonRect.offset(rightButtonRect.width(), 0);

            // Arrows are half the button height tall and 0.6 of that wide. Each arrow sits in the
            // half of its button nearer the picker.
            float arrowWidth = leftButtonRect.height() * 0.5f * 0.6f;
            float arrowHeight = leftButtonRect.height() * 0.5f;
            leftArrow.setBounds((int) (leftButtonRect.centerX()),
                    (int) (leftButtonRect.centerY() - arrowHeight / 2),
                    (int) (leftButtonRect.centerX() + arrowWidth),
                    (int) (leftButtonRect.centerY() + arrowHeight / 2)
            );
            rightArrow.setBounds((int) (rightButtonRect.centerX() - arrowWidth),
                    (int) (rightButtonRect.centerY() - arrowHeight / 2),
                    (int) (rightButtonRect.centerX()),
                    (int) (rightButtonRect.centerY() + arrowHeight / 2));

            // Runs after the clues are applied, so the picker starts at the lowest number not yet
            // on the board.
            assignFirstFreeNumber();
            // The first tutorial layout writes some solution values onto the board, shows the
            // first hint and points at the cell whose solution value is 5. tutorialCell is cleared
            // first so that a missing cell leads to no pointer.
            if (tutorial && tutorialStep == 0) {
                revealFixedCells();
                host.showMessage(App.getInstance().getString(R.string.rikudo_tutorial_text_1));
                tutorialCell = null;
                highlightTutorialCell(5);
            }
            layoutDone = true;
        }
        // Shadow pass: every hexagon, and the picker outside the tutorial, is drawn slightly lower
        // in the shadow colour before the real cells are drawn on top.
        canvas.save();
        canvas.translate(0, cellRadius * 0.05f);
        fillPaint.setColor(shadowColor);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (!tutorial && selectedCell != null)
            canvas.drawPath(selectedCell.getPath(), fillPaint);
        for (RikudoGameCell cell : cells) {
            if (cell == null)
                continue;
            canvas.drawPath(cell.getPath(), fillPaint);
        }
        canvas.restore();
        if (!tutorial) {
            if (selectedCell != null) {
                fillPaint.setColor(doneCellColor);
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(selectedCell.getPath(), fillPaint);
                fillPaint.setColor(Color.WHITE);
                fillPaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(selectedCell.getPath(), fillPaint);

                textPaint.setTextSize(cellRadius * 0.8f);
                float textWidth = textPaint.measureText(String.valueOf(selectedCell.getNumber()));
                canvas.save();
                canvas.translate(0, textPaint.getTextSize() * 0.1f);
                textPaint.setColor(numberShadowColor);
                canvas.drawText(String.valueOf(selectedCell.getNumber()),
                        selectedCell.getCenterX() - textWidth / 2,
                        selectedCell.getCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f,
                        textPaint);
                canvas.restore();
                textPaint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(selectedCell.getNumber()),
                        selectedCell.getCenterX() - textWidth / 2,
                        selectedCell.getCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f,
                        textPaint);
            }
            leftArrow.draw(canvas);
            rightArrow.draw(canvas);
        }
        textPaint.setTextSize(cellRadius * 0.65f);
        for (RikudoGameCell cell : cells) {
            if (cell == null)
                continue;
            if (cell.getNumber() == 0)
                fillPaint.setColor(startCellColor);
            else if (cell.getState() == 0)
                fillPaint.setColor(freeCellColor);
            else if (cell.getState() == 1)
                fillPaint.setColor(doneCellColor);
            else fillPaint.setColor(lockedCellColor);

            canvas.save();
            // Scales each cell about the centre of its bounds by its own scale value, so changing
            // a cell's scale shrinks it in place.
            canvas.scale(cell.getScale(), cell.getScale(), cell.getBounds().centerX(), cell.getBounds().centerY());
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(cell.getPath(), fillPaint);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(cell.getPath(), fillPaint);
            if (cell.getInnerPath() != null)
                canvas.drawPath(cell.getInnerPath(), dashPaint);
            canvas.restore();
        }
        // Chains are drawn after the cells so they sit on top of the cell borders.
        for (Drawable d : chainDrawables) {
            Float angle = chainAngles.get(d);
            canvas.save();
            if (angle != null)
                canvas.rotate(angle, d.getBounds().centerX(), d.getBounds().centerY());
            d.draw(canvas);
            canvas.restore();
        }

        connectorPath.reset();
        RikudoGameCell lastFilled = null;
        // Walks numbers 1 to cells.size(). A segment is drawn only when consecutive numbers sit on
        // neighbouring cells; a missing number or a non-adjacent cell starts a new subpath. For
        // example, with 1 and 2 adjacent and 3 missing, 1–2 is drawn and 4 starts fresh.
        for (int i = 1; i <= cells.size(); i++) {
            RikudoGameCell cell = findCellByNumber(i);
            if (cell == null) {
                lastFilled = null;
                continue;
            }
            List<RikudoGameCell> cellNeighbors = neighbors.get(cell);
            if (lastFilled != null && cellNeighbors != null
                    && cellNeighbors.contains(lastFilled)) {
                connectorPath.lineTo(cell.getCenterX(), cell.getCenterY());
            } else {
                connectorPath.moveTo(cell.getCenterX(), cell.getCenterY());
            }
            lastFilled = cell;
        }
        if (!connectorPath.isEmpty())
            canvas.drawPath(connectorPath, connectorPaint);

        fillPaint.setStyle(Paint.Style.STROKE);
        for (RikudoGameCell cell : cells) {
            float textWidth = textPaint.measureText(String.valueOf(cell.getNumber()));
            // Free cells show no number; the shadowed numbers are drawn last so they sit above the
            // connector lines.
            if (cell.getState() != 0) {
                canvas.save();
                canvas.translate(0, textPaint.getTextSize() * 0.1f);
                textPaint.setColor(numberShadowColor);
                canvas.drawText(String.valueOf(cell.getNumber()),
                        cell.getCenterX() - textWidth / 2,
                        cell.getCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
                canvas.restore();
                textPaint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(cell.getNumber()),
                        cell.getCenterX() - textWidth / 2,
                        cell.getCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
            }
        }
        // Schedules the next frame unconditionally, so the view redraws continuously and any cell
        // state or scale change shows up without further calls.
        postInvalidate();
    }

    /**
     * The outline uses 95% of the radius to leave a gap between neighbours. The starting point at
     * -60° is the same vertex the loop reaches at i=5, so the six lineTo calls close the hexagon.
     * The bounds rectangle uses the full cellWidth and cellHeight fields, so those must already
     * hold the current layout's values.
     */
    private RikudoGameCell createCell(int x, int y, int z, int cx, int cy, int cellRadius) {
        Path path = new Path();
        cellRadius = (int) (cellRadius * 0.95f);
        path.moveTo((float) (cx + cellRadius * Math.sin(-Math.PI / 3)),
                (float) (cy + cellRadius * Math.cos(-Math.PI / 3)));
        for (int i = 0; i < 6; i++) {
            path.lineTo((float) (cx + cellRadius * Math.sin(Math.PI / 3 * i)),
                    (float) (cy + cellRadius * Math.cos(Math.PI / 3 * i)));
        }
        path.close();
        RectF rectF = new RectF(cx - cellWidth / 2f, cy - cellHeight / 2f,
                cx + cellWidth / 2f, cy + cellHeight / 2f);
        return new RikudoGameCell(0, x, y, z, cx, cy, path, rectF);
    }

    /**
     * Builds a smaller hexagon with the same vertex order as createCell, centred on the given
     * cell, used as the dashed marker on the path's end cells.
     */
    private Path createCellPath(RikudoGameCell cell) {
        cellRadius = (int) (cellRadius * 0.95f);
        Path path = new Path();
        float l = cellRadius * 0.65f;
        path.moveTo((float) (cell.getCenterX() + l * Math.sin(-Math.PI / 3)),
                (float) (cell.getCenterY() + l * Math.cos(-Math.PI / 3)));
        for (int i = 0; i < 6; i++) {
            path.lineTo((float) (cell.getCenterX() + l * Math.sin(Math.PI / 3 * i)),
                    (float) (cell.getCenterY() + l * Math.cos(Math.PI / 3 * i)));
        }
        path.close();
        return path;
    }

    /**
     * Linear scan that returns the first cell holding the number, or null; passing 0 would match
     * any numberless cell.
     */
    private RikudoGameCell findCellByNumber(int number) {
        for (RikudoGameCell cell : cells) {
            if (cell.getNumber() == number)
                return cell;
        }
        return null;
    }

    /**
     * Searches upward from current+1 for a number not yet on the board, only below cells.size().
     * On reaching that bound it wraps and scans from 1. It returns 0 when nothing is free. Example
     * with 18 cells: current 16 and 17 placed gives 18, which wraps to 0, and the scan from 1 then
     * returns the first gap.
     */
    private int nextFreeNumber(int current) {
        int next = current + 1;
        while (next < cells.size()) {
            if (findCellByNumber(next) == null)
                break;
            next++;
        }
        // past the end: wrap around and search from the beginning
        if (next >= cells.size())
            next = 0;
        if (next == 0) {
            for (int i = 1; i < cells.size(); i++) {
                if (findCellByNumber(i) == null)
                    return i;
            }
        }
        return next;
    }

    /**
     * Mirror of nextFreeNumber, searching downward. When the search reaches 0, it wraps and scans
     * from cells.size() down to 1. prev is below 0 only when current is 0. It returns 0 when every
     * number is placed.
     */
    private int previousFreeNumber(int current) {
        int prev = current - 1;
        while (prev > 0) {
            if (findCellByNumber(prev) == null)
                break;
            prev--;
        }
        // before the start: wrap around and search from the end
        if (prev < 0)
            prev = 0;
        if (prev == 0) {
            for (int i = cells.size(); i > 0; i--) {
                if (findCellByNumber(i) == null)
                    return i;
            }
        }
        return prev;
    }

    private void initPaints() {
        // In the layout editor there is no level, so a size-3 hexagon board is set up for the
        // preview.
        if (isInEditMode()) {
            gridWidth = 3;
            gridHeight = 3;
            layoutType = 0;
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.arial_black));

        dashPaint.setColor(Color.WHITE);
        dashPaint.setStyle(Paint.Style.STROKE);

        connectorPaint.setColor(Color.WHITE);
        connectorPaint.setStyle(Paint.Style.STROKE);
        // The connector is drawn in translucent white so the cell numbers stay readable underneath
        // it.
        connectorPaint.setColor(Color.parseColor("#66FFFFFF"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until the cells and button rects exist, and again once
        // the solved board is scattering.
        if (!layoutDone)
            return true;
        if (inputLocked)
            return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RikudoGameCell touched = null;
            if (!tutorial) {
                // The arrow buttons are checked before cells and only outside the tutorial,
                // matching onDraw, which hides them in the tutorial.
                if (leftButtonRect.contains(event.getX(), event.getY())) {
                    selectPrevious();
                    return true;
                }
                if (rightButtonRect.contains(event.getX(), event.getY())) {
                    selectNext();
                    return true;
                }
            }
            // Hit-testing uses each cell's bounds rectangle. Neighbouring rows overlap because
            // rows are only 0.75 of a cell height apart, so the earliest matching cell in the list
            // wins.
            for (RikudoGameCell cell : cells) {
                if (cell.getBounds().contains(event.getX(), event.getY())) {
                    touched = cell;
                    break;
                }
            }
            if (touched != null) {
                // In the tutorial only the highlighted cell reacts, and other taps are reported as
                // unhandled.
                if (tutorial && touched != tutorialCell)
                    return false;
                SoundPlayer.play(SoundPlayer.Sound.TAP);
                switch (touched.getState()) {
                    case 0:
                        if (selectedCell == null)
                            return true;
                        // Each tutorial tap on the highlighted free cell moves the pointer to the
                        // cell with the next scripted solution value; a tap after step 3 ends the
                        // tutorial, while the number is still placed below.
                        if (tutorial) {
                            switch (tutorialStep) {
                                case 0:
                                    tutorialStep = 1;
                                    highlightTutorialCell(6);
                                    break;
                                case 1:
                                    host.showMessage(App.getInstance().getString(R.string.rikudo_tutorial_text_2));
                                    tutorialStep = 2;
                                    highlightTutorialCell(10);
                                    break;
                                case 2:
                                    tutorialStep = 3;
                                    highlightTutorialCell(11);
                                    break;
                                default:
                                    callback.onTutorialFinished();
                                    break;
                            }
                        }
                        // Places the picker's number with state 2, then moves the picker to the
                        // next free number. If none is left, the picker keeps its old number.
                        touched.setState(2);
                        touched.setNumber(selectedCell.getNumber());
                        int nextFreeNumber = nextFreeNumber(selectedCell.getNumber());
                        if (nextFreeNumber == 0)
                            return true;
                        selectedCell.setNumber(nextFreeNumber);
                        break;
                    case 1:
                        // Tapping a clue jumps the picker to the first free number after that
                        // clue's value.
                        nextFreeNumber = nextFreeNumber(touched.getNumber());
                        if (nextFreeNumber == 0)
                            return true;
                        if (selectedCell == null)
                            return true;
                        selectedCell.setNumber(nextFreeNumber);
                        break;
                    case 2:
                        if (selectedCell == null)
                            return true;
                        // Tapping a placed number clears the cell and gives its number back to the
                        // picker, so it can be placed again at once.
                        touched.setState(0);
                        selectedCell.setNumber(touched.getNumber());
                        touched.setNumber(0);
                        break;
                }
            }
            return true;
        }
        // Each finger lift checks for a solution: every number from 1 to cells.size() must exist,
        // and each must sit next to the previous one. A missing number or a break fails the check
        // immediately.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean success = true;
            RikudoGameCell last = null;
            for (int i = 1; i <= cells.size(); i++) {
                RikudoGameCell cell = findCellByNumber(i);
                if (cell == null) {
                    success = false;
                    break;
                }
                if (last != null) {
                    List<RikudoGameCell> cellNeighbors = neighbors.get(cell);
                    if (cellNeighbors == null || !cellNeighbors.contains(last)) {
                        success = false;
                        break;
                    }
                    connectorPath.lineTo(cell.getCenterX(), cell.getCenterY());
                }
                last = cell;
            }
            // Without a host nothing is locked or scattered, even when the board is solved.
            if (success && host != null) {
                inputLocked = true;
                scatterCells();
            }
            return true;
        }
        return true;
    }

    /**
     * Shuffles a copy of the cells and animates half of them out at 200 ms intervals (200, 400,
     * ...). Only the last animated cell gets the listener, so onLevelFinished is called once after
     * the final cell. With fewer than two cells the half is empty and nothing is called.
     */
    private void scatterCells() {
        List<RikudoGameCell> cells1 = new ArrayList<>(cells);
        Collections.shuffle(cells1);
        List<RikudoGameCell> scatter = cells1.subList(0, cells1.size() / 2);
        long delay = 200;
        for (RikudoGameCell cell : scatter) {
            AnimatorListenerAdapter listenerAdapter = scatter.indexOf(cell) < scatter.size() - 1 ? null :
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            host.onLevelFinished();
                        }
                    };
            cell.animateOut(delay, listenerAdapter);
            delay += 200;
        }
    }

    /**
     * previousFreeNumber returns 0 when no number is free; the picker then stays unchanged and no
     * sound plays. selectNext below follows the same rule.
     */
    private void selectPrevious() {
        if (selectedCell == null)
            return;
        int number = previousFreeNumber(selectedCell.getNumber());
        if (number == 0)
            return;
        SoundPlayer.play(SoundPlayer.Sound.TAP);
        selectedCell.setNumber(number);
    }

    private void selectNext() {
        if (selectedCell == null)
            return;
        int number = nextFreeNumber(selectedCell.getNumber());
        if (number == 0)
            return;
        SoundPlayer.play(SoundPlayer.Sound.TAP);
        selectedCell.setNumber(number);
    }

    /**
     * Finds the solution cell with the expected value, then the board cell with the same cube
     * coordinates. If none matches, tutorialCell keeps its previous value and the pointer is sent
     * to that cell.
     */
    private void highlightTutorialCell(int nextExpectedValue) {
        JsonRikudoCell jsonRikudoCell = null;
        for (JsonRikudoCell cell : level.getCells()) {
            if (cell.getValue() == nextExpectedValue) {
                jsonRikudoCell = cell;
                break;
            }
        }
        if (jsonRikudoCell != null) {
            for (RikudoGameCell cell : cells) {
                if (cell.getX() == jsonRikudoCell.getX() && cell.getY() == jsonRikudoCell.getY()
                        && jsonRikudoCell.getZ() == cell.getZ()) {
                    tutorialCell = cell;
                    break;
                }
            }
        }
        if (tutorialCell != null)
            callback.pointAt(tutorialCell.getBounds().centerX(), tutorialCell.getBounds().centerY());
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Writes the solution values in the listed set onto their matching cells as state 2. If the
     * picker shows a value that has just been written, it advances to the next free number.
     * selectedCell must already exist, which holds when onDraw calls this.
     */
    private void revealFixedCells() {
        List<Integer> revealedIds = new ArrayList<>();
        revealedIds.add(2);
        revealedIds.add(3);
        revealedIds.add(8);
        revealedIds.add(12);
        revealedIds.add(13);
        revealedIds.add(15);
        revealedIds.add(16);
        revealedIds.add(17);
        for (RikudoGameCell cell : cells) {
            for (JsonRikudoCell json : level.getCells()) {
                if (cell.getX() == json.getX() && cell.getY() == json.getY()
                        && json.getZ() == cell.getZ() && revealedIds.contains(json.getValue())) {
                    cell.setNumber(json.getValue());
                    cell.setState(2);
                    if (selectedCell.getNumber() == cell.getNumber())
                        selectNext();
                }
            }
        }
    }

    /**
     * Picks the lowest number from 1 to cells.size()-1 that is not on the board, or 1 if all are
     * taken, and shows it in the picker.
     */
    private void assignFirstFreeNumber() {
        int firstFees = 1;
        for (int i = 1; i < cells.size(); i++) {
            if (findCellByNumber(i) == null) {
                firstFees = i;
                break;
            }
        }
        if (selectedCell != null)
            selectedCell.setNumber(firstFees);
    }

    /**
     * Each of the six lookups changes two of x, y and z by +1 and -1, which keeps the sum
     * constant; positions with no cell, such as the removed centre, are just left out. For
     * example, (1,-1,0) gets (2,-1,-1), (2,-2,0), (0,-1,1), (1,-2,1) and (1,0,-1).
     */
    private void buildNeighborMap() {
        Map<String, RikudoGameCell> cellMap = new HashMap<>();
        neighbors.clear();
        for (RikudoGameCell cell : cells) {
            cellMap.put(cell.getKey(), cell);
        }
        for (RikudoGameCell cell : cells) {
            List<RikudoGameCell> list = new ArrayList<>();
            RikudoGameCell neighbor = cellMap.get((cell.getX() + 1) + "_" + cell.getY() + "_" + (cell.getZ() - 1));
            if (neighbor != null)
                list.add(neighbor);
            neighbor = cellMap.get((cell.getX() + 1) + "_" + (cell.getY() - 1) + "_" + (cell.getZ()));
            if (neighbor != null)
                list.add(neighbor);
            neighbor = cellMap.get((cell.getX() - 1) + "_" + cell.getY() + "_" + (cell.getZ() + 1));
            if (neighbor != null)
                list.add(neighbor);
            neighbor = cellMap.get((cell.getX() - 1) + "_" + (cell.getY() + 1) + "_" + (cell.getZ()));
            if (neighbor != null)
                list.add(neighbor);
            neighbor = cellMap.get((cell.getX()) + "_" + (cell.getY() - 1) + "_" + (cell.getZ() + 1));
            if (neighbor != null)
                list.add(neighbor);
            neighbor = cellMap.get((cell.getX()) + "_" + (cell.getY() + 1) + "_" + (cell.getZ() - 1));
            if (neighbor != null)
                list.add(neighbor);
            neighbors.put(cell, list);
        }
    }

    /**
     * Fills random free cells with their solution values as state 2, always leaving at least one
     * free: 2 free cells give 1 hint, 3 give 2, and 4 or more give 3. It returns false and changes
     * nothing when at most one cell is free.
     */
    public boolean revealHints() {
        List<RikudoGameCell> freeCells = new ArrayList<>();
        for (RikudoGameCell cell : cells) {
            if (cell.getState() == 0)
                freeCells.add(cell);
        }
        Collections.shuffle(freeCells);
        List<RikudoGameCell> hypocrisy = new ArrayList<>();
        if (freeCells.size() > 1) {
            //if there are only 2-3 free cells, fill all, but one
            if (freeCells.size() <= 3)
                hypocrisy.addAll(freeCells.subList(0, freeCells.size() - 1));
            else
                hypocrisy.addAll(freeCells.subList(0, 3));

            for (RikudoGameCell cell : hypocrisy) {
                for (JsonRikudoCell json : level.getCells()) {
                    if (cell.getX() == json.getX() && cell.getY() == json.getY()
                            && json.getZ() == cell.getZ()) {
                        cell.setNumber(json.getValue());
                        cell.setState(2);
                        // Advances the picker when it shows a number a hint has just placed, so it
                        // never offers a number already on the board.
                        if (selectedCell.getNumber() == cell.getNumber())
                            selectNext();
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
