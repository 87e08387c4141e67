/*
 * Runs the rikudo level. onLevelReady reads the pack and level from the intent extras, loads that
 * level, and gives the board a callback that ends the tutorial and places a pulsing hand at points
 * the board requests. A hint reveals cells on the board and leaves hints enabled only while the
 * board still reports enough free cells.
 */
package com.jalsario.puzzle.games.game;

import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.florent37.viewanimator.ViewAnimator;

import app.blocks.board.RikudoBoardView;
import app.core.LevelRepository;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.rikudo.JsonRikudoLevel;

import ui.level.BaseLevelActivity;

public class RikudoGameActivity extends BaseLevelActivity<RikudoBoardView> {

    protected RikudoBoardView rikudoBoard;

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        // These locals shadow the fields; missing extras default to pack 0 and level 1. The
        // tutorial test below combines this.packNumber with the local levelNumber.
        int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
        int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

        JsonRikudoLevel levelModel = LevelRepository.getInstance().getRikudoLevel(packNumber, levelNumber);
        rikudoBoard.setLevel(levelModel, this, this.packNumber == 0 && levelNumber == 1 && !isHintsEnabled(), new RikudoBoardView.Callback() {
            @Override
            public void onTutorialFinished() {
                hideTutorialHand();
                setLevelFlag(true);
            }

            @Override
            public void pointAt(float x, float y) {
                // A one-pixel diagonal path keeps the hand almost still at x minus the hand width
                // and y minus the hand height. Meanwhile the scale dips to 0.8 and back in each
                // 1200 ms cycle, repeating forever, since -1 and 1 are ValueAnimator's INFINITE
                // and RESTART.
                Path path = new Path();
                float handWidth = getResources().getDimension(R.dimen.size_20_dp);
                float handHeight = getResources().getDimension(R.dimen.hand_height);
                path.moveTo(x - handWidth, y - handHeight);
                path.lineTo(x - handWidth + 1, y - handHeight + 1);
                tutorialHand.setVisibility(View.VISIBLE);
                // Cancelling the old animator first keeps two loops from driving the hand at once.
                if (handAnimator != null) {
                    handAnimator.cancel();
                }
                handAnimator =
                        ViewAnimator.animate(tutorialHand)
                                .duration(1200).repeatCount(-1).repeatMode(1).interpolator(new AccelerateDecelerateInterpolator())
                                .path(path)
                                .scale(1f, 1f, 1f, 1f, 0.8f, 1f)
                                .start();
            }
        });
    }

    @Override
    protected boolean canUseHint() {
        if (binding == null) {
            return false;
        }
        boolean b = rikudoBoard.revealHints();
        // Whether further hints are allowed is decided after the reveal, from the board's
        // remaining free cells.
        hintsAllowed = rikudoBoard.hasEnoughFreeCells();
        return b;
    }

    @Override
    public RikudoBoardView createGameView() {
        rikudoBoard = new RikudoBoardView(this);
        return rikudoBoard;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_rikudo;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.rikudo_bg;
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
