/*
 * Keeps at most one interstitial ad ready in a lazily created singleton and replaces it after each
 * use. create builds the instance and starts loadAd. A successful load stores the ad and attaches
 * the full-screen handlers from attachCallback, while a failed load clears it and retries. Those
 * handlers clear the ad once it is shown, post sticky events on the default EventBus, log
 * analytics counts, and request the next ad after dismissal or a failed show.
 */
package ads2;

import android.app.Activity;
import android.util.Log;

import com.jalsario.puzzle.games.App;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.core.AnalyticsLogger;

import org.greenrobot.eventbus.EventBus;

import event.AdEvent;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialAdManager {
    private static final String TAG = "sa.a";

    private static InterstitialAdManager instance;

    private AdRequest adRequest;
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show;
     * isLoaded reads exactly this.
     */
    private InterstitialAd interstitialAd;
    /**
     * Counts consecutive load failures and is reset to zero on success, so each new ad gets the
     * full retry allowance.
     */
    private int failedLoadCount = 0;

    private InterstitialAdManager() {

    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            create();
        }

        return instance;
    }

    /**
     * Drops the instance and its ad; the next getInstance creates and loads a new one.
     */
    public static void release() {
        instance = null;
    }

    public static void create() {
        if (instance == null) {
            instance = new InterstitialAdManager();
            // Loading starts as soon as the instance exists, so an ad can be ready before any
            // caller asks for it.
            instance.loadAd();
        }
    }

    private void loadAd() {
        adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(App.getInstance(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                InterstitialAdManager.this.interstitialAd = null;
                Log.e(TAG, "ADMOB - Interstitial. loadAdError() - " + i);

                // retry a limited number of times before giving up
                if (failedLoadCount++ < 4) {
                    // The count is compared before it is incremented, so failures seen at counts 0
                    // through 3 retry and the fifth consecutive failure (count 4) stops, five
                    // attempts in all.
                    loadAd();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialAdManager.this.interstitialAd = interstitialAd;
                failedLoadCount = 0;
                attachCallback();
            }
        });
    }

    private void attachCallback() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TotalAdsClosed);
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.InterstitialAdClosed);
                // Sticky posting keeps the latest event, so a subscriber that registers after the
                // ad closes still receives it.
                EventBus.getDefault().postSticky(AdEvent.adClosed());
                interstitialAd = null;
                InterstitialAdManager.this.loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                interstitialAd = null;
                Log.d(TAG, "ADMOB - Interstitial. onAdFailedToShowFullScreenContent()");
                InterstitialAdManager.this.loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                EventBus.getDefault().postSticky(AdEvent.adShown());
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TotalAdsShown);
                AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.InterstitialAdShown);
                // Cleared on display, so isLoaded is false while the ad is on screen; a
                // replacement is requested only after dismissal or a failed show.
                interstitialAd = null;
            }
        });
    }

    public boolean isLoaded() {
        return interstitialAd != null;
    }

    public void show(Activity context) {
        if (interstitialAd != null) {
            interstitialAd.show(context);
        }
    }
}
