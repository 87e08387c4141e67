// Plain stand-in for Google sign-in's screen (a sign-in service, not served): it shows nothing and at once
// answers RESULT_OK with one stand-in account, with its email only when the sign-in asked for it. The
// account has no photo.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_EMAIL_REQUESTED = "email_requested";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_DISPLAY_NAME = "display_name";

    public static final String USER_ID = "200000000000000000001";
    public static final String USER_NAME = "Google Player";
    public static final String USER_EMAIL = "google.player@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent account = new Intent()
                .putExtra(EXTRA_ID, USER_ID)
                .putExtra(EXTRA_DISPLAY_NAME, USER_NAME);
        if (getIntent().getBooleanExtra(EXTRA_EMAIL_REQUESTED, false)) {
            account.putExtra(EXTRA_EMAIL, USER_EMAIL);
        }
        setResult(RESULT_OK, account);
        finish();
    }
}
