/*
 * Gives typed access to the views of the locked-game dialog layout, so callers use fields instead
 * of repeated id lookups. Both inflate overloads create the layout and pass its root to bind. bind
 * looks up each required child by id and stops at the first one that is absent, throwing a
 * NullPointerException that names it. If every view is found, bind returns a holder whose fields
 * never change, and getRoot hands back the same root that bind received.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TopShadowFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GameLockedDialogBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which is how the ViewBinding interface exposes the
   * root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final AppCompatTextView gameName;

  @NonNull
  public final ImageView gamePreview;

  @NonNull
  public final TopShadowFrameLayout gamePreviewContainer;

  @NonNull
  public final AppCompatTextView gameTitle;

  @NonNull
  public final ProgressBar lockProgressBar;

  /**
   * Not a separate child view: bind assigns the root itself here, so this field and getRoot refer
   * to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final AppCompatTextView subtitle;

  private GameLockedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull AppCompatTextView gameName,
      @NonNull ImageView gamePreview, @NonNull TopShadowFrameLayout gamePreviewContainer,
      @NonNull AppCompatTextView gameTitle, @NonNull ProgressBar lockProgressBar,
      @NonNull LinearLayout rootContainer, @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.gameName = gameName;
    this.gamePreview = gamePreview;
    this.gamePreviewContainer = gamePreviewContainer;
    this.gameTitle = gameTitle;
    this.lockProgressBar = lockProgressBar;
    this.rootContainer = rootContainer;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameLockedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not sized against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameLockedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then calling addView keeps the returned view as the layout root rather
    // than the parent, which bind needs. Supplying parent still lets the inflater build layout
    // params from it. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_dialog_game_locked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameLockedDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // Any break skips the return and falls through to the error below, where id still holds the
    // lookup that failed.
    missingId: {
      id = R.id.content_container;
      RelativeLayout contentContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.game_name;
      AppCompatTextView gameName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      id = R.id.game_preview;
      ImageView gamePreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gamePreview == null) {
        break missingId;
      }

      id = R.id.game_preview_container;
      TopShadowFrameLayout gamePreviewContainer = (TopShadowFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (gamePreviewContainer == null) {
        break missingId;
      }

      id = R.id.gameTitle;
      AppCompatTextView gameTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gameTitle == null) {
        break missingId;
      }

      id = R.id.lockProgressBar;
      ProgressBar lockProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (lockProgressBar == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root, not the root itself, so the container is
      // obtained by a cast. That cast runs before the subtitle lookup, so a root that is not a
      // LinearLayout fails here with ClassCastException.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.subtitle;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new GameLockedDialogBinding((LinearLayout) rootView, contentContainer, gameName,
          gamePreview, gamePreviewContainer, gameTitle, lockProgressBar, rootContainer, subtitle);
    }
    // Only the first absent view is reported. If game_name and subtitle are both missing, the
    // message names game_name because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
