/*
 * Binds the cutter game screen layout, exposing its CutterGameView and ProgressBar beside the
 * LinearLayout root. The inflate overloads build the tree and pass it to bind. bind looks up both
 * children in order and either returns one immutable holder or throws, naming the first id that
 * was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.view.CutterGameView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CutterGameBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CutterGameView gameView;

  public final ProgressBar progressBar;

  private CutterGameBinding(LinearLayout rootView, CutterGameView gameView,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.gameView = gameView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutterGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CutterGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root even when parent is given,
    // which bind needs. parent must be non-null when attachToParent is true, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.cutter_game_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CutterGameBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id is assigned before each lookup so the error path below reports the child that failed;
      // for example, R.id.progressBar is named when only the progress bar is absent.
      id = R.id.gameView;
      CutterGameView gameView = ViewBindings.findChildViewById(rootView, id);
      if (gameView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws a ClassCastException here, after
      // both children were found.
      return new CutterGameBinding((LinearLayout) rootView, gameView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
