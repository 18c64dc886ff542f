/*
 * Walks from the launcher activity to Intro under Robolectric. show builds an activity from an
 * explicit intent, runs its looper for 100ms and writes a PNG of its window. waitForStart polls
 * for the next activity started. The splash's first start is shown, its Start button pressed, and
 * its result handed back, after which the splash must start Intro.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: creates the app as Android does (mApp from the manifest, then the launcher activity),
 * opens each activity that is started up to the home screen, prints each one and saves its screen
 * under target/screens/. README: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void startsUpToTheHomeScreen() throws Exception {
        // Checks that the manifest's application class was created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof mApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lannetec.smokeart");
        Activity splash = show(launch);
        Intent exitPage = waitForStart(splash);
        Activity page = show(exitPage);
        find(page.getWindow().getDecorView(), "Start").performClick();
        // Robolectric does not pass results between activities, so the page's result code and data
        // are delivered to the splash by hand.
        shadowOf(splash).receiveResult(exitPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(show(waitForStart(splash)) instanceof Intro);
    }

    static Activity show(Intent intent) throws Exception {
        // The class name comes from the intent's component, so the intent must be explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through to resumed and visible, so the window is laid out and
        // has a size for the screenshot.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("Showing " + type.getName());
        View view = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, type.getSimpleName() + ".png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    /** Runs the main looper, giving background work time, until the activity starts another. */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        // Up to 200 rounds 50ms apart, about 10 seconds of real time, because background threads
        // run outside the looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
    }

    static Button find(View view, String text) {
        // Matches the exact, case-sensitive label, searching depth-first; returns null when no
        // button has it.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
