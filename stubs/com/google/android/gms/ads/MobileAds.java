// Plain stand-in for Google Mobile Ads (an ad service, not served): initialisation finishes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs before initialize returns; the SDK calls it back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
