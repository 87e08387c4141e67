/*
 * Sends analytics events through the app's analytics instance, using each enum constant's name as
 * the event name, with an optional item name and quantity in a Bundle, and maps screen numbers to
 * names.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import com.jalsario.puzzle.games.App;

public class AnalyticsLogger {
    /**
     * Constant names are sent as-is, so renaming a constant changes the logged event name.
     */
    public enum AnalyticsEvent {
        PurchasesFailEmptySignature,
        PurchasesFailWrongSignature,
        PurchasesInit,
        PurchasesSuccess,
        PurchasedCoinsConsumed,
        PurchasedHintsConsumed,

        InterstitialAdShown,
        InterstitialAdClosed,
        NoInterstitialAdsAvailable,
        RewardedAdsShown,
        RewardedAdsWatched,
        TotalAdsShown,
        TotalAdsClosed,
        PushRewardAdded,

        GoogleLogin,
        FacebookLogin,

        LevelStarted,
        LevelEnd,
        LevelFinished,
        LevelFailed,
        HintUsed,

        GameShopClick,
        GameRestart,
        ReturnNotificationShown,
        UnlockedGameNotificationShown,
        GameBannerClicked,
        GoogleRateUsTryToShow,
        GoogleRateUsFailedToShow,
        GoogleRateUsShown,
        GoogleRateUsNotShown,
        GoToGooglePlay,

        PackOpened
    }

    public static void logEvent(AnalyticsEvent event) {
        logEventWithDetails(event, null, -1);
    }

    public static void logEventWithItem(AnalyticsEvent event, String id) {
        logEventWithDetails(event, id, -1);
    }

    /**
     * Logs the pack a player opens, with the level they are at, as "game_pack_level" with a
     * 1-based pack, like LevelStarted.
     */
    public static void logPackOpened(Activity activity, int gameId, int packId, int level) {
        // For example, game 4, pack index 0 and level 12 give the item "4_1_12".
        logEventWithItem(AnalyticsEvent.PackOpened, gameId + "_" + (packId + 1) + "_" + level);
    }

    /**
     * A null id or a quantity of -1 leaves that parameter out. Both public helpers pass -1, so
     * they never send a quantity.
     */
    private static void logEventWithDetails(AnalyticsEvent event, String id, int quantity) {
        Bundle params = new Bundle();
        if (id != null) {
            params.putString("item_name", id);
        }
        if (quantity != -1) {
            params.putInt("quantity", quantity);
        }
        App.getAnalytics().logEvent(event.name(), params);
    }

    /**
     * Only screen 4 has a name, and any other value returns an empty string.
     */
    public static String getScreenName(int currentScreen) {
        switch (currentScreen) {
            case 4: return "Blocks";
            default: return "";
        }
    }
}
