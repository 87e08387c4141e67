/*
 * Runs the block-sudoku level screen and acts as the board's listener. onLevelReady loads the
 * level, adds the floating score label to the game view container, sets top margins, posts the
 * board setup, and fills the task counters in the HUD view that getExtraView inflated. Early
 * levels whose tutorial flag is unset hide the HUD and start the board hint after a second. Other
 * levels first show a tasks popup, which dismisses itself and then starts the hint. Board
 * callbacks update the per-task counters and end the level once, guarded by the finishing flag,
 * either on completion or when no moves remain.
 */
package com.jalsario.puzzle.games.game;

import app.blocks.board.BlokuSudokuBoardView;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.github.florent37.viewanimator.ViewAnimator;

import app.core.LevelRepository;
import app.ui.binding.GameBaseBinding;
import app.ui.binding.SudokuScoreBinding;
import app.ui.binding.SudokuTasksBinding;
import app.ui.binding.SudokuTasksInfoBinding;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.bloku_sudoku.JsonBlokuSudokuLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;

import java.util.Locale;

import ui.level.BaseLevelActivity;

public class BlokuSudokuGameActivity extends BaseLevelActivity<BlokuSudokuBoardView> implements BlokuSudokuBoardView.BoardListener {

    /**
     * Created in createGameView and used without null checks afterwards.
     */
    protected BlokuSudokuBoardView board;
    /**
     * HUD row of task counters. It is inflated in getExtraView, and the methods that check it
     * treat it as possibly null before that call.
     */
    private SudokuTasksBinding hudBinding;
    /**
     * Holds the floating score label shown by onScored; it is null until onLevelReady inflates it.
     */
    private SudokuScoreBinding bonusBinding;
    private JsonBlokuSudokuLevel level;
    /**
     * Set by the first end-of-level callback, so that onLevelComplete and onNoMovesLeft together
     * call onLevelFinished at most once.
     */
    private boolean finishing;

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        level = LevelRepository.getInstance().getBlokuSudokuLevel(packNumber, levelNumber);

        bonusBinding = SudokuScoreBinding.inflate(getLayoutInflater());
        gameViewContainer.addView(bonusBinding.getRoot());

        // The tutorial runs on pack 0 levels numbered up to 4 until SettingsModel records it as
        // shown for that level, because isHintsEnabled is overridden to read that flag.
        final boolean needsTutorial = isEarlyLevel() && !isHintsEnabled();
        final FrameLayout.LayoutParams layoutParams;
        int margin;
        // Tutorial levels get a size_80_dp top margin and other levels size_40_dp; the same margin
        // is then applied to both the board and the game view container.
        if (needsTutorial) {
            layoutParams = (FrameLayout.LayoutParams) board.getLayoutParams();
            margin = (int) getResources().getDimension(R.dimen.size_80_dp);
        } else {
            layoutParams = (FrameLayout.LayoutParams) board.getLayoutParams();
            margin = (int) getResources().getDimension(R.dimen.size_40_dp);
        }
        layoutParams.topMargin = margin;
        board.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) gameViewContainer.getLayoutParams();
        bannerParams.topMargin = margin;
        gameViewContainer.setLayoutParams(bannerParams);

        // Posted to the board's queue, so setLevel runs after onLevelReady has returned.
        board.post(() -> startBoardIntro(needsTutorial));

        updateTaskCounters(level);
        // hide task counters during the tutorial
        if (needsTutorial) {
            if (hudBinding != null) hudBinding.getRoot().setVisibility(View.GONE);

            // In tutorial mode the board's hint starts after 1000 ms; otherwise it starts when the
            // tasks popup is dismissed.
            board.postDelayed(this::resumeBoardAnimation, 1000);

        // otherwise show the level tasks popup
        } else {
            SudokuTasksInfoBinding welcome = SudokuTasksInfoBinding.inflate(getLayoutInflater());
            showTasksInfo(welcome);
        }
    }

    /**
     * Uses the board's line clearing as the hint action; the returned flag reports whether the
     * hint could be used.
     */
    @Override
    public boolean canUseHint() {
        return board.clearCompletedLines();
    }

    @Override
    public BlokuSudokuBoardView createGameView() {
        board = new BlokuSudokuBoardView(this);
        return board;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.bloku_sudoku_bg;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected View getExtraView() {
        hudBinding = SudokuTasksBinding.inflate(getLayoutInflater());
        return hudBinding.getRoot();
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_bloku_sudoku;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    /**
     * Answers from the tutorial-shown flag stored for this game, pack and level; setLevelFlag
     * writes the same flag.
     */
    @Override
    protected boolean isHintsEnabled() {
        return SettingsModel.getInstance().isTutorialShownAt(gameId, packNumber, levelNumber);
    }

    @Override
    public void setLevelFlag(boolean tutorialShow) {
        SettingsModel.getInstance().setTutorialShownAt(gameId, packNumber, levelNumber, tutorialShow);
    }

    @Override
    public void onCountChanged(int type, int restCount) {
        updateTaskCounter(type, restCount);
    }

    @Override
    public void onRotationsLeft(int rotations) {
    }

    /**
     * Sets progress to targetProgress, hides the HUD and finishes the level. Later calls,
     * including a later onNoMovesLeft, are ignored.
     */
    @Override
    public void onLevelComplete() {
        if (finishing) {
            return;
        }

        finishing = true;
        progress = targetProgress;

        if (hudBinding != null) hudBinding.getRoot().setVisibility(View.GONE);
        onLevelFinished();
    }

    /**
     * Ends the level with progress -1 rather than targetProgress and leaves the HUD visible;
     * ignored once either end callback has run.
     */
    @Override
    public void onNoMovesLeft() {
        if (finishing) {
            return;
        }

        finishing = true;
        progress = -1f;

        onLevelFinished();
    }

    @Override
    public void showHintArrow(float x1, float y1, float x2, float y2) {
        // The order of the arguments changes here: the board passes x1,y1,x2,y2 and
        // animateTutorialHand receives x1,x2,y1,y2.
        animateTutorialHand(x1, x2, y1, y2);
    }

    /**
     * Does nothing until onLevelReady has inflated the score label. points goes to the points
     * counter as its rest count, and the label shows "+multiplier" placed at x, y within its
     * parent.
     */
    @Override
    public void onScored(int points, int multiplier, float x, float y) {
        if (bonusBinding == null) {
            return;
        }
        updateTaskCounter(2, points);

        bonusBinding.score.setText(String.format(Locale.getDefault(), "+%d", multiplier));
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) bonusBinding.score.getLayoutParams();
        p.leftMargin = (int) (x);
        p.topMargin = (int) (y);
        bonusBinding.score.setLayoutParams(p);
        // Translation and scale are reset so that a label still animating from an earlier score
        // restarts from hidden.
        bonusBinding.score.setTranslationY(0f);
        bonusBinding.score.setScaleX(0f);
        bonusBinding.score.setScaleY(0f);
        // Pops in over 100 ms, then fades out over 800 ms while rising by a tenth of its height;
        // for example, a 50 px tall label rises 5 px.
        ViewAnimator.animate(bonusBinding.score)
                    .interpolator(new AccelerateInterpolator())
                    .duration(100)
                    .scale(0f, 1f)
                    .alpha(0f, 1f)
                    .thenAnimate(bonusBinding.score)
                    .interpolator(new DecelerateInterpolator())
                    .duration(800)
                    .alpha(1f, 0f)
                    .translationY(0f, -bonusBinding.score.getHeight() / 10f)
                    .start();
    }

    /**
     * Ignored when there is no tutorial hand view. Otherwise it shows the third tutorial text and
     * loops the hand at the given point every 1200 ms: the path moves only one pixel, and the
     * scale keyframes stay at 1, then dip to 0.8 and return.
     */
    @Override
    public void onPointerAt(int x, int y) {
        if (tutorialHand == null) {
            return;
        }

        showMessage(getString(R.string.woodoku_tutorial_text_3));

        Path curve = new Path();
        float shiftX = getResources().getDimension(R.dimen.size_20_dp);
        float shiftY = getResources().getDimension(R.dimen.hand_height);

        float startX = x - shiftX;
        float startY = y - shiftY;
        curve.moveTo(startX, startY);
        curve.lineTo(startX + 1, startY + 1);

        tutorialHand.setVisibility(View.VISIBLE);
        // Cancels any running hand animation first, so only one infinite animator drives the view.
        if (handAnimator != null) {
            handAnimator.cancel();
        }

        handAnimator = ViewAnimator.animate(tutorialHand)
                .duration(1200) // animation duration
                .repeatCount(ValueAnimator.INFINITE)
                .repeatMode(ValueAnimator.RESTART)
                .interpolator(new AccelerateDecelerateInterpolator())
                .path(curve)
                .pivotX(0f)
                .pivotY(0f)
                .scale(1f, 1f, 1f, 1f, 0.8f, 1f)
                .start();
    }

    /**
     * Hides the hand and stores the tutorial flag as shown, so isHintsEnabled then returns true
     * for this level.
     */
    @Override
    public void onTutorialStep() {
        hideTutorialHand();
        setLevelFlag(true);
    }

    private boolean isEarlyLevel() {
        return packNumber == 0 && levelNumber <= 4;
    }

    private void startBoardIntro(boolean tutorial) {
        board.setLevel(level, tutorial, this);
    }

    private void resumeBoardAnimation() {
        board.showHint();
    }

    /**
     * Fills the popup only for tasks with a positive count and swaps it into tutorialHandContainer
     * in place of its current children. After 700 ms it scales the plate and close button in over
     * 500 ms, then arms dismissal.
     */
    private void showTasksInfo(SudokuTasksInfoBinding popup) {
        View root = popup.getRoot();
        if (level.getPoints() > 0)
            setTaskCounter(popup.inner.pointsTaskText, level.getPoints(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_points_task_size_23, null));
        if (level.getGreen() > 0)
            setTaskCounter(popup.inner.greenTaskText, level.getGreen(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_green_task_size_28, null));
        if (level.getRed() > 0)
            setTaskCounter(popup.inner.redTaskText, level.getRed(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_red_task_size_28, null));
        if (level.getBlue() > 0)
            setTaskCounter(popup.inner.blueTaskText, level.getBlue(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_blue_task_size_28, null));
        if (level.getDarkBlue() > 0)
            setTaskCounter(popup.inner.darkBlueTaskText, level.getDarkBlue(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_dark_blue_task_size_28, null));
        if (level.getPurple() > 0)
            setTaskCounter(popup.inner.purpleTaskText, level.getPurple(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_purple_task_size_28, null));
        if (level.getEarth() > 0)
            setTaskCounter(popup.inner.earthTaskText, level.getEarth(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_earth_task_size_28, null));
        if (level.getFire() > 0)
            setTaskCounter(popup.inner.fireTaskText, level.getFire(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_fire_task_size_28, null));
        if (level.getSun() > 0)
            setTaskCounter(popup.inner.sunTaskText, level.getSun(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_sun_task_size_28, null));
        if (level.getWater() > 0)
            setTaskCounter(popup.inner.waterTaskText, level.getWater(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_water_task_size_28, null));

        tutorialHandContainer.removeAllViews();
        tutorialHandContainer.addView(root);

        ViewAnimator.animate(popup.plate, popup.closeBtn)
                    .startDelay(700)
                    .interpolator(new OvershootInterpolator())
                    .duration(500)
                    .scale(0f, 1f)
                    .onStop(() -> armInfoDismiss(popup, root))
                    .start();
    }

    /**
     * The popup closes on a tap on its root, a tap on the close button, or a simulated root click
     * after 4000 ms. dismissTasksInfo clears the root listener, so that delayed click does nothing
     * once the popup has already closed.
     */
    private void armInfoDismiss(SudokuTasksInfoBinding popup, View root) {
        popup.inner.getRoot().setAlpha(1f);
        root.setOnClickListener(v -> onInfoClick(popup, v));
        popup.closeBtn.setOnClickListener(v -> onCloseButtonClick(popup, v));
        root.postDelayed(root::performClick, 4000L);
    }

    /**
     * Clears its own listener, so a second tap cannot start the dismiss animation again.
     */
    private void onCloseButtonClick(SudokuTasksInfoBinding popup, View v) {
        v.setOnClickListener(null);
        dismissTasksInfo(popup);
    }

    private void onInfoClick(SudokuTasksInfoBinding popup, View v) {
        v.setOnClickListener(null);
        dismissTasksInfo(popup);
    }

    /**
     * Slides the plate up by its Y plus half its height while scaling it to zero over 500 ms; the
     * close button is hidden at the start, and the board is reset at the end.
     */
    private void dismissTasksInfo(SudokuTasksInfoBinding popup) {
        popup.getRoot().setOnClickListener(null);
        ViewAnimator.animate(popup.plate)
                    .translationY(-popup.plate.getY() - popup.plate.getHeight() / 2f)
                    .scale(1f, 0f)
                    .duration(500)
                    .onStart(() -> hideCloseButton(popup))
                    .onStop(this::resetBoardAfterPopup)
                    .start();
    }

    private static void hideCloseButton(SudokuTasksInfoBinding popup) {
        popup.closeBtn.setVisibility(View.GONE);
    }

    /**
     * Starts the board hint for non-tutorial levels, the counterpart of the delayed
     * resumeBoardAnimation call in tutorial mode.
     */
    private void resetBoardAfterPopup() {
        tutorialHandContainer.removeAllViews();
        hudBinding.getRoot().setAlpha(1f);
        board.showHint();
    }

    /**
     * Sets each positive task count with its icon in the HUD; tasks with a zero or negative count
     * are left as the layout defines them. Skipped when hudBinding is null.
     */
    private void updateTaskCounters(JsonBlokuSudokuLevel level) {
        if (hudBinding == null) {
            return;
        }

        if (level.getPoints() > 0) {
            setTaskCounter(hudBinding.pointsTaskText, level.getPoints(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_points_task_size_23, null));
        }

        if (level.getGreen() > 0) {
            setTaskCounter(hudBinding.greenTaskText, level.getGreen(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_green_task_size_28, null));
        }
        if (level.getRed() > 0) {
            setTaskCounter(hudBinding.redTaskText, level.getRed(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_red_task_size_28, null));
        }
        if (level.getBlue() > 0) {
            setTaskCounter(hudBinding.blueTaskText, level.getBlue(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_blue_task_size_28, null));
        }
        if (level.getDarkBlue() > 0) {
            setTaskCounter(hudBinding.darkBlueTaskText, level.getDarkBlue(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_dark_blue_task_size_28, null));
        }
        if (level.getPurple() > 0) {
            setTaskCounter(hudBinding.purpleTaskText, level.getPurple(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_purple_task_size_28, null));
        }
        if (level.getEarth() > 0) {
            setTaskCounter(hudBinding.earthTaskText, level.getEarth(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_earth_task_size_28, null));
        }
        if (level.getFire() > 0) {
            setTaskCounter(hudBinding.fireTaskText, level.getFire(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_fire_task_size_28, null));
        }
        if (level.getSun() > 0) {
            setTaskCounter(hudBinding.sunTaskText, level.getSun(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_sun_task_size_28, null));
        }
        if (level.getWater() > 0) {
            setTaskCounter(hudBinding.waterTaskText, level.getWater(), ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_water_task_size_28, null));
        }
    }

    /**
     * Makes the view visible and puts the icon on the end side, which is the right side in
     * left-to-right layouts.
     */
    private void setTaskCounter(AppCompatTextView textView, int count, Drawable icon) {
        textView.setVisibility(View.VISIBLE);
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null);
        textView.setText(String.valueOf(count));
    }

    /**
     * Maps board type codes to HUD counters: 2 points, 3 green, 4 red, 5 blue, 6 dark blue, 7
     * purple, 8 earth, 9 fire, 10 sun, 11 water; any other code is ignored.
     */
    private void updateTaskCounter(int type, int restCount) {
        if (hudBinding == null) {
            return;
        }
        TextView textView = null;
        int value = restCount;

        switch (type) {
            case 2:
                textView = hudBinding.pointsTaskText;
                break;
            case 3:
                textView = hudBinding.greenTaskText;
                break;
            case 4:
                textView = hudBinding.redTaskText;
                break;
            case 5:
                textView = hudBinding.blueTaskText;
                break;
            case 6:
                textView = hudBinding.darkBlueTaskText;
                break;
            case 7:
                textView = hudBinding.purpleTaskText;
                break;
            case 8:
                textView = hudBinding.earthTaskText;
                break;
            case 9:
                textView = hudBinding.fireTaskText;
                break;
            case 10:
                textView = hudBinding.sunTaskText;
                break;
            case 11:
                textView = hudBinding.waterTaskText;
                break;
        }
        if (textView == null) {
            return;
        }

        // A finished task shows a single space as its text and a done mark on the left, while
        // keeping its end-side task icon on the right. For example, onCountChanged(4, 0) marks the
        // red counter done, while (4, 3) just shows 3.
        if (value <= 0) {
            textView.setText(" ");
            textView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.drawable.bloku_sudoku_task_done_size_16, null), null, textView.getCompoundDrawablesRelative()[2], null);
        } else {
            textView.setText(String.valueOf(value));
        }
    }

}
