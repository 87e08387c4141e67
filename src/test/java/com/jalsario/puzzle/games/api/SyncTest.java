package com.jalsario.puzzle.games.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class SyncTest extends BackendTestCase {

    @Test
    public void firstRunCreatesTheUserKeepsItsTokenAndSyncsTheFirstRunProgress() {
        launch();

        JsonObject user = serverUser();
        assertNotNull(user);
        assertEquals(UserProgressModel.DEFAULT_HINTS, user.get("hints").getAsInt());
        Set<Integer> unlocked = new HashSet<>();
        for (JsonElement game : user.getAsJsonArray("unlockedGames")) {
            unlocked.add(game.getAsInt());
        }
        assertTrue(unlocked.size() > 0);
        assertEquals(unlocked, UserProgressModel.getInstance().getUnlockedGames());
        assertEquals(UserProgressModel.DEFAULT_HINTS, UserProgressModel.getInstance().getHints());
        assertEquals(0, pendingCount());
        assertEquals(user.get("country").getAsString(), SettingsModel.getInstance().getCountry());
    }

    @Test
    public void aRejectedTokenIsReplacedByANewUserAndTheTransactionsAreSentAgain() {
        launch();
        String firstToken = SettingsModel.getInstance().getToken();
        SettingsModel.getInstance().setToken("unknown");
        ServiceGenerator.initService("unknown");

        UserProgressModel.getInstance().addHints(2);
        idleUntil(() -> !"unknown".equals(SettingsModel.getInstance().getToken()) && pendingCount() == 0);

        String token = SettingsModel.getInstance().getToken();
        assertNotEquals(firstToken, token);
        assertEquals(2, server.getUser(token).get("hints").getAsInt());
        assertEquals(2, UserProgressModel.getInstance().getHints());
    }

    @Test
    public void aTransactionSentByTwoSyncsCountsOnce() {
        launch();

        // The second sync starts before the first is confirmed, so it sends both transactions.
        UserProgressModel.getInstance().addHints(3);
        UserProgressModel.getInstance().addHints(5);
        idleUntil(() -> pendingCount() == 0);

        assertEquals(4 + 3 + 5, serverUser().get("hints").getAsInt());
        assertEquals(4 + 3 + 5, UserProgressModel.getInstance().getHints());
    }
}
