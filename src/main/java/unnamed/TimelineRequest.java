/*
 * Describes a timeline fetch from the proxy's getTimeline.do. It sends the page and the since id
 * as decimal text, plus the session signature.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

/**
 * Fetches new statuses
 *
 */
public final class TimelineRequest extends ApiRequest {
   private int page = 0;
   private long sinceId = 0L;
   
   public TimelineRequest(int page, long sinceId) {
      this.page = page;
      this.sinceId = sinceId;
   }
   
   protected final String getUrl() {
      return Endpoints.getProxyBase() + "getTimeline.do";
   }

   protected final void addParams(Hashtable params) {
      params.put("page", "" + this.page);
      // The since id goes out under the parameter name "id"; a value of 0 is sent as "0".
      params.put("id", "" + this.sinceId);
      params.put("session", TwitterAuth.signature );
   }
   
}
