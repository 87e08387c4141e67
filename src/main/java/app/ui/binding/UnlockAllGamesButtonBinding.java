/*
 * Wraps a layout whose root is the label AppCompatTextView itself, so bind casts the root and
 * stores the one view in both fields. The inflate methods build the view from its layout and pass
 * it to bind, which throws on a null or wrongly typed root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.R;

public final class UnlockAllGamesButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final AppCompatTextView label;

  private UnlockAllGamesButtonBinding(@NonNull final AppCompatTextView rootView,
      @NonNull final AppCompatTextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockAllGamesButtonBinding bind(@NonNull final View rootView) {
    // An explicit null check is needed since no child lookup runs that would catch a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatTextView.
    final AppCompatTextView label = (AppCompatTextView) rootView;
    return new UnlockAllGamesButtonBinding(label, label);
  }

  @NonNull
  public static UnlockAllGamesButtonBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the view gets no parent layout params and is not attached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static UnlockAllGamesButtonBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // When attachToParent is true, parent must be non-null or addView throws.
    final View root = inflater.inflate(R.layout.layout_button_unlock_all_games, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
