/*
 * Wraps Firebase Remote Config as a lazily created singleton exposing typed feature values.
 */
package app.core;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalsario.puzzle.games.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.greenrobot.eventbus.EventBus;

import event.ConfigUpdatedEvent;

public class RemoteConfigHelper {

    private static RemoteConfigHelper instance;
    private final FirebaseRemoteConfig remoteConfig;

    /**
     * Sets a one-hour minimum fetch interval and loads in-app defaults before fetching, so the
     * getters fall back to the XML defaults until a fetched config is activated.
     */
    private RemoteConfigHelper() {

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L)
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // fetchAndActivate completes whether or not the fetch succeeds, and both outcomes reach
        // the listener.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(RemoteConfigHelper::onConfigUpdated);
    }

    public static RemoteConfigHelper getInstance() {
        if (instance == null) {
            instance = new RemoteConfigHelper();
        }
        return instance;
    }

    /**
     * Replaces the instance with a new one, which repeats the settings, defaults and fetch.
     */
    public static void reset() {
        instance = new RemoteConfigHelper();
    }

    /**
     * Posts a sticky event without looking at the task result, so subscribers that register later
     * still receive it, even after a failed fetch.
     */
    private static void onConfigUpdated(Task<Boolean> update) {
        EventBus.getDefault().postSticky(new ConfigUpdatedEvent());
    }

    public int getInterstitialInterval() {
        // Remote longs are cast to int, so a value outside the int range wraps.
        return (int) remoteConfig.getLong("interstitial_after_level_interval");
    }

    public int getRateUsInterval() {
        return (int) remoteConfig.getLong("show_rate_us_first_time_interval");
    }

    public boolean isGameBannerEnabled() {
        return remoteConfig.getBoolean("game_banner_enabled");
    }

    public boolean isInterstitialEnabled() {
        return remoteConfig.getBoolean("interstitial_after_level_enabled");
    }

    public boolean isMusicByDefault() {
        return remoteConfig.getBoolean("music_by_default_enabled");
    }

    public boolean isOurRateUsDialog() {
        return remoteConfig.getBoolean("our_rate_us_dialog");
    }

    public int getTimeUnlockHours1() {
        // Returns the first of two configurable timed-unlock hour counts, read and truncated to
        // int in the same way as the other long values.
        return (int) remoteConfig.getLong("time_unlock_hours_1");
    }

    public int getTimeUnlockHours2() {
        return (int) remoteConfig.getLong("time_unlock_hours_2");
    }

    public boolean isFirstGameTutorialEnabled() {
        return remoteConfig.getBoolean("start_first_game_tutorial_enabled");
    }
}
