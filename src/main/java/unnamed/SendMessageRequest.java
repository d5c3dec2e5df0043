/*
 * Describes sending a direct message through the proxy's sendMessage.do, with the text, the
 * recipient id as decimal text and the session signature.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

/**
 * Sends a direct message
 *
 */
public final class SendMessageRequest extends ApiRequest {
   private String text;
   private long recipientId;
   
   public SendMessageRequest(String text, long recipientId) {
      this.text = text;
      this.recipientId = recipientId;
   }
   
   protected final String getUrl() {
      return Endpoints.getProxyBase() + "sendMessage.do";
   }

   protected final void addParams(Hashtable params) {
      // The text must be non-null, because Hashtable.put throws NullPointerException on a null
      // value.
      params.put("text", this.text);
      params.put("id", "" + this.recipientId);
      params.put("session", TwitterAuth.signature );
   }
   
}
