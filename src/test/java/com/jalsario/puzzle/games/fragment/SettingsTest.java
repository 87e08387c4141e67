/*
 * Robolectric tests of the settings screen, each opening it from the main activity's settings
 * button and checking it became the title. One checks that the music, sound and notification
 * switches write through to SettingsModel and, for music and sound, to SoundPlayer. Another checks
 * the intents the contact, rate and share buttons start. The last checks that rate tries the
 * market link, then the web store page, and shows a toast when neither resolves.
 */
package com.jalsario.puzzle.games.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Checkable;
import android.widget.TextView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.AppTestCase;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.activity.MainActivity;
import com.jalsario.puzzle.games.progress.SettingsModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.core.SoundPlayer;

public class SettingsTest extends AppTestCase {

    /**
     * The web store page that the shared text must contain and that the rate fallback opens; its
     * package id is the same one the market link carries.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.jalsario.puzzle.games";

    private MainActivity main;

    /**
     * The title check makes sure later view lookups hit the settings page rather than the home
     * page.
     */
    private void openSettings() {
        main = launchMain(new Intent(Intent.ACTION_MAIN));
        click(main.findViewById(R.id.settingsBtn));
        assertEquals(main.getString(R.string.settings), ((TextView) main.findViewById(R.id.titleView)).getText().toString());
    }

    /**
     * Returns the next intent the activity started, or null when it started none, as happens when
     * no activity resolves it under checkActivities.
     */
    private Intent tap(int id) {
        click(main.findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void switchesTurnMusicSoundsAndNotificationsOnAndOff() {
        openSettings();
        SettingsModel settings = SettingsModel.getInstance();
        // Music's starting state is read rather than assumed, so the test holds for either
        // default; sound and notifications must start on, since one click is expected to turn them
        // off.
        boolean music = SoundPlayer.isMusicEnabled();
        Checkable musicSwitch = main.findViewById(R.id.musicSwitch);
        assertEquals(music, musicSwitch.isChecked());

        click(main.findViewById(R.id.musicSwitch));
        click(main.findViewById(R.id.soundSwitch));
        click(main.findViewById(R.id.notificationsSwitch));
        // Each click inverts its switch, so music is now the opposite of its start and the other
        // two are off.
        assertEquals(!music, settings.isMusicEnabled());
        assertEquals(!music, SoundPlayer.isMusicEnabled());
        assertEquals(false, SoundPlayer.isSoundsEnabled());
        assertEquals(false, settings.isNotificationsEnabled());

        click(main.findViewById(R.id.soundSwitch));
        click(main.findViewById(R.id.notificationsSwitch));
        // Sound is read through SettingsModel here but through SoundPlayer above, so both sides of
        // the switch are covered.
        assertTrue(settings.isSoundsEnabled());
        assertTrue(settings.isNotificationsEnabled());
    }

    @Test
    public void contactRateAndShareSendTheirIntents() {
        openSettings();

        // Contact wraps a mailto SENDTO intent in a chooser, so the mail intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = tap(R.id.contactUsBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("support@studio.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent rate = tap(R.id.rateBtn);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.jalsario.puzzle.games"), rate.getData());

        Intent share = tap(R.id.shareBtn);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only containment is checked, so the share text may hold other words around the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));
    }

    @Test
    public void rateFallsBackToTheWebStoreThenToAMessage() {
        openSettings();
        // No app handles the store's link or, at first, a web page.
        shadowOf(App.getInstance()).checkActivities(true);
        tap(R.id.rateBtn);
        assertEquals(main.getString(R.string.web_browser_not_found), ShadowToast.getTextOfLatestToast());

        // Registers a browser activity for the exact VIEW intent on the web store page, so that
        // intent alone resolves while the market link still fails and rate falls through to it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        Intent web = tap(R.id.rateBtn);
        // A non-null intent shows the web page was started instead of a second toast.
        assertNotEquals(null, web);
        assertEquals(Uri.parse(STORE_PAGE), web.getData());
    }
}
