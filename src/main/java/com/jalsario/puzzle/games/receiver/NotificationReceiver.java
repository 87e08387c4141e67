/*
 * Shows a local notification when a broadcast arrives, but only if notifications are enabled in
 * settings. The intent's notification id picks which kind to build, and the same id is passed to
 * NotificationManager, so a later post with that id replaces the earlier one. The reward extra is
 * handed unchanged to the notification builder. Both kinds log an analytics event, and the 1001
 * kind also records the reward in settings.
 */
package com.jalsario.puzzle.games.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalsario.puzzle.games.progress.SettingsModel;

import app.core.AnalyticsLogger;
import app.core.GameNotifications;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key that senders use for the notification id; the reward uses a separate literal key
     * read below.
     */
    public static String notificationIdKey = "notification_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SettingsModel.getInstance().isNotificationsEnabled()) {
            return;
        }

        int notificationId = intent.getIntExtra(notificationIdKey, 0);
        // Defaults to -1 when the sender left the extra out.
        int unlockedGameReward = intent.getIntExtra("unlocked_game_reward_key", -1);

        Notification notification = null;

        // Any id other than 1001 or 1002, including the default 0, leaves notification null, so
        // nothing is posted.
        switch (notificationId) {
            case 1001:
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.ReturnNotificationShown);
                notification = GameNotifications.createUnlockNotification(unlockedGameReward);
                SettingsModel.getInstance().addNotificationUnlockedGame(unlockedGameReward);
                break;
            case 1002:
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.UnlockedGameNotificationShown);
                notification = GameNotifications.createGameUnlockedNotification(unlockedGameReward);
                break;
        }


        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Posts only when both the system service and a built notification exist.
        if (manager != null && notification != null) {
            manager.notify(notificationId, notification);
        }


    }

}
