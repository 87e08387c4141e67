/*
 * Splash screen that starts app-wide loading and decides when to move on to the main screen.
 * onCreate fades in the splash image, starts the progress and settings loads, initialises ads,
 * syncs transactions, registers for events and asks for notification permission on Android 13 and
 * above. On first resume a background task resets remote config and schedules a 10 second timeout
 * on the main thread. The app advances when a ConfigUpdatedEvent arrives after the permission
 * question is settled, or when the timeout fires, and the finished flag makes sure the main
 * activity is opened only once.
 */
package com.jalsario.puzzle.games.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.TransactionsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.GameLauncher;
import app.core.RemoteConfigHelper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ui.level.BaseActivity;

import app.ui.binding.LoadingBinding;

import event.ConfigUpdatedEvent;

public class LoadingActivity extends BaseActivity<LoadingBinding> {

    /**
     * Single worker thread that runs startBackgroundLoad. The handler is bound to the main looper,
     * so the timeout it posts runs on the UI thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private Handler handler = new Handler(Looper.getMainLooper());

    private boolean started;

    /**
     * Registered as a field initialiser, which satisfies the rule that result launchers must be
     * registered before the activity starts. The user's answer is stored as the notification
     * setting and marks the permission step handled.
     */
    private ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
        @Override
        public void onActivityResult(Boolean isGranted) {
            permissionHandled = true;
            SettingsModel.getInstance().setNotificationsEnabled(isGranted);
        }
    });

    private boolean finished;

    private boolean permissionHandled;

    @Override
    protected LoadingBinding createBinding() {
        return LoadingBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewAnimator.animate(binding.splashImage2).alpha(0, 1.0f).duration(2000).start();

        UserProgressModel.loadInBackground();

        SettingsModel.loadSettingsInBackground();

        MobileAds.initialize(this, LoadingActivity::onAdsInitialized);

        TransactionsModel.getInstance().sync();

        EventBus.getDefault().register(this);

        // Below API 33, or when permission is already granted, there is no prompt and the step
        // counts as handled immediately.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(LoadingActivity.this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        } else {
            permissionHandled = true;
        }
    }

    private static void onAdsInitialized(InitializationStatus status) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // The launcher is unregistered and the pending timeout removed, so neither can call back
        // into a destroyed activity; the later null checks rely on these fields being cleared.
        permissionLauncher.unregister();
        permissionLauncher = null;

        executor = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;

        super.onDestroy();
        binding = null;
    }

    @Subscribe(sticky = true)
    public void onRemoteConfigActivatedEvent(ConfigUpdatedEvent event) {
        // Sticky, so an event posted before registration is still delivered. If it arrives before
        // the permission step is handled it is ignored, and only the timeout moves the screen on.
        if (permissionHandled) {
            openNextScreen();
        }
    }

    private void onLoadTimeout() {
        if (!finished) {
            openNextScreen();
        }
    }

    private void startBackgroundLoad() {
        RemoteConfigHelper.reset();

        if (handler != null) {
            // Ten second fallback in case no config event arrives. It is skipped when onDestroy
            // has already nulled the handler.
            handler.postDelayed(this::onLoadTimeout, 10 * 1000);
        }
    }

    private void openNextScreen() {
        // Guards against both the event and the timeout opening the main screen.
        if (finished) {
            return;
        }
        finished = true;

        if (handler != null) {
            // Drops the pending timeout once the screen has moved on.
            handler.removeCallbacksAndMessages(null);
        }

        GameLauncher.openMainActivity(LoadingActivity.this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs again, for example after the permission dialog closes, and this guard
        // starts the background load only once.
        if (started) {
            return;
        }
        started = true;

        if (executor != null) {
            executor.execute(this::startBackgroundLoad);
        }
    }
}
