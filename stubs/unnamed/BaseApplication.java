// Stand-in for the multidex library's application base: a plain android.app.Application.
package unnamed;

import android.app.Application;

public class BaseApplication extends Application {
}
