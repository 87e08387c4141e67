// Plain stand-in for Google sign-in (a sign-in service, not served): its sign-in screen is the stand-in
// SignInHubActivity, and signing out keeps nothing to end.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .putExtra(SignInHubActivity.EXTRA_EMAIL_REQUESTED, options.isEmailRequested());
    }

    /**
     * Nothing is cleared here; the real client signs the account out.
     */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
