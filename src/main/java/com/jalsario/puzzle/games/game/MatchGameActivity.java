/*
 * Runs the match-equation level. onLevelReady decodes the stick, symbol and placement-marker
 * bitmaps on a background thread, hands them to the board, and posts SetupLevelRunnable so
 * setupLevelView runs on the UI thread. setupLevelView loads the level, writes the goal text,
 * picks the tutorial or normal layout and gives the board a MatchGameCallback. A hint shows the
 * board's answer in an overlay over the board, and hintsAllowed stays false until that overlay is
 * closed. Tutorial completion is stored per game, pack and level in SettingsModel, and
 * isHintsEnabled reads the same flag back.
 */
package com.jalsario.puzzle.games.game;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.florent37.viewanimator.ViewAnimator;

import app.blocks.board.MatchBoardView;
import app.core.BitmapUtils;
import app.core.LevelRepository;
import app.ui.binding.MathGoalViewBinding;
import app.ui.binding.MathHintBinding;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.match.JsonMatchLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;

import java.util.concurrent.Executors;

import ui.level.BaseLevelActivity;

public class MatchGameActivity extends BaseLevelActivity<MatchBoardView> {

    protected MatchBoardView matchBoard;
    /**
     * Loaded in setupLevelView; its add, remove and replace counts pick the goal text.
     */
    private JsonMatchLevel level;
    /**
     * Assigned only in getOverlayView from contentBinding; setupLevelView and onHintHidden write
     * to it, so getOverlayView must have run before them.
     */
    private AppCompatTextView instructionText;
    /**
     * Null until setupLevelView inflates it; showOverlay, hideOverlay and showHintButton return
     * early while it is null.
     */
    private MathHintBinding overlayBinding;
    private MathGoalViewBinding contentBinding;


    /**
     * Each call creates a new single-thread executor that runs decodeAndSetBitmaps off the UI
     * thread.
     */
    private void loadBitmapsAsync() {
        Executors.newSingleThreadExecutor().execute(this::decodeAndSetBitmaps);
    }

    /**
     * Runs on the background thread: decodes each bitmap at a fixed size, passes all eight to the
     * board, then posts SetupLevelRunnable so the view work happens on the board's UI thread after
     * the bitmaps are set.
     */
    private void decodeAndSetBitmaps() {
        Bitmap bitmapHorizontalStick = BitmapUtils.createBitmapFromResource(138, 56, R.drawable.horizontal_match);
        Bitmap bitmapVerticalStick = BitmapUtils.createBitmapFromResource(56, 138, R.drawable.vertical_match);
        Bitmap bitmapPlus = BitmapUtils.createBitmapFromResource(138, 105, R.drawable.equals);
        Bitmap bitmapMinus = BitmapUtils.createBitmapFromResource(138, 142, R.drawable.multiply);
        Bitmap bitmapSuggestHorizontal = BitmapUtils.createBitmapFromResource(138, 56, R.drawable.place_for_a_match_horizontal);
        Bitmap bitmapSuggestVertical = BitmapUtils.createBitmapFromResource(56, 138, R.drawable.place_for_a_match_vertical);
        Bitmap bitmapOverlay = BitmapUtils.createBitmapFromResource(1, 1, R.drawable.place_for_a_match_vertical);
        Bitmap bitmapCross = BitmapUtils.createBitmapFromResource(1080, 445, R.drawable.box_matches);

        matchBoard.setBitmaps(bitmapHorizontalStick, bitmapVerticalStick, bitmapPlus, bitmapMinus, bitmapSuggestHorizontal,
                bitmapSuggestVertical, bitmapOverlay, bitmapCross);

        matchBoard.post(new SetupLevelRunnable(this));
    }

    private void showOverlay() {
        if (overlayBinding == null) {
            return;
        }
        overlayBinding.getRoot().setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        if (overlayBinding == null) {
            return;
        }
        // Re-enables hints once the overlay closes; canUseHint cleared the flag when the overlay
        // opened.
        hintsAllowed = true;
        overlayBinding.getRoot().setVisibility(View.INVISIBLE);
    }

    /**
     * Close-button handler. Clearing the listener first stops a second tap from starting another
     * fade, and hideOverlay runs only when the 300 ms shrink ends.
     */
    private void fadeOutHintButton(View view) {
        view.setOnClickListener(null);
        overlayBinding.hintCloseBtn.setVisibility(View.GONE);
        ViewAnimator.animate(overlayBinding.hintText)
                .duration(300)
                .scale(1f, 0f)
                .onStop(this::hideOverlay)
                .start();
    }

    /**
     * Runs when the hint pop-in ends, so the close button can be tapped only after the answer is
     * fully shown.
     */
    private void showHintButton() {
        if (overlayBinding == null) {
            return;
        }
        overlayBinding.hintCloseBtn.setVisibility(View.VISIBLE);
        overlayBinding.hintCloseBtn.setOnClickListener(this::fadeOutHintButton);
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.match_bg;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected View getOverlayView() {
        contentBinding = MathGoalViewBinding.inflate(getLayoutInflater());
        instructionText = contentBinding.goalText;
        return contentBinding.getRoot();
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    public void onHintHidden() {
        super.onHintHidden();

        instructionText.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag that isHintsEnabled reads, so passing true keeps the tutorial from showing
     * on this level again.
     */
    @Override
    public void setLevelFlag(boolean completed) {
        SettingsModel.getInstance().setTutorialShownAt(gameId, packNumber, levelNumber, completed);
    }

    @Override
    protected void onLevelReady() {
        loadBitmapsAsync();
    }

    final void setupLevelView() {
        level = LevelRepository.getInstance().getMatchLevel(packNumber, levelNumber);

        // The overlay is added to tutorialHandContainer before the binding check, so it exists
        // even if the method returns early.
        overlayBinding = MathHintBinding.inflate(getLayoutInflater());
        tutorialHandContainer.addView(overlayBinding.getRoot());

        // Only the first non-zero count among add, remove and replace is used. For example, add 0
        // and remove 2 gives the remove string followed by the plural for 2. If all three are
        // zero, the goal text stays unchanged.
        if (level.getAddMatch() != 0) {
            instructionText.setText(String.format("%s %s", getString(R.string.add_match), getResources().getQuantityString(R.plurals.plurals_matches, level.getAddMatch(), level.getAddMatch())));
        } else if (level.getRemoveMatch() != 0) {
            instructionText.setText(String.format("%s %s", getString(R.string.remove_match), getResources().getQuantityString(R.plurals.plurals_matches, level.getRemoveMatch(), level.getRemoveMatch())));
        } else if (level.getReplaceMatch() != 0) {
            instructionText.setText(String.format("%s %s", getString(R.string.replace_match), getResources().getQuantityString(R.plurals.plurals_matches, level.getReplaceMatch(), level.getReplaceMatch())));
        }

        // The tutorial runs only on levels 1 and 2 of pack 0, and only while their completion flag
        // is unset.
        boolean showTutorial = packNumber == 0 && (level.getLevelNumber() == 1 || level.getLevelNumber() == 2) && !isHintsEnabled();
        if (binding == null) {
            return;
        }
        // The tutorial layout moves the board and toolbar down by 80 dp and blocks hints. The
        // normal layout uses 50 dp for the board, the toolbar and the hint overlay alike.
        if (showTutorial) {
            hintsAllowed = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) matchBoard.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            matchBoard.setLayoutParams(params);
            RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) binding.topToolbarContainer.getLayoutParams();
            paramsTop.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            binding.topToolbarContainer.setLayoutParams(paramsTop);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) matchBoard.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_50_dp);
            matchBoard.setLayoutParams(params);
            RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) binding.topToolbarContainer.getLayoutParams();
            paramsTop.topMargin = (int) getResources().getDimension(R.dimen.size_50_dp);
            binding.topToolbarContainer.setLayoutParams(paramsTop);

            FrameLayout.LayoutParams paramsOverlay = (FrameLayout.LayoutParams) overlayBinding.getRoot().getLayoutParams();
            paramsOverlay.topMargin = (int) getResources().getDimension(R.dimen.size_50_dp);
            overlayBinding.getRoot().setLayoutParams(paramsOverlay);
        }

        matchBoard.setLevel(level, this, showTutorial,
                new MatchGameCallback() {
                    @Override
                    public void onLevelComplete() {
                        hideTutorialHand();
                        setLevelFlag(true);
                    }

                    @Override
                    public void onHintRequested(float fromX, float fromY, float toX, float toY) {
                        instructionText.setVisibility(View.GONE);
                        showMessage(instructionText.getText().toString());
                        animateTutorialHand(fromX, fromY, toX, toY);
                    }
                });
    }

    /**
     * Fills and positions the hint overlay, then animates it in; returns true whenever binding
     * exists.
     */
    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        String answer = matchBoard.getAnswer();
        overlayBinding.hintText.setText(String.valueOf(answer));
        // The overlay is hidden and the text scaled to zero so the pop-in starts from nothing;
        // showOverlay makes it visible when the animation starts.
        overlayBinding.getRoot().setVisibility(View.INVISIBLE);
        overlayBinding.hintText.setScaleX(0);
        overlayBinding.hintText.setScaleY(0);

        Rect boardRect = matchBoard.getBoardRect();
        // Both calls share one location array: the first gives the overlay container's top, the
        // second the board container's. For example, tops of 200 and 320 give an offset of 120, so
        // a board rect top of 40 places the answer at 160 px.
        int[] location = new int[2];
        tutorialHandContainer.getLocationOnScreen(location);
        int topParent = location[1];
        gameViewContainer.getLocationOnScreen(location);
        int topChild = location[1];
        int offset = topChild - topParent;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlayBinding.hintText.getLayoutParams();
        params.topMargin = offset + boardRect.top;
        params.width = boardRect.width();
        params.height = boardRect.height();

        RelativeLayout.LayoutParams paramsClose = (RelativeLayout.LayoutParams) overlayBinding.hintCloseBtn.getLayoutParams();
        paramsClose.topMargin = params.topMargin - App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_46_dp);

        overlayBinding.hintText.setLayoutParams(params);
        overlayBinding.hintCloseBtn.setLayoutParams(paramsClose);

        ViewAnimator.animate(overlayBinding.hintText)
                .duration(500)
                .scale(0f, 1f)
                .interpolator(new OvershootInterpolator())
                .onStart(this::showOverlay)
                .onStop(this::showHintButton)
                .start();
        // Hints stay blocked until hideOverlay runs after the close button's fade-out.
        hintsAllowed = false;
        return true;
    }

    @Override
    protected MatchBoardView createGameView() {
        matchBoard = new MatchBoardView(this);
        return matchBoard;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_math;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    @Override
    protected boolean isHintsEnabled() {
        return SettingsModel.getInstance().isTutorialShownAt(gameId, packNumber, levelNumber);
    }

    /**
     * Board-to-activity events: level completion, and a hand animation request from one point to
     * another.
     */
    public interface MatchGameCallback {
        void onLevelComplete();

        void onHintRequested(float fromX, float fromY, float toX, float toY);
    }
}
