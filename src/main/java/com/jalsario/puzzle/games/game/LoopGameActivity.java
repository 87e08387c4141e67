/*
 * Runs a rotate-the-pieces loop level with a limited number of turns. onLevelReady loads the
 * level, sets the turn budget, grid size and tutorial state, then queues setupBoard. setupBoard
 * builds a grid of FrameLayout cells from the start list and checks the tutorial. Each tap turns
 * one piece by 90 degrees; when its rotation animation ends, the turn is counted and
 * checkCompletion does one of three things: lights every piece and finishes, ends the level
 * because the turns ran out, or accepts taps again. The animating and inputEnabled flags gate
 * touches, and a hint animates every piece toward its solved state for three seconds and then
 * back.
 */
package com.jalsario.puzzle.games.game;

import app.blocks.board.LinesPreviewView;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.loop.GameCell;
import com.jalsario.puzzle.games.model.loop.JsonLoopLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;

import com.github.florent37.viewanimator.ViewAnimator;

import app.core.PipeAnimations;
import app.core.LevelRepository;

import utils.CellUtils;

import ui.level.BaseLevelActivity;

import java.util.ArrayList;
import java.util.List;

public class LoopGameActivity extends BaseLevelActivity<LinesPreviewView> {

    /**
     * One GameCell per grid position in row-major order, filled by buildField; findCell and
     * findCellByView search it linearly.
     */
    private List<GameCell> cells;

    private int columns;
    private int rows;

    private JsonLoopLevel level;

    /**
     * True from a tap until checkCompletion finds the board unsolved with turns left; while it is
     * set, further taps are swallowed.
     */
    private boolean animating;
    /**
     * Cleared when the level ends or a solution is shown, restored by hideSolution; while false,
     * taps and hints are refused.
     */
    private boolean inputEnabled = true;
    /**
     * Set once per level in onLevelReady; checkSolution does nothing unless it is true.
     */
    private boolean showTutorial;
    /**
     * Shows the turns left after casting both values to int, so a 12-turn level with 5 turns used
     * shows 7.
     */
    private void updateCounterText() {
        scoreView.setText(String.valueOf((int) targetProgress - (int) progress));
    }

    private void checkCompletion() {
        // When CellUtils reports the cells complete, the counter is forced to 0 remaining and taps
        // are blocked for the rest of the level.
        if (CellUtils.isCompleted(cells)) {
            progress = targetProgress;
            inputEnabled = false;
            for (GameCell cell : cells) {
                // Empty cells have no image child and are skipped.
                if (cell.getCellImage().getChildCount() > 0) {
                    ImageView image = (ImageView) cell.getCellImage().getChildAt(0);
                    // Each piece fades out over 1.5 s, switches to its lit drawable when that fade
                    // stops, then fades back in over 3 s.
                    ViewAnimator.animate(image).fadeOut()
                            .duration(1500L)
                            .onStop(() -> setLitImage(image, cell)).thenAnimate(image).fadeIn()
                            .duration(3000L).interpolator(new AccelerateDecelerateInterpolator())
                            .start();
                }

            }
            hintsAllowed = false;
            // The 5000 ms delay outlasts the 1500 + 3000 ms fade sequence, so the level finishes
            // after the lit pieces are fully back in view.
            gameViewContainer.postDelayed(this::onLevelFinished, 5000);
        } else {
            // If the counter reached the total without a solved board, the level still ends.
            // progress is set to -1 so the counter no longer matches.
            if (progress == targetProgress) {
                inputEnabled = false;
                progress = -1;
                onLevelFinished();
            } else {
                // This is the only place animating is cleared, so the next tap is accepted; on
                // either ending it stays set, and inputEnabled is false anyway.
                animating = false;
            }
        }
    }

    /**
     * Linear search by grid coordinates; returns null when nothing matches, such as coordinates
     * outside the columns by rows grid.
     */
    private GameCell findCell(int x, int y) {
        for (GameCell cell : cells) {
            if (cell.getX() == x && cell.getY() == y) {
                return cell;
            }
        }
        return null;
    }

    // Cell types: 1 straight, 2 angle, 3 three-way, 4 four-way, 5 circle
    private int getLitDrawable(int type) {
        // Any type outside 1 to 5 falls through and returns 0.
        int image = 0;
        switch (type) {
            case 1:
                image = R.drawable.loop_strait_light;
                break;
            case 2:
                image = R.drawable.loop_angle_light;
                break;
            case 3:
                image = R.drawable.loop_three_way_light;
                break;
            case 4:
                image = R.drawable.loop_four_way_light;
                break;
            case 5:
                image = R.drawable.loop_circle_light;
                break;
        }
        return image;
    }

    private GameCell findCellByView(View view) {
        for (GameCell cell : cells) {
            // Reference comparison: buildField tags each cell image with its own GameCell, and the
            // first cell whose image tag is the same object as the view's tag is returned, or null
            // if none is.
            if (cell.getCellImage().getTag() == view.getTag()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Unlit counterpart of getLitDrawable with the same type numbering; unknown types give 0.
     */
    private int getCellDrawable(int type) {
        int image = 0;
        switch (type) {
            case 1:
                image = R.drawable.loop_strait;
                break;
            case 2:
                image = R.drawable.loop_angle;
                break;
            case 3:
                image = R.drawable.loop_three_way;
                break;
            case 4:
                image = R.drawable.loop_four_way;
                break;
            case 5:
                image = R.drawable.loop_circle;
                break;
        }
        return image;
    }

    private boolean isUpright(GameCell cell) {
        // True for 0 and 180, false for 90, 270 or any other value.
        return cell.getAngle() == 0 || cell.getAngle() == 180;
    }

    private boolean onCellTouch(View view, MotionEvent event) {
        if (animating || !inputEnabled) {
            // Returning true consumes the event even when it is ignored, so an ignored tap still
            // goes no further.
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            FrameLayout container = (FrameLayout) view;
            // Only a container holding exactly one child, the piece image added by buildField, can
            // be rotated; empty cells have none.
            if (container.getChildCount() == 1) {
                GameCell cell = findCellByView(view);
                if (cell != null) {
                    animating = true;
                    // Angles step 0, 90, 180, 270 and back to 0, since 360 is reset on the next
                    // line.
                    cell.setAngle(cell.getAngle() + 90);
                    if (cell.getAngle() == 360) {
                        cell.setAngle(0);
                    }

                    // The model angle is already updated here; onRotationEnd sets the image's
                    // final rotation and counts the turn once the animation reports done.
                    PipeAnimations.animateRotateBack(container, cell, () -> onRotationEnd(view, cell));
                }
                // Runs right after the tap with the new angle, before the animation ends, so the
                // tutorial hand can move to the next wrong piece at once.
                checkSolution();
            }
            return true;
        }
        // Actions other than ACTION_DOWN are not consumed.
        return false;
    }

    private void showMismatchHint(GameCell cell) {
        int location[] = new int[2];
        cell.getCellImage().getLocationOnScreen(location);
        // Hand x is the cell's horizontal center and start y is half a cell above its top; a 162
        // px cell at screen position (100, 500) gives x 181, start y 419 and end y 500 - 40.5 =
        // 459.5.
        int xHandPoint = location[0] + cell.getCellImage().getLayoutParams().width / 2;
        int yHandPoint = location[1] - cell.getCellImage().getLayoutParams().height / 2;
        showMessage(getString(R.string.loop_tutorial_text));
        // The overriding animateTutorialHand below uses only the end point.
        animateTutorialHand(xHandPoint, yHandPoint, xHandPoint, location[1] - cell.getCellImage().getLayoutParams().height / 2 / 2f);
    }

    private void setupBoard() {
        // buildField must run first because checkSolution reads cells.
        buildField(level);
        checkSolution();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildField(JsonLoopLevel level) {
        // The list is rebuilt from scratch for each build.
        cells = new ArrayList<>();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Cell size comes from 90 percent of the screen width divided by the larger of rows and
        // columns. On a 1080 px screen with 6 rows and 6 columns that gives 162 px.
        int cellSize = (int) (size.x * 0.9 / Math.max(rows, columns));
        LinearLayout linesLayout = new LinearLayout(this);
        linesLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linesLayout.setOrientation(LinearLayout.VERTICAL);

        for (int y = 0; y < rows; y++) {
            LinearLayout lineLayout = new LinearLayout(this);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);

            for (int x = 0; x < columns; x++) {
                FrameLayout container = new FrameLayout(this);
                container.setLayoutParams(new FrameLayout.LayoutParams(cellSize,
                        cellSize, Gravity.CENTER));
                // Every container shares onCellTouch, which maps the touched view back to its cell
                // through the tag set below.
                container.setOnTouchListener(this::onCellTouch);

                GameCell cell = new GameCell(x, y, container);
                cell.getCellImage().setTag(cell);

                lineLayout.addView(container);
                cells.add(cell);
            }

            linesLayout.addView(lineLayout);
        }
        linesLayout.setTag("gameField");

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        gameViewContainer.addView(linesLayout, params);

        // Start-list coordinates must lie inside the grid: findCell returns null otherwise and the
        // next lines would dereference it.
        List<GameCell> startList = level.getStartList();
        for (GameCell item : startList) {
            GameCell cell = findCell(item.getX(), item.getY());
            cell.setCellType(item.getCellType());
            cell.setAngle(item.getAngle());

            // Type 0 marks an empty cell and gets no ImageView, which is what makes onCellTouch
            // and the completion fade skip it.
            if (cell.getCellType() != 0) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int imageRes = getCellDrawable(cell.getCellType());
                imageView.setImageResource(imageRes);
                // The image starts at the model angle, so view and model agree before the first
                // tap.
                imageView.setRotation(cell.getAngle());
                cell.getCellImage().addView(imageView);
            }
        }
    }

    private void checkSolution() {
        // Outside the tutorial there is nothing to check.
        if (!showTutorial) {
            return;
        }

        List<GameCell> correctList = level.getCorrectList();

        GameCell mismatchFirstCell = null;
        for (GameCell item : cells) {
            // Cells are scanned in row-major order, so the hint points at the first wrong piece
            // counted from the top-left corner.
            for (GameCell comparator : correctList) {
                if (item.getX() == comparator.getX()
                        && item.getY() == comparator.getY()) {
                    if (item.getAngle() != comparator.getAngle()) {
                        // A straight piece looks the same after a half turn
                        if (item.getCellType() == 1) {
                            // A straight piece counts as wrong only if its orientation differs: 0
                            // against 180 matches, while 90 against 0 is a mismatch.
                            if ((isUpright(item) != isUpright(comparator))
                                    && (isUpright(item) || isUpright(comparator))) {
                                mismatchFirstCell = item;
                                // This break leaves only the inner loop; the check after it leaves
                                // the outer one.
                                break;
                            }
                        } else {
                            mismatchFirstCell = item;
                            break;
                        }
                    }
                }
            }
            if (mismatchFirstCell != null) {
                break;
            }
        }

        if (mismatchFirstCell == null) {
            // With every piece matching, the hand is hidden and the SettingsModel flag is stored,
            // so isHintsEnabled() returns true next time.
            hideTutorialHand();
            setLevelFlag(true);
        } else {
            if (board != null) {
                GameCell cell = mismatchFirstCell;
                // The hint is posted on the board so it runs after the current touch or setup has
                // been handled.
                board.post(() -> showMismatchHint(cell));
            }
        }
    }

    private void setLitImage(ImageView imageView, GameCell cell) {
        int lit = getLitDrawable(cell.getCellType());
        imageView.setImageResource(lit);
    }

    private void onRotationEnd(View parent, GameCell cell) {
        FrameLayout container = (FrameLayout) parent;
        // The model angle is final here, so the image is set to it exactly once the rotation
        // animation is over.
        container.getChildAt(0).setRotation(cell.getAngle());
        // One finished rotation uses one turn, counted only when the animation ends.
        progress++;
        updateCounterText();
        checkCompletion();
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected boolean isHintsEnabled() {
        return SettingsModel.getInstance().isTutorialShownAt(gameId, packNumber, levelNumber);
    }

    @Override
    public void setLevelFlag(boolean completed) {
        SettingsModel.getInstance().setTutorialShownAt(gameId, packNumber, levelNumber, completed);
    }

    @Override
    protected void onLevelReady() {
        level = LevelRepository.getInstance().getLoopLevel(packNumber, levelNumber);

        progress = 0;
        // The level's turn count becomes the budget that checkCompletion compares progress
        // against.
        targetProgress = level.getTurns();
        columns = level.getColumns();
        rows = level.getRows();

        // Tutorial only for levels 1 and 2 of pack 0, and only until the SettingsModel flag is
        // set.
        showTutorial = packNumber == 0 && (levelNumber == 1 || levelNumber == 2)
                && !isHintsEnabled();
        updateCounterText();

        // Posted so buildField runs after onLevelReady returns, using the columns and rows set
        // above.
        gameViewContainer.post(() -> setupBoard());
    }

    @Override
    protected boolean canUseHint() {
        // No hint while a solution is on screen or after the level has ended.
        if (!inputEnabled) {
            return false;
        }

        showSolution();
        Handler handler = new Handler();
        // The solution stays up for 3000 ms; until hideSolution runs, inputEnabled stays false, so
        // taps and a second hint are refused.
        handler.postDelayed(this::hideSolution, 3000);
        return true;
    }

    @Override
    public void animateTutorialHand(float startHandPointX, float startHandPointY, float endHandPointX, float endHandPointY) {
        // Without a hand view the override does nothing, not even the message.
        if (tutorialHand == null) {
            return;
        }

        showMessage(getString(R.string.loop_tutorial_text));

        Path handPath = new Path();
        float offsetX = getResources().getDimension(R.dimen.size_20_dp);
        float offsetY = getResources().getDimension(R.dimen.hand_height);

        // The start coordinates are ignored: the path runs from the end point, offset by
        // size_20_dp and hand_height, one pixel further, so the hand stays nearly in place.
        handPath.moveTo(endHandPointX - offsetX, endHandPointY - offsetY);
        handPath.lineTo(endHandPointX - offsetX + 1, endHandPointY - offsetY + 1);
        tutorialHand.setVisibility(View.VISIBLE);
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        // Any previous animator is cancelled first so two never run at once; this one repeats
        // forever in 1200 ms cycles, and the scale keyframes shrink the hand to 0.8 near the end
        // of each cycle and back, pivoting on its top-left corner.
        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(1200)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(handPath)
                .pivotX(0f)
                .pivotY(0f)
                .scale(1f, 1f, 1f, 1f, .8f, 1f)
                .start();
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.loop_bg;
    }

    @Override
    protected LinesPreviewView createGameView() {
        board = new LinesPreviewView(this);
        return board;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_loop;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    public void showSolution() {
        // Blocks taps and further hints until hideSolution runs.
        inputEnabled = false;
        for (GameCell targetCell : level.getCorrectList()) {
            GameCell cell = findCell(targetCell.getX(), targetCell.getY());
            // Cells not found in the grid or without an image are skipped.
            if (cell == null || cell.getCellImage().getChildAt(0) == null) {
                continue;
            }
            PipeAnimations.animateRotateAndTint(cell.getCellImage(), targetCell, cell, true);
        }
    }

    public void hideSolution() {
        inputEnabled = true;
        for (GameCell targetCell : level.getCorrectList()) {
            GameCell cell = findCell(targetCell.getX(), targetCell.getY());
            if (cell == null || cell.getCellImage().getChildAt(0) == null) {
                continue;
            }
            // Same cells as showSolution, but the two GameCells are passed in the opposite order
            // with false, after input has been re-enabled.
            PipeAnimations.animateRotateAndTint(cell.getCellImage(), cell, targetCell, false);
        }
    }
}
