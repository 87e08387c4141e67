// Plain stand-in for Google Mobile Ads (an ad service, not served): the size of a banner, in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** Height in dp of the banner this stand-in gives for any width. */
    private static final int BANNER_HEIGHT = 50;

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The SDK fits the height to the width and device; here it is always 50.
        return new AdSize(width, BANNER_HEIGHT);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
