/*
 * Robolectric tests of the workout tab against a test backend. finishLevelsElsewhere records
 * finished levels on the server for the first games in LEVELS and syncs them into the app. With
 * four such games the first test plays the day's levels in order, winning each with a hint, then
 * checks the score screen, the coins on the server and the done state of the tab. With three the
 * second checks that the tab shows the unavailable state and no play button.
 */
package com.jalsario.puzzle.games.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.api.BackendTestCase;
import com.jalsario.puzzle.games.api.dto.WorkoutLevel;
import com.jalsario.puzzle.games.model.WorkoutDay;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.TransactionsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * Fixes a 360x800 dp xhdpi screen so the list and game boards lay out the same on every run.
 */
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class WorkoutFragmentTest extends BackendTestCase {

    /** Game and level: one hint wins these levels of Lasers, Brush, Bloku Sudoku and Sokoban. */
    private static final int[][] LEVELS = {{8, 1}, {16, 1}, {19, 2}, {22, 1}};

    private MainActivity main;

    private View page() {
        // The workout screen is pager page 1, tagged f1.
        return main.getSupportFragmentManager().findFragmentByTag("f1").getView();
    }

    /** Finishes the levels of the first games on the server, as another device would, and syncs. */
    private void finishLevelsElsewhere(int games) throws IOException {
        for (int i = 0; i < games; i++) {
            // One server record per game, taking the game and level from the matching LEVELS pair.
            addOnServer(SettingsModel.getInstance().getToken(), 2, LEVELS[i][0], 0, LEVELS[i][1], 0);
        }
        // After the sync, the wait ends once the app counts exactly that many packs with finished
        // levels.
        TransactionsModel.getInstance().sync();
        idleUntil(() -> UserProgressModel.getInstance().countPacksWithFinishedLevels() == games);
    }

    private void openWorkoutTab() {
        // Selecting tab1 first makes the tab2 click a real switch even when the workout tab was
        // already current.
        click(main.findViewById(R.id.tab1));
        click(main.findViewById(R.id.tab2));
    }

    @Test
    public void theDaysLevelsArePlayedInOrderAndTheScoreShowsAtTheEnd() throws IOException {
        main = launch();
        finishLevelsElsewhere(4);
        // The server's coin balance before the workout, to which the day's points must be added by
        // the end.
        int coins = serverUser().get("coins").getAsInt();

        openWorkoutTab();
        RecyclerView list = page().findViewById(R.id.recyclerView);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        WorkoutDay day = UserProgressModel.getInstance().getWorkoutDay();
        // The list has one row beyond the four levels, five items in all.
        assertEquals(1 + LEVELS.length, list.getAdapter().getItemCount());

        click(page().findViewById(R.id.playBtn));
        // screen follows the chain of activities: the main one starts the first level and each win
        // dialog starts the next.
        Activity screen = main;
        for (int stage = 0; stage < LEVELS.length; stage++) {
            // A fresh effectively final copy for the lambda, since screen is reassigned each pass.
            Activity from = screen;
            idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
            screen = startNext(from);
            WorkoutLevel level = day.getLevel(stage);
            // Each level screen gets its stage, game id and level number as extras, in the day's
            // order.
            assertEquals(stage, screen.getIntent().getIntExtra("workout_stage", -1));
            assertEquals(level.getGame(), screen.getIntent().getIntExtra("game_id_extra", -1));
            assertEquals(level.getLevel(), screen.getIntent().getIntExtra("level_number_extra", -1));
            winWithAHint(screen);
            assertEquals(stage + 1, day.getFinishedLevels());
            // button_1 on the win dialog moves on; after the last stage it leads to the score
            // instead of another level.
            click(((ViewGroup) screen.findViewById(R.id.dialog_container)).findViewById(R.id.button_1));
        }

        Activity last = screen;
        idleUntil(() -> last.findViewById(R.id.workoutScore) != null);
        assertNull(shadowOf(last).peekNextStartedActivity());
        assertEquals(main.getString(R.string.workout_score, day.getPoints()),
                ((TextView) last.findViewById(R.id.workoutScore)).getText().toString());
        // Waits for every pending upload to reach the server before comparing its coins.
        idleUntil(() -> pendingCount() == 0);
        // The server gains exactly the day's points in coins, so 120 coins before and 40 points
        // would give 160.
        assertEquals(coins + day.getPoints(), serverUser().get("coins").getAsInt());

        // Back on the tab, the day's workout is done.
        openWorkoutTab();
        idleUntil(() -> page().findViewById(R.id.noWorkoutContainer).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.workout_done_title),
                ((TextView) page().findViewById(R.id.noWorkoutTitleLabel)).getText().toString());
    }

    @Test
    public void withFewerThanFourGamesPlayedNoWorkoutIsOffered() throws IOException {
        main = launch();
        finishLevelsElsewhere(3);

        openWorkoutTab();
        // Three games with finished levels are one too few, so the tab shows the unavailable
        // state.
        assertEquals(View.VISIBLE, page().findViewById(R.id.noWorkoutContainer).getVisibility());
        assertEquals(main.getString(R.string.workout_unavailable_title),
                ((TextView) page().findViewById(R.id.noWorkoutTitleLabel)).getText().toString());
        assertEquals(View.GONE, page().findViewById(R.id.playBtn).getVisibility());
    }
}
