// Plain stand-in for Play In-App Review (a store service, not served): a granted review flow.
package com.google.android.play.core.review;

public class ReviewInfo {
}
