/*
 * Builds match-stick equations from a level on a square board, draws them with caller-supplied
 * bitmaps and lets the player drag single matches between equations and the slot strip under the
 * board. setLevel stores the level and zeroes the remembered size, so the next onDraw with a
 * non-zero size runs layoutBoard, which builds the cell grid, digits, operators, equations, the
 * answer string and the hint request. onTouchEvent sends each gesture to a pick method on down and
 * a drop method on up, chosen by slotMode; all of them share selectedMatch, dragRect, sourceSlot,
 * freeMatches and the firstMatch/secondMatch placements. After every release the equations are
 * checked, and a solved board turns input off and notifies the listener. setBitmaps is expected
 * before drawing, since onDraw passes those bitmaps to every draw call.
 */
package app.blocks.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.MatchGameActivity;
import com.jalsario.puzzle.games.model.match.JsonEquation;
import com.jalsario.puzzle.games.model.match.JsonMatchLevel;
import com.jalsario.puzzle.games.model.match.Match;
import com.jalsario.puzzle.games.model.match.MatchCell;
import com.jalsario.puzzle.games.model.match.MatchDigit;
import com.jalsario.puzzle.games.model.match.MatchEquation;
import com.jalsario.puzzle.games.model.match.MatchOperator;

import app.core.SoundPlayer;

import answer.AnswerBuilder;
import answer.EquationState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.GameListener;

public class MatchBoardView extends RecyclingView {

    /**
     * Default grid size; setLevel overwrites rows and columns from the level before any layout.
     */
    private int rows = 10;

    private int columns = 10;

    /**
     * Side of the usable square: 90% of the smaller of the view width and the height left above
     * the slot strip.
     */
    private int boardSize;

    /**
     * Side of one grid step: boardSize divided by the larger of rows and columns, with integer
     * division dropping the remainder.
     */
    private int cellSize;

    /**
     * Board square of cellSize * rows on each side, centred horizontally and within the height
     * above the slot strip; its int-truncated bounds are given to boardDrawable.
     */
    private RectF boardRect;

    /**
     * Bottom strip of the view, size_128_dp tall, that holds the slots; in sequential mode it is
     * set to an empty rect, so nothing is drawn there and its centre becomes (0, 0).
     */
    private RectF slotArea;

    private Drawable boardDrawable;
    private Bitmap dragBitmapHorizontal;
    private Bitmap dragBitmapVertical;
    private Bitmap slotBitmapA;
    private Bitmap slotBitmapB;
    private Bitmap matchBitmapA;
    private Bitmap matchBitmapB;
    private Bitmap extraBitmap;
    private Bitmap backgroundBitmap;

    private Paint paint;

    /**
     * One or two slot rects inside slotArea, built only for add and remove levels; it stays
     * unassigned in sequential mode, which is why ACTION_UP checks it for null before hit testing.
     */
    private RectF[] slots;

    /**
     * Slot whose free match is being dragged in mode 0, so that a failed drop can put the match
     * back; cleared on every release.
     */
    private RectF sourceSlot;

    /**
     * Screen rect of the dragged stick, recentred on the finger on each move and drawn last; null
     * when nothing is being dragged.
     */
    private RectF dragRect;

    private float touchX;
    private float touchY;

    /**
     * The match object under drag: either a free match from a slot or an equation match whose
     * state was set to 0 when lifted.
     */
    private Match selectedMatch;

    /**
     * Grid of cells indexed [row][column]; layoutBoard places row along x and column along y.
     */
    private MatchCell[][] cells;

    private List<MatchEquation> equations = new ArrayList<>();

    private Match[] lastMatches = new Match[2];

    private Match[] previousMatches = new Match[2];

    /**
     * Free matches keyed by the slot rect that holds them; findFreeMatchAt hit-tests the whole
     * slot, not the match rect.
     */
    private Map<RectF, Match> freeMatches = new HashMap<>();

    /**
     * Sequential mode: firstPlaced is the equation match lifted first, and firstPlacedCheck is
     * where that stick currently sits after drops; both are cleared when the stick lands back on
     * firstPlaced. secondPlaced and secondPlacedCheck pair up the same way.
     */
    private Match firstPlaced;

    private Match firstPlacedCheck;

    private Match secondPlaced;

    private Match secondPlacedCheck;

    /**
     * -1 until layout; 1 when the level's add count chose the slots, 0 when its remove count did,
     * 2 when the replace count is positive. Touch events with any other value do nothing, and
     * reset does not change it.
     */
    private int slotMode = -1;

    /**
     * Up to two equation matches the player has moved so far; they are passed to every draw call
     * and decide which matches may be lifted again.
     */
    private Match firstMatch;
    private Match secondMatch;

    private JsonMatchLevel level;

    /**
     * Snapshots of the equations taken right after their initial match states are set, used only
     * to build answer.
     */
    private List<EquationState> equationStates;

    /**
     * Rebuilt only inside layoutBoard, so after setLevel getAnswer still returns the previous
     * level's answer until the view has drawn once.
     */
    private String answer;

    /**
     * When false, neither hint requests nor onLevelComplete reach completionCallback.
     */
    private boolean hasCallback;

    private MatchGameActivity.MatchGameCallback completionCallback;

    /**
     * Bounds of the parts of the equation laid out last; layoutEquation overwrites all five for
     * each equation in turn.
     */
    private RectF leftOperandBounds;

    private RectF rightOperandBounds;

    private RectF resultBounds;

    private RectF operatorBounds;

    private RectF equalsBounds;

    /**
     * Turned on by setLevel and off by isSolved; while off, onTouchEvent consumes events without
     * acting on them.
     */
    private boolean inputEnabled;
    private int lastWidth;
    private int lastHeight;
    /**
     * Size remembered by onDraw to tell when to run layoutBoard again; setLevel zeroes lastWidth
     * and lastHeight to force a new layout.
     */
    private boolean sizeInitialized;
    private GameListener listener;

    /**
     * Loads the board background drawable; its bounds stay unset until layoutBoard runs.
     */
    public MatchBoardView(Context context) {
        super(context);
        boardDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.math_board_bg, null);
        initPaint();
    }

    /**
     * An empty equation list counts as solved. Turning input off is a side effect of a true
     * result, so a solved check also stops further touches.
     */
    private boolean isSolved() {
        for (MatchEquation equation : equations) {
            if (!equation.isCorrect()) {
                return false;
            }
        }
        inputEnabled = false;
        return true;
    }

    /**
     * reset runs first so that a relayout after a size change does not add a second copy of every
     * equation or free match.
     */
    private void layoutBoard(int width, int height) {
        reset();

        float slotHeight = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_128_dp);
        slotArea = new RectF(0, height - slotHeight, width, height);

        // Example: a 1080 x 1920 view whose strip resolves to 384 px leaves 1536 px above it;
        // min(1080, 1536) * 0.9 = 972, so with a 10 x 10 grid cellSize is 97 and the board spans
        // 970 px, from (55, 283) to (1025, 1253).
        boardSize = (int) (Math.min(width, height - slotArea.height()) * 0.9f);
        cellSize = boardSize / Math.max(rows, columns);
        boardRect = new RectF(
                width / 2f - cellSize * rows / 2f,
                height / 2f - slotArea.height() / 2f - cellSize * rows / 2f,
                width / 2f + cellSize * rows / 2f,
                height / 2f - slotArea.height() / 2f + cellSize * rows / 2f
        );

        // With no level, only the rects above are set; equations stay empty and nothing else is
        // built.
        if (level != null) {
            int calcNumSlots = level.getAddMatch();
            int defNumSlots = level.getRemoveMatch();

            if (level.getReplaceMatch() > 0) { // Sequential mode

                // Sequential levels get no slots: the board moves down by half the strip height to
                // sit centred in the full view height, and slotArea is emptied.
                slotMode = 2;
                float slotAreaHeight = slotArea.height();
                boardRect.offset(0, slotAreaHeight / 2f);
                slotArea = new RectF(0, 0, 0, 0);

            } else if (calcNumSlots == 1 || defNumSlots == 1) { // Classic 1 slot mode

                // An add count of 1 wins over a remove count of 1 and gives mode 1; otherwise the
                // remove count chose this branch and the mode is 0.
                slotMode = calcNumSlots == 1 ? 1 : 0;
                slots = new RectF[1];
                // One slot a quarter of the strip wide, centred: on a 1080 px strip it spans 405
                // to 675.
                float slotWidth = slotArea.width() / 4f;
                RectF slotRect = new RectF(
                        slotArea.left + slotArea.width() / 2f - slotWidth / 2f,
                        slotArea.top,
                        slotArea.left + slotArea.width() / 2f + slotWidth / 2f,
                        slotArea.bottom);
                slots[0] = slotRect;

            } else if (calcNumSlots == 2 || defNumSlots == 2) {

                slotMode = calcNumSlots == 2 ? 1 : 0;
                slots = new RectF[2];
                // Two adjacent quarter-width slots filling the second and third quarters: on a
                // 1080 px strip, 270 to 540 and 540 to 810.
                float slotWidth = slotArea.width() / 4f;
                for (int i = 0; i < slots.length; i++) {
                    RectF slotRect = new RectF(
                            slotArea.left + slotWidth * i + slotWidth,
                            slotArea.top,
                            slotArea.left + slotWidth * i + slotWidth * 2,
                            slotArea.bottom);
                    slots[i] = slotRect;
                }

            }

            if (slotMode == 1) { // Every slot starts with a free match in it
                for (RectF slot : slots) {
                    // Each starting free match is horizontal, 0.9 cell wide and 0.4 cell tall,
                    // centred in the slot; with cellSize 97 that is 87.3 by 38.8 px. Its touch
                    // rect is the whole slot.
                    RectF matchRect = new RectF(
                            slot.left + slot.width() / 2f - cellSize / 2f + cellSize / 20f,
                            slot.top + slot.height() / 2f - cellSize / 5f,
                            slot.right - slot.width() / 2f + cellSize / 2f - cellSize / 20f,
                            slot.bottom - slot.height() / 2f + cellSize / 5f
                    );
                    RectF touchRect = new RectF(slot);
                    Match freeMatch = new Match(matchRect, touchRect, 1);
                    freeMatches.put(slot, freeMatch);
                }
            }

            // Cell (row, column) starts at boardRect.left + 0.9 * cellSize * row, boardRect.top +
            // 0.9 * cellSize * column, and each cell is 0.9 * cellSize square, so cells touch with
            // no gap; with cellSize 97, cell (2, 3) starts at (55 + 174.6, 283 + 261.9).
            cells = new MatchCell[rows][columns];
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    RectF matchRect = new RectF(
                            boardRect.left + cellSize * 0.9f * row,
                            boardRect.top + cellSize * 0.9f * column,
                            boardRect.left + cellSize * 0.9f * row + cellSize * 0.9f,
                            boardRect.top + cellSize * 0.9f * column + cellSize * 0.9f);
                    cells[row][column] = new MatchCell(row, column, matchRect);
                }
            }

            // The drawable gets the truncated board rect, which is also what getBoardRect returns.
            boardDrawable.setBounds((int) boardRect.left, (int) boardRect.top, (int) boardRect.right, (int) boardRect.bottom);

            List<JsonEquation> jsonEquations = level.getEquations();
            for (JsonEquation jsonEquation : jsonEquations) {
                MatchCell coord;
                int value;

                // Each level position indexes cells as [x][y]. A digit also uses the cell one
                // column further and, for two digits, two rows further, so a position too near the
                // grid edge throws ArrayIndexOutOfBoundsException.
                coord = cells[jsonEquation.getLeftPosition().x][jsonEquation.getLeftPosition().y];
                // createDigit uses only the length of 8 or 88: one entry in the level's match data
                // gives a one-digit number, any other count gives two. The states 4, 5 and 6 are
                // distinct per part: left operand, right operand and result.
                value = jsonEquation.getLeftMatches().size() == 1 ? 8 : 88;
                MatchDigit digitLeft = createDigit(coord, value, 4);

                coord = cells[jsonEquation.getRightPosition().x][jsonEquation.getRightPosition().y];
                value = jsonEquation.getRightMatches().size() == 1 ? 8 : 88;
                MatchDigit digitRight = createDigit(coord, value, 5);

                coord = cells[jsonEquation.getResultPosition().x][jsonEquation.getResultPosition().y];
                value = jsonEquation.getResultMatches().size() == 1 ? 8 : 88;
                MatchDigit digitResult = createDigit(coord, value, 6);

                coord = cells[jsonEquation.getOperatorPosition().x][jsonEquation.getOperatorPosition().y];
                // operatorSymbol turns the level's type code into a symbol that createOperator
                // turns back into the same code; a code outside 0 to 3 yields null, and switching
                // on a null String throws NullPointerException.
                MatchOperator operatorResult = createOperator(coord, operatorSymbol(jsonEquation.getOperatorType()));

                coord = cells[jsonEquation.getEqualsPosition().x][jsonEquation.getEqualsPosition().y];
                MatchOperator operatorEq = createOperator(coord, "=");

                MatchEquation equation = new MatchEquation(
                        digitLeft,
                        digitRight,
                        operatorResult,
                        operatorEq,
                        digitResult
                );

                // 1️⃣ Clear everything first
                for (int x = 0; x < 3; x++) {
                    for (int y = 0; y < 3; y++) {

                        // Positions left null in a 3 x 3 grid are skipped, and the second-digit
                        // grid is null for one-digit numbers.
                        if (equation.getLeftOperand().getFirstDigitMatches()[x][y] != null)
                            equation.getLeftOperand().getFirstDigitMatches()[x][y].setState(0);

                        if (equation.getLeftOperand().getSecondDigitMatches() != null && equation.getLeftOperand().getSecondDigitMatches()[x][y] != null)
                            equation.getLeftOperand().getSecondDigitMatches()[x][y].setState(0);

                        if (equation.getRightOperand().getFirstDigitMatches()[x][y] != null)
                            equation.getRightOperand().getFirstDigitMatches()[x][y].setState(0);

                        if (equation.getRightOperand().getSecondDigitMatches() != null && equation.getRightOperand().getSecondDigitMatches()[x][y] != null)
                            equation.getRightOperand().getSecondDigitMatches()[x][y].setState(0);

                        if (equation.getResult().getFirstDigitMatches()[x][y] != null)
                            equation.getResult().getFirstDigitMatches()[x][y].setState(0);

                        if (equation.getResult().getSecondDigitMatches() != null && equation.getResult().getSecondDigitMatches()[x][y] != null)
                            equation.getResult().getSecondDigitMatches()[x][y].setState(0);
                    }
                }

                // 2️⃣ Activate ONLY left operand matches
                List<Point> left1 = jsonEquation.getLeftMatches().get(1);
                // Entry 1 holds the lit positions of the first digit as (x, y) indexes into its 3
                // x 3 grid; entry 2, for the second digit, may be null. Each listed position must
                // hold a non-null match.
                for (Point p : left1) {
                    equation.getLeftOperand().getFirstDigitMatches()[p.x][p.y].setState(1);
                }
                List<Point> left2 = jsonEquation.getLeftMatches().get(2);
                if (left2 != null) {
                    for (Point p : left2) {
                        equation.getLeftOperand().getSecondDigitMatches()[p.x][p.y].setState(1);
                    }
                }

                // 3️⃣ Activate ONLY right operand matches
                List<Point> right1 = jsonEquation.getRightMatches().get(1);
                for (Point p : right1) {
                    equation.getRightOperand().getFirstDigitMatches()[p.x][p.y].setState(1);
                }
                List<Point> right2 = jsonEquation.getRightMatches().get(2);
                if (right2 != null) {
                    for (Point p : right2) {
                        equation.getRightOperand().getSecondDigitMatches()[p.x][p.y].setState(1);
                    }
                }

                // 4️⃣ Activate ONLY result matches
                List<Point> res1 = jsonEquation.getResultMatches().get(1);
                for (Point p : res1) {
                    equation.getResult().getFirstDigitMatches()[p.x][p.y].setState(1);
                }
                List<Point> res2 = jsonEquation.getResultMatches().get(2);
                if (res2 != null) {
                    for (Point p : res2) {
                        equation.getResult().getSecondDigitMatches()[p.x][p.y].setState(1);
                    }
                }

                // Initial state of the "+" / "-" operator
                if (equation.getOperator().getType() == 0 || equation.getOperator().getType() == 1) {
                    // The listed operator matches override the level's plus/minus choice: an empty
                    // entry 1 leaves the operator match off with type minus (1); otherwise the
                    // match is lit with type plus (0).
                    equation.getOperator().getMatch().setState(jsonEquation.getOperatorMatches().get(1).size() == 0 ? 0 : 1);
                    equation.getOperator().setType(jsonEquation.getOperatorMatches().get(1).size() == 0 ? 1 : 0);
                }
                equations.add(equation);

            }

            // States are captured before layoutEquations moves the match rects.
            equationStates = new ArrayList<>();
            for (MatchEquation equation : equations) {
                equationStates.add(new EquationState(equation));
            }
            // answer depends on the slot mode and the add, remove and replace counts as well as on
            // the equation states.
            answer = AnswerBuilder.build(equationStates, slotMode, level.getAddMatch(), level.getRemoveMatch(), level.getReplaceMatch());

            layoutEquations(equations);

            // The hint is requested only after layoutEquations, because its endpoints come from
            // the final match positions.
            notifyCompleted();
        }

    }

    /**
     * Precondition: slots must be set, which holds only in modes 0 and 1. The first slot
     * containing the point wins.
     */
    private RectF findSlotAt(float x, float y) {
        for (RectF slot : slots) {
            if (slot.contains(x, y)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * The first equation, in list order, that reports a match at the point wins; null when none
     * does.
     */
    private Match findMatchAt(float x, float y) {
        for (MatchEquation equation : equations) {
            Match match = equation.findMatchAt(x, y);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /**
     * A touch anywhere in a slot hits that slot's free match, whether it is lit or not.
     */
    private Match findFreeMatchAt(float x, float y) {
        for (RectF freeRect : freeMatches.keySet()) {
            if (freeRect.contains(x, y)) {
                return freeMatches.get(freeRect);
            }
        }
        return null;
    }

    private RectF getEmptyFigureMatchRect() {
        for (RectF slot : slots) {
            if (!freeMatches.containsKey(slot)) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Inverse of the mapping in createOperator; unknown codes give null.
     */
    private String operatorSymbol(int type) {
        switch (type) {
            case 0:
                return "+";
            case 1:
                return "-";
            case 2:
                return "*";
            case 3:
                return "=";
            default:
                return null;
        }
    }

    /**
     * Mode 1 (add). A finger on a slot whose free match is already out does nothing. A lit free
     * match is lifted but stays in freeMatches with state 0, which is how the slot later reads as
     * empty. Otherwise only an equation match the player placed earlier (firstMatch or
     * secondMatch) can be lifted; matches from the original puzzle cannot.
     */
    private void pickFromMatch(MotionEvent event, Match match) {

        Match freeMatch = findFreeMatchAt(event.getX(), event.getY());

        if (freeMatch != null && freeMatch.getState() == 0) {
            return;
        }

        if (freeMatch != null && freeMatch.getState() == 1) {
            dragRect = new RectF(freeMatch.getRect());
            selectedMatch = freeMatch;
            freeMatch.setState(0);
            return;
        }

        if (match != null && (match.equals(firstMatch) || match.equals(secondMatch))) {
            // detachMatch runs while the match is still lit, so an operator match turns the
            // operator into a minus before its state drops to 0.
            detachMatch(match);
            dragRect = new RectF(match.getRect());
            selectedMatch = match;
            match.setState(0);
        }
    }

    /**
     * Mode 0 (remove). Tapping a lit equation match lifts it as firstMatch, or as secondMatch only
     * when the level removes two and no second is taken; a further tap is ignored. Otherwise a tap
     * on a slot lifts its free match out of freeMatches and records sourceSlot, so a failed drop
     * can put it back.
     */
    private void pickFromSlot(MotionEvent event, Match match) {

        if (match != null && match.getState() == 1) {
            if (firstMatch == null) {
                dragRect = new RectF(match.getRect());
                selectedMatch = match;
                firstMatch = match;
            } else {
                if (level.getRemoveMatch() != 2 || secondMatch != null) return;
                dragRect = new RectF(match.getRect());
                selectedMatch = match;
                secondMatch = match;
            }

            detachMatch(match);
            match.setState(0);
        } else if (findSlotAt(event.getX(), event.getY()) != null) {

            RectF slot = findSlotAt(event.getX(), event.getY());
            sourceSlot = slot;

            Match freeMatch = freeMatches.get(slot);

            if (freeMatch != null) {
                dragRect = new RectF(freeMatch.getRect());
                selectedMatch = freeMatch;
                freeMatches.remove(slot);
            }
        }

    }

    /**
     * Mode 2 (replace). The first lit match touched becomes firstPlaced. The stick now sitting at
     * firstPlacedCheck may be lifted again. A different match becomes secondPlaced only when the
     * level replaces two. Any other touch starts no drag.
     */
    private void pickSequential(Match match) {

        if (match != null && match.getState() == 1) {
            if (firstPlaced == null) {
                detachMatch(match);
                firstPlaced = match;
                firstPlacedCheck = match;
                dragRect = new RectF(match.getRect());
                selectedMatch = match;
                match.setState(0);
                firstMatch = firstPlaced;
            } else if (firstPlacedCheck != null && firstPlacedCheck.equals(match)) {
                detachMatch(match);
                dragRect = new RectF(match.getRect());
                selectedMatch = match;
                match.setState(0);
            } else if (secondPlaced == null && level.getReplaceMatch() == 2) {
                detachMatch(match);
                secondPlaced = match;
                secondPlacedCheck = match;
                dragRect = new RectF(match.getRect());
                selectedMatch = match;
                match.setState(0);
                secondMatch = secondPlaced;
            } else if (secondPlacedCheck != null && secondPlacedCheck.equals(match)) {
                detachMatch(match);
                dragRect = new RectF(match.getRect());
                selectedMatch = match;
                match.setState(0);
            } else {
                dragRect = null;
                selectedMatch = null;
            }

        }

    }

    /**
     * Mode 1 drop. Over a slot whose free match is out, that free match is lit again and the
     * dragged stick stays unlit, so an earlier placement is undone and its firstMatch or
     * secondMatch cleared. Over an unlit equation match, the stick is placed there. In every other
     * case with a stick in hand, it falls through to the last two lines and is relit where it was
     * lifted.
     */
    private void dropOnCell(Match match, RectF slot) {

        if (match == null) {
            if (slot == null) {
                if (selectedMatch == null) {
                    return;
                }
            } else {
                if (selectedMatch == null || freeMatches.get(slot) == null) {
                    return;
                }
                if (freeMatches.get(slot).getState() != 1) {
                    // the free match goes back into its slot
                    freeMatches.get(slot).setState(1);
                    if (selectedMatch.equals(firstMatch)) {
                        firstMatch = null;
                    }
                    if (selectedMatch.equals(secondMatch)) {
                        secondMatch = null;
                    }
                    return;
                }
            }
        } else {
            if (match.getState() == 0 && selectedMatch != null) {
                detachMatch(match);
                // The new spot becomes firstMatch if none is recorded or the stick came from
                // firstMatch, otherwise secondMatch under the same rule; when both are held by
                // other matches, the target stays unlit. A dragged free match is left at state 0
                // in its slot, so the slot reads as empty.
                if (firstMatch == null || firstMatch.equals(selectedMatch)) {
                    firstMatch = match;
                    match.setState(1);
                } else if (secondMatch == null || secondMatch.equals(selectedMatch)) {
                    secondMatch = match;
                    match.setState(1);
                }
                SoundPlayer.play(SoundPlayer.Sound.WOODPUT);
                return;
            } else {
                if (selectedMatch == null) {
                    return;
                }
            }

        }

        // Returns the dragged stick, lit, to where it was lifted; calling detachMatch before the
        // state change turns an operator back into a plus.
        detachMatch(selectedMatch);
        selectedMatch.setState(1);

    }

    /**
     * Mode 0 drop. On an equation match that is not a removed placement, or with no source slot,
     * the stick returns to where it came from. A free match from a slot dropped on firstMatch or
     * secondMatch relights that match and ends the removal. Off the equations, an empty slot under
     * the stick receives a new free match and the equation match stays removed; any other drop
     * restores the stick.
     */
    private void dropOnSlot(Match match, RectF slot) {

        if (match != null) { // dropped onto a match of an equation

            if ((!match.equals(firstMatch) && !match.equals(secondMatch)) || sourceSlot == null || selectedMatch == null) {
                // the dragged match goes back where it came from
                if (selectedMatch != null) {
                    detachMatch(selectedMatch);
                    selectedMatch.setState(1);

                    if (sourceSlot != null) {
                        freeMatches.put(sourceSlot, selectedMatch);
                        sourceSlot = null;
                    }

                    if (selectedMatch.equals(firstMatch)) {
                        firstMatch = null;
                    } else if (selectedMatch.equals(secondMatch)) {
                        secondMatch = null;
                    }

                    selectedMatch = null;
                    dragRect = null;
                }
                return;
            }

            // a match from a slot restores a removed match
            detachMatch(match);
            match.setState(1);
            sourceSlot = null;
            SoundPlayer.play(SoundPlayer.Sound.WOODPUT);

            // Clearing firstMatch returns early; otherwise the match was secondMatch, and the
            // shared line at the end clears it.
            if (match.equals(firstMatch)) {
                firstMatch = null;
                return;
            }

        } else {
            if (selectedMatch == null) {
                return;
            }

            if (slot != null && freeMatches.get(slot) == null) { // free slot is empty
                // The stick stays removed from its equation, and a new free match shaped like the
                // drag rect fills the slot.
                selectedMatch.setState(0);
                SoundPlayer.play(SoundPlayer.Sound.WOODPUT);

                // Horizontal sticks become 0.8 cell wide and 0.25 cell tall, centred in the slot,
                // and vertical ones the reverse; with cellSize 97 that is 77.6 by 24.25 px.
                RectF newRect;
                if (dragRect.width() > dragRect.height()) { // Horizontal Match
                    newRect = new RectF(
                            slot.left + slot.width() / 2f - cellSize / 2f + cellSize / 10f,
                            slot.top + slot.height() / 2f - cellSize / 8f,
                            slot.right - slot.width() / 2f + cellSize / 2f - cellSize / 10f,
                            slot.bottom - slot.height() / 2f + cellSize / 8f
                    );
                } else { // Vertical Match
                    newRect = new RectF(
                            slot.left + slot.width() / 2f - cellSize / 8f,
                            slot.top + slot.height() / 2f - cellSize / 2f + cellSize / 10f,
                            slot.right - slot.width() / 2f + cellSize / 8f,
                            slot.bottom - slot.height() / 2f + cellSize / 2f - cellSize / 10f
                    );
                }

                Match freeMatch = new Match(newRect, slot, 1);

                freeMatches.put(slot, freeMatch);
                return;
            }

            // With no empty slot under it, the stick is relit in place, put back into its source
            // slot if it came from one, and its firstMatch or secondMatch record is cleared.
            detachMatch(selectedMatch);
            selectedMatch.setState(1);

            if (sourceSlot != null) {
                freeMatches.put(sourceSlot, selectedMatch);
                sourceSlot = null;
            }

            if (selectedMatch.equals(firstMatch)) {
                firstMatch = null;
                return;
            }
            // A stick that was neither placement returns here; only a secondMatch stick reaches
            // the shared clear below.
            if (!selectedMatch.equals(secondMatch)) {
                return;
            }
        }

        secondMatch = null;

    }

    /**
     * Mode 2 drop. Dropping nowhere, on a lit match, or with nothing in hand relights the dragged
     * stick, and any placement whose stick is back on its original match is forgotten. Dropping on
     * an unlit match lights it and moves that placement's current position there. Example: lift A
     * (firstPlaced = A, check = A) and drop it on B (check = B); then lift B and drop it on A, and
     * the placement clears because check equals firstPlaced again.
     */
    private void dropSequential(Match match) {

        if (match == null || match.getState() != 0 || selectedMatch == null) {
            if (selectedMatch == null) {
                return;
            }

            if (match == null) {
                detachMatch(selectedMatch);
            } else {
                detachMatch(selectedMatch);
            }

            selectedMatch.setState(1);

            // Both placements are checked here, not only the one being dragged.
            if (firstPlaced != null && firstPlaced.equals(firstPlacedCheck)) {
                firstPlaced = null;
                firstPlacedCheck = null;
                firstMatch = null;
            }
            if (secondPlaced != null && secondPlaced.equals(secondPlacedCheck)) {
                secondPlaced = null;
                secondPlacedCheck = null;
                secondMatch = null;
            }

        } else {
            detachMatch(match);
            match.setState(1);

            SoundPlayer.play(SoundPlayer.Sound.WOODPUT);

            // The dragged stick is tied to a placement by where that placement currently sits.
            if (firstPlaced != null && selectedMatch.equals(firstPlacedCheck)) {
                firstPlacedCheck = match;

                if (firstPlaced.equals(match)) {
                    firstPlaced = null;
                    firstPlacedCheck = null;
                    firstMatch = null;
                }
            } else if (secondPlaced != null && selectedMatch.equals(secondPlacedCheck)) {
                secondPlacedCheck = match;

                if (secondPlaced.equals(match)) {
                    secondPlaced = null;
                    secondPlacedCheck = null;
                    secondMatch = null;
                }
            }

        }

    }

    /**
     * Anti-aliased paint shared by every bitmap draw in this view.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1f);
    }

    /**
     * Reads the state before it changes: an operator match still lit gives type 1 (minus) and an
     * unlit one gives type 0 (plus), which is the type the operator has after the caller flips the
     * state, so callers run it just before setState. A match that belongs to no operator leaves
     * every equation unchanged.
     */
    private void detachMatch(Match match) {
        for (MatchEquation equation : equations) {
            if (equation.isOperatorMatch(match)) {
                int state = match.getState() == 0 ? 0 : 1;
                equation.getOperator().setType(state);
            }
        }
    }

    /**
     * A square rect counts as horizontal.
     */
    private boolean isVertical(RectF rect) {
        return rect.height() > rect.width();
    }

    /**
     * Hands the hint endpoints to completionCallback; it is reached only when hasCallback is true.
     */
    private void notifyCallback(float x1, float y1, float x2, float y2) {
        completionCallback.onHintRequested(x1, y1, x2, y2);
    }

    /**
     * The value is used only for its digit count. One digit takes the cells at (row, column) and
     * (row, column + 1); two digits add the same pair two rows further, at row + 2. Other lengths
     * return null.
     */
    private MatchDigit createDigit(MatchCell coord, int value, int state) {
        MatchDigit digit = null;
        if (String.valueOf(value).length() == 1) {
            RectF[][] digitQuads = new RectF[1][2];

            RectF quad;
            quad = cells[coord.getRow()][coord.getColumn()].getRect();
            digitQuads[0][0] = quad;

            quad = cells[coord.getRow()][coord.getColumn() + 1].getRect();
            digitQuads[0][1] = quad;

            digit = new MatchDigit(coord, state, String.valueOf(value).length(), value, digitQuads);
        }

        if (String.valueOf(value).length() == 2) {
            RectF[][] digitQuads = new RectF[2][2];

            RectF quad;
            quad = cells[coord.getRow()][coord.getColumn()].getRect();
            digitQuads[0][0] = quad;

            quad = cells[coord.getRow()][coord.getColumn() + 1].getRect();
            digitQuads[0][1] = quad;

            quad = cells[coord.getRow() + 2][coord.getColumn()].getRect();
            digitQuads[1][0] = quad;

            quad = cells[coord.getRow() + 2][coord.getColumn() + 1].getRect();
            digitQuads[1][1] = quad;

            digit = new MatchDigit(coord, state, String.valueOf(value).length(), value, digitQuads);
        }

        return digit;
    }

    /**
     * Every operator covers a 2 x 2 block of cells starting at coord; a symbol other than + - * =
     * gives type -1.
     */
    private MatchOperator createOperator(MatchCell coord, String symbol) {
        int type;
        switch (symbol) {
            case "+":
                type = 0;
                break;
            case "-":
                type = 1;
                break;
            case "*":
                type = 2;
                break;
            case "=":
                type = 3;
                break;
            default:
                type = -1;
        }
        RectF[][] quads = new RectF[2][2];

        RectF quad = cells[coord.getRow()][coord.getColumn()].getRect();
        quads[0][0] = quad;

        quad = cells[coord.getRow()][coord.getColumn() + 1].getRect();
        quads[0][1] = quad;

        quad = cells[coord.getRow() + 1][coord.getColumn()].getRect();
        quads[1][0] = quad;

        quad = cells[coord.getRow() + 1][coord.getColumn() + 1].getRect();
        quads[1][1] = quad;

        return new MatchOperator(coord, type, quads);
    }

    /**
     * Moves every match of one equation inside rowRect: the upper line holds left operand,
     * operator and right operand, and the lower line holds the equals sign and the result. Each
     * part's current bounds are measured, a target top-left is computed from the gaps, and every
     * rect of the part is offset by target minus bounds, so the shapes keep their positions
     * relative to each other.
     */
    private void layoutEquation(MatchEquation equation, RectF rowRect) {

        // --- Compute bounding rects for each part ---
        leftOperandBounds = new RectF();
        // Starting from an empty RectF, the first union takes the corner rect as it is; [0][0] and
        // [2][2] of the first digit, and [2][2] of the second, must be non-null.
        leftOperandBounds.union(equation.getLeftOperand().getFirstDigitMatches()[0][0].getRect());
        leftOperandBounds.union(equation.getLeftOperand().getFirstDigitMatches()[2][2].getRect());
        if (equation.getLeftOperand().getSecondDigitMatches() != null) {
            leftOperandBounds.union(equation.getLeftOperand().getSecondDigitMatches()[2][2].getRect());
        }

        rightOperandBounds = new RectF();
        rightOperandBounds.union(equation.getRightOperand().getFirstDigitMatches()[0][0].getRect());
        rightOperandBounds.union(equation.getRightOperand().getFirstDigitMatches()[2][2].getRect());
        if (equation.getRightOperand().getSecondDigitMatches() != null) {
            rightOperandBounds.union(equation.getRightOperand().getSecondDigitMatches()[2][2].getRect());
        }

        resultBounds = new RectF();
        resultBounds.union(equation.getResult().getFirstDigitMatches()[0][0].getRect());
        resultBounds.union(equation.getResult().getFirstDigitMatches()[2][2].getRect());
        if (equation.getResult().getSecondDigitMatches() != null) {
            resultBounds.union(equation.getResult().getSecondDigitMatches()[2][2].getRect());
        }

        // No copy is made here: union grows the rect returned by getQuads()[0][0] in place.
        operatorBounds = equation.getOperator().getQuads()[0][0];
        operatorBounds.union(equation.getOperator().getQuads()[1][1]);

        // The equals sign is measured by its single cell, so eqWidth is one cell width.
        equalsBounds = equation.getEqualsSign().getCell().getRect();

        float width = rowRect.width();

        float leftWidth = leftOperandBounds.width();
        float leftHeight = leftOperandBounds.height();
        float rightWidth = rightOperandBounds.width();
        float resultWidth = resultBounds.width();
        float resultHeight = resultBounds.height();
        float opWidth = operatorBounds.width();
        float eqWidth = equalsBounds.width();

        // The row holds "A op B" in the upper line and "= C" in the lower line
        float totalHorizontalGap = (width - leftWidth - opWidth - rightWidth) / 4f;
        // totalVerticalGap splits the width left beside the equals sign and the result into three,
        // and totalYVerticalGap splits the height left by the two lines into three. Example: an
        // 873 px row, an 87.3 px equals sign and a 200 px result give (873 − 287.3) / 3 = 195.23,
        // so the equals sign starts 292.85 px and the result 477.77 px from the left edge.
        float totalVerticalGap = (width - eqWidth - resultWidth) / 3f;
        float totalYVerticalGap = (rowRect.height() - leftHeight - resultHeight) / 3f;

        // For example, with a 970 px row and parts of 200, 100 and 200 px: the gap is (970 −
        // 500) / 4 = 117.5, so A starts 176.25 px from the row's left edge.
        float leftOperandX = rowRect.left + 1.5f * totalHorizontalGap;
        float leftOperandY = rowRect.top + 1.5f * totalYVerticalGap;

        // The operator starts half a gap after the left operand ends and is centred on its height;
        // the right operand likewise starts half a gap after the operator.
        float operatorX = rowRect.left + 2 * totalHorizontalGap + leftOperandBounds.width();
        float operatorY = rowRect.top + 1.5f * totalYVerticalGap + (leftOperandBounds.height() - operatorBounds.height()) / 2f;

        float additionalXOperandOffset = rowRect.left + 1.5f * totalHorizontalGap + leftOperandBounds.width();
        float rightOperandX = additionalXOperandOffset + 0.5f * totalHorizontalGap + operatorBounds.width() + 0.5f * totalHorizontalGap;
        float rightOperandY = rowRect.top + 1.5f * totalYVerticalGap;

        // The lower line starts below the left operand's height plus half a vertical gap; resultY
        // works out to the same offset.
        float additionalYStageOffset = leftOperandBounds.height() + 0.5f * totalYVerticalGap;
        float equalsX = rowRect.left + 1.5f * totalVerticalGap;
        float equalsY = rowRect.top + 1.5f * totalYVerticalGap + additionalYStageOffset + (equalsBounds.height() - equalsBounds.height()) / 2f;

        float resultX = rowRect.left + 2 * totalVerticalGap + eqWidth;
        float resultY = rowRect.top + 2 * totalYVerticalGap + leftOperandBounds.height();

        // Match rects and touch rects get the same offset, so hit testing follows the drawing.
        // Null grid positions are skipped.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Left operand
                Match activeMatch = equation.getLeftOperand().getFirstDigitMatches()[i][j];
                if (activeMatch != null) {
                    activeMatch.getRect().offset(leftOperandX - leftOperandBounds.left, leftOperandY - leftOperandBounds.top);
                    activeMatch.getTouchRect().offset(leftOperandX - leftOperandBounds.left, leftOperandY - leftOperandBounds.top);
                }
                if (equation.getLeftOperand().getSecondDigitMatches() != null) {
                    activeMatch = equation.getLeftOperand().getSecondDigitMatches()[i][j];
                    if (activeMatch != null) {
                        activeMatch.getRect().offset(leftOperandX - leftOperandBounds.left, leftOperandY - leftOperandBounds.top);
                        activeMatch.getTouchRect().offset(leftOperandX - leftOperandBounds.left, leftOperandY - leftOperandBounds.top);
                    }
                }
                // Right operand
                activeMatch = equation.getRightOperand().getFirstDigitMatches()[i][j];
                if (activeMatch != null) {
                    activeMatch.getRect().offset(rightOperandX - rightOperandBounds.left, rightOperandY - rightOperandBounds.top);
                    activeMatch.getTouchRect().offset(rightOperandX - rightOperandBounds.left, rightOperandY - rightOperandBounds.top);
                }
                if (equation.getRightOperand().getSecondDigitMatches() != null) {
                    activeMatch = equation.getRightOperand().getSecondDigitMatches()[i][j];
                    if (activeMatch != null) {
                        activeMatch.getRect().offset(rightOperandX - rightOperandBounds.left, rightOperandY - rightOperandBounds.top);
                        activeMatch.getTouchRect().offset(rightOperandX - rightOperandBounds.left, rightOperandY - rightOperandBounds.top);
                    }
                }
                // Result
                activeMatch = equation.getResult().getFirstDigitMatches()[i][j];
                if (activeMatch != null) {
                    activeMatch.getRect().offset(resultX - resultBounds.left, resultY - resultBounds.top);
                    activeMatch.getTouchRect().offset(resultX - resultBounds.left, resultY - resultBounds.top);
                }
                if (equation.getResult().getSecondDigitMatches() != null) {
                    activeMatch = equation.getResult().getSecondDigitMatches()[i][j];
                    if (activeMatch != null) {
                        activeMatch.getRect().offset(resultX - resultBounds.left, resultY - resultBounds.top);
                        activeMatch.getTouchRect().offset(resultX - resultBounds.left, resultY - resultBounds.top);
                    }

                }
            }

        }

        // Set the operator displacement rect
        RectF opRect = equation.getOperator().getRect();
        // The operator rect, the operator touch rect and the touch rect of the operator's own
        // match all move by the same offset.
        opRect.offset(operatorX - operatorBounds.left, operatorY - operatorBounds.top);

        RectF opTouchRect = equation.getOperator().getTouchRect();
        opTouchRect.offset(operatorX - operatorBounds.left, operatorY - operatorBounds.top);

        RectF opDefRect = equation.getOperator().getMatch().getTouchRect();
        opDefRect.offset(operatorX - operatorBounds.left, operatorY - operatorBounds.top);

        // Adjust 'equals'
        RectF eqRect = equation.getEqualsSign().getRect();
        eqRect.offset(equalsX - equalsBounds.left, equalsY - equalsBounds.top);

        RectF eqTouchRect = equation.getEqualsSign().getTouchRect();
        eqTouchRect.offset(equalsX - equalsBounds.left, equalsY - equalsBounds.top);
    }

    /**
     * Splits the board height evenly among the equations, truncated to whole pixels, and insets
     * each row by 5% of the board width on each side: a 970 px board with two equations gives rows
     * 485 px tall spanning x = 103.5 to 976.5.
     */
    private void layoutEquations(List<MatchEquation> equations) {
        int rowHeight = (int) (boardRect.height() / equations.size());
        for (int i = 0; i < equations.size(); i++) {
            MatchEquation eq = equations.get(i);
            RectF slotRect = new RectF(
                    boardRect.left + boardRect.width() * 0.05f,
                    boardRect.top + rowHeight * i,
                    boardRect.right - boardRect.width() * 0.05f,
                    boardRect.top + rowHeight * i + rowHeight
            );
            layoutEquation(eq, slotRect);
        }
    }

    /**
     * Requests a hint, only when hasCallback is set. Hint type 1 points from cell [2][2] to cell
     * [2][0] of the first equation's right operand first digit. Type 2 points from the first
     * equation's operator match to the slot-area centre, which is (0, 0) in sequential mode. Any
     * other type sends four zeros. Types 1 and 2 need at least one equation.
     */
    private void notifyCompleted() {

        if (!hasCallback) {
            return;
        }

        float positionX1 = 0;
        float positionY1 = 0;
        float positionX2 = 0;
        float positionY2 = 0;

        if (level.getHintType() == 1) {
            positionX1 = equations.get(0).getRightOperand().getFirstDigitMatches()[2][2].getRect().centerX();
            positionY1 = equations.get(0).getRightOperand().getFirstDigitMatches()[2][2].getRect().centerY();
            positionX2 = equations.get(0).getRightOperand().getFirstDigitMatches()[2][0].getRect().centerX();
            positionY2 = equations.get(0).getRightOperand().getFirstDigitMatches()[2][0].getRect().centerY();
        } else if (level.getHintType() == 2) {
            positionX1 = equations.get(0).getOperator().getMatch().getRect().centerX();
            positionY1 = equations.get(0).getOperator().getMatch().getRect().centerY();
            positionX2 = slotArea.centerX();
            positionY2 = slotArea.centerY();
        }
        final float finalX1 = positionX1;
        final float finalY1 = positionY1;
        final float finalX2 = positionX2;
        final float finalY2 = positionY2;
        // Posted, so the callback runs later on the UI thread, after the draw pass that triggered
        // layout.
        post(() -> notifyCallback(finalX1, finalY1, finalX2, finalY2));
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * Returns a new empty list, so this view offers none of its bitmaps for recycling through this
     * method.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Integer bounds of the board square, as set in layoutBoard.
     */
    public Rect getBoardRect() {
        return boardDrawable.getBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero size means the view has not been measured yet; postInvalidate asks for another
        // draw instead of laying out with no room.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // && binds tighter than ||, so a width change always triggers a new layout, while a
        // height-only change does so only before the first layout. After setLevel lastWidth is 0,
        // so any measured width triggers layoutBoard.
        if (getWidth() != lastWidth || getHeight() != lastHeight && !sizeInitialized) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            sizeInitialized = true;
            layoutBoard(lastWidth, lastHeight);
        }

        // Draw order: the board first, then the slot background in modes 0 and 1, the equations,
        // the free matches, and the dragged stick on top.
        boardDrawable.draw(canvas);

        if (slotMode == 1 || slotMode == 0) {
            // background of the slot area
            canvas.drawBitmap(backgroundBitmap, null, slotArea, paint);
        }

        for (MatchEquation equation : equations) {
            equation.draw(canvas, paint, dragBitmapHorizontal, dragBitmapVertical, matchBitmapA, matchBitmapB, slotBitmapB, slotBitmapA, firstMatch, secondMatch);
        }

        for (RectF rect : freeMatches.keySet()) {
            Match matchField = freeMatches.get(rect);
            matchField.draw(canvas, paint, dragBitmapHorizontal, dragBitmapVertical, matchBitmapA, matchBitmapB, firstMatch, secondMatch);
        }

        if (dragRect != null) {
            // The drag bitmap follows the drag rect's orientation, which ACTION_MOVE may have
            // swapped.
            Bitmap dragBitmap = dragRect.width() > dragRect.height() ? dragBitmapHorizontal : dragBitmapVertical;
            canvas.drawBitmap(dragBitmap, null, dragRect, paint);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true keeps consuming the gesture while input is off or no level is set.
        if (!inputEnabled) return true;

        if (level == null) return true;

        // The match is looked up at the finger for every action, so down, move and up each see
        // what lies under the finger at that moment.
        Match match = findMatchAt(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching an unlit equation match returns false, so by Android's touch dispatch
                // this view gets no further events of that gesture.
                if (match == null || match.getState() != 0) {

                    touchX = event.getX();
                    touchY = event.getY();

                    switch (slotMode) {
                        case 1:
                            pickFromMatch(event, match);
                            break;
                        case 0:
                            pickFromSlot(event, match);
                            break;
                        case 2:
                            pickSequential(match);
                            break;
                    }


                } else {
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                if (dragRect != null) {
                    // Over an empty spot of the other orientation, the drag rect takes that spot's
                    // shape, so the stick previews how it would lie: a horizontal 87 x 39 stick
                    // over an empty vertical spot becomes 39 x 87 and is then recentred on the
                    // finger.
                    if (match != null && match.getState() == 0 && isVertical(match.getRect()) != isVertical(dragRect)) {
                        dragRect = new RectF(match.getRect());
                    }
                    dragRect.set(
                            touchX - dragRect.width() / 2,
                            touchY - dragRect.height() / 2,
                            touchX + dragRect.width() / 2,
                            touchY + dragRect.height() / 2
                    );
                }
                break;

            case MotionEvent.ACTION_UP:
                RectF slot = null;

                // The slot is found at the drag rect's centre, which is the finger point after any
                // move; with no drag or no slots, it stays null.
                if (slots != null && dragRect != null) {
                    slot = findSlotAt(dragRect.centerX(), dragRect.centerY());
                }

                switch (slotMode) {
                    case 1:
                        dropOnCell(match, slot);
                        break;
                    case 0:
                        dropOnSlot(match, slot);
                        break;
                    case 2:
                        dropSequential(match);
                        break;
                }

                // Drag state is cleared after every release, whatever the drop did, so each
                // gesture starts fresh.
                touchX = 0f;
                touchY = 0f;
                dragRect = null;
                selectedMatch = null;
                sourceSlot = null;

                // Both callbacks need a listener; onLevelComplete goes first, and only when
                // hasCallback is set.
                if (isSolved()) {
                    if (listener != null) {
                        if (hasCallback) {
                            completionCallback.onLevelComplete();
                        }
                        listener.onLevelFinished();
                    }
                }

                break;
        }

        // Every handled event redraws.
        invalidate();
        return true;
    }

    /**
     * Clears equations, free matches and every placement record, but leaves level, slotMode, slots
     * and answer unchanged.
     */
    public void reset() {
        equations.clear();
        freeMatches.clear();
        lastMatches[0] = null;
        previousMatches[0] = null;
        firstPlaced = null;
        secondPlaced = null;
        firstPlacedCheck = null;
        secondPlacedCheck = null;
        firstMatch = null;
        secondMatch = null;
        invalidate();
    }

    /**
     * Stores the references as given; nothing here copies or recycles them.
     */
    public void setBitmaps(Bitmap dragBitmapHorizontal, Bitmap dragBitmapVertical, Bitmap slotBitmapA, Bitmap slotBitmapB, Bitmap matchBitmapA, Bitmap matchBitmapB, Bitmap extraBitmap, Bitmap backgroundBitmap) {
        this.dragBitmapHorizontal = dragBitmapHorizontal;
        this.dragBitmapVertical = dragBitmapVertical;
        this.slotBitmapA = slotBitmapA;
        this.slotBitmapB = slotBitmapB;
        this.matchBitmapA = matchBitmapA;
        this.matchBitmapB = matchBitmapB;
        this.extraBitmap = extraBitmap;
        this.backgroundBitmap = backgroundBitmap;
    }

    /**
     * reset runs before the new level is stored. Zeroing lastWidth and lastHeight makes the next
     * onDraw build the board for this level. Input is enabled at once, before that layout has run.
     */
    public void setLevel(JsonMatchLevel level, GameListener listener, boolean hasCallback, MatchGameActivity.MatchGameCallback completionCallback) {
        reset();
        this.listener = listener;
        this.level = level;
        this.hasCallback = hasCallback;
        this.completionCallback = completionCallback;
        rows = level.getRowCount();
        columns = level.getColumnCount();
        lastWidth = 0;
        lastHeight = 0;
        invalidate();
        inputEnabled = true;
    }

}
