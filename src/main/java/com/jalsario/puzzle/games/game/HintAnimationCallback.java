/*
 * Receives step and finish events from a SokobanView while it plays a solution hint. Each step
 * pushes its value into the hint progress bar with animation. On finish it slides and fades the
 * progress container away, brings the toolbar buttons back into place and swaps the secondary
 * title for the main title. This reverses the animation that SokobanGameActivity.canUseHint runs
 * before playback.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;

import com.github.florent37.viewanimator.ViewAnimator;
import app.blocks.board.SokobanView;
import app.ui.binding.GameBaseBinding;
import com.jalsario.puzzle.games.R;

class HintAnimationCallback implements SokobanView.StepListener {
    final SokobanGameActivity activity;

    HintAnimationCallback(SokobanGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The container slides down by the hint offset while fading out. The settings, shop and
        // back buttons return to translationX 0 and full alpha, and the two titles trade scale and
        // alpha over the same 200 ms.
        float translationY = activity.getResources().getDimensionPixelSize(R.dimen.hint_animation_offset);
        ((GameBaseBinding) activity.binding).hintProgressContainer.setVisibility(View.VISIBLE);
        ViewAnimator.animate(((GameBaseBinding) activity.binding).hintProgressContainer)
                .translationY(translationY)
                .alpha(1F, 0F)
                .duration(200L)
                .andAnimate(((GameBaseBinding) activity.binding).toolbar.settingsBtn, ((GameBaseBinding) activity.binding).toolbar.shopBtn, ((GameBaseBinding) activity.binding).toolbar.backBtn)
                .translationX(0F)
                .alpha(1F)
                .duration(200L)
                .andAnimate(((GameBaseBinding) activity.binding).toolbar.titleView2)
                .alpha(1F, 0F)
                .scale(1F, 0.5F)
                .duration(200L)
                .andAnimate(((GameBaseBinding) activity.binding).toolbar.titleView)
                .scale(0.5F, 1F)
                .alpha(0F, 1F)
                .duration(200L)
                .start();
    }

    /**
     * The step value is used directly as progress. canUseHint set the bar's maximum to the
     * solution string length, so a value equal to that length fills the bar.
     */
    @Override
    public void onStep(int value) {
        ((GameBaseBinding) activity.binding).hintProgressView.setProgress(value, true);
    }
}
