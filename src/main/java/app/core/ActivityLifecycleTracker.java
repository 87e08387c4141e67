/*
 * Tracks how many app screens are resumed, not counting ad and loading screens, to tell the sound
 * player when the app comes to the foreground. When one of those counted screens stops with none
 * left resumed, it sends sound to the background and schedules game alarms.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;
import com.jalsario.puzzle.games.activity.LoadingActivity;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityLifecycleTracker instance;

    /**
     * Counts resumed activities other than AdActivity and LoadingActivity; only this counter
     * decides the background handling.
     */
    private int foregroundCount = 0;
    private int resumedCount = 0;

    private ActivityLifecycleTracker() {
        //private constructor
    }

    /**
     * Registers one shared tracker, and later calls do nothing.
     */
    public static void register(Application application) {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
        if (!(activity instanceof AdActivity || activity instanceof LoadingActivity)) {
            foregroundCount++;
            SoundPlayer.onForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedCount--;
        if (!(activity instanceof AdActivity || activity instanceof LoadingActivity)) {
            foregroundCount--;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!(activity instanceof AdActivity || activity instanceof LoadingActivity)) {
            // The count is checked on stop rather than on pause, so moving between screens is not
            // taken as leaving: A pauses (1 to 0), B resumes (0 to 1), then A stops with the count
            // at 1.
            if (foregroundCount <= 0) {
                SoundPlayer.onBackground();
                GameNotifications.scheduleGameAlarms();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
