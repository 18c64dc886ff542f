// Replacement for the support library's activity permission helpers: hands on to the framework.
package unnamed;

import android.app.Activity;

public class ActivityPermissions {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
