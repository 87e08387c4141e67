/*
 * Binds the two views of a premium purchase panel, the button container and the price text, under
 * a root that must itself be a RoundBorderAndShadowFrameLayout. Only bind is offered, so callers
 * supply a view that is already inflated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.RoundBorderAndShadowFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BuyPremiumBinding implements ViewBinding {
  @NonNull
  private final RoundBorderAndShadowFrameLayout rootView;

  @NonNull
  public final LinearLayout buyPremiumButton;

  @NonNull
  public final AppCompatTextView premiumPriceText;

  private BuyPremiumBinding(@NonNull RoundBorderAndShadowFrameLayout rootView,
      @NonNull LinearLayout buyPremiumButton, @NonNull AppCompatTextView premiumPriceText) {
    this.rootView = rootView;
    this.buyPremiumButton = buyPremiumButton;
    this.premiumPriceText = premiumPriceText;
  }

  @Override
  @NonNull
  public RoundBorderAndShadowFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyPremiumBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups run in order and stop at the first missing view, leaving its id for the error
    // message.
    missingId: {
      id = R.id.buyPremiumBtn;
      LinearLayout buyPremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (buyPremiumButton == null) {
        break missingId;
      }

      id = R.id.premiumPriceText;
      AppCompatTextView premiumPriceText = ViewBindings.findChildViewById(rootView, id);
      if (premiumPriceText == null) {
        break missingId;
      }

      // The cast of rootView happens only after both children are found. A missing child is
      // therefore reported before a wrong root type, which throws ClassCastException here.
      return new BuyPremiumBinding((RoundBorderAndShadowFrameLayout) rootView, buyPremiumButton,
          premiumPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
