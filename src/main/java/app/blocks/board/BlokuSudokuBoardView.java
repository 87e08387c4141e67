/*
 * Custom Android view that runs a 9x9 block-placing puzzle: it lays out the board, three figure
 * slots, a reserve slot and a rotation switch, draws them, and turns touches into figure moves.
 * onDraw builds all geometry and cell objects lazily when the view width changes, then seeds cells
 * and goal counters from the level given to setLevel and deals figures through refillFigures. A
 * drop that fits goes through placeFigure, which scores, clears ready cells, lowers counters in
 * remainingCounts and reports through BoardListener; checkGameOver runs after a short delay. When
 * the three slots are empty, new figures are dealt. The switch drives two animators: a thumb slide
 * and a looping spin angle that turns arrows over slotted figures.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.bloku_sudoku.BlokuSudokuFigure;
import com.jalsario.puzzle.games.model.bloku_sudoku.BlokuSudokuGameCell;
import com.jalsario.puzzle.games.model.bloku_sudoku.BlokuSudokuPlaceFigureResult;
import com.jalsario.puzzle.games.model.bloku_sudoku.JsonBlokuSudokuGameCell;
import com.jalsario.puzzle.games.model.bloku_sudoku.JsonBlokuSudokuLevel;

import app.core.LevelRepository;
import app.core.SoundPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BlokuSudokuBoardView extends RecyclingView {

    /**
     * Fill for the rounded inner board rectangle; the next two colour the OFF label on the switch
     * track and the round counter badge beside the thumb.
     */
    private static final int darkWoodColor = Color.parseColor("#C09A7F");
    private static final int mediumWoodColor = Color.parseColor("#CB917B");
    private static final int accentColor = Color.parseColor("#FC7558");

    /**
     * Returns a new empty list on each call, so this view offers no bitmaps to the recycling base
     * class.
     */
    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Callbacks to the host screen. onScored gets the points target still left after a move, the
     * points it earned and a screen position; onCountChanged gets an element type from 3 to 11 in
     * its first argument and that type's remaining count; the pointer, message and hint-arrow
     * calls are used by the tutorial steps.
     */
    public interface BoardListener {
        void onScored(int redCount, int totalPoints, float farX, float farY);

        void onPointerAt(int x, int y);
        void onRotationsLeft(int rotationsLeft);

        void onTutorialStep();
        void onLevelComplete();
        void onNoMovesLeft();

        void showMessage(String text);
        void onCountChanged(int level, int newCount);
        void showHintArrow(float startX, float endX, float startY, float endY);
    }

    /**
     * Set by setLevel; the scoring and counter paths check it for null before calling it.
     */
    private BoardListener listener;

    /**
     * Shared by every instance and seeded from the clock; it picks the dealt patterns, the element
     * type, which slot gets the element, and the cell for a spawned bonus element.
     */
    private static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * Full pattern list from the repository; loadFigurePatterns treats its first five entries as
     * bonus patterns and the rest as regular ones.
     */
    private List<Integer[][]> figurePatterns;

    /**
     * Grid of 9x9 cells, null until the first layout pass; onDraw stores the horizontal index
     * first and the vertical second, and level data and saved state use the same order. Type 0
     * counts as empty everywhere, type 2 is the plain figure type, and types 3 to 11 are the goal
     * elements tracked in remainingCounts.
     */
    private BlokuSudokuGameCell[][] cells;
    /**
     * Width of one cell as handed to figures; it is only written while still zero, so it keeps the
     * value from the first cell ever built.
     */
    private float cellWidth;
    /**
     * Hit areas for the three slots and the reserve, also used to position figures dealt into
     * them; all are rebuilt on each layout pass.
     */
    private RectF slotRect0;
    private RectF slotRect1;
    private RectF slotRect2;
    private RectF reserveRect;
    private List<Integer[][]> regularPatterns;
    private List<Integer[][]> bonusPatterns;
    /**
     * Figures waiting in the slots; a slot is null once its figure is placed or parked, and
     * refilling happens only when all three are null.
     */
    private BlokuSudokuFigure slotFigure0;
    private BlokuSudokuFigure slotFigure1;
    private BlokuSudokuFigure slotFigure2;
    private BlokuSudokuFigure reserveFigure;
    /**
     * Figure following the finger; it is also one of the slot or reserve references, so onDraw
     * skips it in its slot and draws it last, on top.
     */
    private BlokuSudokuFigure draggedFigure;
    /**
     * Outer square of the board background; boardRectF starts inset from it and is later replaced
     * by the bounds of the nine blocks, and onTouchEvent ignores touches while it is still null.
     */
    private Rect boardRect;
    private RectF boardRectF;
    /**
     * Consumed by the next layout pass and set to null after seeding, so later rebuilds do not
     * seed the board again.
     */
    private JsonBlokuSudokuLevel level;
    /**
     * True while a tutorial level is running; cleared after the first figure is placed.
     */
    private boolean tutorial;
    /**
     * Advanced by three on every refill and used to decide whether a set carries an element
     * figure.
     */
    private int turnCount;
    /**
     * Starts at zero, so the first normal deal includes a bonus pattern; it is then reset to 3 and
     * counts down once per deal, putting a bonus pattern in deals 1, 5, 9 and so on.
     */
    private int bonusCountdown;
    /**
     * Counted down once per successful placement; at zero it resets to 6 and a bonus element may
     * appear.
     */
    private int bonusSpawnCountdown = 6;
    /**
     * Set for level number 3 only; while true, showHint points at the switch and the next
     * switch-on in the tutorial shows the rotation message.
     */
    private boolean pendingHint;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by the track label and the counter badge; the badge drawing changes its colour and
     * size and restores only the size.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable figuresBgDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_figures_bg, null);
    private final Drawable boardBgDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_board_bg, null);
    private final Drawable reserveBgDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_reserve_figure_bg, null);

    private final Drawable switchTrackDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_rotate_switch_track, null);
    private final Drawable switchThumbDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_rotate_switch_thumb, null);

    /**
     * Four instances of the same resource so the three slots and the reserve can each hold their
     * own bounds.
     */
    private final Drawable arrowDrawable0 = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_rotation_arrows, null);
    private final Drawable arrowDrawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_rotation_arrows, null);
    private final Drawable arrowDrawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_rotation_arrows, null);
    private final Drawable arrowDrawable3 = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_rotation_arrows, null);

    /**
     * Switch geometry from the last layout; the touch area is the track enlarged on every side so
     * the small switch is easy to hit.
     */
    private Rect switchTrackRect;
    private Rect switchThumbRect;
    private Rect switchTouchArea;
    private Rect counterRect;

    private int toggleState = 0;      // 0 = OFF, 1 = animating, 2 = ON
    /**
     * Loaded from the level, lowered by one for each placement of a rotated figure and clamped at
     * zero; the switch can only be turned on while it is above zero.
     */
    private int rotationsLeft;
    /**
     * Cleared while cleared cells animate out after a placement and set again by afterPlaceDelay;
     * onTouchEvent drops every event while it is false.
     */
    private boolean inputEnabled = true;
    /**
     * Set when a figure is parked in the reserve on tutorial level 4, so the next tutorial deal
     * shows the reserve follow-up step.
     */
    private boolean reserveHintPending;
    /**
     * Once set by checkGameOver, onDraw draws nothing and onTouchEvent ignores every event.
     */
    private boolean finished;
    /**
     * After the first layout, a change of height alone no longer rebuilds the geometry; only a
     * width change does.
     */
    private boolean sizeInitialized;
    /**
     * Time of the last press; with the switch on, a hold longer than 150 ms followed by movement
     * turns a pressed figure into a drag, otherwise release rotates it.
     */
    private long pressTime;
    /**
     * Figure pressed while the switch is on, waiting to become a drag or a rotation; only one of
     * this and draggedFigure is set from a press.
     */
    private BlokuSudokuFigure pendingFigure;
    /**
     * Cell types and ice read back from saved state, applied by the next layout pass after level
     * seeding and then cleared.
     */
    private int[][] savedTypes;
    private int[][] savedIce;
    /**
     * Size used for the current geometry; setLevel zeroes these so the next draw rebuilds.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Level number kept after level is cleared; the tutorial steps branch on the values 1 to 4.
     */
    private int levelType;
    /**
     * Goals still open, keyed by type: key 2 is the points target and keys 3 to 11 are element
     * counts; a value of zero means that goal is met or absent.
     */
    private final SparseIntArray remainingCounts = new SparseIntArray();
    /**
     * Number of each element type already on the board, from the starting layout plus spawned
     * ones; maybeSpawnBonusCell stops spawning a type once this reaches its total.
     */
    private final SparseIntArray placedCounts = new SparseIntArray();
    /**
     * Level goals as first loaded; never lowered, used as the spawn cap for element types 8 to 11.
     */
    private final SparseIntArray totalCounts = new SparseIntArray();
    /**
     * Current thumb slide; cancelled before a new slide starts so two slides never fight over the
     * thumb rectangle.
     */
    private ValueAnimator thumbAnimator;
    /**
     * Looping animator for the arrow angle while the switch is on; cancelled when switching off or
     * when the view leaves the window.
     */
    private ValueAnimator spinAnimator;
    /**
     * Angle in degrees, from 360 down to 0, that onDraw rotates the slot arrows by.
     */
    private int spinAngle;

    /**
     * Only the font is set here; all geometry waits for onDraw because the view size is not known
     * yet.
     */
    public BlokuSudokuBoardView(Context context) {
        super(context);

        setupFont();
    }

    /**
     * Update listener for the spin animator; the value is an int because the animator was built
     * with ofInt.
     */
    private void updateSpinAngle(ValueAnimator a) {
        spinAngle = (int) a.getAnimatedValue();
    }

    /**
     * Centres the thumb horizontally on the animated x value while keeping its top, and moves the
     * drawable bounds with it; used for the slide to the ON end at the left of the track.
     */
    private void moveThumbLeft(ValueAnimator animator) {
        float translate = (float) animator.getAnimatedValue();
        switchThumbRect.offsetTo((int)(translate - switchThumbRect.width() / 2), switchThumbRect.top);
        switchThumbDrawable.setBounds(switchThumbRect);
    }

    /**
     * Same positioning as moveThumbLeft, used for the slide back to the OFF end at the right of
     * the track.
     */
    private void moveThumbRight(ValueAnimator animator) {
        float translate = (float) animator.getAnimatedValue();
        switchThumbRect.offsetTo((int)(translate - switchThumbRect.width() / 2), switchThumbRect.top);
        switchThumbDrawable.setBounds(switchThumbRect);
    }

    /**
     * Must run before the first layout for the level to take effect, since only onDraw consumes
     * it; the listener passed here receives every later callback.
     */
    public void setLevel(JsonBlokuSudokuLevel level, boolean isTutorial, BoardListener listener) {
        this.level = level;
        this.tutorial = isTutorial;
        this.levelType = level.getLevelNumber();
        this.listener = listener;
        if (level.getLevelNumber() == 3) {
            pendingHint = true;
        }
        // Force re-layout on next draw
        this.lastWidth = 0;
        this.lastHeight = 0;
    }

    private void loadFigurePatterns() {
        figurePatterns = LevelRepository.getInstance().getBlokuFigures();
        // Both lists are views over the repository list rather than copies, and the split needs at
        // least five patterns; the tutorial also reads regular indices 0, 1 and 7 and bonus index
        // 3.
        regularPatterns = figurePatterns.subList(5, figurePatterns.size());
        bonusPatterns = figurePatterns.subList(0, 5);
    }

    /**
     * Expects the figure to fit where it is and to have been removed from its slot already. Steps
     * run in order: mark the cells, charge a rotation, find completed groups on the board that now
     * holds the figure, play a sound, score, clear cells and lower counters, then check the game
     * state after a delay.
     */
    private void placeFigure(BlokuSudokuFigure figure) {
        figure.placeOn(cells);

        // Deduct rotation if figure was rotated
        if (figure.getRotationCount() % 4 != 0) {
            rotationsLeft--;
            // Running out while the switch is on slides it back off, which also stops the arrow
            // spin.
            if (rotationsLeft <= 0) {
                rotationsLeft = 0;
                if (toggleState == 2) animateThumbOff();
            }
            if (listener != null) listener.onRotationsLeft(rotationsLeft);
        }

        // Calculate base score
        int placeScore = figure.getPlaceScore();

        // Calculate cleared line bonuses
        BlokuSudokuPlaceFigureResult result = figure.getReadyCells(cells);

        SoundPlayer.Sound soundPlaceFigure;

        // First match wins: ice and gems together, ice only, gems only, any completed line or
        // square, else the plain placing sound.
        if (result.getIce() > 0 && result.getGems() > 0) {
            soundPlaceFigure = SoundPlayer.Sound.BONUS_ELEMENT;
        } else if (result.getIce() > 0) {
            soundPlaceFigure = SoundPlayer.Sound.DONE_ICE;
        } else if (result.getGems() > 0) {
            soundPlaceFigure = SoundPlayer.Sound.BONUS_ELEMENT;
        } else if (result.getLines().size() > 0 || result.getSquares().size() > 0) {
            soundPlaceFigure = SoundPlayer.Sound.DONE_STROKE;
        }  else {
            soundPlaceFigure = SoundPlayer.Sound.WOODPUT;
        }

        SoundPlayer.play(soundPlaceFigure);

        // Each completed group beyond the first adds half to the multiplier; for example two lines
        // and one square make 3 groups and 1 + (1.5 - 0.5) = 2.0.
        float bonusMultiplier = 1f;
        int completedLines = result.getLines().size() + result.getSquares().size();
        if (completedLines > 1) {
            bonusMultiplier = 1f + (0.5f * (result.getLines().size() + result.getSquares().size()) - 0.5f);
        }
        float redMultiplier = bonusMultiplier;
        float greenMultiplier = bonusMultiplier;

        // With the example above, lines give 2 * 18 * 2.0 = 72 and the square gives 1 * 20 * 2.0 =
        // 40; a single line alone gives 18.
        int verticalBonus = result.getLines().size() > 0 ? (int) (result.getLines().size() * 18 * redMultiplier) : 0;
        int horizontalBonus = result.getSquares().size() > 0 ? (int) (result.getSquares().size() * 20 * greenMultiplier) : 0;

        // Ice and gem counts from the result are added one point each on top of the figure's own
        // score and the group bonuses.
        int totalPoints = placeScore + verticalBonus + horizontalBonus + result.getIce() + result.getGems();

        float centerX = figure.getCenterX();
        float centerY = figure.getCenterY();

        if (listener != null) {
            // Points are only tracked while the points target (type 2) is still positive. Once it
            // reaches zero, onScored is no longer reported.
            int red = remainingCounts.get(2, 0);
            // Clamped at zero; with 30 points left and a 45-point move the target becomes 0 and
            // the host still hears about this move.
            if (red > 0) {
                red = Math.max(0, red - totalPoints);
                remainingCounts.put(2, red);
                listener.onScored(red, totalPoints, centerX, centerY);
            }
        }

        if (!result.getCells().isEmpty()) {
            // Input stays off until afterPlaceDelay runs, so no figure can be dropped onto cells
            // that are still animating out.
            inputEnabled = false;

            SparseIntArray clearedCounts = new SparseIntArray();
            for (BlokuSudokuGameCell c : result.getCells()) {
                // Only cells without ice are removed and counted, with type 2 left out of the
                // tally; iced cells get removeIce instead and keep their content.
                if (c.getIceLevel() == 0) {
                    c.animateRemove(0);
                    if (c.getType() != 2) {
                        int old = clearedCounts.get(c.getType(), 0);
                        clearedCounts.put(c.getType(), old + 1);
                    }
                } else {
                    c.removeIce();
                }
            }

            // Only open goals are lowered, and the host is told only when something of that type
            // was cleared; 5 left with 2 cleared gives onCountChanged with 3 and 3 for type 3.
            for (int factor = 3; factor <= 11; factor++) {
                int left = remainingCounts.get(factor, 0);
                if (left > 0) {
                    int cleared = clearedCounts.get(factor, 0);
                    if (cleared > 0) {
                        left = Math.max(0, left - cleared);
                        remainingCounts.put(factor, left);
                        if (listener != null) listener.onCountChanged(factor, left);
                    }
                }
            }
        }

        if (tutorial && listener != null) {
            listener.onTutorialStep();
        }
        // After 390 ms the end of level is checked and input is enabled again, whether or not it
        // was turned off above.
        postDelayed(this::afterPlaceDelay, 390);
    }

    /**
     * Clears the ready and preview marks on every cell before the figure paints its own, so only
     * the latest position is ever shown.
     */
    private void showPreview(BlokuSudokuFigure figure) {
        // clean up previous states
        for (BlokuSudokuGameCell[] cellArray : cells) {
            for (BlokuSudokuGameCell c : cellArray) {
                c.setReadyToScore(false);
                c.setPreview(null);
            }
        }

        // show the figure's preview on the grid
        figure.showPreviewOn(cells);
    }

    /**
     * The spin animator repeats forever, so it is cancelled here to stop it once the view leaves
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) { spinAnimator.cancel(); spinAnimator = null; }
        super.onDetachedFromWindow();
    }

    /**
     * Rebuilds geometry and cells when the width changes, or the height before the first rebuild,
     * then draws back to front: board, panel, switch, badge, reserve background, cells, resting
     * figures, the dragged figure, and the spinning arrows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A finished level draws nothing at all, the board included.
        if (finished) return;

        if (getWidth() == 0 || getHeight() == 0) return;

        // Once sizeInitialized is true, a height-only change keeps the old geometry; any width
        // change rebuilds everything, including new cell objects.
        if (lastWidth != getWidth() || (lastHeight != getHeight() && !sizeInitialized)) {
            // Regenerate all cached rectangles for new layout
            lastWidth = getWidth();
            lastHeight = getHeight();
            sizeInitialized = true;

            final int bottomPanelHeight;
            final int switchWidth;
            final int switchHeight;
            final int switchMargin;
            final int thumbSize;
            final int counterSize;
            final int thumbOffset;

            // In the layout editor the same sizes are computed from display density instead of
            // dimension resources.
            if (isInEditMode()) {
                bottomPanelHeight = (int) (134 * getResources().getDisplayMetrics().density);
                switchWidth = (int) (50 * getResources().getDisplayMetrics().density);
                switchHeight = (int) (18 * getResources().getDisplayMetrics().density);
                switchMargin = (int) (21 * getResources().getDisplayMetrics().density);
                thumbSize = (int) (21 * getResources().getDisplayMetrics().density);
                counterSize = (int) (10 * getResources().getDisplayMetrics().density);
                thumbOffset = (int) (7 * getResources().getDisplayMetrics().density);
            } else {
                bottomPanelHeight = getResources().getDimensionPixelSize(R.dimen.size_134_dp);
                switchWidth = getResources().getDimensionPixelSize(R.dimen.size_50_dp);
                switchHeight = getResources().getDimensionPixelSize(R.dimen.size_18_dp);
                switchMargin = getResources().getDimensionPixelSize(R.dimen.size_21_dp);
                thumbSize = getResources().getDimensionPixelSize(R.dimen.size_21_dp);
                counterSize = getResources().getDimensionPixelSize(R.dimen.size_10_dp);
                thumbOffset = getResources().getDimensionPixelSize(R.dimen.size_7_dp);
            }

            // The bottom panel spans the full width and bottomPanelHeight at the bottom;
            // everything above it is board area.
            Rect figuresRect = new Rect(0, lastHeight - bottomPanelHeight, lastWidth, lastHeight);
            figuresBgDrawable.setBounds(figuresRect);

            switchTrackRect = new Rect(0, 0, switchWidth, switchHeight);
            // Track sits switchMargin in from the panel's left edge and three quarters of that
            // margin below its top.
            switchTrackRect.offsetTo(figuresRect.left + switchMargin, (int) (figuresRect.top + switchMargin * 0.75f));
            switchTouchArea = new Rect(switchTrackRect);
            // Negative insets grow the rect: a 50 by 18 pixel track gains 5 pixels each side
            // horizontally and 5 vertically, giving a 60 by 28 touch area.
            switchTouchArea.inset((int) (-switchTouchArea.width() * 0.1f), (int) (-switchTouchArea.height() * 0.3f));
            switchTrackDrawable.setBounds(switchTrackRect);

            switchThumbRect = new Rect(0, 0, thumbSize, thumbSize);
            // The thumb starts at the right end of the track, sticking out by thumbOffset and
            // nudged down 5% of its height; that is the OFF position animateThumbOff slides back
            // to.
            switchThumbRect.offsetTo(switchTrackRect.right - switchThumbRect.width() + thumbOffset, (int) (switchTrackRect.centerY() - switchThumbRect.height()/2 + switchThumbRect.height()*0.05f));

            counterRect = new Rect(0, 0, counterSize, counterSize);
            // Badge overlaps the thumb's top-right corner: 60% of its width left of the thumb's
            // right edge and a third of its height above the thumb's top.
            counterRect.offsetTo((int) (switchThumbRect.right - counterRect.width() * 0.6f), switchThumbRect.top - counterRect.height() / 3);

            switchThumbDrawable.setBounds(switchThumbRect);

            // Reserve slot
            int reserveSlotSize = (int) (lastWidth * 0.98f / 4);
            // Width is split into quarters of 98% of itself and the reserve background takes 90%
            // of the fourth quarter, its top at the track's centre; at 1080 pixels that is 264, so
            // it spans 792 to 1029.
            Rect reserveFigureRect = new Rect(reserveSlotSize * 3, switchTrackRect.centerY(), reserveSlotSize * 3 + (int) (reserveSlotSize * 0.9f), switchTrackRect.centerY() + (int) (reserveSlotSize * 0.9f));
            reserveBgDrawable.setBounds(reserveFigureRect);

            // Band left of the reserve with the same vertical span; it is cut into three equal
            // slots.
            Rect figureRectRegion = new Rect(0, reserveFigureRect.top, reserveFigureRect.left, reserveFigureRect.bottom);

            int slotWidth = figureRectRegion.width() / 3;

            // Reserve hit area is a slotWidth square centred on the reserve background; with an
            // 264 pixel slot the 15% inset per side leaves about 185 pixels.
            reserveRect = new RectF(
                    reserveFigureRect.centerX() - slotWidth / 2f,
                    reserveFigureRect.centerY() - slotWidth / 2f,
                    reserveFigureRect.centerX() + slotWidth / 2f,
                    reserveFigureRect.centerY() + slotWidth / 2f);
            reserveRect.inset(reserveRect.width() * 0.15f, reserveRect.height() * 0.15f);

            List<RectF> slots = new ArrayList<>();
            // Each slot square is centred on the same row as the reserve and shrunk by the same
            // 15% per side.
            for (int i = 0; i < 3; i++) {
                RectF rect = new RectF(
                        figureRectRegion.left + i * slotWidth,
                        reserveFigureRect.centerY() - slotWidth / 2f,
                        figureRectRegion.left + i * slotWidth + slotWidth,
                        reserveFigureRect.centerY() + slotWidth / 2f
                );
                rect.inset(rect.width() * 0.15f, rect.height() * 0.15f);
                slots.add(rect);
            }

            slotRect0 = slots.get(0);
            slotRect1 = slots.get(1);
            slotRect2 = slots.get(2);

            // Board
            int boardSize = (int) (Math.min(lastWidth, lastHeight - bottomPanelHeight) * 0.95f);
            // Board is 95% of the smaller of the width and the height above the panel, centred in
            // that area; at 1080 by 1920 with a 402 pixel panel it is 1026 pixels.
            int left = lastWidth /2 - boardSize /2;
            int top = (lastHeight - bottomPanelHeight)/2 - boardSize /2;
            boardRect = new Rect(left, top, lastWidth / 2 + boardSize / 2, (lastHeight - bottomPanelHeight) / 2 + boardSize / 2);

            // Temporary inner area, 4% of the width in from each side and lifted by half a percent
            // of the board height; it is replaced below by the bounds of the blocks.
            boardRectF = new RectF(boardRect);
            boardRectF.inset((int) (lastWidth * 0.04f), (int) (lastWidth * 0.04f));
            boardRectF.offset(0f, -boardRect.height() * 0.005f);

            boardBgDrawable.setBounds(boardRect);

            // Gap of 0.3% of the inner width, used between blocks and, at a third of it, between
            // cells.
            float blockWidth = boardRectF.width() * 0.003f;

            RectF innerBoardRectInset = new RectF(boardRectF);
            innerBoardRectInset.inset(blockWidth, blockWidth);
            float blockSize = innerBoardRectInset.width() / 3f;

            RectF[][] blocks = new RectF[3][3];

            // Nine blocks of three by three cells each; a rebuild replaces every cell object, so
            // board contents only come back through level seeding or the saved arrays applied
            // below.
            cells = new BlokuSudokuGameCell[9][9];
            for (int boardY = 0; boardY < 3; boardY++) {
                for (int boardX = 0; boardX < 3; boardX++) {
                    RectF blockRect = new RectF(
                            innerBoardRectInset.left + boardX * blockSize,
                            innerBoardRectInset.top + boardY * blockSize,
                            innerBoardRectInset.left + boardX * blockSize + blockSize,
                            innerBoardRectInset.top + boardY * blockSize + blockSize
                    );
                    blockRect.inset(blockWidth, blockWidth);
                    blocks[boardX][boardY] = blockRect;
                    float cellSize = blockRect.width() / 3f;
                    for (int cellY = 0; cellY < 3; cellY++) {
                        for (int cellX = 0; cellX < 3; cellX++) {
                            RectF cellRect = new RectF(
                                    blockRect.left + cellX * cellSize,
                                    blockRect.top + cellY * cellSize,
                                    blockRect.left + cellX * cellSize + cellSize,
                                    blockRect.top + cellY * cellSize + cellSize
                            );
                            cellRect.inset(blockWidth / 3f, blockWidth / 3f);
                            // Horizontal index comes from the block column and the cell within it,
                            // vertical from the block row, giving indices 0 to 8 in each
                            // direction.
                            int boardRow = boardX * 3 + cellX;
                            int boardCol = boardY * 3 + cellY;

                            Drawable cellDrawable;
                            // Shading alternates by block: the centre and corner blocks get the
                            // dark cell, the four edge blocks the light one.
                            if (boardRow >= 3 && boardRow <= 5) {
                                if (boardCol > 2 && boardCol < 6) {
                                    cellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_dark_cell, null);
                                } else {
                                    cellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_light_cell, null);
                                }
                            } else {
                                if (boardCol >= 3 && boardCol <= 5) {
                                    cellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_light_cell, null);
                                } else {
                                    cellDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_dark_cell, null);
                                }
                            }
                            cellDrawable.setBounds((int) cellRect.left, (int) cellRect.top, (int) cellRect.right, (int) cellRect.bottom);
                            // Mutating gives each cell drawable its own state, so per-cell changes
                            // do not show on other cells loaded from the same resource.
                            cellDrawable.mutate();

                            BlokuSudokuGameCell gameCell = new BlokuSudokuGameCell(0, boardRow, boardCol, 0, cellRect, cellDrawable);
                            cells[boardRow][boardCol] = gameCell;
                            if (cellWidth == 0) cellWidth = cellRect.width();
                        }
                    }
                }
            }

            // The drawn inner board is the exact span of the nine blocks, widened by three gap
            // widths on every side.
            boardRectF = new RectF(blocks[0][0].left, blocks[0][0].top, blocks[2][2].right, blocks[2][2].bottom);
            boardRectF.inset(-blockWidth * 3, -blockWidth * 3);

            // setup rotation arrows over each figure slot and the reserve slot
            arrowDrawable0.setBounds((int)(slotRect0.left + slotRect0.width() * 0.12f), (int)(slotRect0.top + slotRect0.width()*0.2f), (int)(slotRect0.right - slotRect0.width()*0.12f),(int)(slotRect0.bottom - slotRect0.width()*0.2f));
            arrowDrawable1.setBounds((int)(slotRect1.left + slotRect1.width() * 0.12f), (int)(slotRect1.top + slotRect1.width()*0.2f), (int)(slotRect1.right - slotRect1.width()*0.12f),(int)(slotRect1.bottom - slotRect1.width()*0.2f));
            arrowDrawable2.setBounds((int)(slotRect2.left + slotRect2.width() * 0.12f), (int)(slotRect2.top + slotRect2.width()*0.2f), (int)(slotRect2.right - slotRect2.width()*0.12f),(int)(slotRect2.bottom - slotRect2.width()*0.2f));
            arrowDrawable3.setBounds((int)(reserveRect.left + reserveRect.width() * 0.12f), (int)(reserveRect.top + reserveRect.width()*0.2f), (int)(reserveRect.right - reserveRect.width()*0.12f),(int)(reserveRect.bottom - reserveRect.width()*0.2f));

            // Populate cells from level data once board coordinates are known
            if (level != null) {
                // Level cells give the horizontal index first, matching the grid; ice and type are
                // copied onto the freshly built cells.
                for (JsonBlokuSudokuGameCell jc : level.getCells()) {
                    BlokuSudokuGameCell c = cells[jc.getX()][jc.getY()];
                    c.setIceLevel(jc.getIceLevel());
                    c.setType(jc.getType());
                }
                // Points go under key 2 and the nine element goals under keys 3 to 11 in the order
                // read here; the same values go into totalCounts below.
                remainingCounts.put(2, level.getPoints());
                remainingCounts.put(3, level.getGreen());
                remainingCounts.put(4, level.getRed());
                remainingCounts.put(5, level.getBlue());
                remainingCounts.put(6, level.getDarkBlue());
                remainingCounts.put(7, level.getPurple());
                remainingCounts.put(8, level.getEarth());
                remainingCounts.put(9, level.getFire());
                remainingCounts.put(10, level.getSun());
                remainingCounts.put(11, level.getWater());

                totalCounts.put(2, level.getPoints());
                totalCounts.put(3, level.getGreen());
                totalCounts.put(4, level.getRed());
                totalCounts.put(5, level.getBlue());
                totalCounts.put(6, level.getDarkBlue());
                totalCounts.put(7, level.getPurple());
                totalCounts.put(8, level.getEarth());
                totalCounts.put(9, level.getFire());
                totalCounts.put(10, level.getSun());
                totalCounts.put(11, level.getWater());

                // Count initially placed element cells so we know how many spawns are allowed
                for (int x = 0; x < 9; x++) {
                    for (int y = 0; y < 9; y++) {
                        BlokuSudokuGameCell origCell = cells[x][y];
                        // With two type-9 cells already on the board and a goal of four for that
                        // type, at most two more may be spawned.
                        if (origCell.getType() >= 3 && origCell.getType() <= 11) {
                            int count = placedCounts.get(cells[x][y].getType());
                            placedCounts.put(cells[x][y].getType(), ++count);
                        }
                    }
                }

                rotationsLeft = level.getRotations();

                // Clearing the level makes this seeding one-shot; later rebuilds skip this block.
                level = null;

                // Runs only now because dealing needs the slot rects and cellWidth computed above.
                refillFigures();
            }


            // Saved state is applied after level seeding, so it overrides the level layout; only
            // cell types and ice are restored here.
            if (savedTypes != null && savedIce != null) {
                for (int x = 0; x < 9; x++) {
                    for (int y = 0; y < 9; y++) {
                        cells[x][y].setType(savedTypes[x][y]);
                        cells[x][y].setIceLevel(savedIce[x][y]);
                    }
                }
                savedTypes = null;
                savedIce = null;
            }

            fillPaint.setColor(darkWoodColor);
            fillPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(Color.WHITE);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(switchTrackRect.height() * 0.55f);
        }

        boardBgDrawable.draw(canvas);
        // Corner radii are 2% of the outer board width and of the inner board height.
        canvas.drawRoundRect(boardRectF, boardRect.width() * 0.02f, boardRectF.height() * 0.02f, fillPaint);
        figuresBgDrawable.draw(canvas);

        // Draw toggle track
        switchTrackDrawable.draw(canvas);
        // The track shows the rotations left when ON, the OFF label when OFF, and nothing while
        // the thumb is moving.
        if (toggleState == 2) {
            // Draw remaining rotations number on the track
            textPaint.setColor(Color.WHITE);
            String rotStr = "" + rotationsLeft;
            float tw = textPaint.measureText(rotStr);
            // Moves the baseline so the text is centred vertically: with ascent -20 and descent 5
            // the baseline sits 7.5 pixels below the track centre.
            float ty = switchTrackRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(rotStr, switchTrackRect.centerX() - tw / 2f, ty, textPaint);
        } else if (toggleState == 0) {
            textPaint.setColor(mediumWoodColor);
            String offStr = "OFF";
            float tw = textPaint.measureText(offStr);
            float ty = switchTrackRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(offStr, switchTrackRect.centerX() - tw / 2f, ty, textPaint);
        }
        switchThumbDrawable.draw(canvas);
        // Draw rotation switcher counter on the top-right of thumb
        if (toggleState == 0) {
            // Badge appears only when the switch is OFF; the text size is saved and put back so
            // the track label keeps its own size, while the colour is set again before each label.
            float tw0 = textPaint.getTextSize();
            textPaint.setColor(accentColor);
            canvas.drawCircle(counterRect.centerX(), counterRect.centerY(), counterRect.width() / 2f, textPaint);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(counterRect.height() * 0.6f);
            String counterStr = "" + rotationsLeft;
            float counterTw = textPaint.measureText(counterStr);
            float counterTy = counterRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(counterStr, counterRect.centerX() - counterTw / 2f, counterTy, textPaint);
            textPaint.setTextSize(tw0);
        }
        reserveBgDrawable.draw(canvas);

        // Cells go under the figures, so a dragged figure stays visible over the board.
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                cells[x][y].draw(canvas,false);
            }
        }
        // A figure being dragged is skipped in its resting place and drawn once, last.
        if (slotFigure0 != null && slotFigure0 != draggedFigure) slotFigure0.draw(canvas);
        if (slotFigure1 != null && slotFigure1 != draggedFigure) slotFigure1.draw(canvas);
        if (slotFigure2 != null && slotFigure2 != draggedFigure) slotFigure2.draw(canvas);
        if (reserveFigure != null && reserveFigure != draggedFigure) reserveFigure.draw(canvas);

        if (draggedFigure != null) draggedFigure.draw(canvas);

        // Arrows show only when fully ON; each turns about its slot centre and the canvas is
        // turned back right after.
        if (toggleState == 2) {
            canvas.save();
            if (slotFigure0 != null && slotFigure0 != draggedFigure) {
                canvas.rotate(spinAngle, slotRect0.centerX(), slotRect0.centerY());
                arrowDrawable0.draw(canvas);
                canvas.rotate(-spinAngle, slotRect0.centerX(), slotRect0.centerY());
            }
            if (slotFigure1 != null && slotFigure1 != draggedFigure) {
                canvas.rotate(spinAngle, slotRect1.centerX(), slotRect1.centerY());
                arrowDrawable1.draw(canvas);
                canvas.rotate(-spinAngle, slotRect1.centerX(), slotRect1.centerY());
            }
            if (slotFigure2 != null && slotFigure2 != draggedFigure) {
                canvas.rotate(spinAngle, slotRect2.centerX(), slotRect2.centerY());
                arrowDrawable2.draw(canvas);
                canvas.rotate(-spinAngle, slotRect2.centerX(), slotRect2.centerY());
            }
            if (reserveFigure != null && reserveFigure != draggedFigure) {
                canvas.rotate(spinAngle, reserveRect.centerX(), reserveRect.centerY());
                arrowDrawable3.draw(canvas);
                canvas.rotate(-spinAngle, reserveRect.centerX(), reserveRect.centerY());
            }
            canvas.restore();
        }

        // Queues the next frame on every draw; the animator listeners only change fields, so this
        // redraw loop is what makes the thumb, arrows and cell animations move.
        postInvalidate();
    }

    /**
     * Checks the figure at its current dragged position against the grid.
     */
    private boolean canPlace(BlokuSudokuFigure figure) {
        return figure.canPlace(cells);
    }

    /**
     * Runs updateFigureGray on all four figures, without stopping early, so each gets its grey
     * state refreshed as a side effect.
     */
    private boolean hasPlaceableFigure() {
        // All slots empty means a refill is due, so this is not treated as stuck.
        if (slotFigure0 == null && slotFigure1 == null && slotFigure2 == null) return true;
        boolean r0 = updateFigureGray(slotFigure0);
        boolean r1 = updateFigureGray(slotFigure1);
        boolean r2 = updateFigureGray(slotFigure2);
        boolean rr = updateFigureGray(reserveFigure);
        // An empty reserve always counts as a move, since the figure can still be parked there.
        return reserveFigure == null || r0 || r1 || r2 || rr;
    }

    /**
     * The level is complete when every counter from key 2 to key 11 is zero; otherwise it ends
     * when no figure fits and the reserve is full.
     */
    private void checkGameOver() {
        boolean clear = true;
        for (int g = 2; g <= 11; g++) {
            if (remainingCounts.get(g, 0) > 0) clear = false;
        }
        // Without a listener nothing is decided, and finished stays false.
        if (listener == null) return;
        if (clear) {
            finished = true;
            listener.onLevelComplete();
        } else if (!hasPlaceableFigure()) {
            finished = true;
            listener.onNoMovesLeft();
        }
    }

    /**
     * Quarter-turns a rectangular array of cell references without copying cells: element [y][x]
     * moves to [x][H-1-y], so a 2 by 3 array becomes 3 by 2 and its [0][0] lands at [0][1].
     */
    private BlokuSudokuGameCell[][] rotateCells(BlokuSudokuGameCell[][] cells) {
        int originalHeight = cells.length;
        int originalWidth = cells[0].length;
        BlokuSudokuGameCell[][] rotatedCells = new BlokuSudokuGameCell[originalWidth][originalHeight];
        for (int y = 0; y < originalHeight; y++) {
            for (int x = 0; x < originalWidth; x++) {
                rotatedCells[x][originalHeight - 1 - y] = cells[y][x];
            }
        }
        return rotatedCells;
    }

    /**
     * Runs 390 ms after a placement so the check sees the board after its cleared cells are gone.
     */
    private void afterPlaceDelay() {
        checkGameOver();
        inputEnabled = true;
    }

    private void animateThumbOff() {
        // During a tutorial the switch cannot be turned off, even when rotations run out.
        if (tutorial) return;
        final int tinyTranslation;
        if (isInEditMode()) {
            tinyTranslation = (int) (7 * getResources().getDisplayMetrics().density);
        } else {
            tinyTranslation = getResources().getDimensionPixelSize(R.dimen.size_7_dp);
        }
        // Target centre is the track's right end pushed out by the small offset, matching the
        // position set at layout.
        final float targetThumbXOff = switchTrackRect.right - switchThumbRect.width() / 2f + tinyTranslation;

        // Cancelling a running ValueAnimator also fires its onAnimationEnd, which writes the old
        // end state; toggleState is set to 1 only after these cancels so the new value holds.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }

        toggleState = 1;
        thumbAnimator = ValueAnimator.ofFloat(switchThumbRect.centerX(), targetThumbXOff);
        thumbAnimator.addUpdateListener(this::moveThumbRight);
        thumbAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toggleState = 0;
            }
        });
        thumbAnimator.setDuration(400);
        thumbAnimator.start();
    }

    private void animateThumbOn() {
        // In the tutorial the switch turns on only once, on level 3 while its hint is pending, and
        // then shows the next message and points at the middle figure.
        if (tutorial && pendingHint) {
            pendingHint = false;
            listener.showMessage(App.getInstance().getString(R.string.woodoku_tutorial_text_4));
            listener.onPointerAt((int)slotFigure1.getCenterX(), (int)slotFigure1.getCenterY());
        } else if (tutorial) {
            return;
        }

        final int tinyTranslation;
        if (isInEditMode()) {
            tinyTranslation = (int) (7 * getResources().getDisplayMetrics().density);
        } else {
            tinyTranslation = getResources().getDimensionPixelSize(R.dimen.size_7_dp);
        }
        // Target centre is the track's left end pulled in by the small offset, the mirror of the
        // OFF target.
        final float targetThumbXOn = switchTrackRect.left + switchThumbRect.width() / 2f - tinyTranslation;

        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }

        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        // Counts from 360 down to 0 every 10 seconds at constant speed and restarts forever; the
        // decreasing angle turns the arrows anticlockwise.
        spinAnimator = ValueAnimator.ofInt(360, 0);
        spinAnimator.setDuration(10000);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.addUpdateListener(a -> updateSpinAngle(a));
        spinAnimator.start();

        // Arrows and the ON label wait for the slide to end, when toggleState becomes 2.
        toggleState = 1;
        thumbAnimator = ValueAnimator.ofFloat(switchThumbRect.centerX(), targetThumbXOn);
        thumbAnimator.addUpdateListener(this::moveThumbLeft);
        thumbAnimator.setDuration(400);
        thumbAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                toggleState = 2;
            }
        });
        thumbAnimator.start();
    }

    private void refillFigures() {
        // Patterns load on the first deal; in the tutorial a single middle figure is dealt instead
        // of three.
        if (figurePatterns == null || figurePatterns.isEmpty()) loadFigurePatterns();

        if (tutorial) {
            setupTutorialFigure();
        } else {
            // When true, one of the three figures may carry an element type instead of plain type
            // 2.
            boolean giveElement = (turnCount % 3 == 0);
            int elementType = 2;

            if (giveElement) {
                List<Integer> factors = new ArrayList<>();
                // Only element types 3 to 7 with open goals can be dealt; if none are open the
                // element type stays 2, so every figure is plain.
                for (int g = 3; g <= 7; g++) if (remainingCounts.get(g, 0) > 0) factors.add(g);
                if (!factors.isEmpty()) {
                    Collections.shuffle(factors);
                    elementType = factors.get(RANDOM.nextInt(factors.size()));
                }
            }

            // Working copies, so removing picks never changes the repository list; removal makes
            // the regular picks distinct, which needs at least three regular patterns.
            List<Integer[][]> poolRegular = new ArrayList<>(regularPatterns);
            List<Integer[][]> poolSpecial = new ArrayList<>(bonusPatterns);

            // This local list shadows the field of the same name for the rest of the branch.
            List<Integer[][]> figurePatterns = new ArrayList<>();
            figurePatterns.add(poolRegular.remove(RANDOM.nextInt(poolRegular.size())));
            figurePatterns.add(poolRegular.remove(RANDOM.nextInt(poolRegular.size())));

            // A bonus pattern replaces the third regular pick only when the countdown is at zero;
            // it is read, not removed, since only one is taken.
            if (bonusCountdown == 0) {
                bonusCountdown = 3;
                figurePatterns.add(poolSpecial.get(RANDOM.nextInt(poolSpecial.size())));
            } else {
                bonusCountdown--;
                figurePatterns.add(poolRegular.remove(RANDOM.nextInt(poolRegular.size())));
            }

            // Shuffling moves the bonus pattern out of always being last.
            Collections.shuffle(figurePatterns);

            // at most one of the three figures gets the element type
            if (giveElement && RANDOM.nextBoolean()) {
                // Slot 0 gets the element half the time, slot 1 a quarter, and slot 2 takes it
                // when neither did, so each deal that gives an element has exactly one such
                // figure.
                slotFigure0 = new BlokuSudokuFigure(figurePatterns.remove(0), elementType);
                giveElement = false;
            } else {
                slotFigure0 = new BlokuSudokuFigure(figurePatterns.remove(0), 2);
            }
            if (giveElement && RANDOM.nextBoolean()) {
                slotFigure1 = new BlokuSudokuFigure(figurePatterns.remove(0), elementType);
                giveElement = false;
            } else {
                slotFigure1 = new BlokuSudokuFigure(figurePatterns.remove(0), 2);
            }
            if (giveElement) {
                slotFigure2 = new BlokuSudokuFigure(figurePatterns.remove(0), elementType);
            } else {
                slotFigure2 = new BlokuSudokuFigure(figurePatterns.remove(0), 2);
            }

            // Each figure is sized from cellWidth and placed in its slot rectangle.
            slotFigure0.setInitParams(cellWidth, slotRect0, true);
            slotFigure1.setInitParams(cellWidth, slotRect1, true);
            slotFigure2.setInitParams(cellWidth, slotRect2, true);
        }
        // Also advances during the tutorial.
        turnCount += 3;

        // A fresh deal can end the level at once if none of the new figures fits and the reserve
        // is full.
        checkGameOver();
    }

    private void maybeSpawnBonusCell() {
        bonusSpawnCountdown--;
        // Returns on every placement except each sixth; the countdown is reset before any checks,
        // so a sixth placement with nothing to spawn still starts a new count.
        if (bonusSpawnCountdown != 0) return;
        bonusSpawnCountdown = 6; // spawn again after six more placements

        // Candidates are empty cells; for each, the row and then the column are scanned, counting
        // empty cells and stopping once more than one has been seen.
        List<BlokuSudokuGameCell> candidates = new ArrayList<>();
        for (BlokuSudokuGameCell[] cellArray : cells) {
            for (BlokuSudokuGameCell c : cellArray) {
                if (c.getType() != 0) continue;
                int freeCount = 0;
                for (int i = 0; i < 9; i++) {
                    if (cells[i][c.getY()].getType() == 0) freeCount++;
                    if (freeCount > 1) break;
                }
                for (int i = 0; i < 9; i++) {
                    if (cells[c.getX()][i].getType() == 0) freeCount++;
                    if (freeCount > 1) break;
                }
                if (freeCount > 1) candidates.add(c);
            }
        }
        // Needs at least two candidates before one is picked.
        if (candidates.size() <= 1) return;

        BlokuSudokuGameCell chosen = candidates.get(RANDOM.nextInt(candidates.size()));

        List<Integer> bonusFactors = new ArrayList<>();
        // Only element types 8 to 11 spawn, each only while its goal is set and fewer have been
        // placed than the total; a total of 3 with 1 placed is still open.
        for (int g = 8; g <= 11; g++) {
            int all = totalCounts.get(g, 0);
            int placed = placedCounts.get(g, 0);
            if (all > 0 && placed < all) bonusFactors.add(g);
        }
        if (bonusFactors.size() <= 0) return;
        int bonusType = bonusFactors.get(RANDOM.nextInt(bonusFactors.size()));
        // The spawn is counted before the cell changes, so the cap holds across later spawns.
        int placed = placedCounts.get(bonusType);
        placedCounts.put(bonusType, ++placed);
        chosen.setType(bonusType);
        chosen.animateAdd();
    }

    /**
     * Public entry that clears one band and always returns true. It does not disable input, and
     * the game state is checked 500 ms later.
     */
    public boolean clearCompletedLines() {
        // Pick the pair of adjacent rows or columns holding the most filled cells

        List<BlokuSudokuGameCell> fullLine = new ArrayList<>();
        // The strict comparison below keeps the first pair found when two pairs tie, so horizontal
        // pairs win ties against vertical ones.
        int bestFilled = 0;

        List<BlokuSudokuGameCell> cellList = new ArrayList<>();

        // horizontal
        for (int y = 1; y < 9; y++) {
            // Each pass pairs row y-1 with row y across all nine columns; types 0 and 1 do not
            // count as filled.
            cellList.clear();
            int filled = 0;
            for (int x = 0; x < 9; x++) {
                BlokuSudokuGameCell c = cells[x][y-1];
                if (c.getType() != 0 && c.getType() != 1) {
                    filled++;
                    cellList.add(c);
                }
                c = cells[x][y];
                if (c.getType() != 0 && c.getType() != 1) {
                    filled++;
                    cellList.add(c);
                }
            }
            if (bestFilled < filled) {
                fullLine.clear();
                fullLine.addAll(cellList);
                bestFilled = filled;
            }
        }

        // vertical
        for (int x = 1; x < 9; x++) {
            // Same count for each pair of neighbouring columns.
            cellList.clear();
            int filled = 0;
            for (int y = 0; y < 9; y++) {
                BlokuSudokuGameCell c = cells[x-1][y];
                if (c.getType() != 0 && c.getType() != 1) {
                    filled++;
                    cellList.add(c);
                }
                c = cells[x][y];
                if (c.getType() != 0 && c.getType() != 1) {
                    filled++;
                    cellList.add(c);
                }
            }
            if (bestFilled < filled) {
                fullLine.clear();
                fullLine.addAll(cellList);
                bestFilled = filled;
            }
        }

        if (bestFilled > 0) {
            int clearedIce = 0;
            int clearedElements = 0;
            for (BlokuSudokuGameCell c : fullLine) {
                // Ice and elements add on top of the filled count, and an iced element counts in
                // both: 12 filled with 2 iced and 1 element takes 15 off the points target.
                if (c.getIceLevel() > 0) clearedIce++;
                if (c.getType() >= 3 && c.getType() <= 11) clearedElements++;
            }
            int totalRemovedForRed = bestFilled + clearedIce + clearedElements;
            if (listener != null) {
                int red = remainingCounts.get(2, 0);
                // Like placeFigure, points are charged only while the points target is open, and
                // the score pops up at the board centre.
                if (red > 0) {
                    red = Math.max(0, red - totalRemovedForRed);
                    remainingCounts.put(2, red);
                    listener.onScored(red, totalRemovedForRed, boardRect.centerX(), boardRect.centerY());
                }
            }
            if (!fullLine.isEmpty()) {
                SparseIntArray clearedCounts = new SparseIntArray();
                for (BlokuSudokuGameCell c : fullLine) {
                    // Clearing follows placeFigure: iced cells lose ice instead of being removed,
                    // and type 2 is not tallied.
                    if (c.getIceLevel() == 0) {
                        c.animateRemove(0);
                        if (c.getType() != 2) {
                            int oldCount = clearedCounts.get(c.getType(), 0);
                            clearedCounts.put(c.getType(), oldCount + 1);
                        }
                    } else {
                        c.removeIce();
                    }
                }

                for (int g = 3; g <= 11; g++) {
                    int cnt = remainingCounts.get(g, 0);
                    if (cnt > 0) {
                        int cleared = clearedCounts.get(g, 0);
                        if (cleared > 0) {
                            int leftAfter = Math.max(0, cnt - cleared);
                            remainingCounts.put(g, leftAfter);
                            if (listener != null) listener.onCountChanged(g, leftAfter);
                        }
                    }
                }
            }
        }
        // Returns right away; the state check follows after the cells have had time to animate.
        postDelayed(this::checkGameOver, 500);
        return true;
    }

    public void showHint() {
        // The middle figure only exists after the first layout, so the hint retries every second
        // until it does.
        if (slotFigure1 == null) {
            postDelayed(this::showHint, 1000);
            return;
        }
        // Hints exist only in tutorial mode and need a listener.
        if (listener == null || !tutorial) return;
        float targetX;
        float targetY;
        // Each tutorial level gives a target cell or area; the arrow always starts at the middle
        // figure's centre.
        if (levelType == 1) {
            listener.showMessage(App.getInstance().getString(R.string.woodoku_tutorial_text_1));
            targetX = cells[4][4].getRect().centerX();
            targetY = cells[4][4].getRect().centerY();
        } else if (levelType == 2) {
            listener.showMessage(App.getInstance().getString(R.string.woodoku_tutorial_text_2));
            // Target x is taken from one cell and y from the cell just above it in the grid's
            // second index.
            targetX = cells[3][5].getRect().centerX();
            targetY = cells[3][4].getRect().centerY();
        } else if (levelType == 3) {
            // While the level 3 hint is pending, the pointer goes to the switch first; the arrow
            // to the board comes after the figure is rotated.
            if (pendingHint) {
                listener.onPointerAt((int) switchTrackRect.centerX(), (int) switchTrackRect.centerY());
                return;
            }
            targetX = cells[3][5].getRect().centerX();
            targetY = cells[3][5].getRect().centerY();
        } else if (levelType == 4) {
            listener.showMessage(App.getInstance().getString(R.string.woodoku_tutorial_text_5));
            // Level 4 points at the reserve, teaching the player to park the figure.
            targetX = reserveRect.centerX();
            targetY = reserveRect.centerY();
        } else {
            return;
        }

        listener.showHintArrow(slotFigure1.getCenterX(), targetX, slotFigure1.getCenterY(), targetY);
    }

    /**
     * Deals only the middle slot and leaves the other two null. Levels 1 to 3 start rotated once,
     * level 4 and any higher level use the reserve flow below.
     */
    private void setupTutorialFigure() {
        if (levelType == 1) {
            Integer[][] pattern = regularPatterns.get(0);
            slotFigure0 = null;
            slotFigure1 = new BlokuSudokuFigure(pattern, 2);
            slotFigure2 = null;
            slotFigure1.setInitParams(cellWidth, slotRect1, false);
            slotFigure1.rotate();
        } else if (levelType == 2) {
            Integer[][] pattern = regularPatterns.get(7);
            slotFigure0 = null;
            slotFigure1 = new BlokuSudokuFigure(pattern, 2);
            slotFigure2 = null;
            slotFigure1.setInitParams(cellWidth, slotRect1, false);
            slotFigure1.rotate();
        } else if (levelType == 3) {
            Integer[][] pattern = regularPatterns.get(0);
            slotFigure0 = null;
            slotFigure1 = new BlokuSudokuFigure(pattern, 2);
            slotFigure2 = null;
            slotFigure1.setInitParams(cellWidth, slotRect1, false);
            slotFigure1.rotate();
        } else {
        // After a figure was parked on level 4, the next deal is bonus pattern 3 with an arrow to
        // the board.
        if (reserveHintPending) {
            reserveHintPending = false;
            Integer[][] pattern = bonusPatterns.get(3);
            slotFigure0 = null;
            slotFigure1 = new BlokuSudokuFigure(pattern, 2);
            slotFigure2 = null;
            slotFigure1.setInitParams(cellWidth, slotRect1, false);

            int indicatorX = (int) cells[4][6].getRect().centerX();
            int indicatorY = (int) cells[4][5].getRect().centerY();
            listener.showMessage(App.getInstance().getString(R.string.woodoku_tutorial_text_1));
            listener.showHintArrow(slotFigure1.getCenterX(), indicatorX, slotFigure1.getCenterY(), indicatorY);
        } else {
            // Otherwise level 4 deals regular pattern 1, unrotated, with no arrow.
            Integer[][] pattern = regularPatterns.get(1);
            slotFigure0 = null;
            slotFigure1 = new BlokuSudokuFigure(pattern, 2);
            slotFigure2 = null;
            slotFigure1.setInitParams(cellWidth, slotRect1, false);
        }
        }
    }

    /**
     * Returns whether the figure fits anywhere on the board. It tries the current shape, and all
     * four turns when the switch is on with rotations left; a figure that fits only after turning
     * is shown grey, and one that fits nowhere is grey and returns false.
     */
    private boolean updateFigureGray(BlokuSudokuFigure fig) {
        if (fig == null) return false;
        // Works on a copy of the figure's cell array so the turns tried here never change the
        // figure.
        BlokuSudokuGameCell[][] current = copyCells(fig.getCells());
        int extraRot = (toggleState == 2 && rotationsLeft > 0) ? 3 : 0;
        for (int r = 0; r < extraRot + 1; r++) {
            // Only offsets that keep the shape inside the grid are tried: a 2 by 3 shape tests 8
            // by 7 positions.
            for (int y = 0; y < cells.length - (current.length - 1); y++) {
                for (int x = 0; x < cells[y].length - (current[0].length - 1); x++) {
                    boolean fits = true;
                    for (int yy = 0; yy < current.length; yy++) {
                        for (int xx = 0; xx < current[yy].length; xx++) {
                            // A position fails when any filled shape cell lands on a non-empty
                            // board cell.
                            if (current[yy][xx].getType() != 0 && cells[y + yy][x + xx].getType() != 0) {
                                fits = false;
                                break;
                            }
                        }
                        if (!fits) break;
                    }
                    if (fits) {
                        // Grey when the fit needed a turn, since that costs a rotation.
                        fig.setGray(r != 0);
                        return true;
                    }
                }
            }
            current = rotateCells(current);
        }
        fig.setGray(true);
        return false;
    }

    /**
     * Copies the rows but shares the cell objects, so only the arrangement of the copy can change;
     * every row is assumed as long as the first.
     */
    private BlokuSudokuGameCell[][] copyCells(BlokuSudokuGameCell[][] cells) {
        BlokuSudokuGameCell[][] newCells = new BlokuSudokuGameCell[cells.length][cells[0].length];
        for (int i = 0; i < cells.length; i++) {
            System.arraycopy(cells[i], 0, newCells[i], 0, cells[0].length);
        }
        return newCells;
    }

    private void setupFont() {
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.arial_black));
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restored data is kept aside because the cells may not exist yet; onDraw applies it on
        // its next rebuild.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Keys pair the horizontal and vertical index with a suffix, matching
            // onSaveInstanceState.
            boolean hasCells = bundle.getBoolean("restoreCellsState", false);
            if (hasCells) {
                savedTypes = new int[9][9];
                savedIce = new int[9][9];
                for (int y = 0; y < 9; y++) {
                    for (int x = 0; x < 9; x++) {
                        savedTypes[x][y] = bundle.getInt(x + "_" + y + "_type");
                        savedIce[x][y] = bundle.getInt(x + "_" + y + "_ice");
                    }
                }
            }
            // The parent view's own state was nested in the bundle and is unwrapped before being
            // passed on.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested so the bundle can also carry the cell data.
        bundle.putParcelable("superState", super.onSaveInstanceState());

        // Nothing but the parent state is saved before the first layout; afterwards type and ice
        // of all 81 cells are stored.
        if (cells != null) {
            bundle.putBoolean("restoreCellsState", true);
            for (int y = 0; y < 9; y++) {
                for (int x = 0; x < 9; x++) {
                    bundle.putInt(x + "_" + y + "_type", cells[x][y].getType());
                    bundle.putInt(x + "_" + y + "_ice", cells[x][y].getIceLevel());
                }
            }
        }
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored until the first layout has run.
        if (boardRectF == null) return true;
        if (finished || !inputEnabled) return true;
        final float pickDistanceY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second press while dragging is ignored, so only one figure moves at a time.
                if (draggedFigure != null) {
                    return true;
                }
                pendingFigure = null;
                // With the switch on, a press only marks the figure: holding then moving drags it,
                // and a quick release rotates it. With it off, the figure is picked up at once at
                // the finger.
                if (toggleState == 2) {
                    if (slotRect0.contains(event.getX(), event.getY()) && slotFigure0 != null) {
                        pendingFigure = slotFigure0;
                    } else if (slotRect1.contains(event.getX(), event.getY()) && slotFigure1 != null) {
                        pendingFigure = slotFigure1;
                    } else if (slotRect2.contains(event.getX(), event.getY()) && slotFigure2 != null) {
                        pendingFigure = slotFigure2;
                    } else if (reserveRect.contains(event.getX(), event.getY()) && reserveFigure != null) {
                        pendingFigure = reserveFigure;
                    }
                } else {
                    if (slotRect0.contains(event.getX(), event.getY()) && slotFigure0 != null) {
                        draggedFigure = slotFigure0;
                    } else if (slotRect1.contains(event.getX(), event.getY()) && slotFigure1 != null) {
                        draggedFigure = slotFigure1;
                    } else if (slotRect2.contains(event.getX(), event.getY()) && slotFigure2 != null) {
                        draggedFigure = slotFigure2;
                    } else if (reserveRect.contains(event.getX(), event.getY()) && reserveFigure != null) {
                        draggedFigure = reserveFigure;
                    }
                    if (draggedFigure != null) {
                        // In the tutorial only the middle slot can be dragged.
                        if (tutorial && draggedFigure != slotFigure1) {
                            draggedFigure = null;
                        } else {
                            draggedFigure.pickUp(event.getX(), event.getY());
                        }
                    }
                }
                // Checked on every press, after the figure checks; switching on needs rotations
                // left, and a press during the slide changes nothing.
                if (switchTouchArea.contains((int) event.getX(), (int) event.getY())) {
                    if (toggleState == 0 && rotationsLeft > 0) {
                        animateThumbOn();
                    } else if (toggleState == 2) {
                        animateThumbOff();
                    }
                }
                pressTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The hold must pass 150 ms and be followed by movement; the figure is picked up
                // from its own centre, not from the finger.
                if (pendingFigure != null && System.currentTimeMillis() - pressTime > 150) {
                    draggedFigure = pendingFigure;
                    draggedFigure.pickUp(draggedFigure.getCenterX(), draggedFigure.getCenterY());
                    pendingFigure = null;
                }
                // Each move repaints the preview, so the board shows where the figure would land.
                if (draggedFigure != null) {
                    draggedFigure.move(event.getX(), event.getY());
                    showPreview(draggedFigure);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // A release while still pending rotates the figure; the rotation is charged only
                // when it is placed.
                if (pendingFigure != null) {
                    pendingFigure.rotate(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The grey state is refreshed once the turn animation ends, because
                            // fitting depends on the new orientation.
                            updateFigureGray(pendingFigure);
                            pendingFigure = null;
                            // On tutorial level 3 the arrow to the board appears only after the
                            // turn.
                            if (tutorial && levelType == 3) {
                                int targetX = (int) cells[3][5].getRect().centerX();
                                int targetY = (int) cells[3][5].getRect().centerY();
                                listener.showMessage(App.getInstance().getString(R.string.woodoku_tutorial_text_1));
                                listener.showHintArrow(slotFigure1.getCenterX(), targetX, slotFigure1.getCenterY(), targetY);
                            }
                        }
                    });
                } else if (draggedFigure != null) {
                    // The reserve test uses the finger position moved up by the figure's pick
                    // distance.
                    pickDistanceY = draggedFigure.getPickDistanceY();
                    // The reserve holds one figure; a drop over it while full is treated as a
                    // board drop.
                    if (reserveRect.contains(event.getX(), event.getY() - pickDistanceY) && reserveFigure == null) {
                        reserveFigure = draggedFigure;
                        // Parking on tutorial level 4 makes the next deal show the reserve
                        // follow-up step.
                        if (tutorial && levelType == 4) {
                            reserveHintPending = true;
                        }
                        draggedFigure.putToReserve(reserveRect);
                        SoundPlayer.play(SoundPlayer.Sound.WOODPUT);
                        if (slotFigure0 == draggedFigure) slotFigure0 = null;
                        else if (slotFigure1 == draggedFigure) slotFigure1 = null;
                        else if (slotFigure2 == draggedFigure) slotFigure2 = null;
                        draggedFigure = null;
                        // Parking can fill the last free place, so the game state is checked at
                        // once.
                        checkGameOver();
                    } else {
                        // The slot reference is cleared before placeFigure so the slot is empty
                        // before the turn is scored.
                        if (canPlace(draggedFigure)) {
                            if (slotFigure0 == draggedFigure) slotFigure0 = null;
                            else if (slotFigure1 == draggedFigure) slotFigure1 = null;
                            else if (slotFigure2 == draggedFigure) slotFigure2 = null;
                            else if (reserveFigure == draggedFigure) reserveFigure = null;
                            placeFigure(draggedFigure);
                            // The first placement in a tutorial ends tutorial mode, after an extra
                            // tutorial-step call here.
                            if (tutorial) {
                                listener.onTutorialStep();
                                tutorial = false;
                            }
                            // Each successful placement advances the bonus spawn countdown.
                            maybeSpawnBonusCell();
                        } else {
                            // A figure that does not fit goes back to its slot or the reserve and
                            // nothing else changes.
                            draggedFigure.putBackDown();
                            SoundPlayer.play(SoundPlayer.Sound.WOODPUT);
                        }
                        // The preview marks are cleared on every drop so none remain on the board.
                        for (BlokuSudokuGameCell[] row : cells) {
                            for (BlokuSudokuGameCell c : row) {
                                c.setReadyToScore(false);
                                c.setPreview(null);
                            }
                        }
                    }
                    draggedFigure = null;
                    // The reserve does not count here; a new set is dealt as soon as the three
                    // slots are empty, while placeFigure's delayed check is still pending.
                    if (slotFigure0 == null
                            && slotFigure1 == null
                            && slotFigure2 == null) {
                        refillFigures();
                    }
                }
                break;
        }

        // Every event is consumed, including those ignored above.
        return true;
    }
}
