/*
 * Maps a login-dialog layout, whose root is a LinearLayout, to four required children: three
 * LinearLayouts, two of them login buttons, and one text label. inflate inflates
 * R.layout.layout_dialog_login, with or without a parent, and passes the result to bind. bind
 * resolves each id in a fixed order and returns the binding only when all four are present;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class LayoutDialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The login buttons are typed as LinearLayout, not as button widgets, because that is the type
   * bind looks them up as.
   */
  @NonNull
  public final LinearLayout facebookLoginBtn;

  @NonNull
  public final LinearLayout googleLoginBtn;

  @NonNull
  public final LinearLayout loginContainer;

  @NonNull
  public final AppCompatTextView loginTextLabel;

  /**
   * Private, so instances come only from bind with every view already resolved.
   */
  private LayoutDialogLoginBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout facebookLoginBtn, @NonNull LinearLayout googleLoginBtn,
      @NonNull LinearLayout loginContainer, @NonNull AppCompatTextView loginTextLabel) {
    this.rootView = rootView;
    this.facebookLoginBtn = facebookLoginBtn;
    this.googleLoginBtn = googleLoginBtn;
    this.loginContainer = loginContainer;
    this.loginTextLabel = loginTextLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach; the caller places the returned root itself, for example
   * with getRoot.
   */
  @NonNull
  public static LayoutDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching lets the inflater build the root's layout parameters;
    // attachment happens only through the addView below.
    View root = inflater.inflate(R.layout.layout_dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLoginBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, so the constructor is skipped and id
    // names the view that was not found.
    missingId: {
      id = R.id.facebookLoginBtn;
      LinearLayout facebookLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginBtn == null) {
        break missingId;
      }

      id = R.id.googleLoginBtn;
      LinearLayout googleLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginBtn == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginTextLabel;
      AppCompatTextView loginTextLabel = ViewBindings.findChildViewById(rootView, id);
      if (loginTextLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the cast requires the root to be a
      // LinearLayout.
      return new LayoutDialogLoginBinding((LinearLayout) rootView, facebookLoginBtn, googleLoginBtn,
          loginContainer, loginTextLabel);
    }
    // getResourceName turns the failing id into its full resource name, so a missing
    // loginTextLabel gives a message ending in id/loginTextLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
