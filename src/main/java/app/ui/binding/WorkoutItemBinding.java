/*
 * Binds a workout list row: a LinearLayout root with an avatar image, a date text, a ProgressBar
 * with a progress text, and a title. bind resolves the five children in a fixed order and throws
 * NullPointerException naming the first missing ID, so any returned instance holds all of them.
 * The single three-argument inflate builds the row from its layout and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class WorkoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  /**
   * Looked up by the ID dateTextView, so an error names that ID rather than date.
   */
  @NonNull
  public final AppCompatTextView date;

  /**
   * Looked up by the ID progress.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A plain TextView, unlike date and title, which are AppCompatTextViews; each declared type must
   * match the view in the layout or the assignment throws ClassCastException.
   */
  @NonNull
  public final TextView progressText;

  @NonNull
  public final AppCompatTextView title;

  private WorkoutItemBinding(@NonNull final LinearLayout rootView, @NonNull final ImageView avatar,
      @NonNull final AppCompatTextView date, @NonNull final ProgressBar progressBar,
      @NonNull final TextView progressText, @NonNull final AppCompatTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.date = date;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkoutItemBinding bind(@NonNull final View rootView) {
    // Holds the ID of the lookup in progress, so a break leaves it naming the absent view.
    int id;
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches only the root's descendants and returns null when the root is
      // not a ViewGroup, so this first lookup would break out.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Example: if avatar resolves but dateTextView does not, id is R.id.dateTextView and the
      // message ends with id/dateTextView.
      id = R.id.dateTextView;
      AppCompatTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new WorkoutItemBinding((LinearLayout) rootView, avatar, date, progressBar,
          progressText, title);
    }
    // The name comes out as package:type/entry.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WorkoutItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true, a null parent makes
    // addView throw.
    final View root = inflater.inflate(R.layout.item_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
