/*
 * Binds the layout_button_unlock_game layout: a LinearLayout root, also exposed as container, with
 * an unlockText label inside. The inflate overloads build the tree and pass it to bind. bind casts
 * the root, finds unlockText by id, and returns both in one immutable holder, or throws naming the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UnlockButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  public final AppCompatTextView unlockText;

  private UnlockButtonBinding(LinearLayout rootView, LinearLayout container,
      AppCompatTextView unlockText) {
    this.rootView = rootView;
    this.container = container;
    this.unlockText = unlockText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root for bind. addView attaches it when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_button_unlock_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockButtonBinding bind(@NonNull View rootView) {
    // The cast comes before the lookup, so a root that is not a LinearLayout fails with a
    // ClassCastException before unlockText is searched.
    LinearLayout container = (LinearLayout) rootView;

    int id = R.id.unlockText;
    AppCompatTextView unlockText = ViewBindings.findChildViewById(rootView, id);
    if (unlockText == null) {
      // With a single child no labeled block is needed, and the error is raised directly with the
      // resource name of R.id.unlockText.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new UnlockButtonBinding((LinearLayout) rootView, container, unlockText);
  }
}
