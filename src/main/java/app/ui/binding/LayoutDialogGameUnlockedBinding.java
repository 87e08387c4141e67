/*
 * Builds a typed view holder for a game-unlocked dialog layout whose root is a LinearLayout, with
 * eleven children looked up by id plus the root itself. The one-argument inflate uses no parent;
 * the three-argument form may take one and attach to it. Both delegate to bind, which checks each
 * id in order and constructs the binding once all are found. A missing child stops the process
 * with a NullPointerException that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TopShadowFrameLayout;

public final class LayoutDialogGameUnlockedBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a LinearLayout; dialogRoot refers to the same object.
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
  public final AppCompatTextView gameUnlockedLabel;

  @NonNull
  public final AppCompatTextView gameUnlockedName;

  /**
   * Not looked up by id: bind assigns the root view itself here, so dialogRoot and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final ImageView unlockBottomBack;

  @NonNull
  public final ImageView unlockBottomFront;

  @NonNull
  public final FrameLayout unlockGame;

  @NonNull
  public final ImageView unlockLight;

  @NonNull
  public final ImageView unlockTop;

  /**
   * Receives the root twice, as rootView and as dialogRoot; bind passes the same object for both.
   */
  private LayoutDialogGameUnlockedBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull AppCompatTextView gameName,
      @NonNull ImageView gamePreview, @NonNull TopShadowFrameLayout gamePreviewContainer,
      @NonNull AppCompatTextView gameUnlockedLabel,
      @NonNull AppCompatTextView gameUnlockedName, @NonNull LinearLayout dialogRoot,
      @NonNull ImageView unlockBottomBack, @NonNull ImageView unlockBottomFront,
      @NonNull FrameLayout unlockGame, @NonNull ImageView unlockLight,
      @NonNull ImageView unlockTop) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.gameName = gameName;
    this.gamePreview = gamePreview;
    this.gamePreviewContainer = gamePreviewContainer;
    this.gameUnlockedLabel = gameUnlockedLabel;
    this.gameUnlockedName = gameUnlockedName;
    this.dialogRoot = dialogRoot;
    this.unlockBottomBack = unlockBottomBack;
    this.unlockBottomFront = unlockBottomFront;
    this.unlockGame = unlockGame;
    this.unlockLight = unlockLight;
    this.unlockTop = unlockTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent from which to build the root's layout
   * parameters, and nothing is attached.
   */
  @NonNull
  public static LayoutDialogGameUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only when parent is non-null, since addView is then called on
   * parent.
   */
  @NonNull
  public static LayoutDialogGameUnlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_game_unlocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogGameUnlockedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Some ids are snake_case, such as content_container, while their fields are camelCase, so
      // an error message shows content_container, not contentContainer.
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

      id = R.id.gameUnlockedLabel;
      AppCompatTextView gameUnlockedLabel = ViewBindings.findChildViewById(rootView, id);
      if (gameUnlockedLabel == null) {
        break missingId;
      }

      id = R.id.gameUnlockedName;
      AppCompatTextView gameUnlockedName = ViewBindings.findChildViewById(rootView, id);
      if (gameUnlockedName == null) {
        break missingId;
      }

      // This cast runs partway through the lookups, so a root that is not a LinearLayout throws a
      // ClassCastException here before the unlock views are checked.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      id = R.id.unlockBottomBack;
      ImageView unlockBottomBack = ViewBindings.findChildViewById(rootView, id);
      if (unlockBottomBack == null) {
        break missingId;
      }

      id = R.id.unlockBottomFront;
      ImageView unlockBottomFront = ViewBindings.findChildViewById(rootView, id);
      if (unlockBottomFront == null) {
        break missingId;
      }

      id = R.id.unlockGame;
      FrameLayout unlockGame = ViewBindings.findChildViewById(rootView, id);
      if (unlockGame == null) {
        break missingId;
      }

      id = R.id.unlockLight;
      ImageView unlockLight = ViewBindings.findChildViewById(rootView, id);
      if (unlockLight == null) {
        break missingId;
      }

      id = R.id.unlockTop;
      ImageView unlockTop = ViewBindings.findChildViewById(rootView, id);
      if (unlockTop == null) {
        break missingId;
      }

      // The root is passed both as rootView and as dialogRoot; both refer to the same cast view.
      return new LayoutDialogGameUnlockedBinding((LinearLayout) rootView, contentContainer,
          gameName, gamePreview, gamePreviewContainer, gameUnlockedLabel, gameUnlockedName,
          dialogRoot, unlockBottomBack, unlockBottomFront, unlockGame, unlockLight, unlockTop);
    }
    // If unlockLight is missing, for example, id holds R.id.unlockLight from its failed lookup,
    // and the message ends with id/unlockLight.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
