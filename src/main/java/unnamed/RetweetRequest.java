/*
 * Request that posts a status id and the session signature to the doRetweet.do action.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

public final class RetweetRequest extends ApiRequest {
    private String statusId;
    public RetweetRequest(String stat) { statusId = stat; }
    protected final void addParams(final Hashtable params) {
        // A null id is sent as the text "null".
        params.put("id", "" + statusId);
        params.put("session", TwitterAuth.signature);
    }
    protected final String getUrl() {
        return Endpoints.getProxyBase() + "doRetweet.do";
    }
}
