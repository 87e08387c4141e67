/*
 * Wraps the root LinearLayout of the dialog layout it inflates; that layout has no child views
 * looked up by id. inflate creates the layout detached and may add it to a parent, and bind only
 * checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;

public final class DialogAddUserPhotoRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind passes the one cast view for both.
   */
  @NonNull
  public final LinearLayout root;

  private DialogAddUserPhotoRewardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddUserPhotoRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddUserPhotoRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only supplies layout parameters. Attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_add_user_photo_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddUserPhotoRewardBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout root = (LinearLayout) rootView;

    return new DialogAddUserPhotoRewardBinding((LinearLayout) rootView, root);
  }
}
