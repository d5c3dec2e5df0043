/*
 * Request for one page of direct messages. It posts the page number, a type filter byte and the
 * session signature to getDirectMessages.do.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

public final class DirectMessagesRequest extends ApiRequest {
    private int page;
    private byte messageType;
    public DirectMessagesRequest(final int pg, final byte filter) {
        messageType = filter;
        page = pg;
    }
    protected final void addParams(final Hashtable params) {
        params.put("page", "" + page);
        // The filter byte is sent as its decimal text, including negative values.
        params.put("type", "" + messageType);
        params.put("session", TwitterAuth.signature);
    }
    protected final String getUrl() {
        return Endpoints.getProxyBase() + "getDirectMessages.do";
    }
}
