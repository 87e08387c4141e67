// Plain stand-in for Play In-App Review (a store service, not served): there is no store on this machine, so
// a review flow is never granted and the caller takes its failure path.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forFailure();
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Task.forFailure();
    }
}
