// Stand-in for the crash-reporting kit loader, a service that can't be had here: it only logs the
// kits it was given.
package unnamed;

import android.content.Context;
import android.util.Log;

public class KitLoader {

    public static void start(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("KitLoader", "kit started: " + kit.getClass().getSimpleName());
        }
    }
}
