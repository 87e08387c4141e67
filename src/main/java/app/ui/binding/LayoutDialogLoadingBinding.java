/*
 * Gives typed access to the four required children of a loading-dialog layout whose root is a
 * LinearLayout: two LoadingView fields, a message text view and an ImageView. inflate, with or
 * without a parent, inflates R.layout.layout_dialog_loading and passes the view to bind. bind
 * resolves the four ids in order and throws a NullPointerException naming the first one that is
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.loading.LoadingView;

public final class LayoutDialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * errorImage has the same declared type as loadingView, while successImage is a plain ImageView;
   * each type is fixed by the matching lookup in bind.
   */
  @NonNull
  public final LoadingView errorImage;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final ImageView successImage;

  /**
   * Private; bind calls it only after all four lookups have returned views.
   */
  private LayoutDialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingView errorImage, @NonNull LoadingView loadingView,
      @NonNull AppCompatTextView message, @NonNull ImageView successImage) {
    this.rootView = rootView;
    this.errorImage = errorImage;
    this.loadingView = loadingView;
    this.message = message;
    this.successImage = successImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is neither attached nor given layout parameters
   * derived from a parent.
   */
  @NonNull
  public static LayoutDialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_dialog_loading, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLoadingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any null lookup breaks out of this block, skips the constructor call and leaves id on the
    // missing view.
    missingId: {
      id = R.id.errorImage;
      LoadingView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.successImage;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found; another root type
      // throws a ClassCastException.
      return new LayoutDialogLoadingBinding((LinearLayout) rootView, errorImage, loadingView,
          message, successImage);
    }
    // For a missing message view, id is R.id.message, so the exception text ends with id/message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
