/*
 * Base class for requests that POST a parameter table to a server address and pass the reply on.
 * execute collects the parameters from the subclass, posts them with the shared no-cache headers,
 * and names this object as the handler whose fetch reads the response. fetch sends a successful
 * body to the callback given to execute. If the oterror header is set, it parses the body as an
 * ApiException and throws it, and status codes of 400 and above raise AppException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

/**
 * Posts a request and hands the response stream to a callback.<br>
 * If the server reports an application error,<br>
 * that error is parsed and thrown.<br>
 */
public abstract class ApiRequest implements Widget {
    /** HTTP client. */
    private HttpClient connector;
    /** Receives the response stream. */
    private Widget callback;
    /** Application error message if any. */
    private ApiException apiError;
    /** Cache avoidance headers.<br>
     */
    private static Hashtable defaultHeaders = new Hashtable();
    /**
     * Setup cache avoidance headers.<br>
     */
    static {
        // Static and shared by every request, so any change here affects all later posts.
        defaultHeaders.put("pragma", "no-cache");
        defaultHeaders.put("Cache-Control", "no-cache");
    }
    /** Start the request. */
    public final void execute(Widget cb) throws IOException, ApiException, AppException {
        // The callback must be stored before post, because fetch calls it without any null check.
        callback = cb;
        connector = new HttpClient((byte) 0);
        final Hashtable params = new Hashtable();
        addParams(params);
        // A new HttpClient is made for each execute call, and this object is passed as the
        // handler.
        connector.post(getUrl(), params, defaultHeaders, this);
    }
    /**
     * Handles the response.<br>
     * @param con, can be queried for response codes, etc
     * @param stream object that will be parsed
     * @see ApiException
     */
    public final void fetch(final HttpConnection con, final InputStream stream) throws IOException, ApiException, AppException {
        // Only exactly 200 can reach the callback.
        if (con.getResponseCode() == HttpConnection.HTTP_OK) {
            String oterror = con.getHeaderField("oterror");
            // Both a missing header and an empty one count as success.
            if (oterror == null || oterror.length() <= 0) {
                callback.load(stream);
            } else {
                apiError = new ApiException();
                apiError.load(stream);
                throw apiError;
            }
        } else if (con.getResponseCode() >= HttpConnection.HTTP_BAD_REQUEST) {
            // For codes 400 and above, AppException is thrown. Other codes, such as 204 or 302,
            // return silently without calling the callback.
            con.getResponseCode();
            throw new AppException();
        }
    }
    /**
     * Parameters for the request.<br>
     * @param params Table where parameters will be added to as key-value pairs
     */
    protected abstract void addParams(Hashtable params);
    /**
     * Address of the action to be executed.<br>
     */
    protected abstract String getUrl();
}
