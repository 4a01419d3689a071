/*
 * Plays channels whose stream URL needs a token. A local TokenServer built from the app's
 * settings.xml runs for the whole class, and each test checks that the played URL ends with a
 * token the server really issued. First-source channels are tapped in the grid and second-source
 * ones in SearchedChannel. A wrong password for either source must give an error toast and start
 * no player.
 */
package com.velmelio.channelsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import tokenserver.TokenServer;

public class PaidChannelTest extends AppTest {
    static TokenServer server;

    @BeforeClass
    public static void startTokenServer() throws Exception {
        // The path is relative to the working directory, so tests must run from the module root.
        server = new TokenServer(TokenServer.sourcesFrom(new File("src/main/res/values/settings.xml")));
    }

    @AfterClass
    public static void stopTokenServer() {
        server.stop();
    }

    /** The token that the played URL carries after base, once the chooser's MX Player is picked. */
    static String playedToken(String base) throws InterruptedException {
        // Lets the token request's AsyncTask finish and its result reach the main thread before
        // the chooser is used.
        awaitTasks();
        dialog().findViewById(R.id.mxplayer).performClick();
        String played = started().getDataString();
        assertTrue(played, played.startsWith(base));
        // Everything after base is the token: for a base ending in token= and a URL ending in
        // token=abc, this gives abc.
        return played.substring(base.length());
    }

    @Test
    public void firstSourceChannelInGridPlaysWithFreshToken() throws Exception {
        start();
        channel(0, "Business News HD").performClick();
        String token = playedToken("http://streams.channels.example/businessnews/index.m3u8?token=");
        assertTrue(token, server.isIssued(token));
    }

    @Test
    public void secondSourceChannelInSearchedChannelPlaysWithFreshToken() throws Exception {
        start();
        // Index 4 of the flat list, counted across categories in file order, is the second-source
        // channel whose sportsextra URL is expected.
        MyGlobals.selected_channel = new ArrayList<>(Arrays.asList(MyGlobals.channelsList.get(4)));
        SearchedChannel searched = Robolectric.setupActivity(SearchedChannel.class);
        searched.findViewById(R.id.channel_image).performClick();
        String token = playedToken("http://streams.channels.example/sportsextra/index.m3u8?token=");
        assertTrue(token, server.isIssued(token));
    }

    @Test
    public void refusedTokenShowsAnErrorAndPlaysNothing() throws Exception {
        start();
        // Set after start, because onCreate rewrites the password from resources. A wrong password
        // makes the next token request be refused.
        MyGlobals.password = "wrong";
        channel(1, "Football Live").performClick();
        awaitTasks();
        assertEquals("Channel could not be loaded, try again", ShadowToast.getTextOfLatestToast());
        // The chooser can still be used, but picking MX Player starts nothing without a token.
        dialog().findViewById(R.id.mxplayer).performClick();
        assertNull(started());

        // Clears the first toast so the next assertion can only see a new one.
        ShadowToast.reset();
        MyGlobals.password2 = "wrong";
        MyGlobals.selected_channel = new ArrayList<>(Arrays.asList(MyGlobals.channelsList.get(4)));
        Robolectric.setupActivity(SearchedChannel.class).findViewById(R.id.channel_image).performClick();
        awaitTasks();
        assertEquals("Channel could not be loaded, try again", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }
}
