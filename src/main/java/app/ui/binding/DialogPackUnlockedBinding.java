/*
 * Wraps the inflated pack-unlocked dialog layout and exposes its views as typed final fields.
 * Either inflate overload inflates the layout and hands the root to bind. bind casts the root to
 * LinearLayout, finds the one required child by id and builds the binding, or throws a
 * NullPointerException naming the missing id. The root is also stored as container, so both fields
 * refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class DialogPackUnlockedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView packUnlockedText;

  private DialogPackUnlockedBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull AppCompatTextView packUnlockedText) {
    this.root = root;
    this.container = container;
    this.packUnlockedText = packUnlockedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogPackUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is nothing to attach to, and the root's layout params are not
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPackUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies layout params. Attaching
    // happens explicitly below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_dialog_pack_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPackUnlockedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.packUnlockedText;
      AppCompatTextView packUnlockedText = ViewBindings.findChildViewById(rootView, id);
      if (packUnlockedText == null) {
        break missingId;
      }

      return new DialogPackUnlockedBinding((LinearLayout) rootView, container, packUnlockedText);
    }
    // This is reached only through a break, so id still holds the failed lookup. getResourceName
    // expands that id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
