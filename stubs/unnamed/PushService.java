// Stand-in for the push notification service, which can't be had here. arrive() takes a pushed
// notification the way the service would: it shows it, then hands it to the handler set by init().
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class PushService {

    private static Context context;
    private static NotificationHandler handler;

    public interface NotificationHandler {
        void onNotification(PushNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public static void arrive(PushNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(notification.androidNotificationId, new Notification.Builder(context, "push")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(notification.payload.launchUrl)
                .build());
        if (handler != null) {
            handler.onNotification(notification);
        }
    }

    public static class Builder {
        private final Context context;
        private NotificationHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationHandler(NotificationHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            PushService.context = context;
            PushService.handler = handler;
        }
    }
}
