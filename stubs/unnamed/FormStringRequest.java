// Thin adapter over Volley's StringRequest: the caller's getParams() gives the form parameters,
// and the answer or error goes to the app's own callbacks.
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class FormStringRequest extends StringRequest {

    public FormStringRequest(int method, String url, final ResponseCallbacks.Listener<String> listener,
                             final ResponseCallbacks.ErrorListener errorListener) {
        super(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onError(new RequestError(error));
            }
        });
    }
}
