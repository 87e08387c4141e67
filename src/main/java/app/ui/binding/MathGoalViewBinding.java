/*
 * Wraps a layout whose root is the goal AppCompatTextView itself, so bind only checks for null and
 * casts, and both fields point at the same view. The inflate methods build the view and pass it to
 * bind.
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

public final class MathGoalViewBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final AppCompatTextView goalText;

  private MathGoalViewBinding(@NonNull final AppCompatTextView rootView,
      @NonNull final AppCompatTextView goalText) {
    this.rootView = rootView;
    this.goalText = goalText;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MathGoalViewBinding bind(@NonNull final View rootView) {
    // Checked explicitly because there is no child lookup that would fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an AppCompatTextView.
    final AppCompatTextView goalText = (AppCompatTextView) rootView;
    return new MathGoalViewBinding(goalText, goalText);
  }

  @NonNull
  public static MathGoalViewBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the view gets no parent layout params and is not attached.
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static MathGoalViewBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating against the parent without attaching gives the view the parent's layout params;
    // when attachToParent is true, a null parent makes addView throw.
    final View root = inflater.inflate(R.layout.math_goal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
