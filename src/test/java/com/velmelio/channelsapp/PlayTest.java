/*
 * Covers what a tap on a channel does. An interstitial ad is shown, then a Choose Player dialog
 * offers MX Player, the system's video handling and VLC, each started with its own kind of intent
 * for the stream URL. Ticking the always box stores the pick in the SharedPreferences file
 * selectplayer, so later taps go straight to that player. A player that is not installed brings a
 * dialog offering its Play Store page. The ad is released with the activity.
 */
package com.velmelio.channelsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class PlayTest extends AppTest {
    static final String WORLD_NEWS = "http://streams.channels.example/worldnews24/index.m3u8";

    AlertDialog tapWorldNews() {
        channel(0, "World News 24").performClick();
        // The latest dialog after the tap. When a player is remembered no new dialog appears, so
        // this returns the earlier one.
        return dialog();
    }

    @Test
    public void tapShowsAdThenChooserThatStartsEachPlayer() {
        start();
        AlertDialog chooser = tapWorldNews();
        assertEquals("Choose Player", shadowOf(chooser).getTitle());
        chooser.findViewById(R.id.mxplayer).performClick();
        Intent mx = started();
        // MX Player is targeted by package alone, with the HLS MIME type.
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals("application/x-mpegURL", mx.getType());
        assertEquals(WORLD_NEWS, mx.getDataString());

        tapWorldNews().findViewById(R.id.androidplayer).performClick();
        Intent android = started();
        assertEquals(Intent.ACTION_VIEW, android.getAction());
        assertEquals("video/*", android.getType());
        assertNull(android.getPackage());

        tapWorldNews().findViewById(R.id.vlcplayer).performClick();
        Intent vlc = started();
        // VLC is started by explicit component and gets the channel name as its title extra.
        assertEquals(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"), vlc.getComponent());
        assertEquals("World News 24", vlc.getStringExtra("title"));
        assertEquals(WORLD_NEWS, vlc.getDataString());
        // Without the tick, nothing is remembered.
        assertFalse(activity.getSharedPreferences("selectplayer", Context.MODE_PRIVATE).getBoolean("always", false));
    }

    @Test
    public void alwaysKeepsThePickAndLaterTapsPlayWithoutDialog() {
        start();
        AlertDialog chooser = tapWorldNews();
        // The box is ticked before the pick, so the pick is stored together with always.
        chooser.findViewById(R.id.mycheck).performClick();
        chooser.findViewById(R.id.vlcplayer).performClick();
        // Takes the VLC start off the queue, so the next started() sees only the second tap's
        // start.
        started();
        SharedPreferences prefs = activity.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("always", false) && prefs.getBoolean("vlc", false));

        channel(1, "Sports One").performClick();
        // The same chooser is still the latest dialog, so the second tap showed none.
        assertSame(chooser, dialog());
        Intent vlc = started();
        assertEquals("Sports One", vlc.getStringExtra("title"));
        assertEquals("org.videolan.vlc", vlc.getComponent().getPackageName());
    }

    @Test
    public void missingPlayersOfferTheirInstall() {
        start();
        // checkActivities(true) makes a start that no installed activity resolves fail, as on a
        // device without the player. The app answers with its not-installed dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // A browser for https is registered so that the Play Store link can still be started while
        // checkActivities is on.
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);

        tapWorldNews().findViewById(R.id.mxplayer).performClick();
        AlertDialog notInstalled = dialog();
        assertEquals("MX Player not installed", shadowOf(notInstalled).getTitle());
        click(notInstalled, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad&hl=en", started().getDataString());

        tapWorldNews().findViewById(R.id.vlcplayer).performClick();
        assertEquals("VLC Player not installed", shadowOf(dialog()).getTitle());
    }

    @Test
    public void tapShowsTheAdWhichIsReleasedWhenTheActivityIsDestroyed() {
        start();
        ChannelsAdapter adapter = (ChannelsAdapter) ((GridView) activity.findViewById(R.id.channelgrid)).getAdapter();
        tapWorldNews();
        // The tap went through the ad manager, which both displayed and loaded the interstitial.
        assertTrue(adapter.adManager.displayed);
        assertTrue(adapter.adManager.interstitialAd.isAdLoaded());
        // Tearing the activity down must release the ad, so it no longer reports loaded.
        controller.pause().stop().destroy();
        assertFalse(adapter.adManager.interstitialAd.isAdLoaded());
    }
}
