// Stand-in for the push service's notification payload: the launch URL.
package com.onesignal;

public class OSNotificationPayload {
    public final String launchURL;

    OSNotificationPayload(String launchURL) {
        this.launchURL = launchURL;
    }
}
