/*
 * Runs a rope level. When the base activity reports the level ready, the view made by
 * createGameView is swapped for an inflated layout that holds the rope view and a preview, and the
 * layout is shifted down for the tutorial when it applies. Half a second later, both the level and
 * the preview are loaded from the repository using the intent's pack and level numbers. Hints
 * shuffle the ropes, restarting clears the rope view's history and hiding the tutorial hand sets
 * the level flag.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.core.LevelRepository;
import app.ui.binding.RopeGameViewBinding;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.RopeGameView;
import com.jalsario.puzzle.games.game.view.RopePreviewView;
import com.jalsario.puzzle.games.model.rope.JsonRopeLevel;
import ui.level.BaseLevelActivity;
import callbacks.RopeLevelListener;

public class RopeGameActivity extends BaseLevelActivity<RopeGameView> {
    protected RopeGameView ropeView;
    private RopePreviewView previewView;

    /**
     * Pack and level come from the intent extras, defaulting to 0 and 1, rather than from the
     * inherited fields used in the tutorial check. The rope view gets this activity and a
     * RopeLevelListener, and is then asked to show its tutorial.
     */
    private void loadRopeLevel(boolean shouldBeInTutorialMode) {
        // get level passed from the level selection
        int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
        int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

        // create level model
        JsonRopeLevel level = LevelRepository
                .getInstance()
                .getRopeLevel(packNumber, levelNumber);

        ropeView.loadLevel(level, this, shouldBeInTutorialMode, new RopeLevelListener(this));
        ropeView.showTutorial();
    }

    /**
     * Looks up the same pack and level again for the preview view.
     */
    private void loadPreviewLevel() {
        // get level passed from the level selection
        int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
        int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

        // create level model
        JsonRopeLevel level = LevelRepository
                .getInstance()
                .getRopeLevel(packNumber, levelNumber);

        previewView.setLevel(level);
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return true;
    }

    @Override
    public void hideTutorialHand() {
        // The board hides the hand when the tutorial's pull is made: the tutorial is then done.
        super.hideTutorialHand();
        setLevelFlag(true);
    }

    @Override
    protected void restartLevel() {
        ropeView.clearHistory();
    }

    @Override
    protected void onLevelReady() {
        // The rope view and the inherited board field are both pointed at the inflated view, so
        // later calls such as hints and restarts reach the one on screen.
        gameViewContainer.removeView(ropeView);
        RopeGameViewBinding ropeGameViewBinding = RopeGameViewBinding.inflate(getLayoutInflater());
        ropeView = ropeGameViewBinding.gameView;
        board = ropeView;
        previewView = ropeGameViewBinding.previewView;
        final View view = ropeGameViewBinding.getRoot();
        gameViewContainer.addView(view);

        // Only level 1 of pack 0 with hints not enabled counts as the tutorial; the whole inflated
        // layout and the toolbar then move down by 100dp.
        boolean shouldBeInTutorialMode = packNumber == 0 && levelNumber == 1 && isHintsEnabled() == false;
        int topSize = (int) getResources().getDimension(R.dimen.size_100_dp);
        if (shouldBeInTutorialMode) {
            // shift views down for the tutorial
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = topSize;
            view.setLayoutParams(params);
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) binding.toolbarContainer.getLayoutParams();
            toolbarParams.topMargin = topSize;
            binding.toolbarContainer.setLayoutParams(toolbarParams);
        }
        boolean inTutorial = shouldBeInTutorialMode;
        // Both loads are posted to the rope view with the same 500 ms delay, so the level load is
        // queued ahead of the preview load.
        ropeView.postDelayed(() -> loadRopeLevel(inTutorial), 500L);
        ropeView.postDelayed(() -> loadPreviewLevel(), 500L);
    }

    @Override
    protected boolean canUseHint() {
        // The hint outcome is whatever shuffleRopes reports.
        return ropeView.shuffleRopes();
    }

    @Override
    protected RopeGameView createGameView() {
        ropeView = new RopeGameView(this);
        return ropeView;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.rope_bg;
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
        return R.color.game_toolbar_rope;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }
}
