// Thin adapter over Volley: a new request queue for the context.
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueues {

    public static RequestQueue newQueue(Context context) {
        return Volley.newRequestQueue(context);
    }
}
