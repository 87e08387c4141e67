// Plain stand-in for Google Mobile Ads (an ad service, not served): the banner view. There is no ad server,
// so a request loads nothing and the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is ever loaded, so no ad shows and no listener event follows. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
