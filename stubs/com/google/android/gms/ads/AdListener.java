// Plain stand-in for Google Mobile Ads (an ad service, not served): events of a banner.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }
}
