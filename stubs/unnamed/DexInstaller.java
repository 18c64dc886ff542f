// Stand-in for the multidex library's installer. The runtime here loads every dex file itself,
// so there is nothing to install.
package unnamed;

import android.content.Context;

public class DexInstaller {

    public static void install(Context context) {
    }
}
