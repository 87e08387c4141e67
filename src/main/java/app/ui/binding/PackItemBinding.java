/*
 * Binds one pack row from the item_pack layout. inflate builds the row and optionally adds it to
 * the parent, and bind checks nine required child views in a fixed order, holding them as public
 * fields for whoever fills the row. The first view not found stops the checks and is named by
 * resource in the exception thrown.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

/**
 * Holds the views of one pack row: the card with the pack's image, title, level count and
 * progress, and the action button with its locked, continue and completed labels.
 */
public final class PackItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout card;

  public final ImageView image;

  public final AppCompatTextView title;

  public final AppCompatTextView levelsText;

  public final ProgressBar progressBar;

  public final FrameLayout actionButton;

  /**
   * The action button's three labels are separate views; nothing here picks which one shows.
   */
  public final AppCompatTextView lockLabel;

  public final AppCompatTextView continueLabel;

  public final AppCompatTextView completedLabel;

  private PackItemBinding(FrameLayout rootView, FrameLayout card, ImageView image,
      AppCompatTextView title, AppCompatTextView levelsText, ProgressBar progressBar,
      FrameLayout actionButton, AppCompatTextView lockLabel, AppCompatTextView continueLabel,
      AppCompatTextView completedLabel) {
    this.rootView = rootView;
    this.card = card;
    this.image = image;
    this.title = title;
    this.levelsText = levelsText;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
    this.lockLabel = lockLabel;
    this.continueLabel = continueLabel;
    this.completedLabel = completedLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the row is added below when attachToParent is
    // set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackItemBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order of the fields, and id is updated before each lookup, so after a
    // break it holds the first missing view's id; e.g. a row without progressBar reports
    // progressBar even if the views after it are missing too.
    missingId: {
      id = R.id.card;
      FrameLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.levelsText;
      AppCompatTextView levelsText = ViewBindings.findChildViewById(rootView, id);
      if (levelsText == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.actionButton;
      FrameLayout actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.lockLabel;
      AppCompatTextView lockLabel = ViewBindings.findChildViewById(rootView, id);
      if (lockLabel == null) {
        break missingId;
      }
      id = R.id.continueLabel;
      AppCompatTextView continueLabel = ViewBindings.findChildViewById(rootView, id);
      if (continueLabel == null) {
        break missingId;
      }
      id = R.id.completedLabel;
      AppCompatTextView completedLabel = ViewBindings.findChildViewById(rootView, id);
      if (completedLabel == null) {
        break missingId;
      }
      // Reached only when all nine views were found; the root must be a FrameLayout for the cast
      // to hold.
      return new PackItemBinding((FrameLayout) rootView, card, image, title, levelsText,
          progressBar, actionButton, lockLabel, continueLabel, completedLabel);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
