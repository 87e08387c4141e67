/*
 * Settings screen for music, sound and notification switches, social login with Facebook or
 * Google, logout, account deletion, and links to rate, share and contact. The content sits in a
 * ViewStub that onResume inflates the first time a view exists. The inflate listener binds
 * settingsBinding, wires the listeners and refreshes the UI; later resumes only refresh. Both
 * login paths save the profile to SettingsModel through updateSocialLogin and then call
 * refreshAccountState to switch between the login buttons and the logout button. Logout and a
 * confirmed account deletion reset level progress and restart the app. settingsBinding is cleared
 * in onDestroyView, so the next view inflates its stub again.
 */
package com.jalsario.puzzle.games.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.api.ServiceGenerator;
import com.jalsario.puzzle.games.api.dto.DeleteUserResponce;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.core.AnalyticsLogger;
import app.core.AnalyticsLogger.AnalyticsEvent;
import app.core.LevelRepository;
import app.core.SoundPlayer;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.binding.SettingsContentBinding;
import app.ui.binding.SettingsFragmentBinding;

import ui.dialog.PopupDialog;

import event.HideProgressEvent;
import event.ShowProgressEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragment extends BindingFragment<SettingsFragmentBinding> {

    /**
     * Registered when the field is initialised, because the Activity Result API requires
     * registration before the fragment is created. Results go to handleGoogleSignInResult.
     */
    ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleGoogleSignInResult);

    /**
     * Holds the Facebook CallbackManager that login callbacks are registered on. It is null until
     * refreshAccountState runs.
     */
    private CallbackManager accessToken;
    /**
     * Stays null until refreshAccountState runs with a live binding, and Google login and Google
     * sign-out are skipped until then.
     */
    private GoogleSignInClient googleClient;

    private SettingsContentBinding settingsBinding;

    /**
     * Runs synchronously inside contentStub.inflate(), so settingsBinding is set before onResume
     * returns. The loading indicator is hidden once the real content exists.
     */
    private void onSettingsInflated(ViewStub stub, View inflated) {
        binding.loading.setVisibility(View.GONE);
        settingsBinding = SettingsContentBinding.bind(inflated);
        setupListeners();
        refreshSettingsUi();
    }

    /**
     * Shown only when a social user id is stored. The red first button logs out, and the green
     * second button is given no action of its own.
     */
    private void showLogoutDialog(Activity activity) {
        ViewGroup dialogContainer = (((MainActivity) activity).getDialogContainer());

        if (SettingsModel.getInstance().getSocialUserId() != null) {
            PopupDialog logoutDialog = new PopupDialog.DialogBuilder(binding.getRoot().getContext())
                    .setButton1Color(PopupDialog.ButtonColor.RED)
                    .setButton1View(View.inflate(activity, R.layout.layout_button_logout, null))
                    .setButton1Click(true, this::onLogoutConfirmed)
                    .setButton2Color(PopupDialog.ButtonColor.GREEN)
                    .setButton2View(View.inflate(activity, R.layout.layout_button_cancel, null))
                    .setButton2Visible(true)
                    .setButton2Click(true, null)
                    .setMainView(View.inflate(activity, R.layout.layout_dialog_logout_text, null))
                    .build();
            dialogContainer.removeAllViews();
            dialogContainer.addView(logoutDialog);
            logoutDialog.show();
        }
    }

    /**
     * Used on later resumes so the switches and login state match changes made elsewhere while the
     * screen was hidden.
     */
    private void refreshSettingsUi() {
        syncToggles();
        if (SettingsModel.getInstance().getSocialUserId() == null) {
            showLoggedOutState();
        } else {
            showLoggedInState();
        }
    }

    /**
     * Skipped until the stub has been inflated, so calls before that do nothing.
     */
    private void syncToggles() {
        if (settingsBinding == null) {
            return;
        }
        settingsBinding.musicSwitch.setChecked(SoundPlayer.isMusicEnabled());
        settingsBinding.soundSwitch.setChecked(SoundPlayer.isSoundsEnabled());
        settingsBinding.notificationsSwitch.setChecked(SettingsModel.getInstance().isNotificationsEnabled());
    }

    /**
     * The dialog is queued through MainActivity, and only when the host is a MainActivity.
     */
    private void requestLogoutDialog() {
        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).enqueueAction(() -> showLogoutDialog(activity));
        }
    }

    /**
     * Creates a new callback manager and Google client on every call, so listeners registered
     * earlier stop receiving results. It also needs the binding, so it is skipped once the view is
     * gone.
     */
    private void refreshAccountState() {
        accessToken = CallbackManager.Factory.create();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        if (binding == null) {
            return;
        }
        googleClient = GoogleSignIn.getClient(binding.getRoot().getContext(), gso);

        if (SettingsModel.getInstance().getSocialUserId() == null) {
            showLoggedOutState();
        } else {
            showLoggedInState();
        }
    }

    /**
     * Both login buttons are shown and the logout button is hidden.
     */
    private void showLoggedOutState() {
        if (settingsBinding == null) {
            return;
        }
        settingsBinding.loginLabel.setText(R.string.login_label);
        settingsBinding.facebookLoginButton.setVisibility(View.VISIBLE);
        settingsBinding.googleLoginButton.setVisibility(View.VISIBLE);
        settingsBinding.logoutButton.setVisibility(View.GONE);
    }

    /**
     * Both login buttons are hidden and only the logout button is shown.
     */
    private void showLoggedInState() {
        if (settingsBinding == null) {
            return;
        }
        settingsBinding.loginLabel.setText(R.string.logout_label);
        settingsBinding.facebookLoginButton.setVisibility(View.GONE);
        settingsBinding.googleLoginButton.setVisibility(View.GONE);
        settingsBinding.logoutButton.setVisibility(View.VISIBLE);
    }


    /**
     * The callback is registered on the current CallbackManager before login starts, and only the
     * email read permission is requested. Nothing happens before refreshAccountState has created a
     * manager.
     */
    private void loginWithFacebook() {
        if (accessToken == null) {
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(accessToken, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The UI is refreshed right after the login succeeds. The profile is then fetched
                // asynchronously and saved by handleProfile.
                refreshAccountState();

                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        (object, response) -> handleProfile(loginResult, object, response)
                );

                Bundle parameters = new Bundle();
                // Asks the Graph API for name, email and the normal-size picture, which
                // handleProfile reads as picture.data.url.
                parameters.putString("fields", "name,email,picture.type(normal)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A null response object means no profile is saved and only the UI is refreshed. Each
            // field is read separately, so a missing email still saves the name and avatar, and
            // any missing value is stored as null.
            private void handleProfile(LoginResult loginResult, JSONObject object, GraphResponse response) {
                String name = null, email = null, avatarUrl = null;

                if (object == null) {
                    refreshAccountState();
                    return;
                }
                // This local variable shadows the field and holds the Facebook user id, which is
                // stored as the social user id.
                String accessToken = loginResult.getAccessToken().getUserId();
                try {
                    email = object.getString("email");
                } catch (JSONException ignored) {
                }
                try {
                    name = object.getString("name");
                } catch (JSONException ignored) {
                }

                try {
                    JSONObject data = object.getJSONObject("picture");
                    JSONObject avatarObj = data.getJSONObject("data");
                    avatarUrl = avatarObj.getString("url");
                } catch (Exception ignored) {
                }

                // The final flag is true here, unlike the false passed for Google, and logout
                // reads it back through isFacebookLogin.
                SettingsModel.getInstance().updateSocialLogin(accessToken, email, name, avatarUrl, true);

                refreshAccountState();
                AnalyticsLogger.logEvent(AnalyticsEvent.FacebookLogin);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(App.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
                error.printStackTrace();
                refreshAccountState();
            }
        });

        loginManager.logInWithReadPermissions(this, accessToken, Collections.singletonList("email"));
    }

    private void loginWithGoogle() {
        if (googleClient == null) {
            return;
        }

        // The sign-in screen opens only when the app reports it is online; otherwise a toast is
        // shown.
        if (App.getInstance().isOnline()) {
            Intent signInIntent = googleClient.getSignInIntent();
            signInLauncher.launch(signInIntent);
        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every non-OK result code, including a cancelled sign-in, shows the no-connection toast. With
     * RESULT_OK, getResult throws ApiException when the sign-in failed, and the status code is
     * logged.
     */
    private void handleGoogleSignInResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            try {
                Intent data = result.getData();
                GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                String displayName = account.getDisplayName();
                String email = account.getEmail();
                String googleId = account.getId();
                Uri photoUri = account.getPhotoUrl();
                // An account without a photo is stored with a null avatar URL.
                String photoUrl = photoUri == null ? null : photoUri.toString();
                // The final flag false marks this as a Google login.
                SettingsModel.getInstance().updateSocialLogin(googleId, email, displayName, photoUrl, false);

                refreshAccountState();
                AnalyticsLogger.logEvent(AnalyticsEvent.GoogleLogin);
            } catch (ApiException e) {
                Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                e.printStackTrace();
            }
        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The login type is read before progress is reset. Facebook restarts the app at once, while
     * Google restarts only after its sign-out completes. With no Google client, only the progress
     * reset happens.
     */
    private void logout() {
        boolean facebookLogin = SettingsModel.getInstance().isFacebookLogin();
        LevelRepository.getInstance().resetProgress();
        if (facebookLogin) {
            LoginManager.getInstance().logOut();
            App.getInstance().restartApp(); //restart app on logout for facebook
        } else {
            if (googleClient != null) {
                googleClient.signOut().addOnCompleteListener(task -> onGoogleSignOut(task));
            }
        }
    }

    /**
     * Restarts whether the sign-out task succeeded or failed, since the task is not inspected.
     */
    private static void onGoogleSignOut(Task<Void> task) {
        App.getInstance().restartApp();//restart app on logout for google
    }

    /**
     * Tries the store app's market scheme first, then the store web page, and shows a toast if
     * neither can be opened.
     */
    private void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=com.jalsario.puzzle.games"));
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException ex) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalsario.puzzle.games"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(App.getInstance(), R.string.web_browser_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The subject gets a "+" suffix for pro users. The body adds brand, model, SDK level and the
     * push token, or an empty string when there is none. The mailto data limits the chooser to
     * email apps, and nothing is sent if the fragment has no context.
     */
    private void contactUs() {
        String stringTitleLetters = "Puzzler, version - 1.0.18";
        String manufacturer = Build.BRAND;
        String model = Build.MODEL;
        int androidVersionCode = Build.VERSION.SDK_INT;
        String messageBody = "\n--------------------------------------"
                + "\nManufacturer: " + manufacturer
                + "\nDevice: " + model
                + "\nAndroid Version Code: " + androidVersionCode
                + "\nToken: " + (SettingsModel.getInstance().getPushToken() != null ?
                SettingsModel.getInstance().getPushToken() : "");

        String appVersionName = UserProgressModel.getInstance().isPro() ? stringTitleLetters + "+" : stringTitleLetters;
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setData(Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, appVersionName);
        i.putExtra(Intent.EXTRA_TEXT, messageBody);

        Context context = getContext();
        if (context != null) {
            context.startActivity(Intent.createChooser(i, getContext().getString(R.string.contact_us_share_title)));
        }
    }

    /**
     * Sends plain text containing the store link through the system share intent.
     */
    private void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, App.getInstance().getString(R.string.share_text, "https://play.google.com/store/apps/details?id=com.jalsario.puzzle.games"));
        share.setType("text/plain");
        startActivity(share);
    }

    /**
     * The red second button, labelled yes, starts the deletion, and the green first button,
     * labelled no, has no action set. The dialog is placed in the container only for a
     * MainActivity host.
     */
    private void showDeleteAccountDialog() {
        PopupDialog deleteAccountDialog = new PopupDialog.DialogBuilder(binding.getRoot().getContext())
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setButton2Color(PopupDialog.ButtonColor.RED)
                .setMainColor(PopupDialog.MainColor.ORANGE)
                .setButton2Click(true, this::onDeleteAccountConfirmed)
                .setButton2Visible(true)
                .setButton2View(View.inflate(binding.getRoot().getContext(), R.layout.layout_button_yes, null))
                .setButton1View(View.inflate(binding.getRoot().getContext(), R.layout.layout_button_no, null))
                .setMainView(View.inflate(binding.getRoot().getContext(), R.layout.layout_dialog_delete_account_text, null))
                .build();

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getDialogContainer().removeAllViews();
            ((MainActivity) getActivity()).getDialogContainer().addView(deleteAccountDialog);
        }
        deleteAccountDialog.show();
    }

    private void deleteAccount() {
        // The progress popup is posted on the EventBus before the request starts. Each result
        // below posts a HideProgressEvent to close it.
        EventBus.getDefault().post(new ShowProgressEvent(App.getInstance()
                .getString(R.string.dialog_loading_account_message)));

        ServiceGenerator.getService().deleteUser().enqueue(new Callback<DeleteUserResponce>() {
            @Override
            public void onResponse(Call<DeleteUserResponce> call, Response<DeleteUserResponce> response) {
                // The response is ignored once the fragment is detached, because logout needs a
                // live fragment.
                if (!isAdded()) {
                    return;
                }
                // Success needs a 2xx status, a body and the body's success flag. Only then does
                // the success popup carry a callback that logs out.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    EventBus.getDefault().post(new HideProgressEvent(true, App.getInstance()
                            .getString(R.string.dialog_loading_account_success), () -> onDeleteSuccess()));
                } else {
                    EventBus.getDefault().post(new HideProgressEvent(false, null));
                }
            }

            @Override
            public void onFailure(Call<DeleteUserResponce> call, Throwable t) {
                // Network failures close the popup with the exception message.
                EventBus.getDefault().post(new HideProgressEvent(false, t.getMessage()));
            }

            private void onDeleteSuccess() {
                logout();
            }
        });
    }

    /**
     * syncToggles runs before any switch listener is attached, so setting the checked state does
     * not write settings back. refreshAccountState then creates the Facebook and Google clients
     * used by the login buttons.
     */
    private void setupListeners() {
        syncToggles();
        settingsBinding.musicSwitch.setOnCheckedChangeListener(SettingsFragment::onMusicToggled);
        settingsBinding.soundSwitch.setOnCheckedChangeListener(SettingsFragment::onSoundToggled);
        settingsBinding.notificationsSwitch.setOnCheckedChangeListener(SettingsFragment::onNotificationsToggled);
        addClickListener(settingsBinding.contactUsButton, this::onContactClick);
        addClickListener(settingsBinding.rateButton, this::onRateClick);
        addClickListener(settingsBinding.shareButton, this::onShareClick);
        addClickListener(settingsBinding.facebookLoginButton, this::onFacebookLoginClick);
        addClickListener(settingsBinding.googleLoginButton, this::onGoogleLoginClick);
        addClickListener(settingsBinding.logoutButton, this::onLogoutClick);
        addClickListener(settingsBinding.deleteAccountButton, this::onDeleteAccountClick);

        refreshAccountState();

        settingsBinding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Underlines the whole delete-account label by spanning from 0 to its length.
        SpannableString string = new SpannableString(settingsBinding.deleteAccountButton.getText().toString());
        string.setSpan(new UnderlineSpan(), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        settingsBinding.deleteAccountButton.setText(string);
    }

    //<editor-fold desc="Listeners">

    private static void onMusicToggled(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes its new state directly to its setting, with no confirmation.
        SoundPlayer.setMusicEnabled(isChecked);
    }

    private static void onSoundToggled(CompoundButton buttonView, boolean isChecked) {
        SoundPlayer.setSoundsEnabled(isChecked);
    }

    private static void onNotificationsToggled(CompoundButton v, boolean isChecked) {
        SettingsModel.getInstance().setNotificationsEnabled(isChecked);
    }

    private void onContactClick(View view) {
        contactUs();
    }

    private void onDeleteAccountClick(View view) {
        showDeleteAccountDialog();
    }

    private void onRateClick(View view) {
        rateApp();
    }

    private void onShareClick(View view) {
        shareApp();
    }

    private void onFacebookLoginClick(View view) {
        loginWithFacebook();
    }

    private void onGoogleLoginClick(View view) {
        loginWithGoogle();
    }

    private void onLogoutClick(View view) {
        requestLogoutDialog();
    }

    private void onLogoutConfirmed(View view) {
        logout();
    }

    private void onDeleteAccountConfirmed(View view) {
        deleteAccount();
    }
    //</editor-fold>

    @Override
    public void onDestroy() {
        // The launcher is unregistered only when the fragment itself is destroyed, so it stays
        // usable for views recreated from the back stack.
        signInLauncher.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The stub's binding belongs to the destroyed view, so it is cleared and the next view
        // inflates its own copy.
        super.onDestroyView();
        settingsBinding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after a view is created inflates the stub, which runs
        // onSettingsInflated. Later resumes only refresh the UI.
        if (binding != null) {
            if (settingsBinding == null) {
                binding.contentStub.inflate();
            } else {
                refreshSettingsUi();
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.settings);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener must be set before onResume inflates the stub, or the content would never
        // be bound.
        binding.contentStub.setOnInflateListener(this::onSettingsInflated);
    }

    @Override
    protected SettingsFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return SettingsFragmentBinding.inflate(inflater, container, false);
    }
}
