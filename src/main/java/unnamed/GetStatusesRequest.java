/*
 * Describes a statuses fetch from the proxy's getStatuses.do, sending the page, the user id and
 * the current session signature.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

/**
 * Fetches new statuses, similar to a "Get Timeline" request
 *
 */
public final class GetStatusesRequest extends ApiRequest {
   private int page = 0;
   private long userId = 0L;
   
   public GetStatusesRequest(int page, long userId) {
      this.page = page;
      this.userId = userId;
   }
   
   protected final String getUrl() {
      return Endpoints.getProxyBase() + "getStatuses.do";
   }

   /**
    * Numbers go out as their decimal text, so page 2 and user 42 become "2" and "42".
    */
   protected final void addParams(Hashtable params) {
      params.put("page", "" + this.page);
      params.put("id", "" + this.userId);
      params.put("session", TwitterAuth.signature );
   }
   
}
