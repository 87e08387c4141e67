/*
 * Application subclass that publishes itself through a static instance and serves app-wide
 * helpers: lazily built analytics and billing objects, flag image lookup by country code, a shared
 * time-seeded Random, a connectivity check and a process restart. The instance is stored in
 * onCreate, so getInstance returns null before that and every static helper that uses it depends
 * on onCreate having run. The app also registers itself on the default EventBus so ad events can
 * pause and resume SoundPlayer while an ad is on screen.
 */
package com.jalsario.puzzle.games;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.ActivityLifecycleTracker;
import app.core.SoundPlayer;

import java.util.Random;

import ads2.InterstitialAdManager;
import ads2.RewardedAdManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import billing.BillingManager;
import billing.BillingSecurity;
import billing.DefaultBillingSecurity;

import event.AdEvent;


@SuppressWarnings("unused")
public class App extends Application {

    private static App instance;
    private static FirebaseAnalytics analytics;
    private Random random;

    private BillingManager billingManager;

    public static App getInstance() {
        return instance;
    }

    /**
     * Created on first call from the application instance, so calling it before onCreate has
     * stored that instance cannot work.
     */
    public static FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(App.getInstance());
        }
        return analytics;
    }

    public BillingManager getBillingManager() {
        // Built once on first request and then reused; the anonymous Config hands BillingManager
        // the fixed key string below and a new DefaultBillingSecurity on every getSecurity call.
        if (billingManager == null) {
            billingManager = new BillingManager(this, new BillingManager.Config() {
                @Override
                public String getPublicKey() {
                    return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAt7LN8tWAVALA2cdMEzLppFwuGxyFk5jYXbeFCFDfvjw75oHUu+IzezofU2pPE4XxctKttl7/KsSTx3G/eOieQhuslqbfxHnfHNMoa0Ku5gxJeirPc/ye2VmIlSBumV9Hcd+Eur9B2eFsl9WPywqN32PdprOpzurLgQDZQyO88msPNH8L/m48y61SGfO1AGizyUdAnlu2fpOYq8K81NUUWYdJWigUjep7P49BuehyjdDESUku4UHdN9nQuscBSuX1GCZfz1tUDMNg8VvqLgAERlv0jGIzP24tmP05dxV/OfKJ+mo09Zv+ZmjuXcJyV4G7PlHeJuaAQl6RuPFHwR6kgwIDAQAB";
                }

                @Override
                public BillingSecurity getSecurity() {
                    return new DefaultBillingSecurity();
                }
            });
        }
        return billingManager;
    }

    public Drawable getFlagDrawable(String countryCode) {
        try {
            // The resource name is "flag_" plus the lower-cased code, so "DE" looks up flag_de.
            // When no such drawable exists the id is 0 and getDrawable throws, and a null code
            // throws here too, so both cases end in the white circle.
            int id = getResources().getIdentifier("flag_" + countryCode.toLowerCase(), "drawable", getPackageName());
            return getDrawable(id);
        } catch ( Exception e) {
            //no image found
            return getDrawable(R.drawable.circle_white);
        }
    }

    public int getFlagResId(String countryCode) {
        // Null or empty codes skip the lookup and get the placeholder flag directly.
        if (TextUtils.isEmpty(countryCode)) {
            return R.drawable.flag_none;
        }

        try {
            int id = getResources().getIdentifier("flag_" + countryCode.toLowerCase(), "drawable", getPackageName());
            // getIdentifier returns 0 when no such flag exists
            return id != 0 ? id : R.drawable.flag_none;
        } catch ( Exception e) {
            e.printStackTrace();
            return R.drawable.flag_none;
        }
    }

    public Random getRandom() {
        return random;
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Online means an active network exists and reports itself connected; a missing
            // connectivity service also counts as offline.
            return activeNetwork != null &&
                    activeNetwork.isConnected();
        }
        return false;
    }

    public void restartApp() {
        Intent i = App.getInstance().getPackageManager()
                .getLaunchIntentForPackage(App.getInstance().getPackageName());
        // Builds an intent that clears the task and starts the launcher activity. It is started
        // before the process exits so that the system relaunches the app.
        Intent mainIntent = Intent.makeRestartActivityTask(i.getComponent());
        startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    @Subscribe
    public void onAdEvent(AdEvent event) {
        // Delivered through the EventBus registration in onCreate: sound pauses when an ad starts
        // showing and resumes when it closes, and other ad event types are ignored.
        if (event.getType() == AdEvent.Type.ADD_CLOSED) {
            SoundPlayer.resume();
        } else if (event.getType() == AdEvent.Type.ADD_SHOW_START) {
            SoundPlayer.pause();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance and getAnalytics work for everything initialised
        // after this line.
        instance = this;
        random = new Random(System.currentTimeMillis());
        ActivityLifecycleTracker.register(this);
        SoundPlayer.init();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        RewardedAdManager.getInstance().release();
        InterstitialAdManager.release();
    }

}
