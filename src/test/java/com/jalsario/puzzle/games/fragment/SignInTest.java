/*
 * Robolectric tests against a test backend, each launching the main activity, signing in with
 * Facebook or Google from one screen, and then checking through signedInOnServer that the server's
 * user and the app agree. The Google flow needs answerGoogleSignIn to run the sign-in activity the
 * app started and return its result; the Facebook flow completes on its click, with LoginManager's
 * USER_ID and USER_NAME as the expected account. The settings tests then log out or delete the
 * account, which end the process, so those steps run inside expectExit before the cleared social
 * id is checked.
 */
package com.jalsario.puzzle.games.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.LoadingActivity;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.api.BackendTestCase;
import com.jalsario.puzzle.games.progress.SettingsModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

/**
 * Sign-in with Facebook or Google from the settings, shop and profile screens, then logging out or
 * deleting the account from the settings.
 */
public class SignInTest extends BackendTestCase {

    private MainActivity main;

    /**
     * Pager pages are tagged f plus their index; in these tests 2 holds the shop, 3 the profile
     * and 4 the settings.
     */
    private View page(int page) {
        return main.getSupportFragmentManager().findFragmentByTag("f" + page).getView();
    }

    /** Answers the Google sign-in screen that the app started, as the sign-in service would. */
    private void answerGoogleSignIn() {
        // Builds the sign-in activity from the intent the app started for a result, so it sets its
        // result code and data, and hands both back to the main activity as its activity result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).create().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /** The app's user is the account's on the server: it has the account's name and is found by its id. */
    private void signedInOnServer(String idField, String id, String name) throws IOException {
        // Waits until the app holds the id, the server's user has a name and no login sync is
        // pending, so the checks below do not race the sign-in.
        idleUntil(() -> id.equals(SettingsModel.getInstance().getSocialUserId()) && serverUser().has("name")
                && !SettingsModel.getInstance().isNeedLoginSynchronization());
        assertEquals(name, serverUser().get("name").getAsString());
        assertEquals(name, SettingsModel.getInstance().getSocialName());
        // Logging in on the server with the same social id, sent as a hand-built {idField: id}
        // body, must return the token the app stored.
        assertEquals(SettingsModel.getInstance().getToken(),
                post("user/login", null, "{\"" + idField + "\":\"" + id + "\"}").get("token").getAsString());
    }

    @Test
    public void facebookFromTheSettingsThenLogOutResetsAndRestartsTheApp() throws IOException {
        main = launch();
        click(main.findViewById(R.id.settingsBtn));
        click(page(4).findViewById(R.id.facebookLoginBtn));
        signedInOnServer("facebookId", LoginManager.USER_ID, LoginManager.USER_NAME);
        // Once signed in, the settings hide the Facebook button.
        assertEquals(View.GONE, page(4).findViewById(R.id.facebookLoginBtn).getVisibility());

        click(page(4).findViewById(R.id.logoutBtn));
        // button_1 confirms the logout; what follows ends the process, which expectExit requires
        // to happen within the lambda.
        expectExit(() -> click(main.getDialogContainer().findViewById(R.id.button_1)));
        assertNull(SettingsModel.getInstance().getSocialUserId());
        // The restart is read from the application's shadow and goes to the loading activity.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(App.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void googleFromTheSettingsThenDeletingTheAccountRemovesItAndRestartsTheApp() throws IOException {
        main = launch();
        click(main.findViewById(R.id.settingsBtn));
        click(page(4).findViewById(R.id.googleLoginBtn));
        answerGoogleSignIn();
        signedInOnServer("googleId", SignInHubActivity.USER_ID, SignInHubActivity.USER_NAME);
        // The token is kept before the delete, because the server is afterwards checked by it once
        // the app has cleared its own state.
        String token = SettingsModel.getInstance().getToken();

        click(page(4).findViewById(R.id.deleteAccountBtn));
        // Here button_2 confirms, unlike button_1 for logout.
        click(main.getDialogContainer().findViewById(R.id.button_2));
        expectExit(() -> {
            // Waits until the server finds no user for the token, then idles further so the app's
            // exit after the delete falls inside expectExit.
            idleUntil(() -> server.getUser(token) == null);
            idle(2000);
        });
        assertNull(SettingsModel.getInstance().getSocialUserId());
    }

    @Test
    public void googleFromTheShopsLoginDialog() throws IOException {
        main = launch();
        click(main.findViewById(R.id.tab3));
        // tab3 selects page 2, the shop, whose login button opens a dialog of sign-in choices.
        click(page(2).findViewById(R.id.loginBtn));
        click(main.getDialogContainer().findViewById(R.id.googleLoginBtn));
        answerGoogleSignIn();
        signedInOnServer("googleId", SignInHubActivity.USER_ID, SignInHubActivity.USER_NAME);
        // After sign-in the shop hides its login container, as the profile does in the next test.
        assertEquals(View.GONE, page(2).findViewById(R.id.loginContainer).getVisibility());
    }

    @Test
    public void facebookFromTheProfile() throws IOException {
        main = launch();
        click(main.findViewById(R.id.tab4));
        click(page(3).findViewById(R.id.facebookLoginBtn));
        signedInOnServer("facebookId", LoginManager.USER_ID, LoginManager.USER_NAME);
        assertEquals(View.GONE, page(3).findViewById(R.id.loginContainer).getVisibility());
    }
}
