/*
 * Binds the leaderboard fragment layout: a FrameLayout root with a ViewStub for content and a
 * LoadingView. inflateWithParent inflates the layout and calls bind. bind looks up contentStub,
 * then loading, and wraps both with the root; otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.loading.LoadingView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LeaderboardBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ViewStub contentStub;

  public final LoadingView loading;

  private LeaderboardBinding(FrameLayout rootView, ViewStub contentStub, LoadingView loading) {
    this.rootView = rootView;
    this.contentStub = contentStub;
    this.loading = loading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. addView
    // below then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // A ViewStub removes itself from the hierarchy once inflated, so bind must run before
      // contentStub is inflated, or this lookup finds nothing and bind throws.
      id = R.id.contentStub;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      return new LeaderboardBinding((FrameLayout) rootView, contentStub, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
