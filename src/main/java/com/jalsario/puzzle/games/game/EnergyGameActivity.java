/*
 * Runs an energy-board level with a move limit and, on the first level of pack 0, a two-step tap
 * tutorial. onLevelReady loads the level, sets targetProgress to its turn count and registers this
 * activity as the board listener. Each move event advances progress, and the board's solved and
 * out-of-moves events close the level with progress at the target or at -1. The tutorial lays a
 * TutorialView over one cell and waits for a touch inside that cell. It then does the same for a
 * second cell, and after that touch it hides the hand and sets the level flag. Overlays are found
 * and removed by their tag.
 */
package com.jalsario.puzzle.games.game;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.github.florent37.viewanimator.ViewAnimator;

import app.blocks.board.EnergyBoardView;
import app.core.LevelRepository;

import pipes.view.TutorialView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.energy.GameCell;
import com.jalsario.puzzle.games.model.energy.JsonEnergyLevel;
import com.jalsario.puzzle.games.model.pipes.TutorialCircle;

import java.util.ArrayList;
import java.util.List;

import ui.level.BaseLevelActivity;

public class EnergyGameActivity extends BaseLevelActivity<EnergyBoardView> implements EnergyBoardView.BoardListener {

    private JsonEnergyLevel level;

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        level = LevelRepository.getInstance().getEnergyLevel(packNumber, levelNumber);

        progress = 0;
        // progress counts the moves used against the level's turn limit, and the score shows the
        // difference: a level with 5 turns shows 3 after two moves.
        targetProgress = level.getTurns();
        boolean tutorialLevel = (packNumber == 0) && (levelNumber == 1) && !isHintsEnabled();
        if (tutorialLevel) {
            FrameLayout.LayoutParams boardParams = (FrameLayout.LayoutParams) board.getLayoutParams();
            boardParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            board.setLayoutParams(boardParams);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
            // The board's margin is replaced with 80dp, but the container's margin is increased by
            // 80dp on top of whatever it already had.
            containerParams.topMargin += (int) getResources().getDimension(R.dimen.size_80_dp);
            gameViewContainer.setLayoutParams(containerParams);
        }
        board.setLevel(level, this);
        updateMovesText();
        // The tutorial starts on cell (1,1) and moves to (2,1) after the first touch. It needs
        // both the pack and level check above and the level object itself to report level 1.
        if (tutorialLevel && level.getLevelNumber() == 1) {
            showTutorialDelayed(1, 1, 2, 1);
        }
    }

    /**
     * Retry entry point that goes back through the binding check and board.post.
     */
    private void runTutorialStep(int fromX, int fromY, int toX, int toY) {
        showTutorialDelayed(fromX, fromY, toX, toY);
    }

    /**
     * A touch inside the highlighted cell returns false, so this listener does not consume it; a
     * touch outside returns true, which blocks it. Any event inside the cell, including a down,
     * advances the tutorial.
     */
    private boolean onTutorialCellTouched(RectF cellRect, int nextX, int nextY, View view, MotionEvent event) {
        if (cellRect.contains((int) event.getX(), (int) event.getY())) {
            dismissTutorialAndShow(nextX, nextY);
            return false;
        }
        return true;
    }

    private void showTutorialCell(int x, int y, int nextX, int nextY) {
        List<TutorialCircle> circles = new ArrayList<>();
        GameCell cell = board.getCell(x, y);
        if (cell == null) {
            // The board is not laid out yet, try again later
            board.postDelayed(() -> runTutorialStep(x, y, nextX, nextY), 1000);
            return;
        }
        // The circle's radius is half the cell width. The hit area is a square of that width
        // around the same centre, so touches in the square's corners outside the circle still
        // count, and the cell height is not used.
        float centerX = cell.getRect().centerX();
        float centerY = cell.getRect().centerY();
        circles.add(new TutorialCircle(centerX, centerY, cell.getRect().width() / 2));
        RectF cellRect = new RectF(centerX - (cell.getRect().width() / 2.0F), centerY - (cell.getRect().width() / 2.0F),
                centerX + (cell.getRect().width() / 2.0F), centerY + (cell.getRect().width() / 2.0F));
        TutorialView tutorialCircleView = new TutorialView(this, circles);
        // The tag lets the dismissal step, the Back handler and the second step find this overlay
        // and remove it.
        tutorialCircleView.setTag("tutorial_view_tag");
        tutorialCircleView.setOnTouchListener((view, event) -> onTutorialCellTouched(cellRect, nextX, nextY, view, event));
        // The overlay lies over the board, in the board's frame, so it sees each touch first.
        gameViewContainer.addView(tutorialCircleView, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) board.getLayoutParams()));
        // The end point is one pixel past the centre so the hand path has some length; the hand is
        // positioned from the end point.
        animateTutorialHand(centerX, centerY, centerX + 1, centerY + 1);
    }

    private boolean onTutorialDismissTouch(RectF cellRect, View view, MotionEvent event) {
        if (cellRect.contains((int) event.getX(), (int) event.getY())) {
            // Removes the overlay, hides the hand and sets the level flag, which ends the
            // tutorial.
            if (gameViewContainer.findViewWithTag("tutorial_view_tag") != null) {
                gameViewContainer.removeView(binding.getRoot().findViewWithTag("tutorial_view_tag"));
            }
            hideTutorialHand();
            setLevelFlag(true);
            return false;
        }
        return true;
    }

    /**
     * Builds the same circle overlay as the first step, but its touch handler ends the tutorial
     * instead of chaining to another cell.
     */
    private void showSecondTutorial(int x, int y) {
        List<TutorialCircle> circles = new ArrayList<>();
        GameCell cell = board.getCell(x, y);
        float centerX = cell.getRect().centerX();
        float centerY = cell.getRect().centerY();
        circles.add(new TutorialCircle(centerX, centerY, cell.getRect().width() / 2));
        RectF cellRect = new RectF(centerX - (cell.getRect().width() / 2.0F), centerY - (cell.getRect().width() / 2.0F),
                centerX + (cell.getRect().width() / 2.0F), centerY + (cell.getRect().width() / 2.0F));
        TutorialView tutorialCircleView = new TutorialView(this, circles);
        tutorialCircleView.setTag("tutorial_view_tag");
        tutorialCircleView.setOnTouchListener((view, event) -> onTutorialDismissTouch(cellRect, view, event));
        gameViewContainer.addView(tutorialCircleView, new FrameLayout.LayoutParams((FrameLayout.LayoutParams) board.getLayoutParams()));
        animateTutorialHand(centerX, centerY, centerX + 1, centerY + 1);
    }

    private void enableInput() {
        if (binding == null) {
            return;
        }
        // Re-enables hints three seconds after a hint is used, and does nothing if the binding is
        // gone by then.
        hintsAllowed = true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showTutorialDelayed(int x, int y, int nextX, int nextY) {
        if (binding == null) {
            return;
        }
        // Posted to the board's queue, so the cell lookup runs after the current main-thread
        // message finishes.
        board.post(() -> showTutorialCell(x, y, nextX, nextY));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void dismissTutorialAndShow(int nextX, int nextY) {
        if (binding == null) {
            return;
        }
        if (gameViewContainer.findViewWithTag("tutorial_view_tag") != null) {
            // Removes the first overlay before the second is posted, so only one tagged overlay is
            // in the container at a time.
            gameViewContainer.removeView(gameViewContainer.findViewWithTag("tutorial_view_tag"));
            // hideTutorialHand runs as soon as the first tutorial cell is tapped, before the second
            // step is shown.
            hideTutorialHand();
        }
        board.post(() -> showSecondTutorial(nextX, nextY));
    }

    private void updateMovesText() {
        if (binding == null) {
            return;
        }
        // Moves left is targetProgress minus progress, each truncated to int.
        scoreView.setText(String.valueOf((int) targetProgress - (int) progress));
    }

    @Override
    public void onMovesChanged(int movesLeft) {
        // Each call counts one more move used.
        progress++;
        updateMovesText();
    }

    @Override
    public void onSolved() {
        // Setting progress to the target before finishing marks the level as solved; onOutOfMoves
        // uses -1 instead.
        progress = targetProgress;
        onLevelFinished();
    }

    @Override
    public void onOutOfMoves() {
        progress = -1;
        onLevelFinished();
    }

    @Override
    public boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // A hint is refused until the board reports ready. Once ready, hints are blocked, the
        // board applies its cell updates, and hints come back after three seconds through a
        // Handler on this thread's looper.
        if (!board.isReady()) {
            return false;
        }
        hintsAllowed = false;
        board.applyCellUpdates();
        new Handler().postDelayed(this::enableInput, 3000);
        return true;
    }

    @Override
    protected EnergyBoardView createGameView() {
        return new EnergyBoardView(this);
    }

    @Override
    public void animateTutorialHand(float startX, float startY, float endX, float endY) {
        if (tutorialHand == null) {
            return;
        }
        showMessage(getString(R.string.energy_tutorial_text));
        // Same one-pixel path as the bubble-sort hand, placed 20dp left of and one hand height
        // above the end point. The pivot at the top-left keeps that corner fixed while the scale
        // dips to 0.8 near the end of each 1.2s cycle.
        Path motionPath = new Path();
        final float offsetX = getResources().getDimension(R.dimen.size_20_dp);
        final float offsetY = getResources().getDimension(R.dimen.hand_height);
        motionPath.moveTo(endX - offsetX, endY - offsetY);
        motionPath.lineTo(endX - offsetX + 1, endY - offsetY + 1);
        tutorialHand.setVisibility(View.VISIBLE);
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(1200)
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(motionPath)
                .pivotX(0)
                .pivotY(0)
                .scale(1, 1,
                        1, 1,
                        0.8f, 1)
                .start();
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.energy_bg;
    }

    @Override
    public void onBackPressed() {
        // While the tutorial overlay is showing, Back removes the overlay, the hand and the
        // message views by tag and stops the hand loop, instead of leaving the screen.
        if (binding.getRoot().findViewWithTag("tutorial_view_tag") != null) {
            gameViewContainer.removeView(binding.getRoot().findViewWithTag("tutorial_view_tag"));
            binding.getRoot().removeView(binding.getRoot().findViewWithTag("tutorial_hand_tag"));
            binding.getRoot().removeView(binding.getRoot().findViewWithTag("tutorial_text_tag"));
            if (handAnimator != null) {
                handAnimator.cancel();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The hand loop repeats forever, so it is cancelled before the activity is torn down.
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_energy;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }
}
