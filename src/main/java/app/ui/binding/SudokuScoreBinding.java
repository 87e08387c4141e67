/*
 * Wraps the score layout, whose root is the score AppCompatTextView itself, so both fields refer
 * to one view. bind only checks for null and casts, and the inflate methods build the view and
 * pass it through bind.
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

public final class SudokuScoreBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final AppCompatTextView score;

  private SudokuScoreBinding(@NonNull final AppCompatTextView rootView,
      @NonNull final AppCompatTextView score) {
    this.rootView = rootView;
    this.score = score;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SudokuScoreBinding bind(@NonNull final View rootView) {
    // Checked by hand because bind does no child lookup that would reject a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is some other view type.
    final AppCompatTextView score = (AppCompatTextView) rootView;
    return new SudokuScoreBinding(score, score);
  }

  @NonNull
  public static SudokuScoreBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static SudokuScoreBinding inflateWithParent(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params here; it is attached only when attachToParent is
    // true, and then parent must not be null.
    final View root = inflater.inflate(R.layout.bloku_sudoku_score_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
