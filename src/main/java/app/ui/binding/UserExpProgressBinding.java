/*
 * Binds the experience progress strip: a RelativeLayout root holding gift and user icons, a
 * ProgressBar, and text views for experience and level. bind resolves the five children in order
 * and throws NullPointerException naming the first missing ID. There is a single three-argument
 * inflate and no overload without a parent, so callers with no container pass null and false.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class UserExpProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView giftIcon;

  /**
   * Looked up by the ID progress, not by a name matching the field.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView userExp;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final TextView userLevel;

  private UserExpProgressBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView giftIcon, @NonNull final ProgressBar progressBar,
      @NonNull final TextView userExp, @NonNull final ImageView userIcon,
      @NonNull final TextView userLevel) {
    this.rootView = rootView;
    this.giftIcon = giftIcon;
    this.progressBar = progressBar;
    this.userExp = userExp;
    this.userIcon = userIcon;
    this.userLevel = userLevel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserExpProgressBinding bind(@NonNull final View rootView) {
    // Holds the current lookup's ID so the failure message names the view that was missing.
    int id;
    missingId: {
      // findChildViewById searches below the root; if two descendants share an ID, the first one
      // found in child order is used.
      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Example: if gift_icon and progress resolve but user_exp does not, control leaves the block
      // with id set to R.id.user_exp.
      id = R.id.user_exp;
      TextView userExp = ViewBindings.findChildViewById(rootView, id);
      if (userExp == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_level;
      TextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a RelativeLayout but has all its children
      // throws ClassCastException here.
      return new UserExpProgressBinding((RelativeLayout) rootView, giftIcon, progressBar, userExp,
          userIcon, userLevel);
    }
    // getResourceName returns a package:type/entry string, so the message ends with, for instance,
    // id/user_exp.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserExpProgressBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here; passing true with a null parent makes addView
    // throw.
    final View root = inflater.inflate(R.layout.layout_game_user_exp_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
