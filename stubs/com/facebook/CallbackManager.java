// Plain stand-in for the Facebook SDK's login (a sign-in service): holds the callback that LoginManager
// answers a login with.
package com.facebook;

import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public FacebookCallback<LoginResult> getCallback() {
        return callback;
    }
}
