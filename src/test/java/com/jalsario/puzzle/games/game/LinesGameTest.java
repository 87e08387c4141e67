/*
 * Plays the lines game through the real launch path: a plain activity asks GameLauncher for the
 * game, and open() takes the game screen it started. open() also loads the same level from
 * LevelRepository by the intent's pack and level extras, so centre() can rebuild the board's
 * layout from the level's size and solve() can replay its path. The tests then check progress,
 * coins, hints and settings models, the screen's panels and dialogs, and which screen, if any, is
 * started next.
 */
package com.jalsario.puzzle.games.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.lines.JsonLinesLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.blocks.board.LinesBoardView;
import app.core.GameLauncher;
import app.core.LevelRepository;

/**
 * Plays Lines (game 0) on the game screen, started as the levels screen starts it, with touches
 * on the board and clicks on the screen's buttons. The board is drawn into a bitmap to see which
 * segments are drawn: a drawn segment is blue at its middle.
 */
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinesGameTest extends AppTestCase {

    /**
     * A segment counts as drawn only if its midpoint pixel equals this colour exactly.
     */
    private static final int DRAWN = Color.parseColor("#467AFF");

    private LinesGameActivity game;
    private LinesBoardView board;
    private JsonLinesLevel level;

    /** Starts a level the way the levels screen does and waits for its board. */
    private void play(int pack, int levelNumber) {
        Activity levels = start(Activity.class, new Intent());
        GameLauncher.startGame(levels, 0, pack, levelNumber);
        open(levels);
    }

    /** Opens the game screen that the given activity started, and waits until its board is laid out. */
    private void open(Activity from) {
        game = (LinesGameActivity) startNext(from);
        ViewGroup container = game.findViewById(R.id.gameView_container);
        idleUntil(() -> container.getChildCount() > 0);
        board = (LinesBoardView) container.getChildAt(0);
        idle(100);
        render();
        Intent intent = game.getIntent();
        // -1 is used when an extra is missing. The level read here must be the one on screen,
        // since centre() and solve() rely on its size and path.
        level = LevelRepository.getInstance().getLinesLevel(intent.getIntExtra("pack_number_extra", -1),
                intent.getIntExtra("level_number_extra", -1));
    }

    /** Draws the board as the screen would; the board lays out its cells when it is drawn. */
    private Bitmap render() {
        // Each call makes a fresh bitmap the board's size, so every drawn() check sees the board
        // as it is now.
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    private float[] centre(int x, int y) {
        // The cell size comes from the larger of the column and row counts, so a non-square level
        // still fits. For example, a board 720 px wide and at least as tall with 3 columns gives
        // boardSize 648 and cell 216, so centre(1, 0) has x = 36 + 216 + 108 = 360.
        int boardSize = (int) (Math.min(board.getWidth(), board.getHeight()) * 0.9f);
        int cell = boardSize / Math.max(level.getColumnCount(), level.getRowCount());
        return new float[]{(board.getWidth() - boardSize) / 2f + x * cell + cell / 2f,
                (board.getHeight() - boardSize) / 2f + y * cell + cell / 2f};
    }

    /** Whether the segment between two cells, given as x1, y1, x2, y2, is drawn. */
    private boolean drawn(int... cells) {
        float[] a = centre(cells[0], cells[1]);
        float[] b = centre(cells[2], cells[3]);
        // The midpoint is truncated to whole pixels before it is sampled.
        return render().getPixel((int) ((a[0] + b[0]) / 2), (int) ((a[1] + b[1]) / 2)) == DRAWN;
    }

    /** A finger put down on the first cell, moved through the others, and lifted on the last. */
    private void drag(int... cells) {
        // cells holds x, y pairs. At least one pair and an even length are needed, or the indexing
        // throws. The first pair gets the down event and every later pair a move.
        for (int i = 0; i < cells.length; i += 2) {
            float[] c = centre(cells[i], cells[i + 1]);
            touch(board, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, c[0], c[1]);
        }
        // The up event repeats the last position, so the finger does not slide as it lifts.
        float[] last = centre(cells[cells.length - 2], cells[cells.length - 1]);
        touch(board, MotionEvent.ACTION_UP, last[0], last[1]);
    }

    /** Drags along the level's whole path, and lets the cells' end animation run. */
    private void solve() {
        List<Point> points = level.getPoints();
        // The path's points, in order, are flattened into x, y pairs for drag().
        int[] cells = new int[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            cells[2 * i] = points.get(i).x;
            cells[2 * i + 1] = points.get(i).y;
        }
        drag(cells);
        // The 3000 ms wait lets the end animation run and the win dialog open.
        idle(3000);
    }

    private ViewGroup dialogs() {
        return game.findViewById(R.id.dialog_container);
    }

    /** Whether the open dialog shows the text. */
    private boolean dialogShows(int text) {
        return hasText(dialogs(), game.getString(text));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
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

    private void clickDialogButton(int id) {
        click(dialogs().findViewById(id));
        idle(500);
    }

    private int hints() {
        return UserProgressModel.getInstance().getHints();
    }

    private String hintCount() {
        return ((TextView) game.findViewById(R.id.hintCountText)).getText().toString();
    }

    @Test
    public void drawingThePathWinsTheLevelWhichIsRecordedAndNextOpensLevelTwo() {
        int coins = UserProgressModel.getInstance().getCoins();
        play(0, 1);
        assertEquals("1-1", ((TextView) game.findViewById(R.id.titleView)).getText().toString());

        // Level 1's path here runs (0,0), (1,0), (2,0), (2,1), (2,2). This first drag covers only
        // the top row and wins nothing.
        drag(0, 0, 1, 0, 2, 0);
        assertTrue(drawn(0, 0, 1, 0));
        assertTrue(drawn(1, 0, 2, 0));
        assertFalse(drawn(2, 0, 2, 1));
        assertEquals(0, dialogs().getChildCount());

        drag(2, 0, 2, 1, 2, 2);
        idle(3000);
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(0, 0));
        // A first win pays 5 coins, shown as "+5".
        assertEquals(coins + 5, UserProgressModel.getInstance().getCoins());
        assertEquals("+5", ((TextView) dialogs().findViewById(R.id.coinsReward)).getText().toString());

        clickDialogButton(R.id.button_1);
        // Next finishes this screen and starts level 2, which open() picks up from the finished
        // activity.
        assertTrue(game.isFinishing());
        open(game);
        assertEquals(2, game.getIntent().getIntExtra("level_number_extra", -1));
        assertEquals("1-2", ((TextView) game.findViewById(R.id.titleView)).getText().toString());
    }

    @Test
    public void winningAFinishedLevelAgainPaysNoCoinsAndKeepsTheHighestLevel() {
        // Pack 0 is recorded as finished up to level 2 before play, so winning level 1 is a
        // replay.
        UserProgressModel.getInstance().finishLevel(0, 0, 2);
        int coins = UserProgressModel.getInstance().getCoins();
        play(0, 1);

        solve();
        assertEquals("+0", ((TextView) dialogs().findViewById(R.id.coinsReward)).getText().toString());
        assertEquals(coins, UserProgressModel.getInstance().getCoins());
        // The replay does not lower the record to 1.
        assertEquals(2, UserProgressModel.getInstance().getLevelStars(0, 0));
    }

    @Test
    public void undoTakesBackTheLastSegmentAndNoRestartIsOffered() {
        play(0, 1);
        assertEquals(View.GONE, game.findViewById(R.id.restart).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.undoBtn).getVisibility());

        drag(0, 0, 1, 0, 2, 0);
        // Undo removes only the last segment, (1,0) to (2,0).
        click(game.findViewById(R.id.undoBtn));
        assertTrue(drawn(0, 0, 1, 0));
        assertFalse(drawn(1, 0, 2, 0));

        // The path goes on from where the undo left it.
        drag(1, 0, 2, 0, 2, 1, 2, 2);
        idle(3000);
        assertEquals(1, UserProgressModel.getInstance().getLevelStars(0, 0));
    }

    @Test
    public void backClosesAnOpenPanelThenAsksToQuitAndYesReturnsToTheLevels() {
        play(0, 1);
        click(game.findViewById(R.id.shopBtn));
        // Back with the shop open closes the panel and opens no dialog.
        game.onBackPressed();
        idle(300);
        assertEquals(View.GONE, game.findViewById(R.id.shopContainer).getVisibility());
        assertEquals(0, dialogs().getChildCount());

        click(game.findViewById(R.id.backBtn));
        assertTrue(dialogShows(R.string.dialog_quit_level_text));
        // button_1 on the quit dialog keeps the level; button_2 finishes the screen without
        // starting another.
        clickDialogButton(R.id.button_1);
        assertFalse(game.isFinishing());

        click(game.findViewById(R.id.backBtn));
        assertTrue(dialogShows(R.string.dialog_quit_level_text));
        clickDialogButton(R.id.button_2);
        assertTrue(game.isFinishing());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aHintDrawsTheNextSegmentAndCostsOneHint() {
        int before = hints();
        play(0, 1);
        assertEquals(String.valueOf(before), hintCount());

        click(game.findViewById(R.id.hintsBtn));
        idle(1500);
        assertEquals(before - 1, hints());
        assertEquals(String.valueOf(before - 1), hintCount());
        // The hint draws only the path's first segment.
        assertTrue(drawn(0, 0, 1, 0));
        assertFalse(drawn(1, 0, 2, 0));
    }

    @Test
    public void withoutHintsTheHintButtonFindsNoRewardedAdAndGivesNoHint() {
        // Adding the negative of the current count leaves exactly 0 hints.
        UserProgressModel.getInstance().addHints(-hints());
        play(0, 1);
        // With no hints, the counter shows "Ad" instead of a number.
        assertEquals("Ad", hintCount());

        click(game.findViewById(R.id.hintsBtn));
        idle(1500);
        assertEquals(0, hints());
        assertEquals("Ad", hintCount());
        // No rewarded ad is found, so the loading panel stays hidden, the count stays 0 and no
        // segment is drawn.
        assertEquals(View.GONE, game.findViewById(R.id.loadingContainer).getVisibility());
        assertFalse(drawn(0, 0, 1, 0));
    }

    @Test
    public void settingsPanelOpensAndClosesAndItsSwitchesChangeTheSettings() {
        play(0, 1);
        boolean music = SettingsModel.getInstance().isMusicEnabled();
        boolean sounds = SettingsModel.getInstance().isSoundsEnabled();

        click(game.findViewById(R.id.settingsBtn));
        assertEquals(View.VISIBLE, game.findViewById(R.id.settingsContainer).getVisibility());
        CompoundButton musicSwitch = game.findViewById(R.id.musicSwitch);
        CompoundButton soundSwitch = game.findViewById(R.id.soundSwitch);
        assertEquals(music, musicSwitch.isChecked());
        click(musicSwitch);
        click(soundSwitch);
        // Each switch changes its setting as soon as it is clicked, before the panel closes.
        assertEquals(!music, SettingsModel.getInstance().isMusicEnabled());
        assertEquals(!sounds, SettingsModel.getInstance().isSoundsEnabled());

        click(game.findViewById(R.id.closeSettingsButton));
        idle(300);
        assertEquals(View.GONE, game.findViewById(R.id.settingsContainer).getVisibility());
    }

    @Test
    public void shopPanelOpensAndClosesAndAHintPurchaseTheStoreLeavesUnpaidAddsNoHints() {
        int before = hints();
        play(0, 1);

        click(game.findViewById(R.id.shopBtn));
        assertEquals(View.VISIBLE, game.findViewById(R.id.shopContainer).getVisibility());
        assertEquals("10", ((TextView) game.findViewById(R.id.hints1CountText)).getText().toString());
        click(game.findViewById(R.id.hints1Btn));
        // The first shop item offers 10 hints, but pressing it changes neither the stored count
        // nor the counter, since the purchase is never paid.
        assertEquals(before, hints());
        assertEquals(String.valueOf(before), hintCount());

        click(game.findViewById(R.id.closeShopButton));
        idle(300);
        assertEquals(View.GONE, game.findViewById(R.id.shopContainer).getVisibility());
    }

    @Test
    public void finishingTheThresholdLevelUnlocksTheNextPack() {
        // The next pack opens at 50% of this pack's 5 levels, on level 2.
        play(0, 2);
        assertFalse(UserProgressModel.getInstance().isPackUnlocked(0, 1));

        solve();
        // The win itself unlocks pack 1, before any dialog button is pressed.
        assertTrue(UserProgressModel.getInstance().isPackUnlocked(0, 1));
        clickDialogButton(R.id.button_1);
        // The win dialog's button leads to a second dialog naming the newly unlocked pack.
        assertNotEquals(0, dialogs().getChildCount());
        assertTrue(hasText(dialogs(), game.getString(R.string.new_pack_unlocked, game.getString(R.string.pack_name_normal))));

        // "Play next" goes on to the next level of this pack.
        clickDialogButton(R.id.button_1);
        open(game);
        assertEquals(0, game.getIntent().getIntExtra("pack_number_extra", -1));
        assertEquals(3, game.getIntent().getIntExtra("level_number_extra", -1));
    }

    @Test
    public void theLastLevelOfAPackLeadsToTheNextPackAndOfTheLastPackEndsTheGame() {
        play(0, 5);
        solve();
        clickDialogButton(R.id.button_1);
        // After the win dialog, winning pack 0's last level shows a pack-finished dialog, whose
        // button opens pack 1 at level 1.
        assertTrue(dialogShows(R.string.dialog_pack_levels_finished));
        clickDialogButton(R.id.button_1);
        open(game);
        assertEquals(1, game.getIntent().getIntExtra("pack_number_extra", -1));
        assertEquals(1, game.getIntent().getIntExtra("level_number_extra", -1));

        // play() starts a new launching activity, so the test can jump to pack 5, level 5.
        play(5, 5);
        solve();
        clickDialogButton(R.id.button_1);
        assertTrue(dialogShows(R.string.dialog_all_levels_finished));
        clickDialogButton(R.id.button_1);
        assertTrue(game.isFinishing());
        // After the all-levels-finished dialog the game screen finishes and no other screen is
        // started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
