/*
 * Binds the game list item layout: a ConstraintLayout root holding a name, a preview image inside
 * a shadowed frame, and a lock overlay with icon, plate, progress bar and text. inflate inflates
 * the layout against the given parent and passes the root to bind. bind resolves the nine children
 * one at a time by id and stops at the first one not found, throwing a NullPointerException that
 * names it. It builds the binding only when all nine are present, so every public field is
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TopShadowFrameLayout;

public final class GameItemNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final AppCompatTextView gameName;

  @NonNull
  public final ImageView gamePreview;

  @NonNull
  public final TopShadowFrameLayout gamePreviewContainer;

  @NonNull
  public final RelativeLayout lockContainer;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final FrameLayout lockPlate;

  @NonNull
  public final ProgressBar lockProgressBar;

  @NonNull
  public final AppCompatTextView lockText;

  private GameItemNewBinding(@NonNull ConstraintLayout root,
      @NonNull RelativeLayout contentContainer, @NonNull AppCompatTextView gameName,
      @NonNull ImageView gamePreview, @NonNull TopShadowFrameLayout gamePreviewContainer,
      @NonNull RelativeLayout lockContainer, @NonNull ImageView lockIcon,
      @NonNull FrameLayout lockPlate, @NonNull ProgressBar lockProgressBar,
      @NonNull AppCompatTextView lockText) {
    this.root = root;
    this.contentContainer = contentContainer;
    this.gameName = gameName;
    this.gamePreview = gamePreview;
    this.gamePreviewContainer = gamePreviewContainer;
    this.lockContainer = lockContainer;
    this.lockIcon = lockIcon;
    this.lockPlate = lockPlate;
    this.lockProgressBar = lockProgressBar;
    this.lockText = lockText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GameItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params fitted to parent without
    // adding it. When attachToParent is true the view is added below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_game_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameItemNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each found view is assigned to a variable of the expected type. A view with the right id but
    // another class therefore fails with ClassCastException rather than taking the missing-view
    // path.
    missingId: {
      // Lookups run in this fixed order, so when both game_name and lockText are missing, only
      // game_name is reported.
      id = R.id.content_container;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.game_name;
      AppCompatTextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_preview;
      ImageView gamePreview = ViewBindings.findChildViewById(rootView, id);
      if (gamePreview == null) {
        break missingId;
      }

      id = R.id.game_preview_container;
      TopShadowFrameLayout gamePreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (gamePreviewContainer == null) {
        break missingId;
      }

      id = R.id.lockContainer;
      RelativeLayout lockContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockContainer == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.lockPlate;
      FrameLayout lockPlate = ViewBindings.findChildViewById(rootView, id);
      if (lockPlate == null) {
        break missingId;
      }

      id = R.id.lockProgressBar;
      ProgressBar lockProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lockProgressBar == null) {
        break missingId;
      }

      id = R.id.lockText;
      AppCompatTextView lockText = ViewBindings.findChildViewById(rootView, id);
      if (lockText == null) {
        break missingId;
      }

      // This is reached only when all nine lookups succeeded. The root is cast to
      // ConstraintLayout, which fails with ClassCastException for any other root type.
      return new GameItemNewBinding((ConstraintLayout) rootView, contentContainer, gameName,
          gamePreview, gamePreviewContainer, lockContainer, lockIcon, lockPlate, lockProgressBar,
          lockText);
    }
    // id still holds the failed lookup, and getResourceName expands it to its package:type/name
    // form. The message is therefore "Missing required view with ID: " followed by that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
