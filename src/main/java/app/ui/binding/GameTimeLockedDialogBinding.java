/*
 * Gives typed access to the views of the time-locked game dialog, which shares the preview, name
 * and title views with the locked dialog but has a timer text in place of a progress bar and
 * subtitle. The inflate overloads build the layout and hand its root to bind. bind checks six
 * child ids in a fixed order and throws on the first one that is missing; otherwise it wraps them
 * in an unchanging holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.TopShadowFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GameTimeLockedDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; no other field holds the root here.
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

  /**
   * Declared as a plain TextView, unlike the AppCompatTextView fields, so its lookup casts only to
   * TextView.
   */
  @NonNull
  public final TextView timerText;

  private GameTimeLockedDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull AppCompatTextView gameName,
      @NonNull ImageView gamePreview, @NonNull TopShadowFrameLayout gamePreviewContainer,
      @NonNull AppCompatTextView gameTitle, @NonNull TextView timerText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.gameName = gameName;
    this.gamePreview = gamePreview;
    this.gamePreviewContainer = gamePreviewContainer;
    this.gameTitle = gameTitle;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameTimeLockedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameTimeLockedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned even when attaching, because addView is done separately after
    // inflating with false. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_dialog_game_time_locked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameTimeLockedDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // A break leaves id set to the lookup that failed, and the code after the block reports it.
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

      // This id is camel case while the ones above use underscores, so the Java names here follow
      // each id as it is declared in the layout.
      id = R.id.gameTitle;
      AppCompatTextView gameTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gameTitle == null) {
        break missingId;
      }

      id = R.id.timerText;
      TextView timerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a missing child is reported before
      // a root that is not a LinearLayout raises ClassCastException.
      return new GameTimeLockedDialogBinding((LinearLayout) rootView, contentContainer, gameName,
          gamePreview, gamePreviewContainer, gameTitle, timerText);
    }
    // getResourceName gives the full package:id/entry form, so the message names the absent view
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
