/*
 * Binds the user profile header: fourteen views under a RelativeLayout root, covering a photo with
 * an edit button, a country flag, icon views and their container, level and experience texts with
 * a ProgressBar, a name TextView, and an AppCompatEditText with a done button. bind checks the IDs
 * one at a time in a fixed order and throws naming the first missing one, so a built instance
 * never holds a null view. A single three-argument inflate builds the tree and passes it to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalsario.puzzle.games.R;

public final class UserProfileExpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView photoEditButton;

  /**
   * Bound from the ID progress, the same ID name that UserExpProgressBinding and
   * WorkoutItemBinding use for their bars.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * A Material ShapeableImageView; a plain ImageView under this ID would make the lookup throw
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView userCountryFlag;

  /**
   * userDataContainer and userEditContainer are separate LinearLayouts with distinct IDs, and both
   * must be present.
   */
  @NonNull
  public final LinearLayout userDataContainer;

  @NonNull
  public final LinearLayout userEditContainer;

  @NonNull
  public final TextView userExp;

  @NonNull
  public final ImageView userIcon;

  @NonNull
  public final FrameLayout userIconContainer;

  @NonNull
  public final ImageView userIconNext;

  @NonNull
  public final TextView userLevel;

  @NonNull
  public final TextView userName;

  /**
   * Typed as AppCompatEditText, so its getText returns an Editable rather than a plain
   * CharSequence.
   */
  @NonNull
  public final AppCompatEditText userNameEdit;

  @NonNull
  public final ImageView userNameEditDoneBtn;

  @NonNull
  public final ShapeableImageView userPhoto;

  private UserProfileExpBinding(@NonNull final RelativeLayout rootView,
      @NonNull final ImageView photoEditButton, @NonNull final ProgressBar progressBar,
      @NonNull final ShapeableImageView userCountryFlag,
      @NonNull final LinearLayout userDataContainer,
      @NonNull final LinearLayout userEditContainer, @NonNull final TextView userExp,
      @NonNull final ImageView userIcon, @NonNull final FrameLayout userIconContainer,
      @NonNull final ImageView userIconNext, @NonNull final TextView userLevel,
      @NonNull final TextView userName, @NonNull final AppCompatEditText userNameEdit,
      @NonNull final ImageView userNameEditDoneBtn, @NonNull final ShapeableImageView userPhoto) {
    this.rootView = rootView;
    this.photoEditButton = photoEditButton;
    this.progressBar = progressBar;
    this.userCountryFlag = userCountryFlag;
    this.userDataContainer = userDataContainer;
    this.userEditContainer = userEditContainer;
    this.userExp = userExp;
    this.userIcon = userIcon;
    this.userIconContainer = userIconContainer;
    this.userIconNext = userIconNext;
    this.userLevel = userLevel;
    this.userName = userName;
    this.userNameEdit = userNameEdit;
    this.userNameEditDoneBtn = userNameEditDoneBtn;
    this.userPhoto = userPhoto;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileExpBinding bind(@NonNull final View rootView) {
    // Holds the ID being resolved; after a break it identifies the view that was missing.
    int id;
    // Fourteen lookups can each break to the throw. Example: if the first twelve resolve but
    // user_name_edit_done_btn does not, id holds R.id.user_name_edit_done_btn and the message ends
    // with id/user_name_edit_done_btn.
    missingId: {
      id = R.id.photo_edit_button;
      // findChildViewById looks only below the root and returns null if the root is not a
      // ViewGroup, which makes this first check fail.
      ImageView photoEditButton = ViewBindings.findChildViewById(rootView, id);
      if (photoEditButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.user_country_flag;
      ShapeableImageView userCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (userCountryFlag == null) {
        break missingId;
      }

      id = R.id.user_data_container;
      LinearLayout userDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (userDataContainer == null) {
        break missingId;
      }

      id = R.id.user_edit_container;
      LinearLayout userEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (userEditContainer == null) {
        break missingId;
      }

      id = R.id.user_exp;
      TextView userExp = ViewBindings.findChildViewById(rootView, id);
      if (userExp == null) {
        break missingId;
      }

      id = R.id.user_icon;
      ImageView userIcon = ViewBindings.findChildViewById(rootView, id);
      if (userIcon == null) {
        break missingId;
      }

      id = R.id.user_icon_container;
      FrameLayout userIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (userIconContainer == null) {
        break missingId;
      }

      id = R.id.user_icon_next;
      ImageView userIconNext = ViewBindings.findChildViewById(rootView, id);
      if (userIconNext == null) {
        break missingId;
      }

      id = R.id.user_level;
      TextView userLevel = ViewBindings.findChildViewById(rootView, id);
      if (userLevel == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_name_edit;
      // The assignment casts to AppCompatEditText, so a view of another class under this ID throws
      // ClassCastException instead of breaking.
      AppCompatEditText userNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (userNameEdit == null) {
        break missingId;
      }

      id = R.id.user_name_edit_done_btn;
      ImageView userNameEditDoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (userNameEditDoneBtn == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ShapeableImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      // Arguments must follow the parameter order. Several share a type (four ImageViews, three
      // TextViews, two LinearLayouts, two ShapeableImageViews), so swapping two of them would
      // still compile but store views in the wrong fields.
      return new UserProfileExpBinding((RelativeLayout) rootView, photoEditButton, progressBar,
          userCountryFlag, userDataContainer, userEditContainer, userExp, userIcon,
          userIconContainer, userIconNext, userLevel, userName, userNameEdit, userNameEditDoneBtn,
          userPhoto);
    }
    // The name comes out in package:type/entry form.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserProfileExpBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true, parent must be non-null or
    // addView throws.
    final View root = inflater.inflate(R.layout.layout_user_profile_exp_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
