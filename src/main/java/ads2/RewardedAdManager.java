/*
 * Wraps one rewarded ad in an eagerly created singleton and reports its lifecycle through the two
 * callback interfaces at the end. load fetches an ad only when none is held, and otherwise answers
 * onLoaded at once. show displays the held ad and turns its full-screen events into onShowFailed,
 * onRewarded or onDismissed, using a flag shared with the reward listener. The held ad is dropped
 * after dismissal, after a failed show, or by release, so each ad is shown once.
 */
package ads2;

import android.app.Activity;

import com.jalsario.puzzle.games.App;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import app.core.AnalyticsLogger;
import app.core.SoundPlayer;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {
    private static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private RewardedAd rewardedAd;

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        if (rewardedAd != null) {
            // Callbacks are detached before the reference is dropped, so the old ad no longer
            // calls into the ShowCallback captured by an earlier show.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd.setOnPaidEventListener(null);
            rewardedAd = null;
        }
    }

    public void load(LoadCallback callback) {
        if (rewardedAd == null) {
            // onLoadStarted is sent only when a real load begins; the cached branch below reports
            // onLoaded alone.
            callback.onLoadStarted();
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            RewardedAd.load(App.getInstance(), "YOUR_REWARDED_AD_UNIT_ID", adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedAd = null;
                    callback.onLoadFailed();
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    RewardedAdManager.this.rewardedAd = rewardedAd;
                    callback.onLoaded();
                }
            });
        } else {
            callback.onLoaded();
        }
    }

    public void show(final Activity context, final ShowCallback callback) {
        // With no ad held the caller still gets the start and fail pair, so one UI path handles
        // both a missing ad and a failed display.
        if (rewardedAd == null) {
            callback.onShowStarted();
            callback.onShowFailed();
            return;
        }

        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsShown);
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.TotalAdsShown);
        callback.onShowStarted();
        // A one-element array lets both the reward lambda and the anonymous callback write one
        // flag, since captured locals must be effectively final.
        final boolean[] earned = {false};

        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                rewardedAd = null;
                callback.onShowFailed();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // Reward then close gives onRewarded, and close without a reward gives
                // onDismissed; the reset keeps the flag from carrying over.
                if (earned[0]) {
                    earned[0] = false;
                    callback.onRewarded();
                } else {
                    callback.onDismissed();
                }
                SoundPlayer.resume();
                rewardedAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                SoundPlayer.pause();
                earned[0] = false;
            }
        });
        if (!context.isFinishing()) {
            rewardedAd.show(context, rewardItem -> onRewardEarned(earned, rewardItem));
        }
    }

    /**
     * Called from the reward listener passed to show; it only logs and sets the flag, leaving the
     * caller's callback to the dismissal handler.
     */
    private static void onRewardEarned(boolean[] earned, RewardItem rewardItem) {
        AnalyticsLogger.logEvent(AnalyticsLogger.AnalyticsEvent.RewardedAdsWatched);
        earned[0] = true;
    }

    public interface LoadCallback {
        void onLoadStarted();

        void onLoadFailed();

        void onLoaded();
    }

    public interface ShowCallback {
        void onShowStarted();

        void onShowFailed();

        void onDismissed();

        void onRewarded();
    }
}
