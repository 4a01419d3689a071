/*
 * Covers the search over every channel on MainActivity. Typing filters by name without regard to
 * case and reveals the result list. A picked result opens SearchedChannel with that channel, which
 * plays it through the same chooser and remembered player as the grid and returns to MainActivity
 * on back. SearchedChannel also offers VLC's install when VLC is missing.
 */
package com.velmelio.channelsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchTest extends AppTest {

    /** Types query into MainActivity's search field and waits for the filtered results. */
    ListView search(String query, int results) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search)).setText(query);
        ListView list = activity.findViewById(R.id.searchlist);
        // Results are published asynchronously, so the count is polled until it equals results or
        // 2 s pass, then asserted.
        idleUntil(() -> list.getAdapter().getCount() == results);
        assertEquals(results, list.getAdapter().getCount());
        return list;
    }

    @Test
    public void searchFiltersAllChannelsByNameIgnoringCase() throws Exception {
        start();
        // An upper-case query still matches three channels. Row 2 of the results is Business News
        // HD.
        ListView list = search("NEWS", 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Business News HD", ((TextView) row.findViewById(R.id.string_name)).getText());
        // ovie matches inside words, so the match is by substring, not prefix.
        search("ovie", 3);
        // An empty query restores all 9 channels even though the list is hidden.
        search("", 9);
        // No match gives an empty adapter, not the full list.
        search("weather", 0);
    }

    @Test
    public void pickedResultOpensSearchedChannelWhichPlaysItAndGoesBack() throws Exception {
        start();
        ListView list = search("sports one", 1);
        // Goes to MainActivity's item listener, which stores the pick and starts SearchedChannel.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = started();
        assertEquals(SearchedChannel.class.getName(), opened.getComponent().getClassName());
        // Built from the intent MainActivity really sent. The channel itself comes from
        // MyGlobals.selected_channel.
        SearchedChannel searched = Robolectric.buildActivity(SearchedChannel.class, opened).setup().get();
        assertEquals("Sports One", ((TextView) searched.findViewById(R.id.channel_name)).getText());

        View image = searched.findViewById(R.id.channel_image);
        image.performClick();
        AlertDialog chooser = dialog();
        assertEquals("Choose Player", shadowOf(chooser).getTitle());
        chooser.findViewById(R.id.mycheck).performClick();
        chooser.findViewById(R.id.androidplayer).performClick();
        Intent android = started();
        assertEquals("video/*", android.getType());
        assertEquals("http://streams.channels.example/sportsone/index.m3u8", android.getDataString());

        image.performClick();
        assertSame(chooser, dialog());
        assertEquals("video/*", started().getType());

        searched.onBackPressed();
        // Back starts MainActivity explicitly and also finishes SearchedChannel.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(searched.isFinishing());
    }

    @Test
    public void searchedChannelOffersVlcInstallWhenMissing() throws Exception {
        start();
        // No VLC is installed under Robolectric, so the VLC start cannot resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ListView list = search("movie max", 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SearchedChannel searched = Robolectric.buildActivity(SearchedChannel.class, started()).setup().get();
        searched.findViewById(R.id.channel_image).performClick();
        dialog().findViewById(R.id.vlcplayer).performClick();
        assertEquals("VLC Player not installed", shadowOf(dialog()).getTitle());
        // The failed VLC start leaves nothing in the started queue.
        assertNull(started());
    }
}
