/*
 * Checks the first screen against the bundled data: the pager's page count and titles, and the
 * first category's grid. It also checks that Glide replaces a grey placeholder with each channel's
 * image, and that the Favourites page stays shown across a recreate. Native graphics mode makes
 * drawables really render into the one-pixel bitmap that colour samples.
 */
package com.velmelio.channelsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest extends AppTest {

    static int colour(View item) {
        Drawable drawable = ((ImageView) item.findViewById(R.id.channel_image)).getDrawable();
        // Drawing the whole drawable into one pixel gives a single blended colour, enough to tell
        // the grey placeholder from a loaded image.
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 1, 1);
        drawable.draw(new Canvas(pixel));
        return pixel.getPixel(0, 0);
    }

    /** Waits until Glide has shown the image of the item in the given colour. */
    static void assertShows(int expected, View item) throws InterruptedException {
        // Glide loads on its own threads, so the colour is polled first. Comparing hex strings
        // makes a failure print readable ARGB values.
        idleUntil(() -> colour(item) == expected);
        assertEquals(Integer.toHexString(expected), Integer.toHexString(colour(item)));
    }

    @Test
    public void startShowsAPagePerCategoryWithItsChannelsAndFavourites() throws Exception {
        start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Sports", pager.getAdapter().getPageTitle(1));
        assertEquals("Favourites", pager.getAdapter().getPageTitle(3));

        GridView grid = activity.findViewById(R.id.channelgrid);
        assertEquals(3, grid.getAdapter().getCount());
        // While Glide is paused, the freshly made item stays on its placeholder, grey 158,158,158,
        // until resumeRequests lets its load finish.
        Glide.with(activity).pauseRequests();
        View fresh = grid.getAdapter().getView(0, null, grid);
        assertEquals("World News 24", ((TextView) fresh.findViewById(R.id.channel_name)).getText());
        assertEquals(Color.rgb(158, 158, 158), colour(fresh));
        Glide.with(activity).resumeRequests();
        assertShows(Color.rgb(229, 115, 115), fresh);
        assertShows(Color.rgb(183, 28, 28), channel(0, "City News"));

        assertTrue(channel(2, "Classic Movies").isShown());
        pager.setCurrentItem(3, false);
        idle();
        assertTrue(activity.findViewById(R.id.gridview).isShown());
        // recreate rebuilds the activity as on a configuration change, and the restored pager must
        // still show Favourites.
        controller.recreate();
        idle();
        assertTrue(controller.get().findViewById(R.id.gridview).isShown());
    }
}
