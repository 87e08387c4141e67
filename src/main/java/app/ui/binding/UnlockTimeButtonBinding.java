/*
 * Binds the layout_button_unlock_game_time layout: a LinearLayout root, also exposed as container,
 * holding a skipBtnText label. The inflate overloads build the tree and pass it to bind. bind
 * finds skipBtnText by id, casts the root, and returns both in one immutable holder, or throws
 * naming the missing id.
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

public final class UnlockTimeButtonBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView skipBtnText;

  public final LinearLayout container;

  private UnlockTimeButtonBinding(LinearLayout rootView, AppCompatTextView skipBtnText,
      LinearLayout container) {
    this.rootView = rootView;
    this.skipBtnText = skipBtnText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockTimeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockTimeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching hands bind the layout root instead of parent. A true
    // attachToParent then attaches through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_button_unlock_game_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockTimeButtonBinding bind(@NonNull View rootView) {
    // The lookup precedes the root cast, so a missing skipBtnText is reported first even when the
    // root is also of the wrong type.
    int id = R.id.skipBtnText;
    AppCompatTextView skipBtnText = ViewBindings.findChildViewById(rootView, id);
    if (skipBtnText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when skipBtnText exists; a root that is not a LinearLayout then throws a
    // ClassCastException.
    LinearLayout container = (LinearLayout) rootView;

    return new UnlockTimeButtonBinding((LinearLayout) rootView, skipBtnText, container);
  }
}
