/*
 * Drives the long-press menu of a channel item. Adding a favourite writes the channel's name into
 * the SharedPreferences file fav_channel under channels, and the same menu on the Favourites page
 * removes it. Reporting ends in an e-mail chooser whose text defaults to a sentence naming the
 * channel when nothing is typed. For a favourite that sentence is shorter.
 */
package com.velmelio.channelsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;

public class FavouritesAndReportTest extends AppTest {

    String storedFavourites() {
        // Gives an empty string when nothing was ever stored, so contains simply fails.
        return activity.getSharedPreferences("fav_channel", Context.MODE_PRIVATE).getString("channels", "");
    }

    @Test
    public void longPressOnlyOpensTheMenuWhichAddsAndRemovesAFavourite() {
        start();
        longPress(channel(0, "World News 24"));
        AlertDialog menu = dialog();
        assertEquals("World News 24", shadowOf(menu).getTitle());
        assertArrayEquals(new CharSequence[]{"Add To Favourites", "Report Channel"}, shadowOf(menu).getItems());
        // The long press must not also start playback, so no activity may have been started.
        assertNull(started());
        shadowOf(menu).clickOnItem(0);
        assertTrue(storedFavourites().contains("World News 24"));

        // Page 3 is Favourites. Opening it rebuilds its grid from storage, which now holds one
        // channel.
        longPress(channel(3, "World News 24"));
        assertEquals(1, ((GridView) activity.findViewById(R.id.gridview)).getCount());
        menu = dialog();
        assertArrayEquals(new CharSequence[]{"Remove From Favourites", "Report Channel"}, shadowOf(menu).getItems());
        shadowOf(menu).clickOnItem(0);
        assertFalse(storedFavourites().contains("World News 24"));
    }

    /** Picks Report Channel in the long-press menu of name, types text and submits; gives the e-mail. */
    Intent report(int page, String name, String text) {
        longPress(channel(page, name));
        // Item 1 is Report Channel in both menu forms, and the report dialog then becomes the
        // latest dialog.
        shadowOf(dialog()).clickOnItem(1);
        AlertDialog report = dialog();
        ((EditText) report.findViewById(R.id.report)).setText(text);
        click(report, AlertDialog.BUTTON_POSITIVE);
        // The e-mail is wrapped in a chooser, whose EXTRA_INTENT holds the mailto intent.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:reports@channels.example", email.getDataString());
        assertEquals("Report Channel", email.getStringExtra(Intent.EXTRA_SUBJECT));
        return email;
    }

    @Test
    public void reportSendsTheTextOrNamesTheChannelWhenEmpty() {
        start();
        assertEquals("this channel has been reported City News", report(0, "City News", "").getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("no picture", report(0, "City News", "no picture").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void reportOfAFavouriteNamesTheChannelWhenEmpty() {
        start();
        longPress(channel(0, "City News"));
        // Makes City News a favourite first. Its menu then offers Remove as item 0 but still has
        // Report as item 1.
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("reported City News", report(0, "City News", "").getStringExtra(Intent.EXTRA_TEXT));
        // The latest dialog is still the report dialog, whose hint message is checked here.
        assertEquals("Add some description about your problem or simply tap on submit", shadowOf(dialog()).getMessage());
    }
}
