/*
 * Robolectric tests for the Intro launcher screen. One test waits for the native ad to be placed,
 * then clicks each button and checks the intent it starts. The other drives the back-press exit
 * dialog and then sends results back from the exit page. Both tests use one Intro built per test
 * instance and its ShadowActivity; click and back read the shadow's queue of started intents in
 * call order.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.exitpage.ExitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own Intro, already
     * taken through create, start and resume by setup.
     */
    private final Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
    private final ShadowActivity shadow = shadowOf(intro);

    /**
     * Pops the next intent from the shadow's started queue, so each call sees only what this click
     * started; it returns null if the click started nothing.
     */
    private Intent click(int id) {
        intro.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    private void assertView(int id, String url) {
        Intent i = click(id);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    @Test
    public void opensWithButtonsAndAd() {
        // Runs the queued main-looper work first, so the ad has been added to the container before
        // its children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup ads = intro.findViewById(R.id.native_ad_container);
        assertEquals(1, ads.getChildCount());
        assertEquals("Sample Ad", ((TextView) ads.getChildAt(0).findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(FreeCollage.class.getName(), click(R.id.ic_start).getComponent().getClassName());
        assertView(R.id.ic_rate, "https://play.google.com/store/apps/details?id=com.example.smokeart");
        assertView(R.id.ic_moreapp, "https://play.google.com/store/apps/developer?id=Example+Studio");
        assertView(R.id.ic_privacy, "http://appmaker.example/privacy-policy.html");
    }

    private AlertDialog back() {
        // Each call presses back again and takes the latest dialog, so the second call in
        // backAsksBeforeExit gets a new dialog rather than the dismissed one.
        intro.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want To Exit ?", shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void backAsksBeforeExit() {
        AlertDialog no = back();
        no.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(no.isShowing());
        assertFalse(intro.isFinishing());
        assertNull(shadow.getNextStartedActivity());

        back().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult exit = shadow.getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        assertEquals(19999, exit.requestCode);
        // The queue is cleared so the null check after the cancelled result sees only intents that
        // the results below start.
        shadow.clearNextStartedActivities();

        // Cancelled does nothing, 39999 opens the store page and keeps Intro open, and 29999
        // finishes it.
        shadow.receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(intro.isFinishing());
        shadow.receiveResult(exit.intent, 39999, null);
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lannetec.smokeart", store.getDataString());
        assertFalse(intro.isFinishing());
        shadow.receiveResult(exit.intent, 29999, null);
        assertTrue(intro.isFinishing());
    }
}
