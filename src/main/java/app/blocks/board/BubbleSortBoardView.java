/*
 * Draws and runs a tube-sorting puzzle board. setLevel stores the level and asks for an intro
 * animation, and onDraw lays out the tube rectangles on a build pass, creating BubbleSortTube
 * objects from the level strings plus an optional extra tube. Touches reach handleTouch through
 * onTouchEvent only after the intro delay has enabled input. One touch picks up a tube's top
 * bubble, and a touch on another tube moves it there when that tube has space and is either empty
 * or has a top bubble of the same type. Each move is pushed onto moveHistory so clearHistory can
 * undo the newest one, and addExtraTube clears the cached layout so the next onDraw rebuilds it,
 * carrying over the current tube contents.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.bubble_sort.BubbleSortBubble;
import com.jalsario.puzzle.games.model.bubble_sort.BubbleSortTube;
import com.jalsario.puzzle.games.model.bubble_sort.JsonBubbleSortLevel;

import app.core.SoundPlayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import listener.GameListener;

public class BubbleSortBoardView extends RecyclingView {

    /**
     * Tube rectangles grouped by row. Only the first rect of the first and last rows is read
     * afterwards, to size the background.
     */
    private final List<List<RectF>> tubeRects = new ArrayList<>();
    private Drawable background;
    private Paint paint;

    private JsonBubbleSortLevel level;
    /**
     * Shuffle steps spread over tubes on the first build only, handed to each BubbleSortTube as a
     * per-tube count.
     */
    private int shuffleCount;
    /**
     * Set by setLevel and addExtraTube, then consumed once by onDraw to start the staggered fill
     * animations and schedule input.
     */
    private boolean animationPending;

    private final List<BubbleSortTube> tubes = new ArrayList<>();

    /**
     * Undo stack of (source, target) tube pairs, newest last. It is cleared on every layout build,
     * because the build recreates all tube objects and older pairs would point at discarded tubes.
     */
    private final Deque<Pair<BubbleSortTube, BubbleSortTube>> moveHistory = new ArrayDeque<>();

    private boolean tutorialMode;
    private boolean hintShown;
    /**
     * Stays false until enableInputAfterIntro runs, and onTouchEvent ignores touches until then.
     */
    private boolean inputEnabled;
    private GameListener listener;

    /**
     * Only 0 or 1. extraSpaces counts the empty slots of the extra tube and is capped at 4 by
     * addExtraTube.
     */
    private int extraTubes;
    private int extraSpaces;

    public BubbleSortBoardView(Context context) {
        super(context);
        initView();
    }

    /**
     * An empty tube list counts as complete. This runs only from a move animation's end callback,
     * so it sees the tubes after the bubble has landed.
     */
    private void checkCompletion() {
        boolean complete = true;

        for (BubbleSortTube tube : tubes) {
            if (!tube.isSorted()) {
                complete = false;
                break;
            }
        }

        if (complete && listener != null) {
            listener.onLevelFinished();
        }
    }

    /**
     * Hit-tests against each tube's touch rect with coordinates truncated to int; the first tube
     * that matches wins.
     */
    private void handleTouch(MotionEvent event) {
        BubbleSortTube touchedTube = null;
        for (BubbleSortTube tube : tubes) {
            if (tube.getTouchRect().contains((int) event.getX(), (int) event.getY())) {
                touchedTube = tube;
                break;
            }
        }

        // In tutorial mode only two touches are accepted: tube 0 first, which moves the hand to
        // tube 3, then tube 3, which hides the hand and ends the tutorial. Any other touch is
        // ignored, and the level needs at least four tubes.
        if (tutorialMode) {
            if (touchedTube == null) {
                return;
            } else if (tubes.indexOf(touchedTube) == 0 && !hintShown) {
                hintShown = true;
                RectF rect = tubes.get(3).getRect();
                listener.animateTutorialHand(rect.centerX(), rect.centerY(), rect.centerX(), rect.centerY());
            } else if (tubes.indexOf(touchedTube) == 3 && hintShown) {
                listener.hideTutorialHand();
                tutorialMode = false;
            } else {
                return;
            }
        }

        // put down every other raised tube (state 1)
        for (BubbleSortTube tube : tubes) {
            if (tube != touchedTube && tube.getState() == 1) {
                tube.requestPutDown();
            }
        }

        // A touch outside every tube has still lowered the raised tubes above before this return.
        if (touchedTube == null) {
            return;
        }

        // only a resting tube (state 0) reacts to touches
        if (touchedTube.getState() == 0) {
            // Touching the tube that holds the picked bubble puts the bubble back, which acts as a
            // deselect.
            if (touchedTube.hasPickedBubble()) {
                touchedTube.returnPickedBubble();
            } else {
                BubbleSortTube pickedTube = null;
                for (BubbleSortTube tube : tubes) {
                    if (tube.hasPickedBubble()) {
                        pickedTube = tube;
                        break;
                    }
                }

                if (pickedTube != null) {
                    // An empty target accepts any bubble type as long as it has space; a full
                    // empty-looking tube ends the touch with no change.
                    if (touchedTube.isEmpty()) {
                        if (!touchedTube.hasSpace()) {
                            return;
                        }
                        // The pair is recorded before the bubble is taken. The sound and
                        // completion check wait for the put animation to end.
                        moveHistory.add(new Pair<>(pickedTube, touchedTube));
                        BubbleSortBubble bubble = pickedTube.takeTopBubble();
                        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);

                                SoundPlayer.play(SoundPlayer.Sound.BALLS_HIT);

                                checkCompletion();
                            }
                        };
                        touchedTube.putBubble(bubble, listener);
                        return;
                    } else {
                        // Types are compared by enum ordinal. On a mismatch or no space, the
                        // picked bubble goes back and the touched tube's top is picked instead at
                        // the end. For example, with red picked and blue on top of the touched
                        // tube, red returns and blue is raised.
                        if (touchedTube.peekTop().getType().ordinal() == pickedTube.peekTop().getType().ordinal()
                                && touchedTube.hasSpace()) {
                            moveHistory.add(new Pair<>(pickedTube, touchedTube));
                            BubbleSortBubble bubble = pickedTube.takeTopBubble();
                            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);

                                    SoundPlayer.play(SoundPlayer.Sound.BALLS_HIT);

                                    checkCompletion();
                                }
                            };
                            touchedTube.putBubble(bubble, listener);
                            return;
                        } else {
                            pickedTube.returnPickedBubble();
                        }
                    }
                }

                // Reached when nothing was picked, or after a failed move returned the old pick.
                touchedTube.pickUpTop();
            }
        }
    }

    private void initView() {
        background = ResourcesCompat.getDrawable(getResources(), R.drawable.bubble_sort_board_bg, null);

        // Gives the layout editor preview a sample nine-tube level so onDraw has data to lay out.
        if (isInEditMode()) {
            String[] emptyLevelData = new String[] {"1234", "1234", "1234", "1234", "1234", "1234", "1234", "    ", "    "};
            level = new JsonBubbleSortLevel(1, emptyLevelData);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
    }

    /**
     * Scheduled by onDraw after the intro. In tutorial mode the hand slides to tube 0's center
     * from one tube width right of and below it.
     */
    private void enableInputAfterIntro() {
        inputEnabled = true;

        if (tutorialMode) {
            RectF rect = tubes.get(0).getRect();
            listener.animateTutorialHand(rect.centerX() + rect.width(), rect.centerY() + rect.width(), rect.centerX(), rect.centerY());
        }
    }

    @Override
    public void clearHistory() {
        BubbleSortTube tubeWithPickedBubble = null;
        for (BubbleSortTube tube : tubes) {
            if (tube.hasPickedBubble()) {
                tubeWithPickedBubble = tube;
            }
        }

        if (tubeWithPickedBubble != null) {
            tubeWithPickedBubble.returnPickedBubble();
        }

        if (moveHistory.isEmpty()) {
            return;
        }

        Pair<BubbleSortTube, BubbleSortTube> pair = moveHistory.pollLast();
        if (pair != null) {
            BubbleSortBubble bubble = pair.second.takeTopBubble();
            pair.first.putBubble(bubble, null);
        }
    }

    /**
     * The first call creates the extra tube with one slot, and each later call adds a slot up to
     * 4. For example, three calls give extraTubes 1 and extraSpaces 3. Zeroing the cached size and
     * the built flag makes the next onDraw rebuild the layout.
     */
    public void addExtraTube() {
        if (extraTubes == 0) {
            extraTubes++;
        }

        if (extraTubes == 1 && extraSpaces < 4) {
            extraSpaces++;
            animationPending = true;
        }

        lastWidth = 0;
        lastHeight = 0;
        built = false;
    }

    public boolean canAddExtraTube() {
        // True until the extra tube exists and has all 4 slots.
        return extraTubes == 0 || extraSpaces < 4;
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Does not touch built or the cached size. The layout is rebuilt only while built is false, so
     * a level set after a build is not laid out until addExtraTube clears the flag.
     */
    public void setLevel(JsonBubbleSortLevel level, int shuffleCount, boolean needTutorial, GameListener listener) {
        this.level = level;
        this.shuffleCount = shuffleCount;
        this.tutorialMode = needTutorial;
        this.listener = listener;

        animationPending = true;
    }

    /**
     * Size of the last build. A build happens only when built is false and the view size differs
     * from these values.
     */
    private int lastWidth;
    private int lastHeight;
    private boolean built;

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without a size or a level, nothing can be laid out; postInvalidate retries on a later
        // frame.
        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        if (level == null) {
            postInvalidate();
            return;
        }

        if ((getWidth() != lastWidth || getHeight() != lastHeight) && !built) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            built = true;

            tubeRects.clear();
            moveHistory.clear();

            // One string per level tube, with the extra tube's data in the last slot.
            int allTubesCount = level.getLevel().length + extraTubes;

            String[] tubesData = new String[allTubesCount];
            for (int i = 0; i < level.getLevel().length; i++) {
                tubesData[i] = level.getLevel()[i];
            }

            // the extra tube is made of extraSpaces empty slots
            if (extraTubes > 0) {
                // For example, extraSpaces 2 gives a string of two spaces, which is two empty
                // slots.
                StringBuilder data = new StringBuilder(extraSpaces);
                for (int i = 0; i < extraSpaces; i++) {
                    data.append(" ");
                }

                tubesData[allTubesCount - 1] = data.toString();
            }

            // Tubes per row: 4 for 7 or 8 tubes, 5 for 9, 10 or 13 to 15, and otherwise 6. For 11
            // tubes: 6 per row, giving 1 full row plus a row of 11 % 6 = 5, so 2 rows.
            int yTubes = 6;

            switch (allTubesCount) {
                case 7:
                case 8:
                    yTubes = 4;
                    break;
                case 9:
                case 10:
                case 13:
                case 14:
                case 15:
                    yTubes = 5;
                    break;
            }

            int lastTubesInRowCount = allTubesCount % yTubes;
            int fullTubesInRowCount = allTubesCount / yTubes;

            int rowsCount = fullTubesInRowCount;
            if (lastTubesInRowCount != 0) {
                rowsCount++;
            }

            float boardWidth = lastWidth * 0.95F;
            float boardHeight = lastHeight * 0.9F;

            float tubeHeight;
            // Height-to-width ratio of a tube. A single row takes its tube height from the width,
            // and the board shrinks to 1.2 tube heights.
            float jsonTubeWidthRatio = 2.972F;
            if (rowsCount == 1) {
                tubeHeight = boardWidth / yTubes * jsonTubeWidthRatio;
                boardHeight = tubeHeight * 1.2f;
            } else {
                tubeHeight = 0.9F * (boardHeight / rowsCount);
            }

            RectF boardRect = new RectF(lastWidth / 2F - boardWidth / 2F,
                    lastHeight / 2F - boardHeight / 2F,
                    lastWidth / 2F + boardWidth / 2F,
                    lastHeight / 2F + boardHeight / 2F
            );

            // Leaves a 5% margin on every side of the centered board, which already uses 95% of
            // the width and 90% of the height.
            boardRect.inset(boardRect.width() * 0.05f, boardRect.height() * 0.05f);

            float tubeWidth = boardRect.width() / yTubes;

            float maxTubeHeight = tubeWidth * jsonTubeWidthRatio;
            // If the rows don't fit at the width-derived height, the row pitch becomes board
            // height / rows and the tube width is recomputed from tubeHeight.
            if (maxTubeHeight * rowsCount > boardRect.height()) {
                maxTubeHeight = boardRect.height() / rowsCount;
                tubeWidth = tubeHeight / jsonTubeWidthRatio;
            }

            float widthInset = tubeWidth * 0.1F;
            float heightInset = maxTubeHeight * 0.1F;

            // On a rebuild the old tubes keep their contents through serialize. If the extra tube
            // has grown, a space is appended to the old last tube, so "X" becomes "X " when
            // extraSpaces goes to 2.
            List<BubbleSortTube> tempTubes = new ArrayList<>(tubes);
            tubes.clear();

            if (tempTubes.size() > 0) {
                if (extraTubes > 0 && extraSpaces > 1) {
                    BubbleSortTube lastAddedTube = tempTubes.get(tempTubes.size() - 1);
                    if (lastAddedTube.serialize().length() != extraSpaces) {
                        BubbleSortTube tube = new BubbleSortTube(lastAddedTube.getRect(), lastAddedTube.serialize() + " ", 0, false);
                        tempTubes.set(tempTubes.size() - 1, tube);
                    }
                }
            }

            // Maps tube index to a shuffle count and is used only on the first build. Indices run
            // 0 to length-3, so the last two level tubes never get shuffles. A tube already at 3
            // doesn't use up a shuffle, so the loop ends only if shuffleCount is at most 3 ×
            // (length - 2).
            Map<Integer, Integer> shuffle = new HashMap<>();

            // spread the shuffles over random tubes, at most 3 per tube
            int remainingShuffles = shuffleCount;
            if (remainingShuffles > 0) {
                Random random = new Random(System.currentTimeMillis());
                while (remainingShuffles > 0) {
                    int tube = random.nextInt(level.getLevel().length - 2);
                    Integer number = shuffle.get(tube);
                    if (number == null) {
                        number = 1;
                        remainingShuffles--;
                    } else if (number < 3) {
                        number = number + 1;
                        remainingShuffles--;
                    }
                    shuffle.put(tube, number);
                }
            }

            // Width left over in each slot when the tube width was shrunk, truncated to int. It is
            // spread around the tubes as horizontal spacing.
            int horizontalTubesGap = (int) (boardRect.width() / yTubes - tubeWidth);

            for (int i = 0; i < rowsCount; i++) {
                List<RectF> rowRects = new ArrayList<>();
                int tubesInRowCount;
                // A row is full if its last index fits within allTubesCount; otherwise it holds
                // the remainder.
                if (i * yTubes + yTubes <= allTubesCount) {
                    tubesInRowCount = yTubes;
                } else {
                    tubesInRowCount = lastTubesInRowCount;
                }

                float additionalTubeRowOffset = 0;
                if (tubesInRowCount != yTubes) {
                    int emptyTubesCount = yTubes - tubesInRowCount;
                    // Centers a partial row by shifting it half of its missing width.
                    additionalTubeRowOffset = emptyTubesCount * tubeWidth / 2f;
                }

                for (int j = 0; j < tubesInRowCount; j++) {
                    RectF rect = new RectF(boardRect.left + j * tubeWidth,
                            boardRect.top + i * maxTubeHeight,
                            boardRect.left + j * tubeWidth + tubeWidth,
                            boardRect.top + i * maxTubeHeight + maxTubeHeight
                    );
                    // Insets each tube by 10%, then pulls the rows together vertically. The last
                    // row moves down by heightInset, and each row above moves 10% of the pitch
                    // less. With two rows, the top row moves 0 and the bottom row moves
                    // heightInset.
                    rect.inset((int) widthInset, (int) heightInset);
                    rect.offset((int) additionalTubeRowOffset + j * horizontalTubesGap + horizontalTubesGap / 2f, (int) (heightInset - (rowsCount - 1 - i) * maxTubeHeight * 0.1f));
                    BubbleSortTube t;
                    // A rebuild reuses the old contents and takes only new slots, such as the
                    // extra tube, from tubesData, with 0 and false. The first build passes the
                    // level data, the shuffle count and true.
                    if (!tempTubes.isEmpty()) {
                        if (i * yTubes + j < tempTubes.size()) {
                            BubbleSortTube oldTube = tempTubes.get(i * yTubes + j);

                            t = new BubbleSortTube(rect, oldTube.serialize(), 0, false);
                        } else {
                            t = new BubbleSortTube(rect, tubesData[i * yTubes + j], 0, false);
                        }
                    } else {
                        Integer number = shuffle.get(i * yTubes + j);

                        t = new BubbleSortTube(rect, tubesData[i * yTubes + j], number == null ? 0 : number, true);
                    }
                    rowRects.add(rect);
                    tubes.add(t);
                }

                tubeRects.add(rowRects);
            }

            // The background starts 20% of a tube height above the first row and ends below the
            // last row, widened by 10% of the tube height on each side. A single row gets an extra
            // 15% at the bottom.
            float topEdge = tubeRects.get(0).get(0).top;
            topEdge -= tubeHeight * 0.2f;

            float bottomEdge = tubeRects.get(tubeRects.size() - 1).get(0).bottom;

            float leftEdge = boardRect.left;
            float rightEdge = boardRect.right;

            float additionalGab = tubeHeight * 0.1f;

            background.setBounds((int) (leftEdge - additionalGab), (int) (topEdge),
                    (int) (rightEdge + additionalGab),
                    (int) ((int) (bottomEdge + additionalGab) + (tubeRects.size() == 1 ? 0.15f * tubeHeight : 0f)));
        }
        background.draw(canvas);

        // Tubes start filling one after another, the first at 500 ms and each next one 150 ms
        // later. Input opens 1000 ms after that, so 9 tubes start between 500 and 1700 ms and
        // input opens at 2850 ms.
        if (animationPending) {
            animationPending = false;
            long delay = 500;
            for (BubbleSortTube tube : tubes) {
                tube.animateFill(delay);
                delay += 150;
            }

            postDelayed(this::enableInputAfterIntro, delay + 1000);

        }

        for (BubbleSortTube tube : tubes) {
            tube.draw(canvas);
        }

        // Asks for another frame every time, so tube animations keep drawing.
        postInvalidate();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, even when input is off, and only ACTION_DOWN reaches
        // handleTouch.
        if (!inputEnabled) return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleTouch(event);
        }

        return true;
    }
}
