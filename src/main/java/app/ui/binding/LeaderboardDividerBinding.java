/*
 * Binds the leaderboard divider layout, which exposes only its FrameLayout root. inflate inflates
 * it against the parent and hands it to bind, which null-checks it and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalsario.puzzle.games.R;

public final class LeaderboardDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private LeaderboardDividerBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LeaderboardDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added explicitly, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_leaderboard_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout fails here with ClassCastException.
    return new LeaderboardDividerBinding((FrameLayout) rootView);
  }
}
