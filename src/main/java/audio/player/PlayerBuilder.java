/*
 * Collects playback settings through chained setters and passes them, with the application
 * context, to the AudioPlayer singleton on a new background thread once play has checked the
 * context and the resource.
 */
package audio.player;

import android.content.Context;

import app.logging.Logger;
import audio.engine.AudioPlayer;
import audio.resource.AudioResource;

public class PlayerBuilder {

  private static final String logTag = "a";

  private boolean looping;
  private boolean autoPlay;
  private int volume;
  private AudioResource resource;

  public PlayerBuilder() {
    if (resource == null) {
      resource = new AudioResource();
    }
  }

  public PlayerBuilder setVolume(int volume) {
    this.volume = volume;
    return this;
  }

  public PlayerBuilder setAutoPlay(boolean autoPlay) {
    this.autoPlay = autoPlay;
    return this;
  }

  /**
   * Invalid input is only logged, not thrown, so a rejected call returns normally and starts no
   * thread.
   */
  public void play(final Context context) {
    if (context == null || context.getApplicationContext() == null) Logger.error(logTag, "ERROR: play(): Context cannot be null.");
    else {
      // Refuses playback when the resource has a non-zero type and also a url.
      if (resource.getResourceType() != 0 && resource.getUrl() != null)
        Logger.error(logTag, "ERROR: play(): Cannot set both a music resource and url.");
      else {
        // Each call starts its own thread, and the fields are read only when run executes.
        new Thread(new Runnable() {

          public void run() {
            AudioPlayer.getInstance().play(resource, volume, looping, autoPlay, context.getApplicationContext());
          }

        }).start();
      }
    }
  }

}
