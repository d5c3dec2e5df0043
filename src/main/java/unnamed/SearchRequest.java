/*
 * Describes a search call to the proxy's doSearch.do. It sends the query as given, the page as
 * decimal text and the session signature.
 */
package unnamed;

import java.util.Hashtable;

import mobi.opentech.twitter.TwitterAuth;

/**
 * Requests a search page
 *
 */
public final class SearchRequest extends ApiRequest {
   private String query;
   private int page;
   
   public SearchRequest(String query, int page) {
      this.query = query;
      this.page = page;
   }
   
   protected final String getUrl() {
      return Endpoints.getProxyBase() + "doSearch.do";
   }

   protected final void addParams(Hashtable params) {
      // The query must not be null, because Hashtable.put throws NullPointerException for a null
      // value.
      params.put("q", query);
      params.put("page", "" + this.page);
      params.put("session", TwitterAuth.signature );
   }
   
}
