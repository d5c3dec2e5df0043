/*
 * Describes posting a status or reply through the proxy's sendStatus.do, with the status text, the
 * reply-to id and the session signature.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

/**
 * Sends a status or reply.
 *
 */
public final class UpdateStatusRequest extends ApiRequest {
   private String status;
   private String replyToId;
   
   public UpdateStatusRequest(String status, String replyToId) {
      this.status = status;
      this.replyToId = replyToId;
   }
   
   protected final String getUrl() {
      return Endpoints.getProxyBase() + "sendStatus.do";
   }

   protected final void addParams(Hashtable params) {
      params.put("status", this.status);
      // A null reply id is sent as an empty value. A plain status, one that is no reply, still
      // gets the key, and Hashtable.put never sees null.
      params.put("in_reply_to_status_id", this.replyToId == null ? "" : this.replyToId);
      params.put("session", TwitterAuth.signature );
   }
   
}
