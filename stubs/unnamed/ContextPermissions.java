// Replacement for the support library's context permission check: hands on to the framework.
package unnamed;

import android.content.Context;
import android.os.Process;

public class ContextPermissions {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
