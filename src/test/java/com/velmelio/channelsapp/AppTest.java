/*
 * Base of the Robolectric tests. start runs MainActivity through its whole create-to-resume cycle
 * and keeps its controller and instance for the subclasses. The static helpers drive the UI as a
 * user would. Robolectric runs the main looper paused, so after each tap or page change the
 * helpers idle it to run the work that was posted. Background work of AsyncTask and Glide is
 * waited for separately, by awaitTasks and idleUntil.
 */
package com.velmelio.channelsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the tests do as a user does: start the app, tap, long-press and pick in its dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    MainActivity start() {
        // Static state outlives a test under Robolectric, as it does not outlive the app's process.
        ChannelsAdapter.playerDialog = null;
        // setup runs create, start, postCreate, resume and visible, so the views are laid out and
        // shown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return activity = controller.get();
    }

    /** The grid item of the channel named name on the given page of MainActivity. */
    View channel(int page, String name) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        // Runs the work the page change posted to the main looper before the view tree is
        // searched.
        idle();
        // The whole window is searched, including neighbouring pages the ViewPager keeps attached,
        // and the first match in child order wins.
        return find(activity.getWindow().getDecorView(), name);
    }

    static View find(View view, String name) {
        // Only a channel_name TextView with exactly this text matches, and its parent, the grid
        // item, is returned. Search rows use string_name, so they never match.
        if (view instanceof TextView && view.getId() == R.id.channel_name
                && name.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the view until the long press fires, then lifts the finger. */
    static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // The point (5, 5) lies inside the view. The up event reuses the same down time so both
        // events form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the clock past the long-press timeout lets the view's pending long-press check
        // fire while the finger is still down; the extra 500 ms is margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 500));
        // A view whose long press has fired does not also perform a click on release.
        // FavouritesAndReportTest relies on this with assertNull(started()).
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, while work of other threads comes in, until done holds or 2 s pass. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 20 ms make the 2 s limit. On timeout the loop just ends, so callers assert
        // the condition again afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
    static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countDown runs only after
        // every task queued before it has finished doInBackground. idle then delivers their
        // onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        idle();
    }

    static AlertDialog dialog() {
        // The last AlertDialog shown, even if it has since been dismissed. Tests use assertSame on
        // it to show that no new dialog appeared.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static Intent started() {
        // getNextStartedActivity removes the intent it returns, so successive calls give the
        // starts in order, then null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
