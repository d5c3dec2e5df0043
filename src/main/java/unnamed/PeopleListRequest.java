/*
 * Request for one cursor page of a person list. It posts the cursor, the user id, the lowercased
 * list type and the session signature to getPeopleList.do.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

public final class PeopleListRequest extends ApiRequest {
    private String listType;
    private long userId = 0;
    private long cursor = 0;
    public PeopleListRequest(final String type,
            final long uid, final long cur) {
        listType = type;
        userId = uid;
        cursor = cur;
    }
    protected final void addParams(final Hashtable params) {
        // The cursor and id are sent as decimal text, with 0 for either value when the caller
        // passes 0.
        params.put("cursor", "" + cursor);
        params.put("id", "" + userId);
        // The type is lowercased when the request is sent, so a null type throws
        // NullPointerException in execute.
        params.put("type", listType.toLowerCase());
        params.put("session", TwitterAuth.signature);
    }
    protected final String getUrl() {
        return Endpoints.getProxyBase() + "getPeopleList.do";
    }
}
