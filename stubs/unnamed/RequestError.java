// A failed Volley request under the name the app calls; its message is the Volley error's.
package unnamed;

public class RequestError extends Exception {

    public RequestError(Throwable cause) {
        super(cause);
    }
}
