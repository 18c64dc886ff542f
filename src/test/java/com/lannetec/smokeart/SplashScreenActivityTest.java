/*
 * Robolectric tests for the splash screen's ad loading and exit page. start builds the splash from
 * the launcher intent, optionally with no active network. exitPage polls until the splash starts
 * StartActivity, and answered then feeds that page a result code to see where the splash goes
 * next. localFile checks that AdsData.appNames matches the apps of one of the five bundled JSON
 * files, and saved reads the copy kept in shared preferences. AdsData.appNames is static, so it is
 * reset before each test.
 */
package com.lannetec.smokeart;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.exitpage.StartActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import unnamed.AdsData;
import unnamed.AdsStore;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void clearAds() {
        // Static lists outlive a single test in the same JVM; a new list keeps one test's ads from
        // passing another test's checks.
        AdsData.appNames = new ArrayList<>();
    }

    @Test
    public void startWithNetworkFallsBackToLocalAdsAndShowsExitPage() throws Exception {
        // Even with a network, the test expects the ads to come from a bundled file, and every ad
        // name to appear as text somewhere on the exit page.
        SplashScreenActivity splash = start(true);
        Intent page = exitPage(splash);
        List<String> shown = new ArrayList<>();
        // Builds the exit page from the intent the splash started and gathers the text of every
        // TextView in its window.
        texts(Robolectric.buildActivity(StartActivity.class, page).setup().get().getWindow().getDecorView(), shown);
        assertTrue(shown.containsAll(AdsData.appNames));
        localFile();
        assertTrue(files().contains(saved(splash)));
    }

    @Test
    public void withoutNetworkExitPageAfterThreeSecondsUnlessBackPressed() throws Exception {
        SplashScreenActivity splash = start(false);
        // At 2.9 s nothing has started; another 0.2 s takes the clock past the 3 s mark.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        exitPage(splash);
        localFile();
        assertTrue(files().contains(saved(splash)));

        SplashScreenActivity left = start(false);
        idle(1000);
        // Back is pressed at 1 s, and even 10 s later no exit page has been started.
        left.onBackPressed();
        idle(10000);
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void exitPageResults() throws Exception {
        // 29999 finishes the splash without starting anything, and 39999 opens the store page.
        SplashScreenActivity splash = answered(29999);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent store = shadowOf(answered(39999)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.lannetec.smokeart", store.getDataString());

        // Both plain OK and CANCELED move on to Intro and finish the splash.
        for (int code : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            splash = answered(code);
            assertEquals(Intro.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void parseAdsEmptyClearsListsMalformedFallsBackToLocalFile() throws Exception {
        SplashScreenActivity splash = start(false);
        // An empty payload leaves all five lists empty; a truncated JSON object is expected to
        // load a bundled file's apps instead.
        splash.parseAds("");
        for (List<String> list : List.of(AdsData.packageNames, AdsData.appNames, AdsData.iconUrls,
                AdsData.appDescriptions, AdsData.bannerUrls)) {
            assertTrue(list.isEmpty());
        }
        splash.parseAds("{\"status\": ");
        localFile();
    }

    private static SplashScreenActivity start(boolean network) {
        if (!network) {
            // Clearing the shadow's active network info simulates having no connection.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        // Uses the package manager's launch intent, so the splash starts as it would from the
        // launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lannetec.smokeart");
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    private static SplashScreenActivity answered(int resultCode) throws Exception {
        SplashScreenActivity splash = start(false);
        // 3 s is the no-network delay checked in the earlier test, so by now the exit page has
        // been requested.
        idle(3000);
        shadowOf(splash).receiveResult(exitPage(splash), resultCode, null);
        return splash;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The exit page started for 10000, giving background work up to 15 s. */
    private static Intent exitPage(Activity splash) throws Exception {
        for (int i = 0; i < 300; i++) {
            // Each round first drains the main looper, so work posted from other threads runs, and
            // then sleeps for real between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
            if (next != null) {
                assertEquals(10000, next.requestCode);
                assertEquals(StartActivity.class.getName(), next.intent.getComponent().getClassName());
                // Returns the intent from the plain started queue, which also removes it before
                // any later null check.
                return shadowOf(splash).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no exit page started");
    }

    private static String saved(Activity splash) {
        // Mode 0 is MODE_PRIVATE; the result is null if nothing was stored under the key.
        return splash.getSharedPreferences(AdsData.prefsName, 0).getString(AdsStore.KEY, null);
    }

    private static List<String> files() throws Exception {
        List<String> files = new ArrayList<>();
        for (int n = 1; n <= 5; n++) {
            // The paths are relative to the working directory, so the test has to run from the
            // module root.
            files.add(new String(Files.readAllBytes(Paths.get("src/main/assets/serverAds/json" + n + ".json")), UTF_8));
        }
        return files;
    }

    /** The local file whose apps (first top-level entry left out) AdsData.appNames holds. */
    private static void localFile() throws Exception {
        for (String json : files()) {
            JSONObject all = new JSONObject(json);
            List<String> names = new ArrayList<>();
            // Each top-level entry after the first maps group names to arrays of apps, and their
            // app_name values are gathered in order.
            for (int i = 1; i < all.names().length(); i++) {
                JSONObject groups = all.getJSONObject(all.names().getString(i));
                for (Iterator<String> g = groups.keys(); g.hasNext(); ) {
                    JSONArray apps = groups.getJSONArray(g.next());
                    for (int k = 0; k < apps.length(); k++) {
                        names.add(apps.getJSONObject(k).getString("app_name"));
                    }
                }
            }
            // List.equals compares element by element, so both order and count must match.
            if (names.equals(AdsData.appNames)) {
                return;
            }
        }
        throw new AssertionError("not a local file's apps: " + AdsData.appNames);
    }

    private static void texts(View view, List<String> out) {
        // A depth-first walk; Button and EditText are TextView subclasses, so their text is
        // collected too.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
