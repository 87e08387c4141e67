/*
 * Runs a tangram-style puzzle in which figures built on a square grid must be dragged from a
 * bottom tray onto a silhouette on the board. relayout sizes the tray, board and cells, and
 * layoutBoard builds the cell grid and a per-pixel cell lookup. loadLevel then turns each figure's
 * cell list into a full-size target path, places a 0.3-scale copy of it in a tray slot, and merges
 * all targets into the silhouette. A touch enlarges the piece it picks up, the piece follows the
 * finger, and on release it snaps to a grid point or returns to its slot before the completion
 * check runs. Pieces share one index across originalPaths, piecePaths and pieceColors, and onDraw
 * starts layout and loading lazily once the view has a size and a level.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.tangram.JsonTangramLevel;
import com.jalsario.puzzle.games.model.tangram.TangramGameCell;

import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import listener.GameListener;

public class TangramBoardView extends RecyclingView {

    private JsonTangramLevel level;

    private boolean tutorialActive;
    private GameListener tutorialView;
    private Callback callback;

    /**
     * Defaults until a level arrives; loadLevel copies the level's counts here and lays out again
     * when they differ.
     */
    private int columns = 8;
    private int rows = 8;

    /**
     * Holds (columns + 1) x (rows + 1) cells, so figure vertices can sit on both the near and far
     * edges of the board.
     */
    private TangramGameCell[][] cells;

    private List<List<TangramGameCell>> pieceGroups;
    /**
     * Matches pieceGroups by index and is only appended to, so a piece index keeps its color when
     * the level is reloaded.
     */
    private List<Integer> pieceColors;

    /**
     * Full-size target shapes in board coordinates; piecePaths holds the movable copies at the
     * same indexes.
     */
    private List<Path> originalPaths;
    private List<Path> piecePaths;

    private Path draggedPath;

    private Rect trayRect;
    private RectF boardRect;

    private int sectionCount;
    private int primaryCount;
    private int secondaryCount;

    private RectF[] sectionBounds;
    private RectF[] primarySlots;
    private RectF[] secondarySlots;

    private RectF[] allSlots;

    /**
     * Maps each tray slot to the piece that lives there, which lets snapToSlot find the way home
     * for a dropped piece.
     */
    private Map<RectF, Path> slotPaths;

    /**
     * Pieces currently at board scale; shrinkPiece and enlargePiece consult it so neither scale is
     * applied twice.
     */
    private List<Path> enlargedPaths;

    private Path outline;

    private Paint piecePaint;
    private Paint boardPaint;
    private Paint outlinePaint;

    /**
     * Scratch objects shared by most methods, so a value in tmpBounds is only good until the next
     * computeBounds call.
     */
    private RectF tmpBounds;
    private Rect tmpRect;
    private Region tmpRegion;

    private boolean inputEnabled;

    private int lastWidth;
    private int lastHeight;
    /**
     * Set on the first layout in onDraw; the draw condition reads it to decide whether a
     * height-only change lays out again.
     */
    private boolean sizeValid;

    private List<Integer> paletteColors;

    private Drawable boardBackground;
    private Drawable trayBackground;

    private int cellSize;
    private int boardSize;

    /**
     * Indexed [x][y] by view pixel, giving the cell that covers the pixel; pixels on a shared edge
     * get the cell with the higher column or row, because that cell is written later.
     */
    private TangramGameCell[][] cellLookup;

    private float touchX;
    private float touchY;

    public interface Callback {

    }

    public TangramBoardView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Returns false when the centre of the piece's bounds lies in any tray slot, or when the
     * piece's test region meets other pieces in a rectangle at least 5 px wide or tall. It returns
     * true when the two regions do not meet at all, or meet only in slivers under 5 px in both
     * directions. On false the touch handler sends the piece back to its tray slot.
     */
    private boolean overlapsOthers(Path path) {

        path.computeBounds(tmpBounds, true);

        /* Creating an area that represents only this figure, and uses approximate bounds. */

        Path originalPath = new Path(path);
        Region figureRegion = new Region();

        figureRegion.setPath(originalPath, new Region(
                (int) tmpBounds.left,
                (int) tmpBounds.top,
                (int) tmpBounds.right,
                (int) tmpBounds.bottom
        ));

        originalPath.computeBounds(tmpBounds, true);

        Region clipRect = new Region((int) tmpBounds.left, (int) tmpBounds.top, (int) tmpBounds.right, (int) tmpBounds.bottom);

        Region figureFirstRegion = new Region();
        Region figureSecondRegion = new Region();
        Region figureThirdRegion = new Region();
        Region figureFourthRegion = new Region();

        // The next four copies shift the shape by 0.1 cell left, right, up and down, and
        // intersecting them erodes the region by that amount; with a 40 px cell each edge moves in
        // by about 4 px, so pieces that only touch along a border do not count as meeting.
        figureFirstRegion.setPath(originalPath, clipRect);
        // Offsets accumulate on the same path: +0.1 then -0.2 gives -0.1 on x, and the later
        // +0.1/-0.1 and +0.2 on y give (0, -0.1) and (0, +0.1).
        originalPath.offset(cellSize * 0.1f, 0);

        figureSecondRegion.setPath(originalPath, clipRect);

        figureFirstRegion.op(figureFirstRegion, figureSecondRegion, Region.Op.INTERSECT);

        originalPath.offset(-cellSize * 0.2f, 0);

        figureThirdRegion.setPath(originalPath, clipRect);

        figureFirstRegion.op(figureFirstRegion, figureThirdRegion, Region.Op.INTERSECT);

        originalPath.offset(cellSize * 0.1f, -cellSize * 0.1f);

        figureFourthRegion.setPath(originalPath, clipRect);

        figureFirstRegion.op(figureFirstRegion, figureFourthRegion, Region.Op.INTERSECT);

        originalPath.offset(0, cellSize * 0.2f);

        Region figureFifthRegion = new Region();
        figureFifthRegion.setPath(originalPath, clipRect);

        figureFirstRegion.op(figureFirstRegion, figureFifthRegion, Region.Op.INTERSECT);

        Region everestFigureRegion = figureFirstRegion;

        Path everestPath = everestFigureRegion.getBoundaryPath();

        Path matrixPath = new Path();

        /* Normalizing this figure's area and collecting the other figures' shapes. */

        if (figureRegion.isComplex()) {
            everestPath.computeBounds(tmpBounds, true);
            figureRegion.setPath(everestPath, new Region(
                    (int) tmpBounds.left,
                    (int) tmpBounds.top,
                    (int) tmpBounds.right,
                    (int) tmpBounds.bottom
            ));
        } else {
            Rect figureBoundsRect = new Rect(
                    (int) tmpBounds.left,
                    (int) tmpBounds.top,
                    (int) tmpBounds.right,
                    (int) tmpBounds.bottom
            );

            figureBoundsRect.inset(
                    (int) (figureBoundsRect.width() * 0.02f),
                    (int) (figureBoundsRect.height() * 0.02f)
            );

            figureRegion.set(figureBoundsRect);
        }

        // Gathers every other piece into one path while also checking whether the piece was
        // dropped over a slot, which ends the test early.
        for (RectF slot : slotPaths.keySet()) {
            Path currentPath = slotPaths.get(slot);

            if (currentPath != null && !currentPath.equals(path)) {
                matrixPath.addPath(currentPath);
            }

            if (slot.contains(tmpBounds.centerX(), tmpBounds.centerY())) {
                return false;
            }
        }

        Region boardFigureRegion = new Region();

        // Other pieces are clipped to the board, so pieces still in the tray never take part in
        // the test.
        boardFigureRegion.setPath(matrixPath, new Region(
                (int) boardRect.left,
                (int) boardRect.top,
                (int) boardRect.right,
                (int) boardRect.bottom
        ));

        /* Checking for overlaps */

        Region overlapAreaRegion = new Region();

        // Region.op returns whether the result is non-empty, so the flag holds the negation of
        // that.
        boolean isOverlapping = !overlapAreaRegion.op(figureRegion, boardFigureRegion, Region.Op.INTERSECT);

        int largestRectWidth = 0;
        int largestRectHeight = 0;

        RegionIterator iterator = new RegionIterator(overlapAreaRegion);

        // Width and height maxima are tracked separately across all rectangles of the overlap.
        while (iterator.next(tmpRect)) {

            if (largestRectWidth < tmpRect.width()) {
                largestRectWidth = tmpRect.width();
            }

            if (largestRectHeight < tmpRect.height()) {
                largestRectHeight = tmpRect.height();
            }
        }

        if (largestRectWidth < 5 && largestRectHeight < 5 && !isOverlapping) {
            return true;
        }

        return isOverlapping;
    }

    /**
     * Inclusive containment of rectF inside rect that also requires rect to be non-empty; onDraw
     * uses it to tell whether a piece is resting in the tray.
     */
    private boolean containsRect(Rect rect, RectF rectF) {
        return rect.left < rect.right
                && rect.top < rect.bottom
                && rect.left <= rectF.left
                && rect.top <= rectF.top
                && rect.right >= rectF.right
                && rect.bottom >= rectF.bottom;
    }

    /**
     * Centres the board horizontally and vertically in the space above the tray, e.g. height 1600,
     * board 600 and tray 400 give a top of 300.
     */
    private void layoutBoard(int width, int height) {

        float boardTop = (height - boardSize - trayRect.height()) / 2f;
        float boardBottom = boardTop + boardSize;
        float boardLeft = (width - boardSize) / 2f;
        float boardRight = boardLeft + boardSize;

        boardRect = new RectF(boardLeft, boardTop, boardRight, boardBottom);
        // Shifting by half a cell before building the cells and back afterwards puts cell centres
        // exactly on the board's grid lines, from boardRect.left to boardRect.right inclusive.
        boardRect.offset(-cellSize / 2f, -cellSize / 2f);

        cells = new TangramGameCell[columns + 1][rows + 1];
        cellLookup = new TangramGameCell[getWidth()][getHeight()];

        for (int col = 0; col <= columns; col++) {
            for (int row = 0; row <= rows; row++) {
                RectF rect = new RectF(
                        boardRect.left + col * cellSize,
                        boardRect.top + row * cellSize,
                        boardRect.left + col * cellSize + cellSize,
                        boardRect.top + row * cellSize + cellSize
                );

                cells[col][row] = new TangramGameCell(col, row, rect);

                // The bounds are inclusive, so neighbouring cells both claim their shared edge
                // pixel and the later write wins.
                for (int x = (int) rect.left; x <= rect.right; x++) {
                    for (int y = (int) rect.top; y <= rect.bottom; y++) {
                        cellLookup[x][y] = cells[col][row];
                    }
                }

                rect.inset(cellSize / 4f, cellSize / 4f);
            }
        }

        boardRect.offset(cellSize / 2f, cellSize / 2f);

        // The background extends by half the padding, 10% of the board width, on each side; a 400
        // px board gets 40 px on every side.
        int padding = (int) (boardRect.width() * 0.2f);

        boardBackground.setBounds(
                (int) (boardRect.left - padding/2),
                (int) (boardRect.top - padding/2),
                (int) (boardRect.right + padding/2),
                (int) (boardRect.bottom + padding/2)
        );
    }

    /**
     * Must run before layoutBoard because trayRect, boardSize and cellSize all feed into it.
     */
    private void relayout(int width, int height) {
        int trayHeight = App.getInstance().getResources().getBoolean(R.bool.tablet) ?
                App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_180_dp) :
                App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_200_dp);

        trayRect = new Rect(0, height - trayHeight, width, height);
        trayBackground.setBounds(trayRect);

        // The board takes 75% of the smaller of the width and the height above the tray.
        boardSize = (int) (Math.min(width, height - trayRect.height()) * 0.75f);
        cellSize = boardSize / Math.max(columns, rows);

        // Integer division can leave a remainder, and then the board grows to one more pixel per
        // cell. Example: 405 px over 8 cells gives cellSize 50 with 5 left over, so boardSize
        // becomes 408 and cellSize 51.
        if (boardSize - (cellSize * Math.max(columns, rows)) > 0) {
            /* Add 1px to each cell to cover the gap */
            boardSize = cellSize * Math.max(columns, rows) + Math.max(columns, rows);
            cellSize = boardSize / Math.max(columns, rows);
        }

        layoutBoard(width, height);
        // Re-applies the stored level settings, which also enables input again.
        if (level != null) {
            setLevel(level, tutorialView, tutorialActive, callback);
        }
    }

    /**
     * Hit-tests each piece with a box the size of the first tray slot, centred on the piece's
     * region bounds, so small tray pieces stay easy to grab. The first piece in list order wins,
     * and null means nothing was hit. allSlots must already be built by loadLevel.
     */
    private Path findPieceAt(float touchX, float touchY) {

        for (Path path : piecePaths) {
            path.computeBounds(tmpBounds, true);

            tmpRegion.setPath(path, new Region(0, 0, getWidth(), getHeight()));

            Rect rectangle = new Rect(tmpRegion.getBounds());
            rectangle.set(
                    (int) (rectangle.centerX() - allSlots[0].width() / 2),
                    (int) (rectangle.centerY() - allSlots[0].height() / 2),
                    (int) (rectangle.centerX() + allSlots[0].width() / 2),
                    (int) (rectangle.centerY() + allSlots[0].height() / 2)
            );

            if (rectangle.contains((int) touchX, (int) touchY)) {
                return path;
            }
        }

        return null;
    }

    /**
     * Draws colors without replacement from the shuffled palette, removing by value through
     * Integer.valueOf rather than by index. Once all 14 are used it returns 0, which as an ARGB
     * int is fully transparent.
     */
    private int getNextColor() {
        if (paletteColors.size() > 0) {
            int nextColor = paletteColors.get(new Random().nextInt(paletteColors.size()));
            paletteColors.remove(Integer.valueOf(nextColor));
            return nextColor;
        }

        return 0;
    }

    /**
     * Rebuilds every piece from the level definition, so any pieces already moved go back to the
     * tray.
     */
    private void loadLevel(JsonTangramLevel level) {
        if (columns != level.getColumnCount() || rows != level.getRowCount()) {
            columns = level.getColumnCount();
            rows = level.getRowCount();
            relayout(getWidth(), getHeight());
        }

        // Clearing the groups and rebuilding empties originalPaths before the figures are read
        // again.
        resetGroups();
        pieceGroups.clear();

        for (List<Point> figure : level.getFiguresList()) {
            List<TangramGameCell> group = new ArrayList<>();

            for (Point point : figure) {
                // Figure points index the cell grid directly, so they must fall within 0..columns
                // and 0..rows.
                group.add(cells[point.x][point.y]);
            }
            pieceGroups.add(group);

            if (pieceColors.size() < level.getFiguresList().size()) {
                pieceColors.add(getNextColor());
            }
        }

        buildPiecePaths();

        primaryCount = 0;
        secondaryCount = 0;

        /* Use two rows for 5 or more figures. */
        sectionCount = pieceGroups.size() < 5 ? 1 : 2;

        // With two rows, even figure indexes are counted in the first row and odd ones in the
        // second; for 5 figures that gives 3 and 2.
        if (sectionCount == 1) {
            primaryCount = pieceGroups.size();
        } else {
            for (int index = 0; index < pieceGroups.size(); index++) {
                if (index % sectionCount == 0) {
                    primaryCount++;
                } else {
                    secondaryCount++;
                }
            }
        }

        sectionBounds = new RectF[sectionCount];
        primarySlots = new RectF[primaryCount];
        secondarySlots = new RectF[secondaryCount];

        // Integer division of the tray height, so any leftover pixels fall below the last row.
        int sectionHeight = trayRect.height() / sectionCount;

        for (int section = 0; section < sectionCount; section++) {
            sectionBounds[section] = new RectF(
                    trayRect.left,
                    trayRect.top + sectionHeight * section,
                    trayRect.right,
                    trayRect.top + sectionHeight * (section + 1)
            );
        }

        int primaryIndex = 0;
        int secondaryIndex = 0;

        // Each row is split evenly across its own figure count, e.g. a 1080 px row with 3 figures
        // gives slots 360 px wide.
        for (int index = 0; index < pieceGroups.size(); index++) {
            RectF section = sectionBounds[index % sectionCount];

            int sectionFigureCount = index % sectionCount == 0 ? primaryCount : secondaryCount;
            int currentSectionIndex = index % sectionCount == 0 ? primaryIndex : secondaryIndex;

            int cellWidth = (int) (section.width() / sectionFigureCount);

            RectF slot = new RectF(
                    section.left + (currentSectionIndex % sectionFigureCount) * cellWidth,
                    section.top,
                    section.left + (currentSectionIndex % sectionFigureCount) * cellWidth + cellWidth,
                    section.bottom
            );

            if (index % sectionCount == 0) {
                primarySlots[primaryIndex] = slot;
                primaryIndex++;
            } else {
                secondarySlots[secondaryIndex] = slot;
                secondaryIndex++;
            }
        }

        // Primary slots come first and secondary slots after them; piece i below takes
        // allSlots[i], so the first row fills before the second.
        allSlots = new RectF[primaryCount + secondaryCount];

        System.arraycopy(primarySlots, 0, allSlots, 0, primarySlots.length);
        System.arraycopy(secondarySlots, 0, allSlots, primarySlots.length, secondarySlots.length);

        RectF tmpBounds = new RectF();

        piecePaths.clear();
        slotPaths.clear();

        for (int section = 0; section < originalPaths.size(); section++) {
            Path path = new Path(originalPaths.get(section));
            RectF slot = allSlots[section];

            path.computeBounds(tmpBounds, true);

            Matrix matrix = new Matrix();
            // Scaling about the origin also moves the shape, which is why the copy is re-centred
            // on its slot just after.
            matrix.postScale(.3f, .3f);
            path.transform(matrix);

            path.computeBounds(tmpBounds, true);
            path.offset(slot.centerX() - tmpBounds.centerX(), slot.centerY() - tmpBounds.centerY());

            piecePaths.add(path);
            slotPaths.put(slot, path);
        }

        outline = new Path();

        /* Creating the path for the level. */

        for (Path path : originalPaths) {
            outline.addPath(path);
        }

        // Turning the union of all targets into a region and back merges overlapping figures into
        // one silhouette clipped to the board.
        Region pathRegion = new Region();

        pathRegion.setPath(outline, new Region(
                (int) boardRect.left,
                (int) boardRect.top,
                (int) boardRect.right,
                (int) boardRect.bottom
        ));

        outline = pathRegion.getBoundaryPath();

        Matrix moveOutlineMatrix = new Matrix();
        moveOutlineMatrix.setScale(1f, 1f, 0, 0);

        outline.transform(moveOutlineMatrix, outline);

        invalidate();

        if (!tutorialActive) {
            return;
        }

        // The tutorial hand moves from the first tray slot to a point a quarter of the way across
        // the board at its vertical centre.
        RectF figureRect = primarySlots[0];

        tutorialView.showMessage(App.getInstance().getString(R.string.tangram_tutorial_text));
        tutorialView.animateTutorialHand(
                figureRect.centerX(),
                figureRect.centerY(),
                boardRect.left + boardRect.width() / 4,
                boardRect.centerY()
        );
    }

    private void notifyLevelComplete() {
        tutorialView.onLevelFinished();
    }

    /**
     * Shrinks the piece if it is at board scale and re-centres it in the slot that slotPaths maps
     * to it; a path with no slot is left as it is.
     */
    private void snapToSlot(Path path) {
        for (RectF rect : allSlots) {
            if (path.equals(slotPaths.get(rect))) {
                shrinkPiece(path);

                path.computeBounds(tmpBounds, true);
                path.offset(rect.centerX() - tmpBounds.centerX(), rect.centerY() - tmpBounds.centerY());

                SoundPlayer.play(SoundPlayer.Sound.WOODPUT);
            }
        }
    }

    /**
     * Ends the tutorial after the first release, then counts the level as done only when every
     * piece's centre is on the board and its bounds stay within 10 px of the board edges. On
     * success input is turned off and the listener is told after 300 ms.
     */
    private void checkCompletion() {
        SoundPlayer.play(SoundPlayer.Sound.WOODPUT);

        if (tutorialActive) {
            tutorialActive = false;
            tutorialView.hideTutorialHand();
        }

        for (Path path : piecePaths) {
            path.computeBounds(tmpBounds, true);

            if (!boardRect.contains(tmpBounds.centerX(), tmpBounds.centerY())) {
                return;
            } else {
                if (tmpBounds.bottom > boardRect.bottom + 10f
                        || tmpBounds.top < boardRect.top - 10f
                        || tmpBounds.left < boardRect.left - 10f
                        || tmpBounds.right > boardRect.right + 10f) {
                    return;
                }
            }
        }

        inputEnabled = false;
        postDelayed(this::notifyLevelComplete, 300);
    }

    /**
     * Moves a piece to its target spot by enlarging it and then matching its bounds centre to that
     * of the original path at the same index.
     */
    private void centerPiece(Path path) {
        enlargePiece(path);

        originalPaths.get(piecePaths.indexOf(path)).computeBounds(tmpBounds, true);
        RectF originalBounds = new RectF(tmpBounds);

        path.computeBounds(tmpBounds, true);
        path.offset(originalBounds.centerX() - tmpBounds.centerX(), originalBounds.centerY() - tmpBounds.centerY());
    }

    /**
     * Scales by 0.3 about the origin, which also moves the path, so callers re-centre it
     * afterwards.
     */
    private void shrinkPiece(Path path) {
        if (enlargedPaths.contains(path)) {
            Matrix matrix = new Matrix();
            matrix.postScale(.3f, .3f);
            path.transform(matrix);

            enlargedPaths.remove(path);
        }
    }

    /**
     * The factor is 1 + 70/30, about 3.33, which roughly undoes the 0.3 tray scale (0.3 x 3.33 =
     * 1.0). Like shrinkPiece it scales about the origin, so callers move the piece afterwards.
     */
    private void enlargePiece(Path path) {
        if (enlargedPaths.contains(path)) {
            return;
        }

        enlargedPaths.add(path);

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);

        float multiplier = 70f;

        float width = bounds.width() + (bounds.width() / 30f) * multiplier;
        float height = bounds.height() + (bounds.height() / 30f) * multiplier;

        Matrix matrix = new Matrix();
        matrix.postScale(width / bounds.width(), height / bounds.height());
        path.transform(matrix);
    }

    /**
     * Joins the centres of a figure's cells in list order into a closed polygon, so the point
     * order in the level sets the outline of the shape.
     */
    private void buildPiecePaths() {
        originalPaths.clear();

        for (List<TangramGameCell> group : pieceGroups) {

            Path path = new Path();

            boolean moveTo = true;

            for (TangramGameCell cell : group) {
                if (moveTo) {
                    path.moveTo(cell.getRect().centerX(), cell.getRect().centerY());
                    moveTo = false;
                } else {
                    path.lineTo(cell.getRect().centerX(), cell.getRect().centerY());
                }
            }

            path.close();

            originalPaths.add(path);
        }
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Sets up the paints and collections before any layout or drawing reads them.
     */
    protected void initialize() {
        paletteColors = new ArrayList<>();
        paletteColors.add(Color.parseColor("#9F62FE"));
        paletteColors.add(Color.parseColor("#4BBBF8"));
        paletteColors.add(Color.parseColor("#F29E4D"));
        paletteColors.add(Color.parseColor("#DFFF18"));
        paletteColors.add(Color.parseColor("#00E5AE"));
        paletteColors.add(Color.parseColor("#ED6D52"));
        paletteColors.add(Color.parseColor("#FFC600"));
        paletteColors.add(Color.parseColor("#7DE2E2"));
        paletteColors.add(Color.parseColor("#B2EA4B"));
        paletteColors.add(Color.parseColor("#EE80D5"));
        paletteColors.add(Color.parseColor("#A2BB3E"));
        paletteColors.add(Color.parseColor("#2EA993"));
        paletteColors.add(Color.parseColor("#EE9090"));
        paletteColors.add(Color.parseColor("#605DDA"));

        // Shuffling, together with random picks in getNextColor, gives each view its own color
        // order.
        Collections.shuffle(paletteColors);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.parseColor("#757C94"));
        // The silhouette stroke is twice the piece stroke width.
        outlinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_2_dp) * 2);

        boardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boardPaint.setStyle(Paint.Style.FILL);
        boardPaint.setColor(Color.parseColor("#8E9FAE"));

        piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piecePaint.setStyle(Paint.Style.FILL);
        piecePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.size_2_dp));

        pieceGroups = new ArrayList<>();
        pieceColors = new ArrayList<>();
        originalPaths = new ArrayList<>();
        piecePaths = new ArrayList<>();
        tmpBounds = new RectF();
        tmpRect = new Rect();
        tmpRegion = new Region();
        slotPaths = new HashMap<>();
        enlargedPaths = new ArrayList<>();

        boardBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.tangram_board_bg, null);
        trayBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.tangram_figures_bottom_bg, null);
    }

    public void resetGroups() {
        pieceGroups.clear();
        buildPiecePaths();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Redraws again until the view has a size and a level.
        if (getWidth() == 0 || getHeight() == 0 || level == null) {
            postInvalidate();
            return;
        }

        // Because && binds tighter than ||, a change in width always lays out and reloads, while a
        // height-only change does so only before the first layout sets sizeValid.
        if (lastWidth != getWidth() || lastHeight != getHeight() && !sizeValid) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            sizeValid = true;

            relayout(lastWidth, lastHeight);
            loadLevel(level);
        }

        boardBackground.draw(canvas);
        trayBackground.draw(canvas);

        canvas.drawPath(outline, boardPaint);
        canvas.drawPath(outline, outlinePaint);

        // Each piece is filled, then stroked in white while it rests in the tray, or in its own
        // color darkened 20% toward black elsewhere.
        if (piecePaths != null && piecePaths.size() > 0) {
            for (Path path : piecePaths) {
                path.computeBounds(tmpBounds, true);

                piecePaint.setColor(pieceColors.get(piecePaths.indexOf(path)));
                piecePaint.setStyle(Paint.Style.FILL);

                canvas.drawPath(path, piecePaint);

                piecePaint.setColor(containsRect(trayRect, tmpBounds)
                        ? Color.WHITE
                        : ColorUtils.blendARGB(piecePaint.getColor(), Color.BLACK, 0.2f));
                piecePaint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(path, piecePaint);
            }

            // The dragged piece is drawn once more so it stays on top of the others.
            if (draggedPath != null && piecePaths.contains(draggedPath)) {
                piecePaint.setColor(pieceColors.get(piecePaths.indexOf(draggedPath)));
                piecePaint.setStyle(Paint.Style.FILL);
                canvas.drawPath(draggedPath, piecePaint);

                piecePaint.setColor(ColorUtils.blendARGB(piecePaint.getColor(), Color.BLACK, 0.2f));
                piecePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(draggedPath, piecePaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false while input is off means the view gets no more events for the gesture.
        if (!inputEnabled) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                Path path = findPieceAt(event.getX(), event.getY());

                if (path != null) {
                    path.computeBounds(tmpBounds, true);

                    touchX = event.getX();
                    touchY = event.getY();

                    draggedPath = path;

                    // Only a touch outside the board enlarges the piece; pieces already on the
                    // board keep their size.
                    if (!boardRect.contains(event.getX(), event.getY())) {
                        enlargePiece(path);
                    }

                    // The piece's bounds centre jumps to the finger, and each move event repeats
                    // this.
                    draggedPath.offset(touchX - tmpBounds.centerX(), touchY - tmpBounds.centerY());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (draggedPath != null) {
                    touchX = event.getX();
                    touchY = event.getY();

                    draggedPath.computeBounds(tmpBounds, true);
                    draggedPath.offset(touchX - tmpBounds.centerX(), touchY - tmpBounds.centerY());
                }
                break;

            case MotionEvent.ACTION_UP:

                if (draggedPath != null) {

                    draggedPath.computeBounds(tmpBounds, true);

                    // The drop test uses the board background, which includes the padding, not the
                    // tighter boardRect.
                    if (tmpBounds.left >= boardBackground.getBounds().left
                            && tmpBounds.right <= boardBackground.getBounds().right
                            && tmpBounds.top >= boardBackground.getBounds().top
                            && tmpBounds.bottom <= boardBackground.getBounds().bottom) {


                        // The piece was centred on the finger, so this offset moves the top-left
                        // corner of its bounds to the centre of the cell under that corner. With a
                        // 100 px wide piece whose centre is at x=300, the left edge at 250 moves
                        // to the cell's centre x.
                        TangramGameCell cell = cellLookup[(int) tmpBounds.left][(int) tmpBounds.top];

                        if (cell != null) {
                            draggedPath.offset(
                                    cell.getRect().centerX() - event.getX() + tmpBounds.width() / 2f,
                                    cell.getRect().centerY() - event.getY() + tmpBounds.height() / 2f
                            );
                        }

                        if (!overlapsOthers(draggedPath)) {
                            snapToSlot(draggedPath);
                        }

                    } else {
                        snapToSlot(draggedPath);
                    }

                    // Runs after every release, whether the piece stayed on the board or went back
                    // to the tray.
                    checkCompletion();
                }
                // Cleared on every release, including one where no piece was picked up.
                draggedPath = null;

                break;
        }

        invalidate();

        return true;
    }

    /**
     * Only stores the level and enables input; onDraw calls loadLevel when the view size differs
     * from the one last recorded.
     */
    public void setLevel(JsonTangramLevel level, GameListener tutorialView, boolean tutorialActive, Callback callback) {
        this.level = level;
        this.tutorialView = tutorialView;
        this.tutorialActive = tutorialActive;
        this.callback = callback;

        inputEnabled = true;
    }

    /**
     * Acts as a hint. A piece counts as correct when the top-left corners of its bounds and of its
     * target fall in the same cell. If any piece is wrong, the level is reloaded, the correct
     * pieces are put back on their targets, and only the first wrong one is placed as well. It
     * returns false while input is off or when a corner lies outside the view.
     */
    public boolean snapCorrectPieces() {

        if (!inputEnabled) {
            return false;
        }

        List<Integer> incorrectPieceIndexes = new ArrayList<>();
        List<Integer> correctPieceIndexes = new ArrayList<>();

        for (int currentPieceIndex = 0; currentPieceIndex < originalPaths.size(); currentPieceIndex++) {
            piecePaths.get(currentPieceIndex).computeBounds(tmpBounds, true);
            RectF currentPieceBounds = new RectF(tmpBounds);

            originalPaths.get(currentPieceIndex).computeBounds(tmpBounds, true);
            RectF originalPieceBounds = new RectF(tmpBounds);

            if (originalPieceBounds.left < 0 ||
                    originalPieceBounds.top < 0 ||
                    currentPieceBounds.left < 0 ||
                    currentPieceBounds.top < 0 ||
                    originalPieceBounds.left > getWidth() ||
                    originalPieceBounds.top > getHeight() ||
                    currentPieceBounds.left > getWidth() ||
                    currentPieceBounds.top > getHeight()
            ) {
                return false;
            }

            // Both corner coordinates must be inside the view, which the check above ensures
            // before this lookup.
            if (!cellLookup[(int) originalPieceBounds.left][(int) originalPieceBounds.top].equals(
                    cellLookup[(int) currentPieceBounds.left][(int) currentPieceBounds.top])) {
                incorrectPieceIndexes.add(currentPieceIndex);
            } else {
                correctPieceIndexes.add(currentPieceIndex);
            }
        }

        if (incorrectPieceIndexes.size() > 0) {

            for (Integer pieceIndex : incorrectPieceIndexes) {
                shrinkPiece(piecePaths.get(pieceIndex));
            }

            // Every piece path becomes a new tray-sized copy here, so centerPiece below enlarges
            // and moves each one it is given.
            loadLevel(level);

            for (Integer pieceIndex : correctPieceIndexes) {
                centerPiece(piecePaths.get(pieceIndex));
            }

            for (Integer pieceIndex : incorrectPieceIndexes) {
                centerPiece(piecePaths.get(pieceIndex));
                // Stops after the first wrong piece, so each call places at most one more piece.
                break;
            }

            checkCompletion();
        }

        return true;
    }
}
