// Stand-in for the push service's notification: its id on the device and its payload's launch URL.
package unnamed;

public class PushNotification {

    public final Payload payload;
    public final int androidNotificationId;

    public PushNotification(int androidNotificationId, String launchUrl) {
        this.androidNotificationId = androidNotificationId;
        this.payload = new Payload(launchUrl);
    }

    public static class Payload {
        public final String launchUrl;

        Payload(String launchUrl) {
            this.launchUrl = launchUrl;
        }
    }
}
