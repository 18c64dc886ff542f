// Stand-in for the support library's activity base: a plain android.app.Activity.
package unnamed;

import android.app.Activity;

public class BaseActivity extends Activity {
}
