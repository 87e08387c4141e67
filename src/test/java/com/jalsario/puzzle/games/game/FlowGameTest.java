package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.core.GameLauncher;

@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowGameTest extends AppTestCase {

    /**
     * Flow's game id, used for the launch and for every progress and settings lookup.
     */
    private static final int FLOW = 6;

    private FlowGameActivity game;

    /** Opens a level with the intent the levels screen builds. */
    private void play(int pack, int level) {
        // A plain activity launches the game, so the intent is exactly the one GameLauncher
        // builds.
        Activity levels = start(Activity.class, new Intent());
        GameLauncher.startGame(levels, FLOW, pack, level);
        open(levels);
    }

    /** Starts the game screen the given screen asked for, and lays its board out. */
    private void open(Activity from) {
        game = (FlowGameActivity) startNext(from);
        // drag() needs the board's size, so this waits for a laid-out width, not just for the view
        // to exist.
        idleUntil(() -> game.flowView != null && game.flowView.getWidth() > 0);
        View board = game.flowView;
        drawFor(board, 0);
    }

    /** Drags a finger over the centres of the given cells (x, y pairs) of a square board. */
    private void drag(int size, int... cells) {
        View board = game.flowView;
        // The square board takes 87% of the shorter side and is centred. For example, a 720 px
        // wide view gives 626 px, so 208 px per cell on a 3-wide board.
        int boardSize = (int) (Math.min(board.getWidth(), board.getHeight()) * 0.87f);
        int cell = boardSize / size;
        // The loop runs one step past the last pair. At i == cells.length, `at` is clamped to the
        // last pair and ACTION_UP is sent there. With 8 ints: DOWN on pair 0, MOVE on pairs 2, 4
        // and 6, then UP on pair 6 again.
        for (int i = 0; i <= cells.length; i += 2) {
            int at = Math.min(i, cells.length - 2);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(board, action, (board.getWidth() - boardSize) / 2f + (cells[at] + .5f) * cell,
                    (board.getHeight() - boardSize) / 2f + (cells[at + 1] + .5f) * cell);
        }
    }

    /**
     * True if the view or any view below it is a TextView showing exactly this text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ViewGroup dialogs() {
        return game.findViewById(R.id.dialog_container);
    }

    @Test
    public void joiningEveryPairOfDotsWinsTheTutorialLevel() {
        play(0, 1);
        assertEquals(View.VISIBLE, game.findViewById(R.id.tutorialTextContainer).getVisibility());
        assertEquals(game.getString(R.string.stream_tutorial_text),
                ((TextView) game.findViewById(R.id.tutorialText)).getText().toString());

        drag(3, 0, 0, 0, 0, 1, 0, 2, 0);
        drag(3, 0, 1, 0, 1, 1, 1, 2, 1);
        drag(3, 2, 2, 2, 2, 1, 2, 0, 2);
        idle(1500);

        assertTrue(SettingsModel.getInstance().isTutorialShown(FLOW));
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(FLOW, 0));
        assertNotNull(dialogs().findViewById(R.id.coinsReward));
    }

    @Test
    public void drawingThroughAnotherLineCutsItBackSoItMustBeDrawnAgainAndTheWinOpensTheNextPack() {
        play(0, 2);
        // The first line takes a wrong way, through (2, 1), which the middle line needs.
        drag(4, 0, 0, 0, 0, 1, 0, 2, 0, 2, 1, 3, 1, 3, 2, 3, 3);
        // The middle line goes through (2, 1): the first line is cut back to (2, 0).
        drag(4, 1, 1, 1, 1, 2, 1, 2, 2, 1, 2);
        drag(4, 0, 1, 0, 1, 0, 2, 0, 3, 1, 3, 2, 3);
        idle(1500);
        // No dialog here, because the first line was cut back and the level is not yet won.
        assertEquals(0, dialogs().getChildCount());

        drag(4, 0, 0, 0, 0, 1, 0, 2, 0, 3, 0, 3, 1, 3, 2, 3, 3);
        idle(1500);
        // getLevelStars gives the pack's highest finished level, not a star count: winning level 2
        // gives 2, and level 5 gives 5 below.
        assertEquals(2, UserProgressModel.getInstance().getLevelStars(FLOW, 0));
        // Half of the pack's five levels opens the next pack: its dialog follows the win.
        click(dialogs().findViewById(R.id.button_1));
        idle(500);
        assertTrue(UserProgressModel.getInstance().isPackUnlocked(FLOW, 1));
        assertNotNull(dialogs().findViewById(R.id.packUnlockedText));
    }

    @Test
    public void twoHintsSolveTheLastLevelOfAPackAndItsEndLeadsToTheNextPack() {
        play(0, 5);
        int hints = UserProgressModel.getInstance().getHints();

        click(game.findViewById(R.id.hintsBtn));
        idle(1500);
        // One hint does not win the level. The second hint completes it.
        assertEquals(0, dialogs().getChildCount());
        click(game.findViewById(R.id.hintsBtn));
        idle(1500);

        assertEquals(hints - 2, UserProgressModel.getInstance().getHints());
        assertEquals(5, UserProgressModel.getInstance().getLevelStars(FLOW, 0));
        click(dialogs().findViewById(R.id.button_1));
        idle(500);
        // The pack is finished: its dialog leads on to the first level of the next pack.
        assertTrue(hasText(dialogs(), game.getString(R.string.dialog_pack_levels_finished)));
        click(dialogs().findViewById(R.id.button_1));
        // peek, unlike getNextStartedActivity, leaves the intent queued for the open below.
        Intent next = shadowOf(game).peekNextStartedActivity();
        assertEquals(1, next.getIntExtra("pack_number_extra", -1));
        assertEquals(1, next.getIntExtra("level_number_extra", -1));
        // Its level comes from the next pack's own file.
        open(game);
    }
}
