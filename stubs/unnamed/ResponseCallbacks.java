// Volley's response callbacks under the names the app calls; FormStringRequest hands them on.
package unnamed;

public class ResponseCallbacks {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onError(RequestError error);
    }
}
