/*
 * Receives new push tokens from Firebase Cloud Messaging and stores them in settings; the save is
 * posted to the main looper instead of running on the thread that delivered the callback.
 */
package com.jalsario.puzzle.games.service;

import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jalsario.puzzle.games.progress.SettingsModel;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        new Handler(getMainLooper()).post(
                () -> saveToken(token)
        );
    }

    private static void saveToken(String token) {
        SettingsModel.getInstance().setPushToken(token);
    }
}
