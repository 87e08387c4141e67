package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.CutterGameView;
import com.jalsario.puzzle.games.model.cutter.CutterFigure;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;


@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutterGameTest extends AppTestCase {

    private static final int CUTTER = 10;

    /**
     * For each cutter type, a cut point (in board sizes from the board's corner) that cuts away
     * at least 30% of the full board whichever side keeps the ball, with lines that grow out of
     * the ball's way: it starts left of the centre, moving up and right.
     */
    private static final float[][] WINNING_CUTS = {
            {0.3f, 0.6f},   // TYPE_TOP_RIGHT
            {0.3f, 0.55f},  // TYPE_RIGHT_BOTTOM
            {0.7f, 0.55f},  // TYPE_BOTTOM_LEFT
            {0.36f, 0.88f}, // TYPE_LEFT_TOP
            {0.5f, 0.6f},   // TYPE_LEFT_RIGHT
            {0.32f, 0.5f},  // TYPE_TOP_BOTTOM
    };

    private CutterGameActivity game;
    private int boardSize;

    /**
     * Animation frames come one by one as the clock goes on, not all at once: the cutter's
     * endless arrow would otherwise run the clock ten seconds ahead, ball and all, in one step.
     */
    @Before
    public void framesKeepTime() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Opens the first level with the intent the levels screen builds. Robolectric gives the
     * texture view no surface, so the test reports one, sized like the view, and takes it back
     * at once, so that the render thread, which has nothing to draw on here, does not outlive
     * the test. The level starts, with its tutorial, once the view has had its size.
     */
    private void play() {
        game = (CutterGameActivity) startGame(CUTTER, 0, 1);
        idleUntil(() -> game.cutterView != null && game.cutterView.getWidth() > 0);
        View view = game.cutterView;
        game.cutterView.onSurfaceTextureAvailable(null, view.getWidth(), view.getHeight());
        game.cutterView.onSurfaceTextureDestroyed(null);
        // The board side is 90% of the smaller of the width and 70% of the height. For a 720 by
        // 1200 view: min(720, 840) × 0.9 = 648.
        boardSize = (int) (Math.min(view.getWidth(), view.getHeight() * 0.7f) * 0.9f);
        View tutorial = game.findViewById(R.id.tutorialTextContainer);
        idleUntil(() -> tutorial.getVisibility() == View.VISIBLE);
    }

    /** Drags the cutter from below the board onto a point of the board, given in board sizes. */
    private void cutAt(float x, float y) {
        View view = game.cutterView;
        float left = (view.getWidth() - boardSize) / 2f;
        float top = (view.getHeight() - boardSize) / 2f;
        // The cutter rests midway between the board's bottom edge and the view's bottom edge.
        float cutterY = top + boardSize + (view.getHeight() - top - boardSize) / 2f;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, cutterY);
        // The cut starts half the cutter's height above the finger.
        touch(view, MotionEvent.ACTION_UP, left + x * boardSize, top + y * boardSize + (int) (boardSize * 0.2f) / 2f);
        // Frame by frame, as a device would draw them.
        for (int frame = 0; frame < 200; frame++) {
            // 200 frames of 16 ms, about 3.2 s, for the cut and the ball to play out.
            idle(16);
        }
    }

    /** The cutter's shape is drawn at random and shown only as a picture: it is read from the view. */
    private int cutterType() throws Exception {
        Field figure = CutterGameView.class.getDeclaredField("figure");
        figure.setAccessible(true);
        return ((CutterFigure) figure.get(game.cutterView)).getType();
    }

    private ViewGroup dialogs() {
        return game.findViewById(R.id.dialog_container);
    }

    @Test
    public void cuttingAwayTheLevelsShareOfTheBoardWinsIt() throws Exception {
        play();
        // getType is used as the index into WINNING_CUTS, so the rows must stay in the order of
        // the types.
        float[] cut = WINNING_CUTS[cutterType()];
        cutAt(cut[0], cut[1]);

        assertTrue(SettingsModel.getInstance().isTutorialShown(CUTTER));
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(CUTTER, 0));
        assertNotNull(dialogs().findViewById(R.id.coinsReward));
    }

    @Test
    public void aCutInTheBallsWayLosesTheLevel() {
        play();
        // The ball runs through this point in its first half second, whatever the cutter.
        cutAt(0.6f, 0.3f);

        assertEquals(0, UserProgressModel.getInstance().getLevelStars(CUTTER, 0));
        assertNotNull(dialogs().findViewById(R.id.avatar));
    }

    @Test
    public void theHintIsTakenOnlyOnceWhileTheBallIsSlowed() {
        play();
        int hints = UserProgressModel.getInstance().getHints();
        click(game.findViewById(R.id.hintsBtn));
        // The second click comes while the ball is still slowed, so it takes no further hint.
        click(game.findViewById(R.id.hintsBtn));
        assertEquals(hints - 1, UserProgressModel.getInstance().getHints());
    }
}
