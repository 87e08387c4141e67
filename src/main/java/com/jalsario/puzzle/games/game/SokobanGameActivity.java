/*
 * Runs a Sokoban level and plays its stored solution as a hint. onLevelReady loads the level and
 * gives the board a callback that sets the level flag. canUseHint refuses levels whose solution
 * string is empty. Otherwise it resets the hint progress bar to the solution length and slides the
 * toolbar aside while the progress container appears. Only when that animation stops does the
 * board start playing the solution, reporting steps and completion to a HintAnimationCallback, and
 * the close button cancels the playback.
 */
package com.jalsario.puzzle.games.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.github.florent37.viewanimator.ViewAnimator;
import app.blocks.board.SokobanView;
import app.core.BitmapUtils;
import app.core.LevelRepository;
import app.ui.binding.GameBaseBinding;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.sokoban.JsonSokobanLevel;
import ui.level.BaseLevelActivity;

public class SokobanGameActivity extends BaseLevelActivity<SokobanView> {
    private JsonSokobanLevel sokobanLevel;

    /**
     * Called by the board through the callback passed in onLevelReady.
     */
    private void onHintFinished() {
        setLevelFlag(true);
    }

    private void showHintAnimation() {
        // A new callback is made for each hint; it updates the progress bar and reverses the
        // toolbar animation when playback ends.
        board.startSolution(new HintAnimationCallback(this));
    }

    private void onHintClicked(View v) {
        board.cancelSolution();
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return true;
    }

    @Override
    protected void onLevelReady() {
        // get level
        sokobanLevel = LevelRepository.getInstance().getSokobanLevel(packNumber, levelNumber);

        // Tutorial mode applies only to level 1 of pack 0 when hints are not enabled.
        final boolean shouldBeInTutorialMode = packNumber == 0 && levelNumber == 1 && !isHintsEnabled();
        board.loadLevel(sokobanLevel, this, shouldBeInTutorialMode, () -> onHintFinished());
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        // A null or empty solution shows a toast and refuses the hint before any UI is changed.
        if (TextUtils.isEmpty(sokobanLevel.getSolution())) {
            Toast.makeText(this, "No Saved Solutions!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 64dp converted to pixels: the hints area and settings button slide right by this amount
        // and the back button slides left by it, all while fading out.
        float toolbarOffset = BitmapUtils.dpToPxFloat(64F);

        // setup starting values
        ((GameBaseBinding) binding).hintProgressContainer.setVisibility(View.VISIBLE);
        ((GameBaseBinding) binding).hintProgressView.setMax(sokobanLevel.getSolution().length());
        ((GameBaseBinding) binding).hintProgressView.setProgress(0, false);
        ((GameBaseBinding) binding).toolbar.titleView2.setText(R.string.hint_in_progress);

        // animate toolbar and progress view
        ViewAnimator.animate(((GameBaseBinding) binding).hintProgressContainer)
                .translationY(0F).alpha(0F, 1F).duration(200L)
                .andAnimate(((GameBaseBinding) binding).toolbar.hintsRoot, ((GameBaseBinding) binding).toolbar.settingsBtn).translationX(toolbarOffset).alpha(0F).duration(200L)
                .andAnimate(((GameBaseBinding) binding).toolbar.backBtn).translationX(-toolbarOffset).alpha(0F).duration(200L)
                .andAnimate(((GameBaseBinding) binding).toolbar.titleView).alpha(1F, 0F).scale(1F, 0.5F).duration(200L)
                .andAnimate(((GameBaseBinding) binding).toolbar.titleView2).scale(0.5F, 1F).alpha(0F, 1F).duration(200L)
                .onStop(() -> showHintAnimation())
                .start();
        ((GameBaseBinding) binding).closeHintButton.setOnClickListener(v -> onHintClicked(v));
        return true;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.sokoban_bg;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected SokobanView createGameView() {
        return new SokobanView(this);
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_sokoban;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }
}
