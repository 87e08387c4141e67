/*
 * Looks up the achievements layout's three required child views once and holds them, so callers
 * reach them as fields instead of searching the view tree; a missing view fails at once with an
 * exception naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

/**
 * Binds the achievements screen: the top bar, the list of achievements and the dialog container.
 */
public final class AchievementsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopBarBinding toolbar;

  @NonNull
  public final RecyclerView achievementsList;

  @NonNull
  public final FrameLayout dialogContainer;

  private AchievementsBinding(@NonNull final FrameLayout rootView,
      @NonNull final TopBarBinding toolbar, @NonNull final RecyclerView achievementsList,
      @NonNull final FrameLayout dialogContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.achievementsList = achievementsList;
    this.dialogContainer = dialogContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsBinding bind(@NonNull final View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id at the view
    // that was not found, which the exception below names.
    missingId: {
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its view is wrapped in its own binding and its
      // children are checked there.
      TopBarBinding binding_toolbar = TopBarBinding.bind(toolbar);

      id = R.id.achievements_list;
      RecyclerView achievementsList = ViewBindings.findChildViewById(rootView, id);
      if (achievementsList == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      FrameLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root is cast, so bind expects the layout's root to be a FrameLayout.
      return new AchievementsBinding((FrameLayout) rootView, binding_toolbar, achievementsList, dialogContainer);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AchievementsBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflated with no parent and not attached; the caller adds the root to a window or container
    // itself.
    return bind(inflater.inflate(R.layout.activity_achievements, null, false));
  }
}
