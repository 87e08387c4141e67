/*
 * Binds the settings content, a ScrollView holding three switches, login and logout controls, and
 * several text buttons, to thirteen typed fields. Only bind is offered, so the ScrollView must
 * already exist before binding. bind looks up each child by id in the order the fields are
 * declared. It stops at the first one absent and throws a NullPointerException that names it. The
 * cast to ScrollView runs only after all thirteen lookups succeed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsario.puzzle.games.R;

public final class SettingsContentBinding implements ViewBinding {
    private final ScrollView rootView;

    /**
     * This one is a FrameLayout, unlike the other buttons, and is found under the id contactUsBtn.
     */
    public final FrameLayout contactUsButton;

    public final AppCompatTextView deleteAccountButton;

    /**
     * The two login buttons are LinearLayouts found under facebookLoginBtn and googleLoginBtn.
     * Both must exist in the layout for binding to succeed.
     */
    public final LinearLayout facebookLoginButton;

    public final LinearLayout googleLoginButton;

    /**
     * loginContainer, loginLabel and logoutButton are separate required views. bind does not
     * relate them to each other or change their visibility.
     */
    public final LinearLayout loginContainer;

    public final AppCompatTextView loginLabel;

    public final LinearLayout logoutButton;

    /**
     * musicSwitch, notificationsSwitch and soundSwitch are only references; bind reads and changes
     * none of their checked states.
     */
    public final SwitchCompat musicSwitch;

    public final SwitchCompat notificationsSwitch;

    public final AppCompatTextView privacyText;

    public final AppCompatTextView rateButton;

    public final AppCompatTextView shareButton;

    public final SwitchCompat soundSwitch;

    private SettingsContentBinding(ScrollView rootView,
            FrameLayout contactUsButton,
            AppCompatTextView deleteAccountButton,
            LinearLayout facebookLoginButton, LinearLayout googleLoginButton,
            LinearLayout loginContainer, AppCompatTextView loginLabel,
            LinearLayout logoutButton, SwitchCompat musicSwitch,
            SwitchCompat notificationsSwitch, AppCompatTextView privacyText,
            AppCompatTextView rateButton, AppCompatTextView shareButton,
            SwitchCompat soundSwitch) {
        this.rootView = rootView;
        this.contactUsButton = contactUsButton;
        this.deleteAccountButton = deleteAccountButton;
        this.facebookLoginButton = facebookLoginButton;
        this.googleLoginButton = googleLoginButton;
        this.loginContainer = loginContainer;
        this.loginLabel = loginLabel;
        this.logoutButton = logoutButton;
        this.musicSwitch = musicSwitch;
        this.notificationsSwitch = notificationsSwitch;
        this.privacyText = privacyText;
        this.rateButton = rateButton;
        this.shareButton = shareButton;
        this.soundSwitch = soundSwitch;
    }

        @Override
        public ScrollView getRoot() {
            return rootView;
        }

    /**
     * Every id here is required and none is optional, so a layout missing any one of them cannot
     * be bound at all.
     */
    public static SettingsContentBinding bind(View rootView) {
        int id;
        // Lookups follow field order, not on-screen order. With both shareBtn and contactUsBtn
        // absent, the message names contactUsBtn because it is checked first.
        missingId: {
            FrameLayout contactUsButton = ViewBindings.findChildViewById(rootView, R.id.contactUsBtn);
            if (contactUsButton == null) {
                id = R.id.contactUsBtn;
                break missingId;
            }

            AppCompatTextView deleteAccountButton = ViewBindings.findChildViewById(rootView, R.id.deleteAccountBtn);
            if (deleteAccountButton == null) {
                id = R.id.deleteAccountBtn;
                break missingId;
            }

            LinearLayout facebookLoginButton = ViewBindings.findChildViewById(rootView, R.id.facebookLoginBtn);
            if (facebookLoginButton == null) {
                id = R.id.facebookLoginBtn;
                break missingId;
            }

            LinearLayout googleLoginButton = ViewBindings.findChildViewById(rootView, R.id.googleLoginBtn);
            if (googleLoginButton == null) {
                id = R.id.googleLoginBtn;
                break missingId;
            }

            LinearLayout loginContainer = ViewBindings.findChildViewById(rootView, R.id.loginContainer);
            if (loginContainer == null) {
                id = R.id.loginContainer;
                break missingId;
            }

            // Looked up under loginTextLabel, which differs from the field name.
            AppCompatTextView loginLabel = ViewBindings.findChildViewById(rootView, R.id.loginTextLabel);
            if (loginLabel == null) {
                id = R.id.loginTextLabel;
                break missingId;
            }

            LinearLayout logoutButton = ViewBindings.findChildViewById(rootView, R.id.logoutBtn);
            if (logoutButton == null) {
                id = R.id.logoutBtn;
                break missingId;
            }

            SwitchCompat musicSwitch = ViewBindings.findChildViewById(rootView, R.id.musicSwitch);
            if (musicSwitch == null) {
                id = R.id.musicSwitch;
                break missingId;
            }

            SwitchCompat notificationsSwitch = ViewBindings.findChildViewById(rootView, R.id.notificationsSwitch);
            if (notificationsSwitch == null) {
                id = R.id.notificationsSwitch;
                break missingId;
            }

            AppCompatTextView privacyText = ViewBindings.findChildViewById(rootView, R.id.privacyText);
            if (privacyText == null) {
                id = R.id.privacyText;
                break missingId;
            }

            AppCompatTextView rateButton = ViewBindings.findChildViewById(rootView, R.id.rateBtn);
            if (rateButton == null) {
                id = R.id.rateBtn;
                break missingId;
            }

            AppCompatTextView shareButton = ViewBindings.findChildViewById(rootView, R.id.shareBtn);
            if (shareButton == null) {
                id = R.id.shareBtn;
                break missingId;
            }

            SwitchCompat soundSwitch = ViewBindings.findChildViewById(rootView, R.id.soundSwitch);
            if (soundSwitch == null) {
                id = R.id.soundSwitch;
                break missingId;
            }

            // All thirteen children have been found by now, and only the root cast remains. A root
            // that is not a ScrollView throws ClassCastException here.
            return new SettingsContentBinding((ScrollView) rootView, contactUsButton, deleteAccountButton,
                    facebookLoginButton, googleLoginButton, loginContainer, loginLabel, logoutButton,
                    musicSwitch, notificationsSwitch, privacyText, rateButton, shareButton, soundSwitch);
        }
        // This is reached only by break, with id holding the resource id of the first missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
