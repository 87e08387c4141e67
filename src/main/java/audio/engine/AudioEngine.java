/*
 * Plays sounds without tracking them: each play creates a new MediaPlayer for a raw resource and
 * starts it at once, keeping no reference to it.
 */
package audio.engine;

import android.content.Context;
import android.media.MediaPlayer;

import app.logging.Logger;

/**
 * Plays raw sound resources, each on its own player, released when it ends.
 */
public final class AudioEngine {

    private static final String logTag = "AudioEngine";
    private static final AudioEngine instance = new AudioEngine();

    private AudioEngine() {
    }

    public static AudioEngine getInstance() {
        return instance;
    }

    public void play(int resourceId, boolean looping, Context context) {
        MediaPlayer player;
        try {
            // create returns null when the resource cannot be prepared; a thrown runtime error is
            // treated the same way, logged and skipped.
            player = MediaPlayer.create(context, resourceId);
        } catch (RuntimeException e) {
            player = null;
        }
        if (player == null) {
            Logger.error(logTag, "play(): cannot play resource " + resourceId);
            return;
        }
        player.setLooping(looping);
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
