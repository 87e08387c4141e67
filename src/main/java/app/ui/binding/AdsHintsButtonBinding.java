/*
 * Holds typed references to the hint button layout: a FrameLayout root and a TextView child with
 * ID hintText. The inflate methods build the view tree and pass it to bind, which finds the child
 * or throws, so any instance that gets built holds both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class AdsHintsButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView hintText;

  private AdsHintsButtonBinding(@NonNull final FrameLayout rootView,
      @NonNull final TextView hintText) {
    this.rootView = rootView;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsHintsButtonBinding bind(@NonNull final View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.hintText;
      // findChildViewById searches below the root, not the root itself, and returns null if the
      // root is not a ViewGroup.
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new AdsHintsButtonBinding((FrameLayout) rootView, hintText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AdsHintsButtonBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static AdsHintsButtonBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the parent
    // while this method decides whether to attach; if attachToParent is true, parent must be
    // non-null or addView throws.
    final View root = inflater.inflate(R.layout.layout_button_ads_hints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
