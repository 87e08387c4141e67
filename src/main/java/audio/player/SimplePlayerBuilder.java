/*
 * Keeps a resource id and plays it through the AudioEngine singleton on a new thread, passing the
 * application context.
 */
package audio.player;

import android.content.Context;

import app.logging.Logger;
import audio.engine.AudioEngine;

public class SimplePlayerBuilder {

  private static final String logTag = "b";

  private int resourceId;
  private boolean looping;

  public SimplePlayerBuilder setResourceId(int id) {
    this.resourceId = id;
    return this;
  }

  public void play(final Context context) {
    // A missing context is only logged, and no thread starts.
    if (context == null || context.getApplicationContext() == null) Logger.error(logTag, "ERROR: play(): Context cannot be null.");
    else {
      new Thread(new Runnable() {

        public void run() {
          AudioEngine.getInstance().play(resourceId, looping, context.getApplicationContext());
        }

      }).start();
    }
  }
}
