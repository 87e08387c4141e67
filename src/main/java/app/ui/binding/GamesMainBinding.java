/*
 * Binds the main games fragment layout: a FrameLayout root around a FragmentContainerView.
 * inflateWithParent inflates the layout and calls bind. bind finds navContainer by id and wraps it
 * with the root. A missing navContainer raises a NullPointerException whose message carries that
 * id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GamesMainBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FragmentContainerView navContainer;

  private GamesMainBinding(FrameLayout rootView, FragmentContainerView navContainer) {
    this.rootView = rootView;
    this.navContainer = navContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GamesMainBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root for bind, and parent, if given, only
    // supplies layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_games_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GamesMainBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.navContainer;
      FragmentContainerView navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after navContainer is found, so a wrong root type
      // shows up as a ClassCastException rather than a missing-view error.
      return new GamesMainBinding((FrameLayout) rootView, navContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
