/*
 * Runs a roll-the-ball level. It loads the level chosen by the intent extras, sets progress from
 * the move count and adds a hidden ball image over the board. The board gets callbacks for
 * progress, for ball paths and for tutorial swipes. When the board supplies a path, the ball is
 * sized, shown, rolled along it for 3.5 seconds and hidden, and the level finishes 500 ms later. A
 * hint fades in a preview of the level with a launcher button placed over the board, and play
 * stays locked until the launcher is tapped and the preview fades out. The hintsAllowed flag gates
 * hints: it is cleared while the preview is up and once the ball starts rolling.
 */
package com.jalsario.puzzle.games.game;

import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.blocks.board.RollTheBallBoardView;
import app.core.LevelRepository;
import app.core.SoundPlayer;
import app.ui.binding.RollTheBallHintBinding;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.RollTheBallGamePreviewView;
import com.jalsario.puzzle.games.model.roll_the_ball.JsonRollTheBallLevel;
import ui.level.BaseLevelActivity;

public class RollTheBallGameActivity extends BaseLevelActivity<RollTheBallBoardView> {
    protected RollTheBallBoardView board;
    private RollTheBallGamePreviewView previewView;
    private View launcher;
    private View previewLabel;

    /**
     * Cleared when the ball becomes visible at the start of a roll.
     */
    private boolean tutorialPending = true;

    /**
     * Maps the inherited pack number to a multiplier that falls from 1.6 for pack 0 to 1.15 for
     * pack 6; any other pack number, negative or above 6, gets 1.6. onLevelReady uses it both as
     * the board's speed and as the factor on the moves count, e.g. 10 moves in pack 3 give
     * progress 13.
     */
    private float getBallScale() {
        switch (packNumber) {
            case 0: default: return 1.6F;
            case 1: return 1.5F;
            case 2: return 1.4F;
            case 3: return 1.3F;
            case 4: return 1.25F;
            case 5: return 1.2F;
            case 6: return 1.15F;
        }
    }

    /**
     * Progress reports from the board are accepted here and the value is dropped.
     */
    private static void onProgress(int progress) {
    }

    /**
     * Runs when the path animation starts: it blocks hints so a preview cannot open mid-roll,
     * shows the ball and plays the rolling sound. All of it is skipped when binding is null.
     */
    private void showBall(ImageView ball) {
        if (binding == null) {
            return;
        }
        tutorialPending = false;
        hintsAllowed = false;
        ball.setVisibility(View.VISIBLE);
        SoundPlayer.play(SoundPlayer.Sound.ROLL_THE_BALL);
    }

    /**
     * Runs when the path animation stops: it hides the ball and calls onLevelFinished 500 ms later
     * through the ball's message queue.
     */
    private void hideBall(ImageView ball) {
        if (binding == null) {
            return;
        }
        ball.setVisibility(View.INVISIBLE);
        ball.postDelayed(this::onLevelFinished, 500L);
    }

    // Animate ball along the given path
    private void animateBall(ImageView ball, int size, Path path) {
        if (binding == null) {
            return;
        }
        // Progress is snapped to its target before the roll begins.
        progress = targetProgress;

        // scale ball to the correct size and position on board
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball.getLayoutParams();
        params.width = size;
        params.height = size;
        ball.setLayoutParams(params);
        // Shifts the path up and left by half the ball size, e.g. a size of 60 offsets it by -30,
        // so the ball's centre follows it. The ball's top margin is added to y; that margin is
        // 80dp in tutorial mode and 0 otherwise.
        float offset = -size / 2f;
        path.offset(offset, offset + params.topMargin);

        // animate the ball
        ViewAnimator.animate(ball)
                .interpolator(new AccelerateDecelerateInterpolator())
                .duration(3500L)
                .path(path)
                .onStart(() -> showBall(ball))
                .onStop(() -> hideBall(ball))
                .start();
    }

    /**
     * Puts the launcher's right edge on the board's right edge and its top 1.2 launcher heights
     * above the board, e.g. a launcher 100px high over a board top of 500 lands at 380. It also
     * locks hints and board play while the preview is shown.
     */
    private void moveLauncherToBoard() {
        if (binding == null) {
            return;
        }
        Rect boardRect = board.getBoardRect();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) launcher.getLayoutParams();
        params.leftMargin = boardRect.right - launcher.getWidth();
        params.topMargin = (int) (boardRect.top - launcher.getHeight() * 1.2F);
        launcher.setLayoutParams(params);
        hintsAllowed = false;
        board.setCanPlay(false);
    }

    /**
     * Undoes the lock from moveLauncherToBoard once the preview has faded out.
     */
    private void enableBoardPlay() {
        if (binding == null) {
            return;
        }
        hintsAllowed = true;
        board.setCanPlay(true);
    }

    /**
     * Removes its own listener first, so repeated taps during the 500 ms fade-out cannot start
     * another fade; play resumes only when the fade ends.
     */
    private void onLauncherClicked(View view) {
        view.setOnClickListener(null);
        ViewAnimator.animate(previewView, previewLabel, launcher)
                .duration(500L).fadeOut().onStop(() -> enableBoardPlay())
                .start();
    }

    /**
     * Attached only when the fade-in stops, so the launcher cannot be tapped while it is still
     * appearing.
     */
    private void setLauncherListener() {
        launcher.setOnClickListener(view -> onLauncherClicked(view));
    }

    @Override
    protected boolean hasHintsUnlocked() {
        return false;
    }

    @Override
    protected void onLevelReady() {
        // The local packNumber declared below shadows the inherited field. The scale and the
        // tutorial check read the field, while the repository lookup reads the intent extras,
        // which default to pack 0 and level 1.
        float speed = getBallScale();

        // get level passed from the level selection
        int packNumber = getIntent().getIntExtra("pack_number_extra", 0);
        int levelNumber = getIntent().getIntExtra("level_number_extra", 1);

        // create level model
        JsonRollTheBallLevel level = LevelRepository
                .getInstance()
                .getRollTheBallLevel(packNumber, levelNumber);

        // set initial state of the progress UI
        progress = (int) (level.getMovesCount() * speed);
        targetProgress = (int) (level.getMovesCount() * speed);
        scoreView.setText(String.valueOf((int) progress));

        // add ball for animation to content layer
        final ImageView ball = new ImageView(this);
        ball.setImageResource(R.drawable.metal_ball);
        ball.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams ballParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // set tutorial offset if needed
        boolean shouldBeInTutorialMode = this.packNumber == 0 && level.getLevelNumber() == 1 && isHintsEnabled() == false;
        if (shouldBeInTutorialMode) {
            // move board for tutorial
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) board.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            board.setLayoutParams(params);
            RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) binding.toolbarContainer.getLayoutParams();
            toolbarParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
            binding.toolbarContainer.setLayoutParams(toolbarParams);
            ballParams.topMargin = (int) getResources().getDimension(R.dimen.size_80_dp);
        }
        gameViewContainer.addView(ball, ballParams);

        // Each (size, path) pair from the board starts a ball animation. Progress goes to
        // onProgress, and the SwipeListener drives the tutorial hand and message.
        board.load(
                level,
                progress -> onProgress(progress),
                (size, path) -> animateBall(ball, size, path),
                speed,
                this,
                shouldBeInTutorialMode,
                new SwipeListener() {
                    @Override
                    public void onSolved() {
                        if (binding == null) {
                            return;
                        }
                        // The last tutorial hint is taken: the hand and the text are hidden and
                        // the tutorial is flagged as shown.
                        hideTutorialHand();
                        onHintHidden();
                        setLevelFlag(true);
                    }

                    @Override
                    public void onSwipe(float x1, float y1, float x2, float y2) {
                        if (binding == null) {
                            return;
                        }
                        // Each swipe request shows the swipe text and animates the tutorial hand
                        // between the two given points.
                        showMessage(getString(R.string.swipe));
                        animateTutorialHand(x1, y1, x2, y2);
                    }
                }
        );

        // add preview components for hints
        RollTheBallHintBinding hintBinding = RollTheBallHintBinding.inflate(getLayoutInflater());
        launcher = hintBinding.closeHintBtn;
        previewView = hintBinding.gameViewHint;
        previewLabel = hintBinding.dim;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gameViewContainer.addView(hintBinding.getRoot(), layoutParams);
        // The preview gets the same level object that the board loaded.
        previewView.setLevel(level);
    }

    @Override
    protected boolean canUseHint() {
        // Refused while hintsAllowed is false, that is, while a preview is open or after the ball
        // has started rolling.
        if (!hintsAllowed) {
            return false;
        }
        if (binding == null) {
            return false;
        }

        // Fades in the preview, label and launcher over 500 ms. The launcher is moved onto the
        // board when the fade starts and becomes clickable when it stops, and true is returned as
        // soon as the fade is started.
        ViewAnimator.animate(previewView, previewLabel, launcher)
                .duration(500L)
                .fadeIn()
                .onStart(() -> moveLauncherToBoard())
                .onStop(() -> setLauncherListener())
                .start();
        return true;
    }

    @Override
    protected int getHintIconRes() {
        return R.drawable.roll_the_ball_bg;
    }

    @Override
    protected View getExtraView() {
        return null;
    }

    @Override
    protected RollTheBallBoardView createGameView() {
        board = new RollTheBallBoardView(this);
        return board;
    }

    @Override
    protected View getOverlayView() {
        return null;
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.game_toolbar_roll_the_ball;
    }

    @Override
    protected boolean hasAdsUnlocked() {
        return true;
    }

    /**
     * Tutorial callbacks handed to the board: onSwipe supplies a start and end point for the hand
     * animation, and onSolved ends the tutorial.
     */
    public interface SwipeListener {
        void onSwipe(float x1, float y1, float x2, float y2);
        void onSolved();
    }
}
