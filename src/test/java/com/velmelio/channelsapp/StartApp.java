/*
 * Walks through every page of the pager. For each page it prints the visible texts, or the
 * bracketed hint of an empty field, and writes the rendered screen to a PNG. It can then tap a
 * named channel on the first page that holds it and pick a player by its id name. It uses
 * AppTest's helpers for paging, tapping, awaiting AsyncTasks and reading the latest dialog and
 * started activity, and it asserts nothing.
 */
package com.velmelio.channelsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * Starts the app the way its users do (MainActivity, under Robolectric), prints what each page of
 * its screen shows and saves a picture of it as target/screen-N.png. Not part of the test suite:
 * mvn -q test -Dtest=StartApp
 * With -Dtap=NAME it then taps that channel, with -Dplayer=mxplayer (or androidplayer, vlcplayer)
 * picks that player in the chooser, and prints the dialog and the player's start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void run() throws Exception {
        start();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View screen = activity.getWindow().getDecorView();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            // Gives Glide's threads time to load the page's images.
            idleUntil(() -> false);
            System.out.println("== page " + page + ": " + pager.getAdapter().getPageTitle(page));
            print(screen);
            // After setup the decor view has the window's size, so the bitmap covers the whole
            // screen. Native graphics mode makes draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // Relative to the working directory; target/ must exist, or FileOutputStream throws.
            String file = "target/screen-" + page + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   picture: " + file);
        }
        String tap = System.getProperty("tap");
        // A null tap skips the loop, and break ends it at the first page that holds the channel.
        for (int page = 0; tap != null && page < pager.getAdapter().getCount(); page++) {
            View item = channel(page, tap);
            if (item != null) {
                item.performClick();
                // Lets any token request the tap made finish before the dialog and toast are
                // printed.
                awaitTasks();
                System.out.println("== tapped " + tap + ", dialog: " + shadowOf(dialog()).getTitle()
                        + ", message: " + ShadowToast.getTextOfLatestToast());
                String player = System.getProperty("player");
                if (player != null) {
                    // getIdentifier turns a name such as vlcplayer into its R.id value; an unknown
                    // name gives 0.
                    dialog().findViewById(activity.getResources().getIdentifier(player, "id", activity.getPackageName())).performClick();
                    Intent started = started();
                    // toUri(0) prints the whole intent, including action, data, type and
                    // component, on one line.
                    System.out.println("   started: " + (started == null ? "nothing" : started.toUri(0)));
                }
                break;
            }
        }
    }

    private static void print(View view) {
        // Only TextViews that are shown and have some part on screen are printed, so the hidden
        // search list and detached pages are left out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            // An empty field prints its hint in brackets, or [null] if it has none.
            System.out.println("   " + (text.length() > 0 ? text : "[" + ((TextView) view).getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
