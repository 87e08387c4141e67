/*
 * Wraps an inflated workout-screen layout whose root is a FrameLayout, exposing its eight required
 * child views as typed final fields. A caller either calls inflate, which inflates
 * R.layout.fragment_workout and may attach it, or passes a view it already holds to bind. Both
 * paths end in bind, which resolves every child by id and builds the object only when all of them
 * are found. A missing child ends in a NullPointerException naming that id, so a returned binding
 * never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.loading.LoadingView;

public final class FragmentWorkoutBinding implements ViewBinding {
  /**
   * The root is private and reached through getRoot, which returns it as a FrameLayout rather than
   * a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout noWorkoutContainer;

  @NonNull
  public final AppCompatTextView noWorkoutSubtitleLabel;

  @NonNull
  public final AppCompatTextView noWorkoutTitleLabel;

  @NonNull
  public final AppCompatTextView playBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingView workoutLoading;

  @NonNull
  public final AppCompatTextView workoutScore;

  private FragmentWorkoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar,
      @NonNull LinearLayout noWorkoutContainer,
      @NonNull AppCompatTextView noWorkoutSubtitleLabel,
      @NonNull AppCompatTextView noWorkoutTitleLabel, @NonNull AppCompatTextView playBtn,
      @NonNull RecyclerView recyclerView, @NonNull LoadingView workoutLoading,
      @NonNull AppCompatTextView workoutScore) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.noWorkoutContainer = noWorkoutContainer;
    this.noWorkoutSubtitleLabel = noWorkoutSubtitleLabel;
    this.noWorkoutTitleLabel = noWorkoutTitleLabel;
    this.playBtn = playBtn;
    this.recyclerView = recyclerView;
    this.workoutLoading = workoutLoading;
    this.workoutScore = workoutScore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters from parent
    // without attaching it, which is left to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWorkoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the error path with id still set to the view that was not found.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.noWorkoutContainer;
      LinearLayout noWorkoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (noWorkoutContainer == null) {
        break missingId;
      }

      id = R.id.noWorkoutSubtitleLabel;
      AppCompatTextView noWorkoutSubtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (noWorkoutSubtitleLabel == null) {
        break missingId;
      }

      id = R.id.noWorkoutTitleLabel;
      AppCompatTextView noWorkoutTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (noWorkoutTitleLabel == null) {
        break missingId;
      }

      id = R.id.playBtn;
      AppCompatTextView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.workoutLoading;
      LoadingView workoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (workoutLoading == null) {
        break missingId;
      }

      id = R.id.workoutScore;
      AppCompatTextView workoutScore = ViewBindings.findChildViewById(rootView, id);
      if (workoutScore == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException, even after every child lookup has passed.
      return new FragmentWorkoutBinding((FrameLayout) rootView, avatar, noWorkoutContainer,
          noWorkoutSubtitleLabel, noWorkoutTitleLabel, playBtn, recyclerView, workoutLoading,
          workoutScore);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing avatar gives
    // a message ending in id/avatar rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
