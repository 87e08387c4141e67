/*
 * Shows the shop screen. The fragment's own layout holds a loading view and a stub; the first
 * onResume inflates the stub, and its listener binds shopBinding, fills in prices and counts, and
 * wires the purchase and login buttons. Purchase clicks pass a product id to the hosting
 * BaseActivity. Login runs Facebook or Google sign-in from a popup and stores the result in
 * SettingsModel, which then hides the login prompt. Coin and hint counts refresh on each resume,
 * and purchase button visibility follows UserUpdatedEvent while the fragment is started.
 */
package com.jalsario.puzzle.games.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;
import com.jalsario.puzzle.games.R;

import app.core.AnalyticsLogger;
import app.core.SoundPlayer;

import java.util.Collections;

import org.json.JSONException;

import ui.level.BaseActivity;

import ui.dialog.PopupDialog;

import event.UserUpdatedEvent;

import app.ui.binding.ShopDialogBinding;
import app.ui.binding.ShopFragmentBinding;
import app.ui.binding.LayoutDialogLoginBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopFragment extends BindingFragment<ShopFragmentBinding> {

    /**
     * Binding of the inflated stub content. It is null until onInflated runs and again after
     * onDestroyView, so methods that touch it either check for null or run only after inflation.
     */
    private ShopDialogBinding shopBinding;

    /**
     * The login popup currently shown; it is closed and cleared before either sign-in starts.
     */
    private PopupDialog tooltip;
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    /**
     * Registered in a field initializer because the result API must be registered before the
     * fragment is started; results arrive in onGoogleSignInResult.
     */
    ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onGoogleSignInResult
    );

    private void openPurchase(String productId) {
        Context context = getContext();
        // A purchase needs a BaseActivity host; with any other context the click does nothing, not
        // even the tap sound.
        if (context instanceof BaseActivity) {
            SoundPlayer.play(SoundPlayer.Sound.TAP);
            ((BaseActivity) context).purchase(productId);
        }
    }

    private void loginWithFacebook() {

        if (tooltip != null) {
            tooltip.clickClose();
            tooltip = null;
        }

        // callbackManager is only created by initSignIn while logged out; without it no
        // login is started.
        if (callbackManager == null) {
            return;
        }

        LoginManager loginManager = LoginManager.getInstance();
        // A callback is registered on every login attempt, against the same callbackManager.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Refreshes the prompt before the profile request returns; the stored id changes
                // only when the request callback calls updateSocialLogin.
                updateLoginVisibility();

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        (object, response) -> {

                            // A failed profile request yields no object, so nothing is stored.
                            if (object == null) {
                                updateLoginVisibility();
                                return;
                            }

                            // The id comes from the access token, not from the profile object.
                            String id = loginResult.getAccessToken().getUserId();
                            String email = null;
                            String name = null;
                            String picture = null;

                            // Each field is read on its own, so a profile without email still
                            // stores name and picture, with null for whatever is missing.
                            try {
                                email = object.getString("email");
                            } catch (JSONException ignored) {}

                            try {
                                name = object.getString("name");
                            } catch (JSONException ignored) {}

                            try {
                                // Catches any Exception so that a missing picture or data object,
                                // not only a missing url, leaves picture null.
                                picture = object.getJSONObject("picture").getJSONObject("data").getString("url");
                            } catch (Exception ignored) {
                            }

                            // Passes true here, where the Google path passes false.
                            SettingsModel.getInstance().updateSocialLogin(id, email, name, picture, true);
                            updateLoginVisibility();

                            AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.FacebookLogin);
                        }
                );

                Bundle parameters = new Bundle();
                // Requests these fields explicitly with a normal-sized picture; the parsing above
                // expects picture.data.url.
                parameters.putString("fields", "name,email,picture.type(normal)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                //ignore
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                Toast.makeText(App.getInstance(), exception.getMessage(), Toast.LENGTH_LONG).show();
                exception.printStackTrace();
                updateLoginVisibility();
            }
        });

        // Only the email read permission is requested; the result comes back through
        // callbackManager to the callback registered above.
        loginManager.logInWithReadPermissions(this, callbackManager, Collections.singletonList("email"));
    }

    private void onGoogleSignInResult(ActivityResult result) {
        // Any result other than RESULT_OK, including a user cancel, is reported as no internet
        // connection.
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                // getResult throws ApiException when sign-in failed; nothing is then stored, and
                // the status code is logged.
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(result.getData())
                        .getResult(ApiException.class);

                String name = account.getDisplayName();
                String email = account.getEmail();
                String id = account.getId();
                // Picture stays null when the account has no photo.
                String picture = null;
                Uri photo = account.getPhotoUrl();
                if (photo != null) {
                    picture = photo.toString();
                }

                // Argument order here is id, email, name, picture, with false marking a Google
                // login.
                SettingsModel.getInstance().updateSocialLogin(id, email, name, picture, false);
                updateLoginVisibility();

                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GoogleLogin);

            } catch (ApiException e) {
                Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                e.printStackTrace();
            }
        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void loginWithGoogle() {
        if (tooltip != null) {
            tooltip.clickClose();
            tooltip = null;
        }

        // Set only by initSignIn, and only while no social login is stored.
        if (googleSignInClient == null) {
            return;
        }

        // Checks connectivity before launching, so an offline tap gets a toast instead of the
        // sign-in screen.
        if (App.getInstance().isOnline()) {

            Intent signInIntent = googleSignInClient.getSignInIntent();
            signInLauncher.launch(signInIntent);

        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void showTutorial() {
        if (shopBinding == null) {
            return;
        }

        // The login buttons go through addClickListener so their listeners are cleared in
        // onDestroyView.
        LayoutDialogLoginBinding binding = LayoutDialogLoginBinding.inflate(getLayoutInflater());

        addClickListener(binding.facebookLoginBtn, this::onFacebookClick);
        addClickListener(binding.googleLoginBtn, this::onGoogleClick);

        // The popup replaces anything already in the activity's dialog container, which requires
        // the host to be a MainActivity.
        tooltip = new PopupDialog.DialogBuilder(this.binding.getRoot().getContext())
                .setMainColor(PopupDialog.MainColor.CYAN)
                .setCloseVisible(true)
                .setCloseClick(this::onTutorialHintClick)
                .setButton1Visible(false)
                .setMainView(binding.getRoot())
                .build();

        ((MainActivity) getActivity()).getDialogContainer().removeAllViews();
        ((MainActivity) getActivity()).getDialogContainer().addView(tooltip);
        tooltip.show();
    }

    /**
     * The login prompt is visible only while no social login is stored.
     */
    private void updateLoginVisibility() {
        if (shopBinding == null) {
            return;
        }

        shopBinding.loginContainer.setVisibility(SettingsModel.getInstance().getSocialUserId() == null ? View.VISIBLE : View.GONE);
    }

    private void updateProgress() {
        // Reads the current coins and hints on each call, so onResume shows values that changed
        // elsewhere.
        shopBinding.yourCoinsValue.setText(String.valueOf(UserProgressModel.getInstance().getCoins()));
        shopBinding.yourHintValue.setText(String.valueOf(UserProgressModel.getInstance().getHints()));

        // Because updateProgress calls this, every resume re-checks the login prompt.
        updateLoginVisibility();
    }

    private void initSignIn() {
        // With a social id stored, no login clients are created, so both login methods return
        // early.
        if (SettingsModel.getInstance().getSocialUserId() == null) {
            callbackManager = CallbackManager.Factory.create();

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // Needs the binding's context, so it runs only after the view exists.
            googleSignInClient = GoogleSignIn.getClient(this.binding.getRoot().getContext(), gso);
        }
    }

    private void setupButtons() {
        UserProgressModel progress = UserProgressModel.getInstance();

        if (progress.isPro()) {
            shopBinding.premiumItem.getRoot().setVisibility(View.GONE);
        } else {
            shopBinding.premiumItem.getRoot().setVisibility(View.VISIBLE);
            String buyText = App.getInstance().getString(R.string.buy_text);
            // When the premium product text equals the plain buy label, the separate price text is
            // hidden.
            if (BaseActivity.getProductText("premiumversion").equals(buyText)) {
                shopBinding.premiumItem.premiumPriceText.setVisibility(View.GONE);
            }
            shopBinding.premiumItem.premiumPriceText.setText(BaseActivity.getProductText("premiumversion"));
            addClickListener(shopBinding.premiumItem.buyPremiumButton, this::onPremiumClick);
        }

        // Pro hides the ads and games buttons as well as the premium item.
        if (!progress.isAdsRemoved() && !progress.isPro()) {
            shopBinding.removeAdsBtn.setVisibility(View.VISIBLE);
            addClickListener(shopBinding.removeAdsBtn, this::onRemoveAdsClick);
        } else {
            shopBinding.removeAdsBtn.setVisibility(View.GONE);
        }

        if (!progress.isGamesUnlocked() && !progress.isPro()) {
            shopBinding.unlockGamesBtn.setVisibility(View.VISIBLE);
            addClickListener(shopBinding.unlockGamesBtn, this::onUnlockGamesClick);
        } else {
            shopBinding.unlockGamesBtn.setVisibility(View.GONE);
        }

        // Price texts come from BaseActivity.getProductText by product id; the click handlers
        // below pass the same ids to openPurchase.
        shopBinding.adsPriceText.setText(BaseActivity.getProductText("removeads"));
        shopBinding.gamesPriceText.setText(BaseActivity.getProductText("unlockgames"));

        shopBinding.hints1PriceText.setText(BaseActivity.getProductText("10hints"));
        shopBinding.hints2PriceText.setText(BaseActivity.getProductText("25hints"));
        shopBinding.hints3PriceText.setText(BaseActivity.getProductText("50hints"));
        shopBinding.hints4PriceText.setText(BaseActivity.getProductText("500hints"));

        // HINT_COUNTS must hold at least four entries, one for each hint button.
        shopBinding.hints1CountText.setText(String.valueOf(BaseActivity.HINT_COUNTS[0]));
        shopBinding.hints2CountText.setText(String.valueOf(BaseActivity.HINT_COUNTS[1]));
        shopBinding.hints3CountText.setText(String.valueOf(BaseActivity.HINT_COUNTS[2]));
        shopBinding.hints4CountText.setText(String.valueOf(BaseActivity.HINT_COUNTS[3]));

        addClickListener(shopBinding.hints1Btn, this::onTenHintsClick);
        addClickListener(shopBinding.hints2Btn, this::onTwentyFiveHintsClick);
        addClickListener(shopBinding.hints3Btn, this::onFiftyHintsClick);
        addClickListener(shopBinding.hints4Btn, this::onFiveHundredHintsClick);
        // The login button opens the popup instead of signing in directly.
        addClickListener(shopBinding.loginBtn, this::onTutorialClick);

        // Runs after the buttons are set up, and the next line shows or hides the prompt depending
        // on whether a social id is stored.
        initSignIn();
        updateLoginVisibility();
    }

    private void onPremiumClick(View v) {
        openPurchase("premiumversion");
    }

    private void onRemoveAdsClick(View v) {
        openPurchase("removeads");
    }

    private void onUnlockGamesClick(View v) {
        openPurchase("unlockgames");
    }

    private void onTenHintsClick(View v) {
        openPurchase("10hints");
    }

    private void onTwentyFiveHintsClick(View v) {
        openPurchase("25hints");
    }

    private void onFiftyHintsClick(View v) {
        openPurchase("50hints");
    }

    private void onFiveHundredHintsClick(View v) {
        openPurchase("500hints");
    }

    private void onTutorialClick(View v) {
        showTutorial();
    }

    private void onInflated(ViewStub stub, View inflated) {
        // Runs once per view, when the stub inflates: it hides the loading view, binds the content
        // and fills it.
        this.binding.loading.setVisibility(View.GONE);
        shopBinding = ShopDialogBinding.bind(inflated);
        setupButtons();
        updateProgress();
    }

    private void onFacebookClick(View v) {
        loginWithFacebook();
    }

    private void onGoogleClick(View v) {
        loginWithGoogle();
    }

    /**
     * Closes the popup through the activity rather than through tooltip itself.
     */
    private void onTutorialHintClick(View v) {
        ((MainActivity) getActivity()).dismissDialog();
    }

    @Override
    public void onDestroy() {
        // Guarded by isRegistered because onStop normally unregisters first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Unregisters the launcher so it no longer receives results.
        if (signInLauncher != null) {
            signInLauncher.unregister();
        }


        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, which has already removed the listeners from views, including those
        // in shopBinding and the popup.
        shopBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // binding is null when there is no view. The stub is inflated on the first resume of each
        // view, and later resumes only refresh the counts.
        if (binding != null) {
            if (shopBinding == null) {
                binding.contentStub.inflate();
            } else {
                updateProgress();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Events are received only between onStart and onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.shop);
    }

    @Override
    protected ShopFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ShopFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before the first onResume, so inflating the stub in onResume reaches onInflated.
        this.binding.contentStub.setOnInflateListener(this::onInflated);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onUserUpdatedEvent(UserUpdatedEvent event) {
        // Events that arrive before the stub inflates are dropped; onInflated later sets the same
        // state from scratch.
        if (shopBinding == null) {
            return;
        }
        UserProgressModel progress = UserProgressModel.getInstance();

        // Mirrors the visibility rules of setupButtons without adding the listeners again.
        if (progress.isPro()) {
            shopBinding.premiumItem.getRoot().setVisibility(View.GONE);
        } else {
            shopBinding.premiumItem.getRoot().setVisibility(View.VISIBLE);
        }

        if (!progress.isAdsRemoved() && !progress.isPro()) {
            shopBinding.removeAdsBtn.setVisibility(View.VISIBLE);
        } else {
            shopBinding.removeAdsBtn.setVisibility(View.GONE);
        }

        if (!progress.isGamesUnlocked() && !progress.isPro()) {
            shopBinding.unlockGamesBtn.setVisibility(View.VISIBLE);
        } else {
            shopBinding.unlockGamesBtn.setVisibility(View.GONE);
        }
    }
}
