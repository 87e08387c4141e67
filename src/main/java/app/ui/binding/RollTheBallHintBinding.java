/*
 * Binds the roll-the-ball hint layout: a FrameLayout root holding a close-button image, a dim view
 * and a RollTheBallGamePreviewView. The inflate overloads create the tree and pass it to bind.
 * bind finds closeHintBtn, dim and gameViewHint in that order and wraps them with the root. The
 * first absent child stops the lookups and is named in the thrown NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.RollTheBallGamePreviewView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RollTheBallHintBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView closeHintBtn;

  public final View dim;

  public final RollTheBallGamePreviewView gameViewHint;

  private RollTheBallHintBinding(FrameLayout rootView, ImageView closeHintBtn, View dim,
      RollTheBallGamePreviewView gameViewHint) {
    this.rootView = rootView;
    this.closeHintBtn = closeHintBtn;
    this.dim = dim;
    this.gameViewHint = gameViewHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RollTheBallHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RollTheBallHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this layout's root rather than parent, as bind needs. addView
    // below attaches it when attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.roll_the_ball_hint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RollTheBallHintBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id always holds the id of the lookup in progress, so after a break it is the missing one;
      // without dim, for example, the message names R.id.dim and gameViewHint is never searched.
      id = R.id.closeHintBtn;
      ImageView closeHintBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeHintBtn == null) {
        break missingId;
      }

      id = R.id.dim;
      View dim = ViewBindings.findChildViewById(rootView, id);
      if (dim == null) {
        break missingId;
      }

      id = R.id.gameViewHint;
      RollTheBallGamePreviewView gameViewHint = ViewBindings.findChildViewById(rootView, id);
      if (gameViewHint == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type throws a ClassCastException after all three
      // children were found.
      return new RollTheBallHintBinding((FrameLayout) rootView, closeHintBtn, dim, gameViewHint);
    }
    // getResourceName gives the full package:type/entry name for the message, and it throws
    // Resources.NotFoundException itself for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
