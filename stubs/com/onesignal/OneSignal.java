// Stand-in for the push notification service, which can't be had here. arrive() takes a pushed
// notification the way the service would: it shows it, then hands it to the handler set by init().
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class OneSignal {

    private static Context context;
    private static NotificationReceivedHandler handler;

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static void arrive(OSNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(notification.androidNotificationId, new Notification.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(notification.payload.launchURL)
                .build());
        if (handler != null) {
            handler.notificationReceived(notification);
        }
    }

    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only stores the context and handler for arrive(); the real OneSignal init also registers
         * the device with the push service, which this stub never contacts.
         */
        public void init() {
            OneSignal.context = context;
            OneSignal.handler = handler;
        }
    }
}
