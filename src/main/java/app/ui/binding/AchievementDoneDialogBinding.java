/*
 * Holds typed references to the views of the achievement-done dialog layout, so callers avoid
 * repeated id lookups. Either inflate overload builds the view tree from that layout and hands it
 * to bind. bind finds the achievementExp, achievementImage and achievementTitle children by id and
 * wraps them with the LinearLayout root in one immutable object. bind is public, so it can also
 * wrap a tree inflated elsewhere. Lookups stop at the first child that is absent, and the thrown
 * message names that child's id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AchievementDoneDialogBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatTextView achievementExp;

  public final ImageView achievementImage;

  public final AppCompatTextView achievementTitle;

  /**
   * Same object as rootView, typed as LinearLayout; bind fills it with its own cast of the root.
   */
  public final LinearLayout container;

  private AchievementDoneDialogBinding(LinearLayout rootView, AppCompatTextView achievementExp,
      ImageView achievementImage, AppCompatTextView achievementTitle, LinearLayout container) {
    this.rootView = rootView;
    this.achievementExp = achievementExp;
    this.achievementImage = achievementImage;
    this.achievementTitle = achievementTitle;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementDoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementDoneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching, so the returned view is the layout's own root, which bind needs;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_dialog_achievement_done, parent, false);
    // A true attachToParent with a null parent fails with a NullPointerException at addView, so
    // parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementDoneDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below.
    int id;
    missingId: {
      // id is updated before each lookup so that after a break it still holds the id that failed;
      // if achievementImage is absent, id stays R.id.achievementImage and the message names it.
      id = R.id.achievementExp;
      AppCompatTextView achievementExp = ViewBindings.findChildViewById(rootView, id);
      if (achievementExp == null) {
        break missingId;
      }

      id = R.id.achievementImage;
      ImageView achievementImage = ViewBindings.findChildViewById(rootView, id);
      if (achievementImage == null) {
        break missingId;
      }

      id = R.id.achievementTitle;
      AppCompatTextView achievementTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementTitle == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, so a root of another type
      // surfaces as a ClassCastException, not as a missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      return new AchievementDoneDialogBinding((LinearLayout) rootView, achievementExp,
          achievementImage, achievementTitle, container);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message; it
    // throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
