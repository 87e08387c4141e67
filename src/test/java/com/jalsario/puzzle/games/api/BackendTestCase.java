package com.jalsario.puzzle.games.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.LoadingActivity;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.progress.SettingsModel;

import org.junit.After;
import org.junit.Before;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.UUID;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import ui.dialog.PopupDialog;

/**
 * Base of the tests that run the app against the backend stand-in: a fresh server per test, which
 * the app's api.url points at.
 */
public abstract class BackendTestCase extends AppTestCase {

    protected BackendServer server;

    @Before
    public void startServer() throws IOException {
        // A new server per test keeps users and transactions from leaking between tests. The
        // service is rebuilt only after api.url is set, so it can pick up this server's url, with
        // no token yet.
        server = BackendServer.start();
        System.setProperty("api.url", server.url());
        ServiceGenerator.initService(null);
    }

    @After
    public void stopServer() {
        // Clearing api.url keeps a later test from reaching a server that is already stopped.
        server.stop();
        System.clearProperty("api.url");
    }

    /**
     * Launches the app from its launcher screen, accepts the privacy policy and waits until the
     * first run's transactions are synced.
     */
    protected MainActivity launch() {
        LoadingActivity loading = start(LoadingActivity.class, new Intent(Intent.ACTION_MAIN));
        // LoadingActivity hands over to MainActivity, so wait until it has asked for the next
        // activity.
        idleUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        MainActivity main = (MainActivity) startNext(loading);
        // After 3000 ms the privacy policy popup must be the first dialog, and button_1 accepts
        // it.
        idle(3000);
        assertTrue(main.getDialogContainer().getChildAt(0) instanceof PopupDialog);
        click(main.findViewById(R.id.button_1));
        // serverUser is checked for null first because the app may not have a token yet. Sync
        // counts as done only when the server knows the user with its hints and the journal is
        // empty.
        idleUntil(() -> serverUser() != null && serverUser().get("hints").getAsInt() > 0 && pendingCount() == 0);
        return main;
    }

    /** The server's state of the app's user, or null. */
    protected JsonObject serverUser() {
        String token = SettingsModel.getInstance().getToken();
        return token == null ? null : server.getUser(token);
    }

    /** The transactions the app keeps in transactions.dat until the server confirms them. */
    protected static int pendingCount() {
        File file = new File(App.getInstance().getFilesDir(), "transactions.dat");
        try {
            // A missing file, or one without a transactions array, counts as 0 pending.
            JsonObject json = file.exists() ? JsonParser.parseString(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            return json == null || !json.has("transactions") ? 0 : json.getAsJsonArray("transactions").size();
        } catch (IOException e) {
            // A journal that cannot be read fails the test and is not taken as empty.
            throw new AssertionError(e);
        }
    }

    /** Calls the server as another client would; the token may be null. */
    protected JsonObject post(String path, String token, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(json, MediaType.get("application/json")));
        if (token != null) {
            request.header("X-Auth-Token", token);
        }
        // The response is closed by the try block. The body must be a JSON object, or parsing
        // throws.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Adds a transaction of the type for the token's user on the server. */
    protected void addOnServer(String token, int type, int game, int pack, int level, int quantity) throws IOException {
        // A fresh UUID on every call, so the server can never take this for a transaction it has
        // already counted.
        post("add_transactions", token, String.format("{\"transactions\":[{\"id\":\"%s\",\"type\":%d,\"game\":%d,"
                + "\"pack\":%d,\"level\":%d,\"quantity\":%d}]}", UUID.randomUUID(), type, game, pack, level, quantity));
    }

    /** Lets the game screen's board get ready, drawing it as the screen would, then wins with a hint. */
    protected static void winWithAHint(Activity game) {
        // 30 rounds of 100 ms give the board about 3 s of idling, with a full frame drawn into a
        // 1080x2400 bitmap on each round.
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        Runnable draw = () -> game.getWindow().getDecorView().draw(new Canvas(bitmap));
        for (int i = 0; i < 30; i++) {
            idle(100);
            draw.run();
        }
        click(game.findViewById(R.id.hintsBtn));
        ViewGroup dialogs = game.findViewById(R.id.dialog_container);
        // Drawing goes on while waiting, because the dialog is only checked after each frame.
        idleUntil(() -> {
            draw.run();
            return dialogs.getChildCount() > 0;
        });
    }

    /**
     * A type of its own, so only the blocked exit is recognised and any other SecurityException
     * still fails the test.
     */
    private static final class ExitCalled extends SecurityException {
    }

    /** Runs the action, which must end in Runtime.exit: the exit is stopped and the test goes on. */
    protected static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }

            // Every other check is allowed, so installing this manager stops nothing but exit.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            // The cause chain is walked because code between the action and Runtime.exit may wrap
            // the exception.
            for (Throwable cause = e; cause != null; cause = cause.getCause()) {
                if (cause instanceof ExitCalled) {
                    return;
                }
            }
            throw e;
        } finally {
            // The previous manager comes back even when the action fails.
            System.setSecurityManager(previous);
        }
        // Reached only when the action returned without exiting.
        throw new AssertionError("the app did not exit");
    }
}
