package app.logging;

import android.util.Log;

/**
 * The app's log: errors go to the Android log under the caller's tag.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Logs at error level only; there is no method for other levels.
     */
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
