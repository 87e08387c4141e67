/*
 * Inflates or binds a dialog layout holding a single text field, and exposes the root LinearLayout
 * and that AppCompatEditText. The one-argument inflate delegates with no parent. Both inflate
 * forms end in bind, which looks up the edit field and throws a NullPointerException naming its id
 * if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogAddUsernameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as rootView, kept under a second name.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final AppCompatEditText userNameEdit;

  private DialogAddUsernameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull AppCompatEditText userNameEdit) {
    this.rootView = rootView;
    this.root = root;
    this.userNameEdit = userNameEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_add_username, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddUsernameBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      // The cast comes before the lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if the edit field exists.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.user_name_edit;
      AppCompatEditText userNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (userNameEdit == null) {
        break missingId;
      }

      return new DialogAddUsernameBinding((LinearLayout) rootView, root, userNameEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
