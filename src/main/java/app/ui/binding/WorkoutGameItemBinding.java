/*
 * Binds a workout game list item: a LinearLayout root that also serves as content, plus a done
 * icon, a preview image, a preview FrameLayout, and points and title texts. bind takes content
 * from the root by casting, then looks up the five remaining children in order and throws naming
 * the first missing ID. inflate builds the item from its layout and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class WorkoutGameItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; it is never looked up by ID, because findChildViewById only searches
   * below the root.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView doneIcon;

  @NonNull
  public final ImageView gamePreview;

  @NonNull
  public final AppCompatTextView points;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final AppCompatTextView title;

  private WorkoutGameItemBinding(@NonNull final LinearLayout rootView,
      @NonNull final LinearLayout content, @NonNull final ImageView doneIcon,
      @NonNull final ImageView gamePreview, @NonNull final AppCompatTextView points,
      @NonNull final FrameLayout previewContainer, @NonNull final AppCompatTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.doneIcon = doneIcon;
    this.gamePreview = gamePreview;
    this.points = points;
    this.previewContainer = previewContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutGameItemBinding bind(@NonNull final View rootView) {
    // Holds the ID being resolved so the throw can name the missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any ID is checked, and the later cast in the constructor call
      // cannot fail.
      final LinearLayout content = (LinearLayout) rootView;
      id = R.id.doneIcon;
      ImageView doneIcon = ViewBindings.findChildViewById(rootView, id);
      if (doneIcon == null) {
        break missingId;
      }

      id = R.id.gamePreview;
      ImageView gamePreview = ViewBindings.findChildViewById(rootView, id);
      if (gamePreview == null) {
        break missingId;
      }

      id = R.id.points;
      // points and title are AppCompatTextViews; a plain TextView under either ID would make the
      // assignment throw ClassCastException.
      AppCompatTextView points = ViewBindings.findChildViewById(rootView, id);
      if (points == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      // Example: if the first four lookups succeed and title is missing, id is R.id.title and the
      // message ends with id/title.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // content and the cast root are the same view, passed twice.
      return new WorkoutGameItemBinding((LinearLayout) rootView, content, doneIcon, gamePreview,
          points, previewContainer, title);
    }
    // getResourceName gives the package:type/entry form of the ID.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorkoutGameItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // There is no overload without a parent; pass the container with false to get its layout
    // params without attaching, since true with a null parent makes addView throw.
    final View root = inflater.inflate(R.layout.item_workout_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
