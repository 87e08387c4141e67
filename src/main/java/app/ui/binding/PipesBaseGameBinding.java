/*
 * Binds the pipes base game layout: a ConstraintLayout root holding bottomWater, finish-line and
 * start-line views, a FrameLayout play field and a top image. The inflate overloads build the tree
 * and pass it to bind. bind looks up each child in a fixed order and returns one immutable holder,
 * or throws naming the first child not found. The container field is the root itself, exposed next
 * to the children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PipesBaseGameBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final View bottomWater;

  public final View finishLine;

  public final ConstraintLayout container;

  public final FrameLayout playFieldView;

  public final View startLine;

  public final ImageView topImage;

  private PipesBaseGameBinding(ConstraintLayout rootView, View bottomWater, View finishLine,
      ConstraintLayout container, FrameLayout playFieldView, View startLine, ImageView topImage) {
    this.rootView = rootView;
    this.bottomWater = bottomWater;
    this.finishLine = finishLine;
    this.container = container;
    this.playFieldView = playFieldView;
    this.startLine = startLine;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PipesBaseGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PipesBaseGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root for bind. A true
    // attachToParent then attaches through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.pipes_base_game_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PipesBaseGameBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup so the error path reports exactly the child that
      // failed. The order is bottomWater, finish_line, playFieldView, start_line, topImage, so a
      // missing start_line is reported even if topImage is also missing.
      id = R.id.bottomWater;
      View bottomWater = ViewBindings.findChildViewById(rootView, id);
      if (bottomWater == null) {
        break missingId;
      }

      // The ids finish_line and start_line are snake_case while their fields are camelCase, so
      // search the layout by the id form, not the field name.
      id = R.id.finish_line;
      View finishLine = ViewBindings.findChildViewById(rootView, id);
      if (finishLine == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout throws a
      // ClassCastException only after bottomWater and finish_line are found, and before the
      // remaining children are checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.playFieldView;
      FrameLayout playFieldView = ViewBindings.findChildViewById(rootView, id);
      if (playFieldView == null) {
        break missingId;
      }

      id = R.id.start_line;
      View startLine = ViewBindings.findChildViewById(rootView, id);
      if (startLine == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new PipesBaseGameBinding((ConstraintLayout) rootView, bottomWater, finishLine,
          container, playFieldView, startLine, topImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
