/*
 * Inflates or binds a layout with a RopeGameView and a RopePreviewView under a root LinearLayout.
 * The one-argument inflate passes no parent and no attachment. The three-argument form inflates
 * detached, adds the root to the parent when asked, and hands it to bind. bind looks up the game
 * view, then the preview view, and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.RopeGameView;
import com.jalsario.puzzle.games.game.view.RopePreviewView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RopeGameViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RopeGameView gameView;

  @NonNull
  public final RopePreviewView previewView;

  private RopeGameViewBinding(@NonNull LinearLayout rootView, @NonNull RopeGameView gameView,
      @NonNull RopePreviewView previewView) {
    this.rootView = rootView;
    this.gameView = gameView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RopeGameViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout parameters from a container and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RopeGameViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached here, so attaching is the single addView call below. That call
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rope_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RopeGameViewBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.gameView;
      RopeGameView gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      id = R.id.previewView;
      RopePreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      return new RopeGameViewBinding((LinearLayout) rootView, gameView, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
