/*
 * Keeps one SoundPool for the game. init loads every Sound constant and the music track into it,
 * and the static play methods look up the pool ids stored in soundIds, so init must run before any
 * of them. Effects check the sound switch on each call. The music stream is started and stopped
 * only by updateMusic, which runs on every foreground, pause and music-switch change.
 */
package app.core;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.progress.SettingsModel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Plays the game sounds and the background music loop. The music and sound switches are kept in
 * SettingsModel; the music plays only while the app is in the foreground and no ad is showing.
 */
public class SoundPlayer {

    /**
     * Each constant names one raw sound resource; init loads them all and maps each constant to
     * the sample id the pool returns.
     */
    public enum Sound {
        TAP(R.raw.sound_tap),
        WIN(R.raw.sound_win),
        BALL(R.raw.sound_ball),
        BALLS_HIT(R.raw.sound_balls_hit),
        BLOCK_POP(R.raw.sound_block_pop),
        BLOCK_SLIDE(R.raw.sound_block_slide),
        BONUS_ELEMENT(R.raw.sound_bonus_element),
        CONNECTION(R.raw.sound_connection),
        CONTROLLER(R.raw.sound_controller),
        CUTTING(R.raw.sound_cutting),
        DONE(R.raw.sound_done),
        DONE_ICE(R.raw.sound_done_ice),
        DONE_STROKE(R.raw.sound_done_stroke),
        ELASTIC(R.raw.sound_elastic),
        ENERGY_FLOW(R.raw.sound_energy_flow),
        ENERGY_ROTATE(R.raw.sound_energy_rotate),
        FLOWING_WATER(R.raw.sound_flowing_water),
        GIFT_BOX(R.raw.sound_gift_box),
        LASER_SPARK(R.raw.sound_laser_spark),
        MOVING(R.raw.sound_moving),
        MOVING_LIGHT(R.raw.sound_moving_light),
        PENCIL(R.raw.sound_pencil),
        PIPE_SLIDE(R.raw.sound_pipe_slide),
        ROLL_THE_BALL(R.raw.sound_roll_the_ball),
        RUNNING(R.raw.sound_running),
        SWOOSH(R.raw.sound_swoosh),
        WOODPUT(R.raw.sound_woodput);

        private final int resId;

        Sound(int resId) {
            this.resId = resId;
        }
    }

    private static final Map<Sound, Integer> soundIds = new EnumMap<>(Sound.class);
    private static SoundPool soundPool;
    private static Handler handler;
    private static int musicId;
    /**
     * Stream id of the playing music loop, or 0 when none plays; updateMusic uses 0 as its only
     * test for whether music is on.
     */
    private static int musicStream;
    private static boolean foreground;
    private static boolean paused;

    public static void init() {
        // At most four streams play at once, the music loop included.
        soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        handler = new Handler(Looper.getMainLooper());
        for (Sound sound : Sound.values()) {
            soundIds.put(sound, soundPool.load(App.getInstance(), sound.resId, 1));
        }
        musicId = soundPool.load(App.getInstance(), R.raw.music, 1);
    }

    public static void play(Sound sound) {
        if (isSoundsEnabled()) {
            // Priority 1 and loop 0 play the sound once at full volume.
            soundPool.play(soundIds.get(sound), 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * Repeats the sound for the given time.
     */
    public static void playFor(Sound sound, long durationMillis) {
        if (isSoundsEnabled()) {
            // Loop -1 repeats without end, so only the delayed stop on the main thread ends it;
            // e.g. a duration of 1500 stops the stream after 1.5 seconds, however long the sound
            // is.
            int stream = soundPool.play(soundIds.get(sound), 1f, 1f, 1, -1, 1f);
            handler.postDelayed(() -> soundPool.stop(stream), durationMillis);
        }
    }

    public static boolean isMusicEnabled() {
        return SettingsModel.getInstance().isMusicEnabled();
    }

    public static void setMusicEnabled(boolean enabled) {
        SettingsModel.getInstance().setMusicEnabled(enabled);
        updateMusic();
    }

    public static boolean isSoundsEnabled() {
        return SettingsModel.getInstance().isSoundsEnabled();
    }

    /**
     * Only later calls are affected; sounds already playing keep going.
     */
    public static void setSoundsEnabled(boolean enabled) {
        SettingsModel.getInstance().setSoundsEnabled(enabled);
    }

    public static void onForeground() {
        foreground = true;
        updateMusic();
    }

    public static void onBackground() {
        foreground = false;
        updateMusic();
    }

    /**
     * Stops the music while a full-screen ad shows.
     */
    public static void pause() {
        paused = true;
        updateMusic();
    }

    public static void resume() {
        paused = false;
        updateMusic();
    }

    private static void updateMusic() {
        // All three must hold; e.g. coming back to the foreground while an ad has paused the music
        // still leaves it silent until resume.
        boolean play = foreground && !paused && isMusicEnabled();
        // The stream check keeps repeated calls from starting a second loop; priority 2 ranks the
        // music above the effects when the pool has to drop a stream.
        if (play && musicStream == 0) {
            musicStream = soundPool.play(musicId, 0.5f, 0.5f, 2, -1, 1f);
        } else if (!play && musicStream != 0) {
            soundPool.stop(musicStream);
            musicStream = 0;
        }
    }
}
