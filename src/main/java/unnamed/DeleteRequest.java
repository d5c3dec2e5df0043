/*
 * Request that posts a status id and the session signature to the doDelete.do action.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

public final class DeleteRequest extends ApiRequest {
    private String statusId;
    public DeleteRequest(String stat) { statusId = stat; }
    protected final void addParams(final Hashtable params) {
        // Concatenating with an empty string turns a null id into the text "null" rather than
        // failing.
        params.put("id", "" + statusId);
        params.put("session", TwitterAuth.signature);
    }
    protected final String getUrl() {
        return Endpoints.getProxyBase() + "doDelete.do";
    }
}
