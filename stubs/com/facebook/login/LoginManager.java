// Plain stand-in for the Facebook SDK's login (a sign-in service): there is no Facebook screen; a login
// hands back one stand-in account, on the main thread, to the callback registered with the callback
// manager. The account has no picture, and no session is kept.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    public static final String USER_ID = "1000000001";
    public static final String USER_NAME = "Facebook Player";
    public static final String USER_EMAIL = "facebook.player@example.com";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
    }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager,
                                         Collection<String> permissions) {
        // Fragment and permissions are ignored, and no login screen shows; every login is a
        // success.
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback = callbackManager.getCallback();
            if (callback != null) {
                callback.onSuccess(new LoginResult(new AccessToken(USER_ID)));
            }
        });
    }

    /** The stand-in keeps no session, so there is nothing to end. */
    public void logOut() {
    }
}
