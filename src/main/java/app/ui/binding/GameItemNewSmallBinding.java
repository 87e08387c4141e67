/*
 * Binds the compact variant of the game list item, inflated from item_game_new_small but using the
 * same child ids and field types as the full-size item. inflate inflates that layout and passes
 * the root to bind. bind resolves the content container, game name, preview, shadowed preview
 * frame and the lock overlay's container, icon, plate, progress bar and text, in that order. The
 * first id that cannot be found aborts with a NullPointerException naming it. Otherwise all nine
 * views and the ConstraintLayout root are stored in final fields.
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

public final class GameItemNewSmallBinding implements ViewBinding {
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

  private GameItemNewSmallBinding(@NonNull ConstraintLayout root,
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
  public static GameItemNewSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only derives layout params from parent. Adding to
    // parent happens explicitly, and it throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_game_new_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameItemNewSmallBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each break leaves id pointing at the lookup that failed, so no later id is checked once one
    // is missing.
    missingId: {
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

      // Because of the typed assignment, a lockIcon view of some other View subclass throws
      // ClassCastException here instead of reaching the missing-view path.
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

      // All nine children were found, and rootView is cast to ConstraintLayout for the root field.
      return new GameItemNewSmallBinding((ConstraintLayout) rootView, contentContainer, gameName,
          gamePreview, gamePreviewContainer, lockContainer, lockIcon, lockPlate, lockProgressBar,
          lockText);
    }
    // Turns the failed id into its full resource name; for example, a missing lockText is reported
    // with the lockText entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
