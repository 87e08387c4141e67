/*
 * Receives notice that a level load has started, has finished, or was already done.
 */
package app.core;

public interface LevelLoadCallback {
    void onLoadStart();
    void onAlreadyLoaded();
    void onLoadFinished();
}
