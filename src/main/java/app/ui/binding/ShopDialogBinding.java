/*
 * Gives typed access to the views of the shop dialog: the price texts, four hint offers, the login
 * area, a nested premium item and the coin and hint counters. Unlike the dialog bindings, it has
 * only bind and no inflate, so the caller must supply an already inflated root whose top element
 * is a ScrollView. bind resolves each id in turn and aborts at the first one that is missing. The
 * premium item is bound by a second binding, which then becomes a field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.view.RoundBorderAndShadowFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShopDialogBinding implements ViewBinding {
  /**
   * A ScrollView, not a LinearLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView adsPriceText;

  @NonNull
  public final AppCompatTextView gamesPriceText;

  /**
   * The four hint offers follow the same shape, each a LinearLayout button paired with a count
   * text and a price text. bind checks each offer's three ids together, in the order one to four.
   */
  @NonNull
  public final LinearLayout hints1Btn;

  @NonNull
  public final AppCompatTextView hints1CountText;

  @NonNull
  public final AppCompatTextView hints1PriceText;

  @NonNull
  public final LinearLayout hints2Btn;

  @NonNull
  public final AppCompatTextView hints2CountText;

  @NonNull
  public final AppCompatTextView hints2PriceText;

  @NonNull
  public final LinearLayout hints3Btn;

  @NonNull
  public final AppCompatTextView hints3CountText;

  @NonNull
  public final AppCompatTextView hints3PriceText;

  @NonNull
  public final LinearLayout hints4Btn;

  @NonNull
  public final AppCompatTextView hints4CountText;

  @NonNull
  public final AppCompatTextView hints4PriceText;

  @NonNull
  public final LinearLayout hintsRoot;

  @NonNull
  public final LinearLayout loginBtn;

  @NonNull
  public final AppCompatTextView loginButton;

  @NonNull
  public final RoundBorderAndShadowFrameLayout loginContainer;

  @NonNull
  public final LinearLayout loginRoot;

  /**
   * Holds a nested binding object rather than the included View itself, so code reaches the
   * premium item's children through this object.
   */
  @NonNull
  public final BuyPremiumBinding premiumItem;

  @NonNull
  public final LinearLayout removeAdsBtn;

  @NonNull
  public final LinearLayout unlockGamesBtn;

  @NonNull
  public final TextView yourCoinsTitle;

  @NonNull
  public final TextView yourCoinsValue;

  @NonNull
  public final TextView yourHintTitle;

  @NonNull
  public final TextView yourHintValue;

  /**
   * Private, so bind is the only way to create an instance, and every instance has all of its
   * views present.
   */
  private ShopDialogBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView adsPriceText, @NonNull AppCompatTextView gamesPriceText,
      @NonNull LinearLayout hints1Btn, @NonNull AppCompatTextView hints1CountText,
      @NonNull AppCompatTextView hints1PriceText, @NonNull LinearLayout hints2Btn,
      @NonNull AppCompatTextView hints2CountText, @NonNull AppCompatTextView hints2PriceText,
      @NonNull LinearLayout hints3Btn, @NonNull AppCompatTextView hints3CountText,
      @NonNull AppCompatTextView hints3PriceText, @NonNull LinearLayout hints4Btn,
      @NonNull AppCompatTextView hints4CountText, @NonNull AppCompatTextView hints4PriceText,
      @NonNull LinearLayout hintsRoot, @NonNull LinearLayout loginBtn,
      @NonNull AppCompatTextView loginButton,
      @NonNull RoundBorderAndShadowFrameLayout loginContainer, @NonNull LinearLayout loginRoot,
      @NonNull BuyPremiumBinding premiumItem, @NonNull LinearLayout removeAdsBtn,
      @NonNull LinearLayout unlockGamesBtn, @NonNull TextView yourCoinsTitle,
      @NonNull TextView yourCoinsValue, @NonNull TextView yourHintTitle,
      @NonNull TextView yourHintValue) {
    this.rootView = rootView;
    this.adsPriceText = adsPriceText;
    this.gamesPriceText = gamesPriceText;
    this.hints1Btn = hints1Btn;
    this.hints1CountText = hints1CountText;
    this.hints1PriceText = hints1PriceText;
    this.hints2Btn = hints2Btn;
    this.hints2CountText = hints2CountText;
    this.hints2PriceText = hints2PriceText;
    this.hints3Btn = hints3Btn;
    this.hints3CountText = hints3CountText;
    this.hints3PriceText = hints3PriceText;
    this.hints4Btn = hints4Btn;
    this.hints4CountText = hints4CountText;
    this.hints4PriceText = hints4PriceText;
    this.hintsRoot = hintsRoot;
    this.loginBtn = loginBtn;
    this.loginButton = loginButton;
    this.loginContainer = loginContainer;
    this.loginRoot = loginRoot;
    this.premiumItem = premiumItem;
    this.removeAdsBtn = removeAdsBtn;
    this.unlockGamesBtn = unlockGamesBtn;
    this.yourCoinsTitle = yourCoinsTitle;
    this.yourCoinsValue = yourCoinsValue;
    this.yourHintTitle = yourHintTitle;
    this.yourHintValue = yourHintValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Requires an inflated view tree. Every lookup searches beneath rootView, so passing a child of
   * the dialog instead of its root makes the first lookup fail.
   */
  @NonNull
  public static ShopDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // A break skips the constructor call and goes to the error code after the block, with id
    // naming the lookup that failed.
    missingId: {
      id = R.id.adsPriceText;
      AppCompatTextView adsPriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (adsPriceText == null) {
        break missingId;
      }

      id = R.id.gamesPriceText;
      AppCompatTextView gamesPriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (gamesPriceText == null) {
        break missingId;
      }

      id = R.id.hints1Btn;
      LinearLayout hints1Btn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hints1Btn == null) {
        break missingId;
      }

      id = R.id.hints1CountText;
      AppCompatTextView hints1CountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints1CountText == null) {
        break missingId;
      }

      id = R.id.hints1PriceText;
      AppCompatTextView hints1PriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints1PriceText == null) {
        break missingId;
      }

      id = R.id.hints2Btn;
      LinearLayout hints2Btn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hints2Btn == null) {
        break missingId;
      }

      id = R.id.hints2CountText;
      AppCompatTextView hints2CountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints2CountText == null) {
        break missingId;
      }

      id = R.id.hints2PriceText;
      AppCompatTextView hints2PriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints2PriceText == null) {
        break missingId;
      }

      id = R.id.hints3Btn;
      LinearLayout hints3Btn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hints3Btn == null) {
        break missingId;
      }

      id = R.id.hints3CountText;
      AppCompatTextView hints3CountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints3CountText == null) {
        break missingId;
      }

      id = R.id.hints3PriceText;
      AppCompatTextView hints3PriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints3PriceText == null) {
        break missingId;
      }

      id = R.id.hints4Btn;
      LinearLayout hints4Btn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hints4Btn == null) {
        break missingId;
      }

      id = R.id.hints4CountText;
      AppCompatTextView hints4CountText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints4CountText == null) {
        break missingId;
      }

      id = R.id.hints4PriceText;
      AppCompatTextView hints4PriceText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hints4PriceText == null) {
        break missingId;
      }

      // hintsRoot is checked only after all twelve hint-offer views, so when it is absent the
      // earlier offer ids have already been found.
      id = R.id.hintsRoot;
      LinearLayout hintsRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hintsRoot == null) {
        break missingId;
      }

      // loginBtn and loginButton are separate ids with different types, a LinearLayout and a text
      // view. Both are required, and mixing them up when editing the layout moves the failure to
      // one of these checks or to a ClassCastException.
      id = R.id.loginBtn;
      LinearLayout loginBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.loginButton;
      AppCompatTextView loginButton = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      // The cast to the custom frame layout throws ClassCastException, not the missing-view error,
      // if the layout declares a different class under this id.
      id = R.id.loginContainer;
      RoundBorderAndShadowFrameLayout loginContainer =
          (RoundBorderAndShadowFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginRoot;
      LinearLayout loginRoot = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginRoot == null) {
        break missingId;
      }

      id = R.id.premiumItem;
      // Taken as a plain View without a cast because it is handed to BuyPremiumBinding.bind
      // instead of being stored directly.
      View premiumItem = ViewBindings.findChildViewById(rootView, id);
      if (premiumItem == null) {
        break missingId;
      }
      // Nothing here catches what BuyPremiumBinding.bind throws. Because this call runs before the
      // remaining lookups, a problem inside the premium item surfaces before the checks for the
      // views after it.
      BuyPremiumBinding binding_premiumItem = BuyPremiumBinding.bind(premiumItem);

      id = R.id.removeAdsBtn;
      LinearLayout removeAdsBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (removeAdsBtn == null) {
        break missingId;
      }

      id = R.id.unlockGamesBtn;
      LinearLayout unlockGamesBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (unlockGamesBtn == null) {
        break missingId;
      }

      // These four ids use underscores while their fields are camel case, so renaming an id in the
      // layout means changing the constant here, not the field.
      id = R.id.your_coins_title;
      TextView yourCoinsTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yourCoinsTitle == null) {
        break missingId;
      }

      id = R.id.your_coins_value;
      TextView yourCoinsValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yourCoinsValue == null) {
        break missingId;
      }

      id = R.id.your_hint_title;
      TextView yourHintTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yourHintTitle == null) {
        break missingId;
      }

      id = R.id.your_hint_value;
      TextView yourHintValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yourHintValue == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a missing view is always reported
      // ahead of a root that is not a ScrollView.
      return new ShopDialogBinding((ScrollView) rootView, adsPriceText, gamesPriceText, hints1Btn,
          hints1CountText, hints1PriceText, hints2Btn, hints2CountText, hints2PriceText, hints3Btn,
          hints3CountText, hints3PriceText, hints4Btn, hints4CountText, hints4PriceText, hintsRoot,
          loginBtn, loginButton, loginContainer, loginRoot, binding_premiumItem, removeAdsBtn,
          unlockGamesBtn, yourCoinsTitle, yourCoinsValue, yourHintTitle, yourHintValue);
    }
    // getResourceName turns the failed id into its package:id/entry name for the message. If the
    // id is not found in the root's resources, it throws instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
