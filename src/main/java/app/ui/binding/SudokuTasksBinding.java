/*
 * Binds the bloku_sudoku_tasks_view layout: a LinearLayout root with ten AppCompatTextView task
 * labels, each in its own field. The inflate overloads build the tree and pass it to bind. bind
 * looks the ten labels up one by one and returns them with the root in one immutable holder, and
 * the container field is the root itself. If any label is absent, bind stops there and throws a
 * NullPointerException naming its id, so callers get every label or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SudokuTasksBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind fills it with a second reference to the cast root.
   */
  public final LinearLayout container;

  public final AppCompatTextView blueTaskText;

  public final AppCompatTextView darkBlueTaskText;

  public final AppCompatTextView earthTaskText;

  public final AppCompatTextView fireTaskText;

  public final AppCompatTextView greenTaskText;

  public final AppCompatTextView pointsTaskText;

  public final AppCompatTextView purpleTaskText;

  public final AppCompatTextView redTaskText;

  public final AppCompatTextView sunTaskText;

  public final AppCompatTextView waterTaskText;

  /**
   * Arguments are stored unchecked, but only bind can call this private constructor, after every
   * lookup succeeded, so no field holds null.
   */
  private SudokuTasksBinding(LinearLayout rootView, LinearLayout container,
      AppCompatTextView blueTaskText, AppCompatTextView darkBlueTaskText,
      AppCompatTextView earthTaskText, AppCompatTextView fireTaskText,
      AppCompatTextView greenTaskText, AppCompatTextView pointsTaskText,
      AppCompatTextView purpleTaskText, AppCompatTextView redTaskText,
      AppCompatTextView sunTaskText, AppCompatTextView waterTaskText) {
    this.rootView = rootView;
    this.container = container;
    this.blueTaskText = blueTaskText;
    this.darkBlueTaskText = darkBlueTaskText;
    this.earthTaskText = earthTaskText;
    this.fireTaskText = fireTaskText;
    this.greenTaskText = greenTaskText;
    this.pointsTaskText = pointsTaskText;
    this.purpleTaskText = purpleTaskText;
    this.redTaskText = redTaskText;
    this.sunTaskText = sunTaskText;
    this.waterTaskText = waterTaskText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SudokuTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SudokuTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root for bind, with parent only supplying layout
    // params. Attaching is left to addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bloku_sudoku_tasks_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SudokuTasksBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it names the failed label. Lookups
      // follow alphabetical field order, so with redTaskText and sunTaskText both absent the
      // message names redTaskText.
      id = R.id.blueTaskText;
      AppCompatTextView blueTaskText = ViewBindings.findChildViewById(rootView, id);
      if (blueTaskText == null) {
        break missingId;
      }

      id = R.id.darkBlueTaskText;
      AppCompatTextView darkBlueTaskText = ViewBindings.findChildViewById(rootView, id);
      if (darkBlueTaskText == null) {
        break missingId;
      }

      id = R.id.earthTaskText;
      AppCompatTextView earthTaskText = ViewBindings.findChildViewById(rootView, id);
      if (earthTaskText == null) {
        break missingId;
      }

      id = R.id.fireTaskText;
      AppCompatTextView fireTaskText = ViewBindings.findChildViewById(rootView, id);
      if (fireTaskText == null) {
        break missingId;
      }

      id = R.id.greenTaskText;
      AppCompatTextView greenTaskText = ViewBindings.findChildViewById(rootView, id);
      if (greenTaskText == null) {
        break missingId;
      }

      id = R.id.pointsTaskText;
      AppCompatTextView pointsTaskText = ViewBindings.findChildViewById(rootView, id);
      if (pointsTaskText == null) {
        break missingId;
      }

      id = R.id.purpleTaskText;
      AppCompatTextView purpleTaskText = ViewBindings.findChildViewById(rootView, id);
      if (purpleTaskText == null) {
        break missingId;
      }

      id = R.id.redTaskText;
      AppCompatTextView redTaskText = ViewBindings.findChildViewById(rootView, id);
      if (redTaskText == null) {
        break missingId;
      }

      id = R.id.sunTaskText;
      AppCompatTextView sunTaskText = ViewBindings.findChildViewById(rootView, id);
      if (sunTaskText == null) {
        break missingId;
      }

      // The root cast runs after nine labels are found and before waterTaskText. A root that is
      // not a LinearLayout therefore throws a ClassCastException at this point rather than a
      // missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.waterTaskText;
      AppCompatTextView waterTaskText = ViewBindings.findChildViewById(rootView, id);
      if (waterTaskText == null) {
        break missingId;
      }

      return new SudokuTasksBinding((LinearLayout) rootView, container, blueTaskText,
          darkBlueTaskText, earthTaskText, fireTaskText, greenTaskText, pointsTaskText,
          purpleTaskText, redTaskText, sunTaskText, waterTaskText);
    }
    // getResourceName expands the int id into its package:type/entry name for the message; an id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
