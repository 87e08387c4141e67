/*
 * Wraps the add-user-photo dialog layout, whose LinearLayout root is the only view it exposes.
 * inflate builds the tree, and bind wraps it without any child lookups. The container field and
 * getRoot both return that same root.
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

public final class AddUserPhotoDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  private AddUserPhotoDialogBinding(LinearLayout rootView, LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUserPhotoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUserPhotoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind gets the layout root while parent only supplies
    // layout params. Attaching is done by addView below when attachToParent is true, and that case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_add_user_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUserPhotoDialogBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only guard against a null root; a
    // root that is not a LinearLayout fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout container = (LinearLayout) rootView;

    return new AddUserPhotoDialogBinding((LinearLayout) rootView, container);
  }
}
