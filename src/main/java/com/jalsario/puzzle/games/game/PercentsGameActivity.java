/*
 * Runs the percents level as a series of rounds, one per figure in the level data. Each round
 * opens with a panel that pops in after a one-second delay and shrinks away after another second;
 * the board then sets up the round. The board's callbacks advance the inherited progress counter
 * until it reaches targetProgress, and then the level finishes. Up to five round indicators show
 * past, current and future rounds. Until the level's tutorial flag is set, each new round also
 * shows a hand hint over the board's progress area.
 */
package com.jalsario.puzzle.games.game;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;

import app.blocks.board.PercentsView;
import app.core.LevelRepository;
import app.ui.binding.PercentsGameBinding;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.percents.JsonPercentsLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ui.level.BaseLevelActivity;

public class PercentsGameActivity extends BaseLevelActivity<PercentsView> {

    protected PercentsView percentsBoard;
    /**
     * The round panel and indicators, inflated into gameViewContainer by onLevelReady; null before
     * that.
     */
    private PercentsGameBinding roundBinding;

    private void showRoundPanel() {
        if (roundBinding == null) {
            return;
        }
        roundBinding.roundRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the panel's shrink ends: reveals the indicator row that startRound hid, hides the
     * panel and starts the board's round.
     */
    private void onRoundFinished() {
        if (binding == null) {
            return;
        }
        roundBinding.roundsRoot.setAlpha(1f);
        roundBinding.roundRoot.setVisibility(View.GONE);
        percentsBoard.setupRound();
        // The tutorial hint appears only while the completion flag is unset, 500 ms after the
        // round starts.
        if (!isHintsEnabled()) {
            percentsBoard.postDelayed(this::showTutorialHint, 500);
        }
    }

    private void fadeOutRoundPanel() {
        if (binding == null) {
            return;
        }
        ViewAnimator.animate(roundBinding.roundRoot)
                .startDelay(1000)
                .duration(500)
                .scale(1f, 0f)
                .onStop(this::onRoundFinished)
                .start();
    }

    private void showTutorialHint() {
        if (binding == null) {
            return;
        }
        showMessage(getString(R.string.percents_tutorial_text));
        Rect rect = percentsBoard.getProgressRect();
        if (rect == null) {
            return;
        }
        // The hand moves from the rect's left edge to its horizontal middle, at half its height.
        // For a rect at left 100, top 50, 400 wide and 40 high, it runs from (100, 70) to (300,
        // 70).
        animateTutorialHand(rect.left, rect.top + (rect.height() / 2f), rect.left + (rect.width() / 2f), rect.top + (rect.height() / 2f));
    }

    /**
     * Refreshes the indicators, hides the indicator row and the last percent result, then pops the
     * panel in; its onStop chains into fadeOutRoundPanel and then onRoundFinished.
     */
    private void startRound() {
        if (binding == null) {
            return;
        }
        updateRoundIndicators();
        roundBinding.roundsRoot.setAlpha(0f);
        roundBinding.roundText.setText(String.format(Locale.getDefault(), getString(R.string.percents_round_pattern), percentsBoard.getRound()));
        roundBinding.percentsResult.setAlpha(0f);

        ViewAnimator.animate(roundBinding.roundRoot)
                .scale(0f, 1f)
                .interpolator(new OvershootInterpolator())
                .startDelay(1000)
                .duration(500)
                .onStart(this::showRoundPanel)
                .onStop(this::fadeOutRoundPanel)
                .start();
    }

    /**
     * Only the first (int) targetProgress of the five views are shown. Rounds before progress get
     * an empty current-round background, the current round shows its number at 1.3 scale, and
     * later rounds get the white background. Example: targetProgress 3 and progress 1 show views 0
     * to 2, with view 1 reading 2, and hide views 3 and 4.
     */
    private void updateRoundIndicators() {
        List<TextView> rounds = new ArrayList<>();
        rounds.add(roundBinding.round1Text);
        rounds.add(roundBinding.round2Text);
        rounds.add(roundBinding.round3Text);
        rounds.add(roundBinding.round4Text);
        rounds.add(roundBinding.round5Text);

        int margin = App.getInstance().getResources().getDimensionPixelSize(R.dimen.size_8_dp);

        int length = (int) targetProgress;
        for (int i = 0; i < rounds.size(); i++) {
            TextView textView = rounds.get(i);
            textView.setVisibility(i < length ? View.VISIBLE : View.GONE);

            // Edge margins go on the first view and on the last visible one, so a single visible
            // view gets both.
            if (i == 0) {
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin = margin;
            }
            if (i == length - 1) {
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).rightMargin = margin;
            }

            if (i < progress) {
                textView.setText("");
                textView.setBackgroundResource(R.drawable.percents_current_round_bg);
                textView.setScaleX(1f);
                textView.setScaleY(1f);
            } else if (i == progress) {
                textView.setText(String.format(Locale.getDefault(), "%d", i + 1));
                textView.setBackgroundResource(R.drawable.percents_current_round_bg);
                textView.setScaleX(1.3f);
                textView.setScaleY(1.3f);
            } else {
                textView.setText("");
                textView.setBackgroundResource(R.drawable.percents_white_round_bg);
                textView.setScaleX(1f);
                textView.setScaleY(1f);
            }
        }
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        JsonPercentsLevel levelModel = LevelRepository.getInstance().getPercentsLevel(packNumber, levelNumber);
        // One round per figure; startRound and onRoundAdvanced compare progress against this
        // value.
        targetProgress = levelModel.getFigures().length;
        roundBinding = PercentsGameBinding.inflate(getLayoutInflater());
        gameViewContainer.addView(roundBinding.getRoot());
        percentsBoard.setLevel(levelModel, new PercentsGameActivity.PercentsGameCallback() {
            @Override
            public void onRoundsFinished() {
                roundBinding.getRoot().setVisibility(View.GONE);
                onLevelFinished();
            }

            @Override
            public void onRoundPassed() {
                if (!isHintsEnabled()) {
                    setLevelFlag(true);
                    hideTutorialHand();
                }
            }

            @Override
            public void onRoundAdvanced() {
                if (binding == null) {
                    return;
                }
                progress++;
                percentsBoard.reset();
                if (progress < targetProgress) {
                    startRound();
                } else {
                    roundBinding.getRoot().setVisibility(View.GONE);
                    onLevelFinished();
                }
            }

            @Override
            public void onPercentShown() {
                if (binding == null) {
                    return;
                }
                roundBinding.percentsResult.setText(String.format(Locale.getDefault(), "%d%%", percentsBoard.getCorrectPercent()));
                roundBinding.percentsResult.setAlpha(1f);
                ViewAnimator.animate(roundBinding.percentsResult)
                        .duration(500)
                        .pulse()
                        .start();
            }
        });

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) percentsBoard.getLayoutParams();
        // The board and toolbar both move down by the sum of the two dimensions.
        params.topMargin = (int) getResources().getDimension(R.dimen.size_40_dp) + (int) getResources().getDimension(R.dimen.size_73_dp);
        percentsBoard.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsTop = (RelativeLayout.LayoutParams) binding.topToolbarContainer.getLayoutParams();
        paramsTop.topMargin = (int) getResources().getDimension(R.dimen.size_40_dp) + (int) getResources().getDimension(R.dimen.size_73_dp);
        binding.topToolbarContainer.setLayoutParams(paramsTop);
        startRound();
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        return percentsBoard.showHint();
    }

    @Override
    protected PercentsView createGameView() {
        percentsBoard = new PercentsView(this);
        return percentsBoard;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_percents;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.percents_bg;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    public interface PercentsGameCallback {
        void onRoundsFinished();

        void onRoundPassed();

        void onRoundAdvanced();

        void onPercentShown();
    }
}
