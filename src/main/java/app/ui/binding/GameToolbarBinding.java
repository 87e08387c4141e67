/*
 * Holds typed references to the twelve required children of a toolbar layout whose root is a
 * LinearLayout. There is no inflate method here, so a caller must already hold the toolbar view
 * and pass it to bind. bind looks up each child id in a fixed order and constructs the binding
 * only when every one is found. Otherwise it throws a NullPointerException naming the first id in
 * that order that was absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class GameToolbarBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, so callers see the toolbar root as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final AppCompatTextView hintCountText;

  @NonNull
  public final ImageView hintsBtn;

  @NonNull
  public final FrameLayout hintsRoot;

  @NonNull
  public final LinearLayout movesContainer;

  @NonNull
  public final AppCompatTextView movesCount;

  @NonNull
  public final AppCompatTextView movesLabel;

  @NonNull
  public final ImageView restartBtn;

  @NonNull
  public final ImageView settingsBtn;

  @NonNull
  public final ImageView shopBtn;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final AppCompatTextView titleView2;

  /**
   * Private, so bind is the only way to obtain an instance, and it reaches this point only with
   * all twelve views resolved.
   */
  private GameToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView backBtn,
      @NonNull AppCompatTextView hintCountText, @NonNull ImageView hintsBtn,
      @NonNull FrameLayout hintsRoot, @NonNull LinearLayout movesContainer,
      @NonNull AppCompatTextView movesCount, @NonNull AppCompatTextView movesLabel,
      @NonNull ImageView restartBtn, @NonNull ImageView settingsBtn, @NonNull ImageView shopBtn,
      @NonNull AppCompatTextView titleView, @NonNull AppCompatTextView titleView2) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.hintCountText = hintCountText;
    this.hintsBtn = hintsBtn;
    this.hintsRoot = hintsRoot;
    this.movesContainer = movesContainer;
    this.movesCount = movesCount;
    this.movesLabel = movesLabel;
    this.restartBtn = restartBtn;
    this.settingsBtn = settingsBtn;
    this.shopBtn = shopBtn;
    this.titleView = titleView;
    this.titleView2 = titleView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a LinearLayout with all twelve ids among its children; any other view either
   * stops at the first failed lookup or fails the final cast.
   */
  @NonNull
  public static GameToolbarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Assigning id before each lookup is what lets the error path report the right view; a
      // lookup added without its own assignment would be reported under the previous view's name.
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.hintCountText;
      AppCompatTextView hintCountText = ViewBindings.findChildViewById(rootView, id);
      if (hintCountText == null) {
        break missingId;
      }

      id = R.id.hintsBtn;
      ImageView hintsBtn = ViewBindings.findChildViewById(rootView, id);
      if (hintsBtn == null) {
        break missingId;
      }

      id = R.id.hintsRoot;
      FrameLayout hintsRoot = ViewBindings.findChildViewById(rootView, id);
      if (hintsRoot == null) {
        break missingId;
      }

      id = R.id.movesContainer;
      LinearLayout movesContainer = ViewBindings.findChildViewById(rootView, id);
      if (movesContainer == null) {
        break missingId;
      }

      id = R.id.movesCount;
      AppCompatTextView movesCount = ViewBindings.findChildViewById(rootView, id);
      if (movesCount == null) {
        break missingId;
      }

      id = R.id.movesLabel;
      AppCompatTextView movesLabel = ViewBindings.findChildViewById(rootView, id);
      if (movesLabel == null) {
        break missingId;
      }

      id = R.id.restartBtn;
      ImageView restartBtn = ViewBindings.findChildViewById(rootView, id);
      if (restartBtn == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      ImageView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.shopBtn;
      ImageView shopBtn = ViewBindings.findChildViewById(rootView, id);
      if (shopBtn == null) {
        break missingId;
      }

      id = R.id.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // titleView2 is resolved from its own id, independent of titleView, and both must be
      // present.
      id = R.id.titleView2;
      AppCompatTextView titleView2 = ViewBindings.findChildViewById(rootView, id);
      if (titleView2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view, so none of the arguments is null.
      return new GameToolbarBinding((LinearLayout) rootView, backBtn, hintCountText, hintsBtn,
          hintsRoot, movesContainer, movesCount, movesLabel, restartBtn, settingsBtn, shopBtn,
          titleView, titleView2);
    }
    // With backBtn missing, for example, id still holds R.id.backBtn, and the message ends with
    // id/backBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a missing view, so
    // callers catching by type must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
