/*
 * Runs a cutter level whose game view is inflated into the shared container at level start, not
 * supplied by createGameView. onLevelReady loads the level, keeps retrying startLevel until the
 * view accepts it, then starts the view's ticker. It registers a CutterListener that drives the
 * progress bar and the lives text, and that finishes the level with progress -1 on failure or
 * retry. The ticker is stopped on pause and restarted on resume only after the level has started.
 * A hint launches a ball.
 */
package com.jalsario.puzzle.games.game;

import android.view.View;
import android.widget.ProgressBar;

import app.blocks.board.EmptyRecyclingView;
import app.core.LevelRepository;
import app.ui.binding.CutterGameBinding;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.CutterGameView;
import com.jalsario.puzzle.games.model.cutter.JsonCutterLevel;

import ui.level.BaseLevelActivity;

public class CutterGameActivity extends BaseLevelActivity<EmptyRecyclingView> {

    /**
     * Set only in onLevelReady from the inflated layout; onPause, onLevelFinished and canUseHint
     * all dereference it.
     */
    protected CutterGameView cutterView;
    private ProgressBar progressBar;
    /**
     * Becomes true once startLevel succeeds; onResume restarts the ticker only after that.
     */
    private boolean levelStarted;

    public interface CutterListener {
        void onStart();
        void onProgress(int progress);
        void onRetry();
    }

    private JsonCutterLevel level;
    /**
     * Lives shown in the score view; onLevelReady sets them to 3.
     */
    private int remainingLives;

    private void updateLivesText() {
        scoreView.setText(String.valueOf(remainingLives));
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return false;
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    public void onLevelFinished() {
        // Hides and halts the cutter view before the base class handles the finish.
        progressBar.setVisibility(View.INVISIBLE);
        cutterView.setVisibility(View.INVISIBLE);
        cutterView.setRunning(false);
        super.onLevelFinished();
    }

    @Override
    public void hideTutorialHand() {
        super.hideTutorialHand();
        setLevelFlag(true);
    }

    @Override
    protected void onLevelReady() {
        // The cutter layout is inflated here and added to the shared game container, so cutterView
        // and progressBar exist only from this point.
        CutterGameBinding cutterBinding = CutterGameBinding.inflate(getLayoutInflater());

        cutterView = cutterBinding.gameView;

        progressBar = cutterBinding.progressBar;

        gameViewContainer.addView(cutterBinding.getRoot());

        level = LevelRepository.getInstance().getCutterLevel(packNumber, levelNumber);

        // Retries until the view is able to start the level
        cutterView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first attempt runs after 500ms, then the same Runnable re-posts itself every
                // 100ms until startLevel returns true. The tutorial flag applies to level 1 of any
                // pack while hints are off.
                cutterView.setVisibility(View.VISIBLE);
                boolean started = cutterView.startLevel(level, packNumber,
                        levelNumber == 1 && !isHintsEnabled());
                if (started) {
                    // The ticker starts only after a successful start, and levelStarted lets
                    // onResume restart it.
                    cutterView.startTicker();
                    levelStarted = true;
                } else {
                    cutterView.postDelayed(this, 100);
                }
            }
        }, 500L);

        remainingLives = 3;

        cutterView.setCallbacks(this, new CutterListener() {

            private void restartAfterRetry() {
                onLevelFinished();
            }

            private void restartAfterFail() {
                onLevelFinished();
            }

            @Override
            public void onStart() {
                updateLivesText();
            }

            @Override
            public void onProgress(int progress) {
                progressBar.setProgress(progress);
                // Progress under 100 with no lives left counts as a failure: the ticker stops,
                // progress is marked -1, hints are disabled, and the level finishes 500ms later.
                if (progress < 100) {
                    if (remainingLives <= 0) {
                        cutterView.stopTicker();
                        CutterGameActivity.this.progress = -1;
                        hintsAllowed = false;
                        cutterView.postDelayed(() -> restartAfterFail(), 500);
                    }
                }
            }

            @Override
            public void onRetry() {
                // A retry finishes the level the same way as a failure, with progress -1, after
                // 500ms.
                CutterGameActivity.this.progress = -1;
                hintsAllowed = false;
                cutterView.postDelayed(() -> restartAfterRetry(), 500);
            }
        });

        updateLivesText();
    }

    @Override
    protected EmptyRecyclingView createGameView() {
        return new EmptyRecyclingView(this);
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected boolean canUseHint() {
        // The hint launches a ball, and launchBall's return is passed on as the hint result.
        return cutterView.launchBall();
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.cutter_bg;
    }

    @Override
    protected void onPause() {
        // The ticker stops before the activity pauses and restarts in onResume only if the level
        // had already started.
        cutterView.stopTicker();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (levelStarted) {
            cutterView.startTicker();
        }
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_cutter;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }
}
