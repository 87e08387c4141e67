/*
 * Binds one achievement item layout, whose root is a FrameLayout, to fifteen typed child views:
 * text views, a progress bar, layout containers and seven numbered stage icons. inflate inflates
 * R.layout.item_achievement, can attach it to a parent, and hands the result to bind. bind checks
 * each child in a fixed order and returns a binding only once all fifteen are present. If one is
 * absent, it throws a NullPointerException carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class ItemAchievementBinding implements ViewBinding {
  /**
   * Private; callers obtain the root through getRoot, typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView claimBtn;

  @NonNull
  public final AppCompatTextView goalText;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView mainStageIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView progressText;

  /**
   * The seven stage icons are separate fields, not an array, so code that treats them as a
   * sequence has to gather stageIcon1 to stageIcon7 itself.
   */
  @NonNull
  public final ImageView stageIcon1;

  @NonNull
  public final ImageView stageIcon2;

  @NonNull
  public final ImageView stageIcon3;

  @NonNull
  public final ImageView stageIcon4;

  @NonNull
  public final ImageView stageIcon5;

  @NonNull
  public final ImageView stageIcon6;

  @NonNull
  public final ImageView stageIcon7;

  @NonNull
  public final LinearLayout stagesRoot;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Only bind calls this, after every lookup has succeeded; the argument order must match the
   * field assignments below.
   */
  private ItemAchievementBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView claimBtn, @NonNull AppCompatTextView goalText,
      @NonNull LinearLayout itemRoot, @NonNull ImageView mainStageIcon,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView progressText,
      @NonNull ImageView stageIcon1, @NonNull ImageView stageIcon2, @NonNull ImageView stageIcon3,
      @NonNull ImageView stageIcon4, @NonNull ImageView stageIcon5, @NonNull ImageView stageIcon6,
      @NonNull ImageView stageIcon7, @NonNull LinearLayout stagesRoot,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.claimBtn = claimBtn;
    this.goalText = goalText;
    this.itemRoot = itemRoot;
    this.mainStageIcon = mainStageIcon;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.stageIcon1 = stageIcon1;
    this.stageIcon2 = stageIcon2;
    this.stageIcon3 = stageIcon3;
    this.stageIcon4 = stageIcon4;
    this.stageIcon5 = stageIcon5;
    this.stageIcon6 = stageIcon6;
    this.stageIcon7 = stageIcon7;
    this.stagesRoot = stagesRoot;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike the dialog bindings, there is no overload without a parent here; parent is required and
   * non-null.
   */
  @NonNull
  public static ItemAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root's layout parameters be built for
    // that parent; attaching is then decided by attachToParent alone.
    View root = inflater.inflate(R.layout.item_achievement, parent, false);
    if (attachToParent) {
      // When attachToParent is true, root is added as the last child of parent before it is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose children carry the fifteen ids and whose root is a FrameLayout; it
   * does not inflate anything itself.
   */
  @NonNull
  public static ItemAchievementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break from this labeled block skips the constructor call and goes to the error path with
    // id naming the failed lookup.
    missingId: {
      id = R.id.claimBtn;
      AppCompatTextView claimBtn = ViewBindings.findChildViewById(rootView, id);
      if (claimBtn == null) {
        break missingId;
      }

      id = R.id.goalText;
      AppCompatTextView goalText = ViewBindings.findChildViewById(rootView, id);
      if (goalText == null) {
        break missingId;
      }

      id = R.id.itemRoot;
      LinearLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
      if (itemRoot == null) {
        break missingId;
      }

      id = R.id.mainStageIcon;
      ImageView mainStageIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainStageIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressText;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // The stage icons are checked from 1 to 7 in order, so if both stageIcon3 and stageIcon6 are
      // absent, only stageIcon3 is reported.
      id = R.id.stageIcon1;
      ImageView stageIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon1 == null) {
        break missingId;
      }

      id = R.id.stageIcon2;
      ImageView stageIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon2 == null) {
        break missingId;
      }

      id = R.id.stageIcon3;
      ImageView stageIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon3 == null) {
        break missingId;
      }

      id = R.id.stageIcon4;
      ImageView stageIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon4 == null) {
        break missingId;
      }

      id = R.id.stageIcon5;
      ImageView stageIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon5 == null) {
        break missingId;
      }

      id = R.id.stageIcon6;
      ImageView stageIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon6 == null) {
        break missingId;
      }

      id = R.id.stageIcon7;
      ImageView stageIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (stageIcon7 == null) {
        break missingId;
      }

      id = R.id.stagesRoot;
      LinearLayout stagesRoot = ViewBindings.findChildViewById(rootView, id);
      if (stagesRoot == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups succeed, so a root of the wrong type fails
      // with a ClassCastException rather than the missing-view message.
      return new ItemAchievementBinding((FrameLayout) rootView, claimBtn, goalText, itemRoot,
          mainStageIcon, progressBar, progressText, stageIcon1, stageIcon2, stageIcon3, stageIcon4,
          stageIcon5, stageIcon6, stageIcon7, stagesRoot, titleText);
    }
    // The name comes from the id left by the failed lookup, e.g. a missing stageIcon4 leaves id at
    // R.id.stageIcon4.
    String missingId = rootView.getResources().getResourceName(id);
    // Only one missing view is ever reported per call, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
