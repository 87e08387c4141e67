/*
 * Keeps at most one MediaPlayer. play releases the current one before building the next, and only
 * a player that prepared without error is stored. play is synchronized, so two callers cannot both
 * replace it.
 */
package audio.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import app.logging.Logger;
import audio.resource.AudioResource;

/**
 * Plays one track at a time: each play replaces the track before it.
 */
public final class AudioPlayer {

    private static final String logTag = "AudioPlayer";
    private static final AudioPlayer instance = new AudioPlayer();

    private MediaPlayer player;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Plays the resource's raw resource or URL at the given volume (0 to 100); it starts at once
     * only with autoPlay.
     */
    public synchronized void play(AudioResource resource, int volume, boolean looping, boolean autoPlay,
                                  Context context) {
        if (player != null) {
            player.release();
            player = null;
        }
        MediaPlayer next = new MediaPlayer();
        // The 0 to 100 volume is scaled to MediaPlayer's 0 to 1 range, e.g. 40 becomes 0.4 on both
        // channels.
        next.setVolume(volume / 100f, volume / 100f);
        next.setLooping(looping);
        try {
            // A URL wins over a raw resource when both are set.
            if (resource.getUrl() != null) {
                next.setDataSource(context, Uri.parse(resource.getUrl()));
            } else if (resource.getResourceType() != 0) {
                AssetFileDescriptor fd = context.getResources().openRawResourceFd(resource.getResourceType());
                next.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                // The descriptor can be closed as soon as setDataSource returns, because the
                // player keeps its own hold on the file.
                fd.close();
            } else {
                Logger.error(logTag, "play(): nothing to play.");
                next.release();
                return;
            }
            // prepare is synchronous and blocks the calling thread until the source is ready.
            next.prepare();
        } catch (IOException | RuntimeException e) {
            Logger.error(logTag, "play(): " + e);
            next.release();
            return;
        }
        player = next;
        if (autoPlay) {
            next.start();
        }
    }
}
