// Stand-in for the push service's notification: its id on the device and its payload's launch URL.
package com.onesignal;

public class OSNotification {

    public final OSNotificationPayload payload;
    public final int androidNotificationId;

    public OSNotification(int androidNotificationId, String launchUrl) {
        this.androidNotificationId = androidNotificationId;
        this.payload = new OSNotificationPayload(launchUrl);
    }
}
