/*
 * Runs a pipes puzzle level inside the shared level screen. onLevelReady loads the level, inflates
 * the board layout and posts a pass that builds the field, and the board then calls back into
 * addField, onPipeRotated, onFailed and onAnimationEnd. Progress counts rotations against the
 * level's turn budget, and the score text shows the turns left. In pack 0, on levels 1 and 2, a
 * two-step tutorial circles one cell and waits for a correct tap there, then does the same on a
 * second cell before recording that the tutorial was shown. Subclasses supply the concrete board
 * through createBoardView.
 */
package game.pipes;

import app.blocks.board.RecyclingView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import pipes.view.PipesBoard;
import pipes.view.TutorialView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.pipes.GameCell;
import com.jalsario.puzzle.games.model.pipes.PipesJsonLevel;
import com.jalsario.puzzle.games.model.pipes.TutorialCircle;
import com.jalsario.puzzle.games.progress.SettingsModel;

import app.core.LevelRepository;
import app.core.PipeDrawables;
import app.core.SoundPlayer;

import com.github.florent37.viewanimator.ViewAnimator;

import app.ui.binding.PipesBaseGameBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ui.level.BaseLevelActivity;

public abstract class PipesGameActivity extends BaseLevelActivity<PipesBoard> implements PipesBoard.PipesBoardListener {

    /**
     * Pipe drawables map, loaded in onLevelReady and passed to the board when the field is built.
     */
    protected Map<String, Integer> colorMap;

    /**
     * Set in onLevelReady. The tutorial touch handlers compare taps against its correct cell list,
     * and its turn count becomes targetProgress.
     */
    protected PipesJsonLevel level;

    /**
     * Created in createGameView and used for cell lookup, hints and field building.
     */
    protected PipesBoard boardView;

    /**
     * Inflated in onLevelReady. Its playFieldView receives the board's field and supplies the
     * height used to size it.
     */
    private PipesBaseGameBinding boardBinding;

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    protected boolean hasWaterBackground() {
        return true;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_pipes;
    }

    /**
     * The tutorial runs only in pack 0 on levels 1 and 2, and only until setTutorialShownAt marks
     * it done. Each call names the first cell and then the second cell as column, row pairs, so
     * level 1 highlights cell (2, 6) and then (2, 3).
     */
    private void showInitialTutorial() {
        if (SettingsModel.getInstance().isTutorialShownAt(gameId, packNumber, level.getLevelNumber())) {
            return;
        }

        if (packNumber != 0) {
            return; // Pack number should equal to 0
        }

        if (level.getLevelNumber() == 1) {
            scheduleTutorial(2, 6, 2, 3);
        }

        if (level.getLevelNumber() == 2) {
            scheduleTutorial(1, 5, 1, 4);
        }
    }

    /**
     * Touch handler for the first overlay. A touch inside the circle's bounding square that lands
     * on the highlighted cell returns false, which leaves the event unconsumed; if that tap turns
     * the cell to its correct angle, the second step is queued. Touches anywhere else return true
     * and are consumed by the overlay.
     */
    private boolean onFirstTutorialTouch(
            TutorialCircle circle,
            GameCell clickedItem,
            int centerColumn,
            int centerRow,
            View v,
            MotionEvent event) {
        Rect boundsRect = new Rect(
                (int) (circle.getX() - circle.getRadius()),
                (int) (circle.getY() - circle.getRadius()),
                (int) (circle.getX() + circle.getRadius()),
                (int) (circle.getY() + circle.getRadius()));

        if (boundsRect.contains((int) event.getX(), (int) event.getY())) {
            for (GameCell cell: level.getCorrectList()) {
                if (clickedItem.getX() == cell.getX() && clickedItem.getY() == cell.getY()) {
                    // The angle check wraps at 360: a cell at 270 whose correct angle is 0 gives
                    // (270 + 90) % 360 = 0 and matches. Cells of type 3 pass without the angle
                    // check.
                    if (clickedItem.getCellType() == 3 || (clickedItem.getAngle() + 90) % 360 == cell.getAngle()) {
                        // Tap only if tap will rotate the block to the valid location
                        showTutorialAt(centerColumn, centerRow);
                    }
                    // Once the highlighted cell is found, the touch is released whether or not it
                    // advanced the tutorial.
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds the first overlay from three parts: a circle centred on the cell image with a radius
     * of half its width, a message, and a pulsing hand near the cell. The touch listener carries
     * the next cell's coordinates on to the second step.
     */
    private void showFirstTutorialStep(int centerColumn, int centerRow, int nextCenterColumn, int nextCenterRow) {
        List<TutorialCircle> objects = new ArrayList<>();

        int[] coords = new int[2];
        GameCell clickedItem = boardView.getCell(centerColumn, centerRow);
        clickedItem.getCellImage().getLocationOnScreen(coords);

        float cellX = coords[0] + clickedItem.getCellImage().getWidth() / 2.0f;
        // The screen y is shifted by the hand container's y, so the circle is placed in that
        // container's coordinates.
        float cellY = coords[1] + clickedItem.getCellImage().getHeight() / 2.0f - tutorialHandContainer.getY();

        TutorialCircle circle = new TutorialCircle(cellX, cellY, clickedItem.getCellImage().getWidth() / 2);
        objects.add(circle);

        View view = new TutorialView(this, objects);
        view.setTag(TUTORIAL_VIEW_TAG);

        view.setOnTouchListener((v, event) -> onFirstTutorialTouch(
                circle, clickedItem, nextCenterColumn, nextCenterRow, v, event));

        showMessage(getString(R.string.pipes_tutorial_label));

        // Index 0 puts the overlay first among the container's children, so children already in
        // the container draw above it.
        tutorialHandContainer.addView(view, 0);

        Path path = new Path();
        float handDisplacementX = getResources().getDimension(R.dimen.size_12_dp);
        float handDisplacementY = getResources().getDimension(R.dimen.size_12_dp);
        // The path moves only one pixel diagonally from a point 12 dp up and left of the cell
        // centre. The hand therefore stays almost still, while the scale keyframes 1, 1, 1, 1,
        // 0.8, 1 make it shrink and recover once per 1200 ms cycle.
        path.moveTo(cellX - handDisplacementX, cellY - handDisplacementY);
        path.lineTo(cellX - handDisplacementX + 1, cellY - handDisplacementY + 1);

        tutorialHand.setVisibility(View.VISIBLE);

        // Any earlier hand animation is cancelled, so a single animator drives the hand.
        if (handAnimator != null) {
            handAnimator.cancel();
        }

        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(ANIMATION_DURATION)
                .repeatCount(ObjectAnimator.INFINITE).repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(path)
                .pivotX(0)
                .pivotY(0)
                .scale(1f, 1f, 1f, 1f, 0.8f, 1f)
                .start();
    }

    /**
     * Touch handler for the second overlay. A correct tap inside the circle removes the overlay,
     * hides the hand, ends the hint and stores the tutorial as shown for this game, pack and
     * level. Taps on the matching cell return false and leave the touch unconsumed; all other
     * touches are consumed.
     */
    private boolean onTutorialTargetTouch(TutorialCircle circle, GameCell clickedItem, View v, MotionEvent event) {
        Rect boundsRect = new Rect(
                (int) (circle.getX() - circle.getRadius()),
                (int) (circle.getY() - circle.getRadius()),
                (int) (circle.getX() + circle.getRadius()),
                (int) (circle.getY() + circle.getRadius()));

        if (boundsRect.contains((int) event.getX(), (int) event.getY())) {
            for (GameCell cell: level.getCorrectList()) {
                if (clickedItem.getX() == cell.getX() && clickedItem.getY() == cell.getY()) {
                    // Here only a sum of exactly 360 wraps to 0, and there is no exception for
                    // cell type 3 as there is in the first step.
                    int clikedItemAnglePlus = clickedItem.getAngle() + 90;
                    if (clikedItemAnglePlus == 360) {
                        clikedItemAnglePlus = 0;
                    }
                    // Tap only if tap will rotate the block to the valid location
                    if (clikedItemAnglePlus == cell.getAngle()) {
                        if (tutorialHandContainer.findViewWithTag(TUTORIAL_VIEW_TAG) != null) {
                            tutorialHandContainer.removeView(tutorialHandContainer.findViewWithTag(TUTORIAL_VIEW_TAG));
                            tutorialHand.setVisibility(View.GONE);
                        }
                        hideTutorialHand();
                        onHintHidden();
                        SettingsModel.getInstance().setTutorialShownAt(gameId, packNumber, level.getLevelNumber(), true);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds the same overlay as the first step, on the second cell. The hand sits 20 dp left of
     * the centre and one hand height above it, and the touch handler finishes the tutorial instead
     * of chaining to another step.
     */
    private void showSecondTutorialStep(int centerColumn, int centerRow) {
        List<TutorialCircle> objects = new ArrayList<>();

        int[] coords = new int[2];
        GameCell clickedItem = boardView.getCell(centerColumn, centerRow);
        clickedItem.getCellImage().getLocationOnScreen(coords);
        float cellX = coords[0] + clickedItem.getCellImage().getWidth() / 2.0f;
        float cellY = coords[1] + clickedItem.getCellImage().getHeight() / 2.0f - tutorialHandContainer.getY();
        TutorialCircle circle = new TutorialCircle(cellX, cellY, clickedItem.getCellImage().getWidth() / 2);
        objects.add(circle);
        View view = new TutorialView(this, objects);
        view.setTag(TUTORIAL_VIEW_TAG);

        view.setOnTouchListener((v, event) -> onTutorialTargetTouch(circle, clickedItem, v, event));

        tutorialHandContainer.addView(view, 0);

        tutorialHand.setVisibility(View.VISIBLE);

        if (handAnimator != null) {
            handAnimator.cancel();
        }

        Path path = new Path();
        float handDisplacementX = getResources().getDimension(R.dimen.size_20_dp);
        float handDisplacementY = getResources().getDimension(R.dimen.hand_height);
        path.moveTo(cellX - handDisplacementX, cellY - handDisplacementY);
        path.lineTo(cellX - handDisplacementX + 1, cellY - handDisplacementY + 1);
        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(ANIMATION_DURATION)
                .repeatCount(ObjectAnimator.INFINITE).repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(path)
                .pivotX(0)
                .pivotY(0)
                .scale(1f, 1f, 1f, 1f, 0.8f, 1f)
                .start();
    }

    /**
     * Length in milliseconds of one hand animation cycle.
     */
    private static final int ANIMATION_DURATION = 1200;
    /**
     * Tag used to find and remove the current tutorial overlay in the hand container.
     */
    private static final String TUTORIAL_VIEW_TAG = "tutorial_view_tag";

    @Override
    public void onPuzzleSolved() {
    }

    /**
     * Called with the board's field. The tutorial starts only after the field is attached, because
     * it reads cell positions from it.
     */
    @Override
    public void addField(ViewGroup view, ViewGroup.LayoutParams lp) {
        if (binding == null) {
            return;
        }
        boardBinding.playFieldView.addView(view, lp);
        showInitialTutorial();
    }

    /**
     * Setting progress to -1 marks a failure, so onAnimationEnd skips the success branch but still
     * finishes the level.
     */
    @Override
    public void onFailed() {
        progress = -1;
        onAnimationEnd();
    }

    /**
     * On success, progress jumps to targetProgress and the flowing-water sound plays. Both
     * outcomes end in onLevelFinished.
     */
    @Override
    public void onAnimationEnd() {
        if (progress != -1) {
            progress = targetProgress;
            SoundPlayer.play(SoundPlayer.Sound.FLOWING_WATER);
        }
        onLevelFinished();
    }

    /**
     * Loads the level, resets the turn counter to 0 against the level's turn budget, and attaches
     * the board layout.
     */
    @Override
    protected void onLevelReady() {
        level = LevelRepository.getInstance().getPipesLevel(packNumber, levelNumber);
        colorMap = PipeDrawables.getDrawables();
        binding.hintProgressBar.setVisibility(View.GONE);
        progress = 0;
        targetProgress = level.getTurns();

        boardBinding = PipesBaseGameBinding.inflate(getLayoutInflater());
        gameViewContainer.addView(boardBinding.getRoot());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
        // The container's top margin is negated and its bottom margin cleared, so a top margin of
        // 40 becomes -40.
        lp.topMargin = -lp.topMargin;
        lp.bottomMargin = 0;
        gameViewContainer.setLayoutParams(lp);

        hintIconView.setBackgroundResource(R.drawable.pipes_water);

        // Building is posted so it runs after the current call returns, when playFieldView can
        // have a measured height to pass to buildField.
        binding.getRoot().post(this::onBoardLaidOut);
    }

    private void onBoardLaidOut() {
        updateBoard();
        updateScoreText();
    }

    private void refreshBoardDelayed() {
        boardView.restorePipes();
    }

    /**
     * Posting to the board defers the first step until after the current call, so the highlighted
     * cell can be laid out before its position is read.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void scheduleTutorial(
            int centerColumn,
            int centerRow,
            int nextCenterColumn,
            int nextCenterRow) {
        if (binding == null) {
            return;
        }
        boardView.post(() -> showFirstTutorialStep(
                centerColumn, centerRow, nextCenterColumn, nextCenterRow));
    }

    /**
     * Removes the first overlay and the hand before queuing the second step on the board.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showTutorialAt(
            int nextCenterColumn,
            int nextCenterRow) {
        if (binding == null) {
            return;
        }
        if (tutorialHandContainer.findViewWithTag(TUTORIAL_VIEW_TAG) != null) {
            tutorialHandContainer.removeView(binding.getRoot().findViewWithTag(TUTORIAL_VIEW_TAG));
            tutorialHand.setVisibility(View.GONE);
        }

        boardView.post(() -> showSecondTutorialStep(nextCenterColumn, nextCenterRow));
    }

    /**
     * A hint is refused while there is no board or while its touch is disabled. Otherwise the
     * solution is shown and the pipes are restored 3000 ms later.
     */
    @Override
    public boolean canUseHint() {
        if (boardView == null) {
            return false;
        }
        if (!boardView.isTouchEnabled()) {
            return false;
        }
        boardView.showSolution();

        new Handler().postDelayed(this::refreshBoardDelayed, 3000);
        return true;
    }

    @Override
    public void onPipeRotated() {
        // Each rotation uses one turn of the budget.
        progress++;
        updateScoreText();
    }

    private void updateScoreText() {
        if (binding == null) {
            return;
        }
        // Shows the turns left as targetProgress minus progress, after truncating both to int. A
        // budget of 10 with 3 rotations shows 7, and with 12 rotations shows -2.
        scoreView.setText(String.valueOf((int) targetProgress - (int) progress));
    }

    protected abstract PipesBoard createBoardView(int boardColumnMargin);

    /**
     * While a tutorial overlay is shown, back removes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (gameViewContainer == null) {
            super.onBackPressed();
            return;
        }
        if (tutorialHandContainer.findViewWithTag(TUTORIAL_VIEW_TAG) != null) {
            tutorialHandContainer.removeView(binding.getRoot().findViewWithTag(TUTORIAL_VIEW_TAG));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected PipesBoard createGameView() {
        // The board is kept in boardView because the tutorial, hint and build code use it
        // directly.
        boardView = createBoardView(0);
        boardView.setPack(packNumber);
        return boardView;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.pipes_bg;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    protected void updateBoard() {
        if (binding == null) {
            return;
        }
        // The field is sized to the play area's current height, so playFieldView must be laid out
        // first.
        boardView.buildField(level, boardBinding.playFieldView.getHeight(), level.getTurns(), colorMap);
    }
}
