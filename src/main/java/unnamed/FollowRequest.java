/*
 * Request that posts a user id, a follow flag and the session signature to the doFollowUnfollow.do
 * action.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

public final class FollowRequest extends ApiRequest {
    private long userId;
    private boolean follow;
    public FollowRequest(final long uid, final boolean f) {
        userId = uid;
        follow = f;
    }
    protected final void addParams(final Hashtable params) {
        params.put("user_id", "" + userId);
        // The flag is sent as the text "true" or "false".
        params.put("doFollow", "" + follow);
        params.put("session", TwitterAuth.signature);
    }
    protected final String getUrl() {
        return Endpoints.getProxyBase() + "doFollowUnfollow.do";
    }
}
