/*
 * Robolectric tests of the application's push handling. arrive delivers a OneSignal notification
 * whose link names a Play Store package, then lists the notifications the manager still shows. A
 * push naming this app's own package is expected to leave nothing shown, while one naming a
 * package that is not installed stays under its id.
 */
package com.lannetec.smokeart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

@RunWith(RobolectricTestRunner.class)
public class mAppTest {

    @Test
    public void pushForInstalledAppIsCancelled() {
        // Robolectric must have created mApp as the application for these checks to exercise it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof mApp);
        assertTrue(arrive(7, "com.lannetec.smokeart").isEmpty());
    }

    @Test
    public void pushForAppNotInstalledStaysShown() {
        assertEquals(1, arrive(8, "com.example.notinstalled").size());
        // The notification stays under the same id it arrived with.
        assertNotNull(shadowOf(manager()).getNotification(8));
    }

    private static List<Notification> arrive(int id, String pkg) {
        OneSignal.arrive(new OSNotification(id, "https://play.google.com/store/apps/details?id=" + pkg));
        return shadowOf(manager()).getAllNotifications();
    }

    private static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }
}
