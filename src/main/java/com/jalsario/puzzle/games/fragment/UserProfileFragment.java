/*
 * Shows the player's profile: the level progress bar, the avatar, points, the flag and play
 * statistics, plus Facebook and Google sign-in. updateProfileView reads everything from the
 * UserProgressModel, SettingsModel and LevelRepository singletons. It runs when the view is
 * created, on every resume and on each UserUpdatedEvent while the fragment is started. Both
 * sign-in flows store the account through SettingsModel.updateSocialLogin and then call
 * configureGoogleSignIn. That call rebuilds the Facebook CallbackManager and the Google client,
 * and it shows the login buttons only while no social user id is stored. Dialogs are shown by
 * swapping them into the MainActivity dialog container.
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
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
import com.jalsario.puzzle.games.model.UserLevel;
import com.jalsario.puzzle.games.progress.SettingsModel;
import com.jalsario.puzzle.games.progress.UserProgressModel;

import app.ui.binding.DialogProfileIntroBinding;
import app.ui.binding.ExpDialogBinding;
import app.ui.binding.UserProfileFragmentBinding;

import event.UserUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;

import org.json.JSONException;

import app.core.AnalyticsLogger;
import app.core.LevelRepository;
import app.core.PhotoDialogs;

import ui.dialog.PopupDialog;

public class UserProfileFragment extends BindingFragment<UserProfileFragmentBinding> {

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED. Results are routed to onGoogleSignInResult, and the
     * launcher is unregistered in onDestroy.
     */
    ActivityResultLauncher<Intent> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onGoogleSignInResult);

    private final PhotoDialogs.PhotoPicker avatarPicker = PhotoDialogs.createPhotoPicker(this);

    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    public UserProfileFragment() {
    }

    /**
     * On RESULT_OK, reads the signed-in account and stores its id, email, name and photo with the
     * flag false; the Facebook path passes true. It then re-runs configureGoogleSignIn so the
     * button visibility follows the stored user id. Any other result code, cancellation included,
     * shows the no-connection toast.
     */
    private void onGoogleSignInResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            try {
                GoogleSignInAccount googleAccount = task.getResult(ApiException.class);
                String userId = googleAccount.getId();
                String email = googleAccount.getEmail();
                String userName = googleAccount.getDisplayName();
                Uri photoUri = googleAccount.getPhotoUrl();
                // getPhotoUrl returns null for accounts without a photo, and that null is stored
                // as is.
                String photoUrl = photoUri == null ? null : photoUri.toString();
                SettingsModel.getInstance().updateSocialLogin(userId, email, userName, photoUrl, false);
                configureGoogleSignIn();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.GoogleLogin);
            } catch (ApiException e) {
                // A failed sign-in is only logged; nothing is stored and the buttons stay as they
                // were.
                Log.w("GOOGLE_LOGIN", "signInResult:failed code=" + e.getStatusCode());
                e.printStackTrace();
            }

        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void onUserPhotoClick(View view) {
        avatarPicker.showChooser();
    }

    private void onFacebookLoginClick(View view) {
        loginWithFacebook();
    }

    private void onGoogleLoginClick(View view) {
        loginWithGoogle();
    }

    /**
     * Static so the dialog's click lambda holds no reference to the fragment. The cast relies on
     * callers having checked that the context is a MainActivity. It clears the whole dialog
     * container, not just one dialog.
     */
    private static void hideAvatarDialog(Context context, View view) {
        MainActivity activity = (MainActivity) context;

        activity.getDialogContainer().removeAllViews();
    }

    /**
     * Wired as the avatar click listener in updateProfileView. It returns without showing anything
     * unless the view's context is a MainActivity, which the casts below need.
     */
    private void showAvatarDialog(View view) {
        Context context = binding.getRoot().getContext();
        if (!(context instanceof MainActivity)) {
            return;
        }

        PopupDialog dialog = new PopupDialog.DialogBuilder(context)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Click(true, v -> hideAvatarDialog(context, v))
                .setButton1View(View.inflate(context, R.layout.layout_button_ok, null))
                .setMainView(ExpDialogBinding.inflate(getLayoutInflater()).getRoot())
                .build();

        MainActivity activity = (MainActivity) context;

        // Emptying the container first keeps at most one popup in it.
        activity.getDialogContainer().removeAllViews();
        activity.getDialogContainer().addView(dialog);
        dialog.show();
    }

    private static void hideLoginDialog(Context context, View view) {
        MainActivity activity = (MainActivity) context;

        activity.getDialogContainer().removeAllViews();
    }

    /**
     * Does nothing until configureGoogleSignIn has created a callbackManager, even if that call
     * later stops at its binding check. It registers a callback on the shared LoginManager, then
     * starts a login that asks for the "email" read permission.
     */
    private void loginWithFacebook() {
        if (callbackManager == null) {
            return;
        }
        LoginManager manager = LoginManager.getInstance();
        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                // Refreshes the manager and buttons right away, before the profile fields arrive
                // from the graph request.
                configureGoogleSignIn();

                Bundle params = new Bundle();
                // Asks the graph API only for the fields parsed below; picture.type(normal) nests
                // the URL under picture.data.url.
                params.putString("fields", "name,email,picture.type(normal)");
                // The graph request runs asynchronously; the callback may fire after the view is
                // gone, which showLoginButtons, hideLoginButtons and configureGoogleSignIn guard
                // against.
                GraphRequest graphRequest = GraphRequest.newMeRequest(result.getAccessToken(), (object, response) -> {
                    // A null object means the request failed; nothing is stored and the view is
                    // only refreshed.
                    if (object == null) {
                        configureGoogleSignIn();
                        return;
                    }
                    // The id comes from the access token, not the JSON, so it is set even when the
                    // other fields are missing.
                    String userId = result.getAccessToken().getUserId();
                    String email = null;
                    // Each field is read on its own, so a missing email or name leaves just that
                    // value null.
                    try {
                        email = object.getString("email");
                    } catch (JSONException e) {
                        // ignore
                    }
                    String userName = null;
                    try {
                        userName = object.getString("name");
                    } catch (JSONException e) {
                        // ignore
                    }
                    String photoUrl = null;
                    try {
                        // Catches every Exception, because a missing or wrongly typed picture or
                        // data object throws before getString is reached; photoUrl then stays
                        // null.
                        photoUrl = object.getJSONObject("picture")
                                .getJSONObject("data")
                                .getString("url");
                    } catch (Exception e) {
                        // ignore
                    }
                    SettingsModel.getInstance().updateSocialLogin(userId, email, userName, photoUrl, true);
                    configureGoogleSignIn();
                    AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.FacebookLogin);
                });
                graphRequest.setParameters(params);
                graphRequest.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                // Shows the SDK's error message and re-runs configureGoogleSignIn.
                Toast.makeText(App.getInstance(), error.getMessage(), Toast.LENGTH_LONG).show();
                error.printStackTrace();
                configureGoogleSignIn();
            }
        });
        manager.logInWithReadPermissions(this, callbackManager, Collections.singletonList("email"));
    }

    /**
     * Needs googleSignInClient, which exists only after a configureGoogleSignIn call that found
     * the binding. Offline, it shows the toast instead of launching.
     */
    private void loginWithGoogle() {
        if (googleSignInClient == null) {
            return;
        }
        if (App.getInstance().isOnline()) {
            // sign in google
            signInLauncher.launch(googleSignInClient.getSignInIntent());
        } else {
            Toast.makeText(App.getInstance(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Both are released before super.onDestroy so neither the picker nor the launcher outlives
        // the fragment.
        avatarPicker.release();
        signInLauncher.unregister();
        super.onDestroy();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_user_profile);
    }

    @Override
    protected UserProfileFragmentBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return UserProfileFragmentBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        updateProfileView();

        binding.userLevelView.setOnUserPhotoClickListener(this::onUserPhotoClick);
        avatarPicker.setContext(requireActivity());
        addClickListener(binding.facebookLoginBtn, this::onFacebookLoginClick);
        addClickListener(binding.googleLoginBtn, this::onGoogleLoginClick);
        addClickListener(binding.totalScoreContainer, view -> ((MainActivity) requireActivity()).openLeaderboard());
    }

    private void updateProfileView() {
        LevelRepository levelRepository = LevelRepository.getInstance();
        // getLevel() is one-based, so level - 1 indexes the current UserLevel and level indexes
        // the next one.
        UserLevel currentUserLevel = levelRepository.getUserLevel(UserProgressModel.getInstance().getLevel() - 1);
        UserLevel nextUserLevel = levelRepository.getUserLevel(UserProgressModel.getInstance().getLevel());
        int totalPoints = UserProgressModel.getInstance().getPoints();
        // Progress within the current level's point range
        binding.userLevelView.setLevelProgress(totalPoints - currentUserLevel.getStart(),
                currentUserLevel.getEnd() - currentUserLevel.getStart() + 1);
        binding.userLevelView.setUserLevel(getString(R.string.user_level_pattern, currentUserLevel.getLevelNumber()));
        binding.userLevelView.setUserLevelIcon(currentUserLevel.getHappyAvatar());
        // If the repository returns the same object for both indices, -1 is passed in place of a
        // next-level icon.
        binding.userLevelView.setUserNextLevelIcon(currentUserLevel == nextUserLevel ? -1 : nextUserLevel.getHappyAvatar());
        binding.userLevelView.setUserName(SettingsModel.getInstance().getSocialName());
        binding.userLevelView.setUserPoints(totalPoints);
        binding.userLevelView.setUserFlag(App.getInstance().getFlagDrawable(SettingsModel.getInstance().getCountry()));

        binding.valuePlayedGames.setText(String.valueOf(UserProgressModel.getInstance().getLevelsStarted()));
        binding.valueTotalScore.setText(String.valueOf(totalPoints));
        binding.valueHintsUsed.setText(String.valueOf(UserProgressModel.getInstance().getHintsUsed()));
        binding.valueCoinsSpent.setText(String.valueOf(UserProgressModel.getInstance().getCoinsSpent()));
        binding.valueCompletedLevels.setText(String.valueOf(UserProgressModel.getInstance().getLevelsFinished()));

        binding.userLevelView.setOnUserAvatarClickListener(this::showAvatarDialog);
        // Glide shows the placeholder while loading; without a stored URL, the large no-photo
        // drawable is set directly.
        if (SettingsModel.getInstance().getPhotoUrl() != null) {
            Glide.with(binding.userLevelView.photoView)
                    .load(SettingsModel.getInstance().getPhotoUrl())
                    .placeholder(R.drawable.ic_user_photo_no_photo)
                    .into(binding.userLevelView.photoView);
        } else {
            binding.userLevelView.photoView.setImageResource(R.drawable.ic_user_no_photo_big);
        }

        // Called on every refresh, so the login buttons always match the stored social user id.
        configureGoogleSignIn();
    }

    private void showLoginButtons() {
        if (binding == null) {
            return;
        }
        binding.loginContainer.setVisibility(View.VISIBLE);
        binding.facebookLoginBtn.setVisibility(View.VISIBLE);
        binding.googleLoginBtn.setVisibility(View.VISIBLE);
    }

    private void hideLoginButtons() {
        if (binding == null) {
            return;
        }
        binding.facebookLoginBtn.setVisibility(View.GONE);
        binding.googleLoginBtn.setVisibility(View.GONE);
        binding.loginContainer.setVisibility(View.GONE);
    }

    /**
     * Same pattern as showAvatarDialog, with the intro layout and no close button. It is dismissed
     * through the OK button, which clears the container.
     */
    private void showLoginPromptDialog() {
        Context context = binding.getRoot().getContext();
        if (!(context instanceof MainActivity)) {
            return;
        }

        PopupDialog dialog = new PopupDialog.DialogBuilder(context)
                .setButton1Color(PopupDialog.ButtonColor.GREEN)
                .setCloseVisible(false)
                .setMainColor(PopupDialog.MainColor.PURPLE)
                .setButton1Click(true, view -> hideLoginDialog(context, view))
                .setButton1View(View.inflate(context, R.layout.layout_button_ok, null))
                .setMainView(DialogProfileIntroBinding.inflate(getLayoutInflater()).getRoot())
                .build();

        MainActivity activity = (MainActivity) context;

        activity.getDialogContainer().removeAllViews();
        activity.getDialogContainer().addView(dialog);
        dialog.show();
    }

    /**
     * Every call replaces the Facebook CallbackManager, including calls made after the view is
     * gone. The Google client and the button visibility are updated only while the binding exists.
     */
    private void configureGoogleSignIn() {
        callbackManager = CallbackManager.Factory.create();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Reads binding, so it is skipped once the view is gone.
        if (binding == null) {
            return;
        }
        googleSignInClient = GoogleSignIn.getClient(binding.getRoot().getContext(), gso);

        if (SettingsModel.getInstance().getSocialUserId() == null) {
            showLoginButtons();
        } else {
            hideLoginButtons();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears focus from the editable name field when the screen leaves the foreground.
        binding.userLevelView.clearNameFocus();
    }

    @Override
    public void onResume() {
        super.onResume();

        updateProfileView();

        if (binding == null) {
            return;
        }

        // The intro dialog appears on the first resume ever. The photo prompt may appear on a
        // later resume, and only once. Its flag is saved before the login check, so a user who is
        // signed in at that moment never gets the prompt, even after logging out.
        if (!SettingsModel.getInstance().isProfileIntroDialogShown()) {
            SettingsModel.getInstance().setProfileIntroDialogShown(true);
            showLoginPromptDialog();
        } else if (!SettingsModel.getInstance().isAddUserPhotoDialogShown()) {
            SettingsModel.getInstance().setAddUserPhotoDialogShown(true);
            if (SettingsModel.getInstance().getSocialUserId() != null) {
                return;
            }
            PhotoDialogs.showPhotoPrompt(binding.getRoot().getContext(), avatarPicker);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means UserUpdatedEvent refreshes
        // arrive only while the fragment is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onUserUpdated(UserUpdatedEvent event) {
        updateProfileView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Resets the name editor, then passes the back press on. The callback disables itself
        // first, because otherwise the dispatcher would call it again and recurse. It re-enables
        // itself afterwards for the next press. Passing the fragment as lifecycle owner removes
        // the callback when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding != null) {
                    binding.userLevelView.resetNameEdit();
                    // Disabled while the dispatcher passes the back press on
                    this.setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    this.setEnabled(true);
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public boolean isActionVisible() {
        return false;
    }
}
