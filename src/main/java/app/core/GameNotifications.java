/*
 * Builds and schedules the reminder notifications that promote locked games to players who have
 * neither the pro status nor the all-games unlock. The two schedule methods register a
 * notification channel, then set one-shot AlarmManager alarms that broadcast to
 * NotificationReceiver with a notification id and a game id in the extras. The two create methods
 * build the notification objects for those ids, 1001 for a randomly picked locked game and 1002
 * for a time-unlocked game, each opening LoadingActivity through a PendingIntent. Every builder
 * and the channel use the same channel id string, so all three copies must change together.
 */
package app.core;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.LoadingActivity;
import com.jalsario.puzzle.games.model.Game;
import com.jalsario.puzzle.games.progress.UserProgressModel;
import com.jalsario.puzzle.games.receiver.NotificationReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class GameNotifications {

    /**
     * Registers the channel that both notification builders post to; it has to exist before a
     * notification is shown on Android O and later, so both scheduling methods call it before
     * setting alarms.
     */
    private static void createChannel() {
        // Notification channels exist only from API 26, so older devices skip registration and the
        // builder's channel id is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = App.getInstance().getString(R.string.channel_name);
            String description = App.getInstance().getString(R.string.channel_description);
            String CHANNEL_ID = "puzzler_notification_channel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = App.getInstance().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // Creating a channel whose id already exists does not add a second one, so
                // repeated calls from each scheduling pass are harmless.
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Builds the notification for the random locked-game alarm; the result is returned unposted,
     * and the caller is expected to show it.
     */
    public static Notification createUnlockNotification(int gameId) {

        Intent intent = new Intent(App.getInstance(), LoadingActivity.class);
        // Tags the launch with notification id 1001, the game id and a from-notification flag, so
        // the opened activity receives all three.
        intent.putExtra(NotificationReceiver.notificationIdKey, 1001);
        intent.putExtra("unlocked_game_reward_key", gameId);
        intent.putExtra("from_notification", true);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getInstance());
        stackBuilder.addNextIntent(intent);
        // Request code 1001 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // overwrites its extras, so only the most recent game id survives; FLAG_IMMUTABLE gives
        // the mutability flag Android 12 and later require.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(1001, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String CHANNEL_ID = "puzzler_notification_channel";
        return new NotificationCompat.Builder(App.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(BitmapUtils.createBitmapFromResource(BitmapUtils.dpToPx(30), BitmapUtils.dpToPx(30), R.drawable.notification_icon))
                .setContentTitle(App.getInstance().getString(R.string.app_name))
                .setContentText(App.getInstance().getString(R.string.unlock_game_notification_title))
                .build();
    }

    /**
     * Builds the notification for a game whose timed unlock has arrived, with a large icon drawn
     * from the game's own color and icon; returns null when the repository has no game with this
     * id.
     */
    public static Notification createGameUnlockedNotification(int gameId) {
        Game game = LevelRepository.getInstance().getGame(gameId);
        if (game == null) {
            return null;
        }

        // Game unlocked notification
        Intent intent2 = new Intent(App.getInstance(), LoadingActivity.class);
        intent2.putExtra(NotificationReceiver.notificationIdKey, 1002);
        intent2.putExtra("unlocked_game_reward_key", game.getId());
        intent2.putExtra("from_notification", true);
        TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(App.getInstance());
        stackBuilder2.addNextIntent(intent2);
        // Uses request code 1002, separate from the random-unlock intent, so the two kinds of
        // notification do not overwrite each other's extras.
        PendingIntent pendingIntent2 = stackBuilder2.getPendingIntent(1002, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Paint bgPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint2.setColor(game.getColor());
        bgPaint2.setStyle(Paint.Style.FILL);

        // Create Bitmap
        Bitmap gameIconBitmap = Bitmap.createBitmap(BitmapUtils.dpToPx(30), BitmapUtils.dpToPx(30), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(gameIconBitmap);
        // The same Rect is inset twice below, so each drawing layer sits inside the previous one.
        Rect bounds = new Rect(0, 0, gameIconBitmap.getWidth(), gameIconBitmap.getHeight());

        // Draw background
        Drawable background = ResourcesCompat.getDrawable(App.getInstance().getResources(), R.drawable.notification_unlocked_bg, null);
        // The background drawable fills the whole bitmap before anything else is painted over it.
        background.setBounds(bounds);
        background.draw(canvas);

        // Shrinks the bounds by 10% of the full bitmap size on each side; at 90 px this gives
        // 9..81, a 72 px square with 7.2 px corner radii filled in the game's color.
        bounds.inset((int) (gameIconBitmap.getWidth() * 0.1f), (int) (gameIconBitmap.getHeight() * 0.1f));
        canvas.drawRoundRect(
                bounds.left, bounds.top,
                bounds.right, bounds.bottom,
                bounds.width() * 0.1f, bounds.height() * 0.1f, bgPaint2);
        // A second inset of the same 9 px at 90 px leaves 18..72, so the game icon is drawn 54 px
        // wide inside the colored square.
        bounds.inset((int) (gameIconBitmap.getWidth() * 0.1f), (int) (gameIconBitmap.getHeight() * 0.1f));

        // Draw game icon
        Drawable gameIcon = ResourcesCompat.getDrawable(App.getInstance().getResources(), game.getGameIcon(), null);
        gameIcon.setBounds(bounds);
        gameIcon.draw(canvas);

        String CHANNEL_ID = "puzzler_notification_channel";
        return new NotificationCompat.Builder(App.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon_small)
                .setContentIntent(pendingIntent2)
                .setAutoCancel(true)
                .setLargeIcon(gameIconBitmap)
                .setContentTitle(App.getInstance().getString(R.string.app_name))
                .setContentText(App.getInstance().getString(R.string.time_unlock_game_notification_title, App.getInstance().getString(game.getName())))
                .build();
    }

    /**
     * Sets one alarm per time-unlock game that is still locked, firing a fixed number of hours
     * after install; nothing is scheduled for pro users or when all games are already unlocked.
     */
    public static void scheduleGameAlarms() {
        if (!UserProgressModel.getInstance().isPro() && !UserProgressModel.getInstance().isGamesUnlocked()) {
            // The channel is registered here so it exists by the time the receiver posts a
            // notification.
            createChannel();

            Set<Integer> unlocked = UserProgressModel.getInstance().getUnlockedGames();
            for (Game game : LevelRepository.getInstance().getGames()) {
                // Games already in the unlocked set are skipped, so re-running this after an
                // unlock does not schedule an alarm for that game again.
                if (game.isTimeUnlock() && !unlocked.contains(game.getId())) {
                    Intent intent = new Intent(App.getInstance(), NotificationReceiver.class);
                    intent.putExtra(NotificationReceiver.notificationIdKey, 1002);
                    intent.putExtra("unlocked_game_reward_key", game.getId());

                    // The request code is gameId + 1001, giving each game its own PendingIntent;
                    // scheduling the same game again replaces its earlier alarm instead of adding
                    // one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), game.getId() + 1001, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        // Trigger time is install time plus hours × 3,600,000 ms; for 24 hours
                        // that is 86,400,000 ms after install, and a moment already past makes the
                        // alarm fire at once.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, BitmapUtils.getInstallTime() + game.getTimeUnlockHours() * 3600000L, pendingIntent);
                    }
                }
            }
        }
    }

    /**
     * Picks one random locked game that is not a time-unlock game and sets a single alarm about a
     * day away for it; if no such game is left, nothing is scheduled.
     */
    public static void scheduleRandomUnlockAlarm() {
        if (!UserProgressModel.getInstance().isPro() && !UserProgressModel.getInstance().isGamesUnlocked()) {
            Set<Integer> unlocked = UserProgressModel.getInstance().getUnlockedGames();
            List<Game> games = LevelRepository.getInstance().getGames();
            List<Game> lockedGames = new ArrayList<>();
            for (Game game : games) {
                if (!unlocked.contains(game.getId()) && !game.isTimeUnlock()) {
                    lockedGames.add(game);
                }
            }
            // Shuffling followed by a random index both randomize the choice; with three
            // candidates, any of the three can be returned.
            Collections.shuffle(lockedGames);

            if (lockedGames.size() > 0) {
                Game randomgame = lockedGames.get(new Random(System.currentTimeMillis()).nextInt(lockedGames.size()));
                createChannel();
                Intent intent = new Intent(App.getInstance(), NotificationReceiver.class);
                intent.putExtra(NotificationReceiver.notificationIdKey, 1001);
                intent.putExtra("unlocked_game_reward_key", randomgame.getId());

                // The fixed request code 1001 means each call replaces the previous random alarm,
                // so at most one is pending.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), 1001, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) App.getInstance().getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // 23 h 55 min is 82,800,000 + 3,300,000 = 86,100,000 ms, small enough that the
                    // int arithmetic cannot overflow.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 23 * 60 * 60 * 1000 + 55 * 60 * 1000, pendingIntent); // 23h55m
                }
            }
        }
    }
}
