/*
 * Models one draggable puzzle piece: a small grid of cells that is laid out inside a slot
 * rectangle, can be turned a quarter turn at a time, and can be lifted, dragged, enlarged and
 * dropped onto a 9x9 board of the same cell type. A caller first calls setInitParams to lay out
 * rects and scale limits, then pickUp, move and putBackDown as the finger acts, while
 * showPreviewOn, canPlace, placeOn and getReadyCells map each piece cell onto a board cell through
 * getCellByCoords. getCellByCoords and draw apply the same translate and scale to the slot centre,
 * so what is drawn matches what is hit-tested. The piece's offsets and scales are changed by
 * property animators through their setters.
 */
package com.jalsario.puzzle.games.model.bloku_sudoku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

@Keep
public class BlokuSudokuFigure {

    public static final long REMOVE_DURATION = 300;
    public static final long PICK_DURATION = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF startRect = new RectF();
    private final Random random = new Random(System.currentTimeMillis());
    private float cellSize;
    /**
     * Size of one piece cell while resting in its slot, a fifth of the slot width, set by
     * setInitParams.
     */
    private float figureCellSize;
    /**
     * Drag offsets, subtracted from positions in draw and getCellByCoords, so a negative value
     * moves the piece right or down.
     */
    private float movingX;
    private float movingY;
    private BlokuSudokuGameCell[][] cells;
    private int rotationCount;
    private boolean isGray;
    /**
     * Degrees of a running quarter-turn animation; 0 whenever the piece is not turning, because
     * the finished turn is applied to the rects themselves.
     */
    private int angle;
    private ObjectAnimator angleAnimator;
    /**
     * Rises from its current value to 1 in setInitParams, so a freshly laid-out piece grows into
     * view; it also caps the lift enlargement.
     */
    private float revealScale;
    /**
     * Lift height, animated between 0 and maxPickDistanceY; it also drives the enlargement from
     * slot size toward board-cell size.
     */
    private float pickDistanceY;
    private float pickDistanceX;
    private float pickX;
    private float pickY;
    private float maxPickDistanceY;
    /**
     * Ratio of board cell size to piece cell size, the scale reached at full lift.
     */
    private float maxScale;
    private AnimatorSet moveAnimator;

    /**
     * Each figure value becomes a cell type, and rects stay empty until setInitParams. The figure
     * must have at least one row. When bonusType is not 2, one type-2 cell is given bonusType, so
     * the figure must contain a type-2 cell or nextInt(0) throws.
     */
    public BlokuSudokuFigure(Integer[][] figure, int bonusType) {
        cells = new BlokuSudokuGameCell[figure.length][figure[0].length];
        List<BlokuSudokuGameCell> iceCells = new ArrayList<>();
        for (int i = 0; i < figure.length; i++) {
            for (int j = 0; j < figure[i].length; j++) {
                BlokuSudokuGameCell cell = new BlokuSudokuGameCell(figure[i][j], i, j, 0, new RectF(), null);
                cells[i][j] = cell;
                if (cell.getType() == 2) {
                    iceCells.add(cell);
                }
            }
        }

        if (bonusType != 2) {
            Collections.shuffle(iceCells);
            iceCells.get(random.nextInt(iceCells.size())).setType(bonusType);
        }
        paint.setColor(Color.parseColor("#40000000"));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns the board cell whose rect holds the on-screen centre of figureCell, or null if that
     * point falls outside every board cell. The centre is scaled about the slot centre and shifted
     * by the lift and drag offsets, as draw does. Example: cellSize 40 and a 100-wide slot give
     * maxScale 2. A slot 100 high gives maxPickDistanceY 120. At full lift with revealScale 1 the
     * factor is 1 + 1*1*120/120 = 2, so piece cells match board cells. It is undefined until
     * setInitParams sets maxPickDistanceY.
     */
    private BlokuSudokuGameCell getCellByCoords(BlokuSudokuGameCell figureCell, BlokuSudokuGameCell[][] board) {
        float correctMaxScale = 1f + ((maxScale - 1) * revealScale * pickDistanceY) / maxPickDistanceY;
        for (BlokuSudokuGameCell[] line : board) {
            for (BlokuSudokuGameCell cell : line) {
                float posX = startRect.centerX() + ((figureCell.getRect().centerX() - startRect.centerX()) * correctMaxScale) - pickDistanceX - movingX;
                float posY = startRect.centerY() + ((figureCell.getRect().centerY() - startRect.centerY()) * correctMaxScale) - pickDistanceY - movingY;
                if (cell.getRect().contains(
                        posX,
                        posY
                )) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Turns every cell rect a quarter turn clockwise on screen about the slot centre. A centre
     * offset (dx, dy) becomes (-dy, dx), so a cell 20 px right of the centre ends 20 px below it.
     * The array is then rotated to match.
     */
    private void rotateRectsClockwise() {
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                float diffX = startRect.centerX() - cell.getRect().centerX();
                float diffY = startRect.centerY() - cell.getRect().centerY();
                cell.setNewCoord(
                        startRect.centerX() + diffY,
                        startRect.centerY() - diffX
                );
            }
        }
        cells = rotateRight(cells);
    }

    /**
     * Builds a width-by-height array with out[j][i] = in[i][width-1-j]. Because setInitParams uses
     * the first index as the column and the second as the row, a cell at column i, row k lands at
     * column width-1-k, row i, which is exactly where rotateRectsClockwise moved its rect.
     * Example: a 2x3 input gives a 3x2 output with out[0][0] = in[0][2].
     */
    private BlokuSudokuGameCell[][] rotateRight(BlokuSudokuGameCell[][] inArray) {
        int height = inArray.length;
        int width = inArray[0].length;

        BlokuSudokuGameCell[][] outArray = new BlokuSudokuGameCell[width][height];

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                outArray[j][i] = inArray[i][width - 1 - j];
            }
        }
        return outArray;
    }

    /**
     * Marks every row, column and 3x3 square that would be full if the previewed cells were
     * placed. A cell counts as filled when its type is neither 1 nor an empty type 0 without a
     * preview. A line qualifies only when all 9 cells pass, so the board must be 9x9.
     */
    private void showPossibleLines(BlokuSudokuGameCell[][] board) {
        List<BlokuSudokuGameCell> line = new ArrayList<>();
        int count;
        for (BlokuSudokuGameCell[] cells : board) {
            line.clear();
            count = 0;
            for (BlokuSudokuGameCell cell : cells) {
                // The first failing cell ends the row, leaving count below 9.
                if (cell.getType() == 1 || (cell.getType() == 0 && !cell.isPreview())) {
                    break;
                } else {
                    count++;
                    line.add(cell);
                }
            }
            if (count == 9) {
                for (BlokuSudokuGameCell cell : line) {
                    cell.setReadyToScore(true);
                }
            }
        }

        // Column scan: i picks the column and j walks down it, so the board must be square.
        for (int i = 0; i < board.length; i++) {
            line.clear();
            count = 0;
            for (int j = 0; j < board[i].length; j++) {
                if (board[j][i].getType() == 1 || (board[j][i].getType() == 0 && !board[j][i].isPreview())) {
                    break;
                } else {
                    count++;
                    line.add(board[j][i]);
                }
            }
            if (count == 9) {
                for (BlokuSudokuGameCell cell : line) {
                    cell.setReadyToScore(true);
                }
            }
        }

        //big squares
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                line.clear();
                count = 0;
                for (int b = 0; b < 3; b++) {
                    for (int v = 0; v < 3; v++) {
                        // This break leaves only the v loop, but the failing cell is never
                        // counted, so the square cannot reach 9.
                        if (board[(i * 3) + b][(j * 3) + v].getType() == 1 || (board[(i * 3) + b][(j * 3) + v].getType() == 0 && !board[(i * 3) + b][(j * 3) + v].isPreview())) {
                            break;
                        } else {
                            count++;
                            line.add(board[(i * 3) + b][(j * 3) + v]);
                        }
                    }
                }
                if (count == 9) {
                    for (BlokuSudokuGameCell cell : line) {
                        cell.setReadyToScore(true);
                    }
                }
            }
        }
    }

    /**
     * True only if every non-empty piece cell lands on a board cell of type 0. The break leaves
     * only the inner loop, but the flag stays false. A piece whose cells are all type 0 yields
     * true.
     */
    public boolean canPlace(BlokuSudokuGameCell[][] board) {
        boolean isPossibleToPut = true;
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                if (cell.getType() != 0) {
                    BlokuSudokuGameCell cellByCoords = getCellByCoords(cell, board);
                    if (cellByCoords == null || cellByCoords.getType() != 0) {
                        isPossibleToPut = false;
                        break;
                    }
                }
            }
        }
        return isPossibleToPut;
    }

    /**
     * Applies the drag and lift offset, then the scale, then the turn angle, all about the slot
     * centre. At rest the scale is revealScale alone. Once lifted it is the same factor
     * getCellByCoords uses.
     */
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(-pickDistanceX - movingX, -pickDistanceY - movingY);
        float correctScale = 1f + ((maxScale - 1) * revealScale * pickDistanceY) / maxPickDistanceY;
        canvas.scale(
                pickDistanceY == 0 ? revealScale * 1f : correctScale,
                pickDistanceY == 0 ? revealScale * 1f : correctScale,
                startRect.centerX(),
                startRect.centerY()
        );
        canvas.rotate(
                angle,
                startRect.centerX(),
                startRect.centerY()
        );

        // The shadow is drawn only at rest: a rounded rect in the semi-transparent paint, shifted
        // down by 5% of the cell width under each non-empty cell.
        if (pickDistanceY == 0) {
            for (BlokuSudokuGameCell[] line : cells) {
                for (BlokuSudokuGameCell cell : line) {
                    if (cell.getType() != 0) {
                        canvas.drawRoundRect(
                                cell.getRect().left,
                                cell.getRect().top + (cell.getRect().width() * 0.05f),
                                cell.getRect().right,
                                cell.getRect().bottom + (cell.getRect().width() * 0.05f),
                                cell.getRect().width() * 0.1f,
                                cell.getRect().height() * 0.1f,
                                paint
                        );
                    }
                }
            }
        }

        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                cell.draw(canvas, isGray);
            }
        }

        canvas.restore();
    }

    public int getAngle() {
        return angle;
    }

    public BlokuSudokuGameCell[][] getCells() {
        return cells;
    }

    /**
     * Scaling and turning are about the slot centre, so only the offsets move the reported centre.
     */
    public float getCenterX() {
        return startRect.centerX() - pickDistanceX - movingX;
    }

    public float getCenterY() {
        float correctCenterY = startRect.centerY() - pickDistanceY - movingY;
        return correctCenterY;
    }

    public float getMovingX() {
        return movingX;
    }

    public float getMovingY() {
        return movingY;
    }

    public float getPickDistanceX() {
        return pickDistanceX;
    }

    public float getPickDistanceY() {
        return pickDistanceY;
    }

    /**
     * Counts piece cells of type 2 or above. Example: three type-2 cells, one type-5 cell and two
     * type-0 cells give 4.
     */
    public int getPlaceScore() {
        int score = 0;
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                if (cell.getType() >= 2) {
                    score++;
                }
            }
        }
        return score;
    }

    /**
     * Repeats the row, column and square scans of showPossibleLines on the previewed board, but
     * collects the full lines instead of marking them. Rows and columns both go into the first
     * list and squares into the second. The set holds each cell once even if it completes a row
     * and a column. Ice counts cells with iceLevel above 0, and bonus counts types 3 through 11.
     */
    public BlokuSudokuPlaceFigureResult getReadyCells(BlokuSudokuGameCell[][] board) {
        Set<BlokuSudokuGameCell> readyCells = new HashSet<>();
        List<List<BlokuSudokuGameCell>> horizontalReadyLines = new ArrayList<>();
        List<List<BlokuSudokuGameCell>> magicSquareReadyLines = new ArrayList<>();
        List<BlokuSudokuGameCell> currentLine = new ArrayList<>();
        int count;
        for (BlokuSudokuGameCell[] cells : board) {
            currentLine.clear();
            count = 0;
            for (BlokuSudokuGameCell cell : cells) {
                if (cell.getType() == 1 || (cell.getType() == 0 && !cell.isPreview())) {
                    break;
                } else {
                    count++;
                    currentLine.add(cell);
                }
            }
            if (count == 9) {
                readyCells.addAll(currentLine);
                // A copy is stored because currentLine is cleared and reused for the next line.
                horizontalReadyLines.add(new ArrayList<>(currentLine));
            }
        }

        for (int i = 0; i < board.length; i++) {
            currentLine.clear();
            count = 0;
            for (int j = 0; j < board[i].length; j++) {
                if (board[j][i].getType() == 1 || (board[j][i].getType() == 0 && !board[j][i].isPreview())) {
                    break;
                } else {
                    count++;
                    currentLine.add(board[j][i]);
                }
            }
            if (count == 9) {
                readyCells.addAll(currentLine);
                horizontalReadyLines.add(new ArrayList<>(currentLine));
            }
        }

        //magicSquareLines
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                currentLine.clear();
                count = 0;
                for (int b = 0; b < 3; b++) {
                    for (int v = 0; v < 3; v++) {
                        if (board[(i * 3) + b][(j * 3) + v].getType() == 1 || (board[(i * 3) + b][(j * 3) + v].getType() == 0 && !board[(i * 3) + b][(j * 3) + v].isPreview())) {
                            break;
                        } else {
                            count++;
                            currentLine.add(board[(i * 3) + b][(j * 3) + v]);
                        }
                    }
                }
                if (count == 9) {
                    readyCells.addAll(currentLine);
                    magicSquareReadyLines.add(new ArrayList<>(currentLine));
                }
            }
        }
        int iceCount = 0;
        int bonusCount = 0;
        for (BlokuSudokuGameCell cell : readyCells) {
            if (cell.getIceLevel() > 0) {
                iceCount++;
            }
            if (cell.getType() >= 3 && cell.getType() <= 11) {
                bonusCount++;
            }
        }

        return new BlokuSudokuPlaceFigureResult(readyCells, horizontalReadyLines, magicSquareReadyLines, iceCount, bonusCount);
    }

    public float getRevealScale() {
        return revealScale;
    }

    public int getRotationCount() {
        return rotationCount;
    }

    /**
     * The offset is the finger start minus the current point, and draw subtracts it. A finger
     * moved 10 px right gives movingX -10 and shifts the piece 10 px right.
     */
    public void move(float x, float y) {
        movingX = pickX - x;
        float diffYToFinger = pickY - y;

        movingY = diffYToFinger;
    }

    /**
     * Any running lift or drop animation is cancelled first, so the lift starts from the current
     * pickDistanceY instead of fighting an older animator.
     */
    public void pickUp(float x, float y) {
        pickX = x;
        pickY = y;
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        // Lifts over PICK_DURATION, accelerating. Lifting also enlarges the piece toward
        // board-cell size through getCellByCoords and draw.
        ObjectAnimator maxPickUpAnimator = ObjectAnimator.ofFloat(this, "pickDistanceY", pickDistanceY, maxPickDistanceY);
        moveAnimator = new AnimatorSet();
        moveAnimator.setDuration(PICK_DURATION);
        moveAnimator.setInterpolator(new AccelerateInterpolator());
        moveAnimator.playTogether(
                maxPickUpAnimator
        );
        moveAnimator.start();
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                cell.onPickUp();
            }
        }
    }

    /**
     * Copies each non-empty piece cell's type onto the board cell under it and clears that cell's
     * preview and ready flag. Cells off the board or over a non-zero cell are skipped, so canPlace
     * decides beforehand whether the whole piece fits.
     */
    public void placeOn(BlokuSudokuGameCell[][] board) {
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                if (cell.getType() != 0) {
                    BlokuSudokuGameCell cellByCoords = getCellByCoords(cell, board);
                    if (cellByCoords != null && cellByCoords.getType() == 0) {
                        cellByCoords.setReadyToScore(false);
                        cellByCoords.setPreview(null);
                        cellByCoords.setType(cell.getType());
                    }
                }
            }
        }
    }

    /**
     * The drag offsets first return to 0 linearly, then the lift drops to 0, in that order, so the
     * piece slides back to its slot before shrinking.
     */
    public void putBackDown() {
        pickX = 0;
        pickY = 0;
        if (moveAnimator != null) {
            moveAnimator.cancel();
            moveAnimator = null;
        }
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(this, "movingX", movingX, 0);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(this, "movingY", movingY, 0);
        ObjectAnimator minPickUpAnimator = ObjectAnimator.ofFloat(this, "pickDistanceY", pickDistanceY, 0);
        minPickUpAnimator.setDuration(PICK_DURATION);
        minPickUpAnimator.setInterpolator(new DecelerateInterpolator());
        AnimatorSet moveXYAnimator = new AnimatorSet();
        moveXYAnimator.setInterpolator(new LinearInterpolator());
        moveXYAnimator.setDuration(PICK_DURATION);
        moveXYAnimator.playTogether(
                moveXAnimator,
                moveYAnimator
        );
        moveAnimator = new AnimatorSet();
        moveAnimator.setDuration(PICK_DURATION);
        moveAnimator.playSequentially(
                moveXYAnimator,
                minPickUpAnimator
        );
        moveAnimator.start();
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                cell.onPutDown();
            }
        }
    }

    /**
     * Lays the piece out again in the given slot without a random turn, then animates any leftover
     * drag and lift back to zero.
     */
    public void putToReserve(RectF startRect) {
        setInitParams(cellSize, startRect, false);
        putBackDown();
    }

    public void rotate() {
        // A non-multiple of 90 means a turn animation is running, so this call does nothing.
        // Otherwise it turns the piece at once, without animation.
        if (angle % 90 != 0) {
            return;
        }
        rotateRectsClockwise();
    }

    public void rotate(Animator.AnimatorListener listener) {
        if (angle % 90 != 0) {
            return;
        }
        // Animates the drawn angle by 90 degrees. At the end the angle resets to 0 and the rects
        // and array are turned for real, so the final look stays the same while hit-testing sees
        // the new layout.
        angleAnimator = ObjectAnimator.ofInt(this, "angle", angle, angle + 90);
        angleAnimator.setDuration(REMOVE_DURATION);
        angleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rotationCount++;
                angle = 0;
                rotateRectsClockwise();
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        angleAnimator.start();
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    /**
     * Resets drag state and sizes the piece for the given slot and board cell size. The piece is
     * centred on the slot in a grid of 1/5-slot-wide cells. Example: a slot 100 wide centred at x
     * 50 and a piece 3 columns by 2 rows give a cell size of 20 and a width of 60, so column 0
     * starts at x 20.
     */
    public void setInitParams(float cellSize, RectF startRect, boolean isRotationRandom) {
        pickX = 0;
        pickY = 0;
        movingX = 0;
        movingY = 0;
        this.startRect.set(startRect);
        this.figureCellSize = startRect.width() / 5;
        this.cellSize = cellSize;
        paint.setStrokeWidth(figureCellSize * 0.1f);
        // The scale reached at full lift, so lifted piece cells match board cells.
        maxScale = cellSize / figureCellSize;
        // Full lift height is 1.2 slot heights.
        maxPickDistanceY = startRect.height() * 1.2f;
        float width = cells.length * figureCellSize;
        float height = cells[0].length * figureCellSize;
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                BlokuSudokuGameCell cell = cells[i][j];
                cell.getRect().set(
                        startRect.centerX() - (width / 2) + (i * figureCellSize),
                        startRect.centerY() - (height / 2) + (j * figureCellSize),
                        startRect.centerX() - (width / 2) + (i * figureCellSize) + figureCellSize,
                        startRect.centerY() - (height / 2) + (j * figureCellSize) + figureCellSize
                );

                // Runs once the cell's rect is set to its new size and place.
                cell.updateType();
            }
        }
        // Applies 0 to 3 quarter turns, picked at random with equal odds, without animation.
        if (isRotationRandom) {
            int randomRotation = random.nextInt(4);
            if (randomRotation > 0) {
                for (int i = 0; i < randomRotation; i++) {
                    rotateRectsClockwise();
                }
            }
        }
        // Grows the piece from its current revealScale to full size over REMOVE_DURATION.
        ObjectAnimator revealAnimator = ObjectAnimator.ofFloat(this, "revealScale", revealScale, 1);
        revealAnimator.setDuration(REMOVE_DURATION);
        revealAnimator.setInterpolator(new DecelerateInterpolator());
        revealAnimator.start();
    }

    public void setMovingX(float movingX) {
        this.movingX = movingX;
    }

    public void setMovingY(float movingY) {
        this.movingY = movingY;
    }

    public void setPickDistanceX(float pickDistanceX) {
        this.pickDistanceX = pickDistanceX;
    }

    public void setPickDistanceY(float pickDistanceY) {
        this.pickDistanceY = pickDistanceY;
    }

    public void setRevealScale(float revealScale) {
        this.revealScale = revealScale;
    }

    /**
     * Previews are set only when every non-empty piece cell lands on a type-0 board cell. Each
     * board cell is linked to the piece cell that would fill it, then lines that would be
     * completed are marked. If any cell misses, nothing on the board is changed.
     */
    public void showPreviewOn(BlokuSudokuGameCell[][] board) {
        List<BlokuSudokuGameCell> highlightedCells = new ArrayList<>();
        Map<BlokuSudokuGameCell, BlokuSudokuGameCell> figureCells = new HashMap<>();
        boolean isPossibleToPut = true;
        for (BlokuSudokuGameCell[] line : cells) {
            for (BlokuSudokuGameCell cell : line) {
                if (cell.getType() != 0) {
                    BlokuSudokuGameCell cellByCoords = getCellByCoords(cell, board);
                    if (cellByCoords == null || cellByCoords.getType() != 0) {
                        isPossibleToPut = false;
                        break;
                    } else {
                        highlightedCells.add(cellByCoords);
                        figureCells.put(cellByCoords, cell);
                    }
                }
            }
        }
        if (isPossibleToPut) {
            for (BlokuSudokuGameCell highlightedCell : highlightedCells) {
                highlightedCell.setPreview(figureCells.get(highlightedCell));
            }

            showPossibleLines(board);
        }
    }

}
