/*
 * Describes the login call to the proxy's doLogin.do. Every parameter, including the consumer key
 * and secret, the username, the password and the current language label, goes through
 * StringCipher.process before it is put in the table.
 */
package unnamed;

import java.util.Hashtable;

/**
 * 
 * LOGIN REQUEST
 *
 */
public final class LoginRequest extends ApiRequest {
   private String username;
   private String password;
   
   /**
    * Values are kept as given and are only encoded when addParams runs.
    */
   public LoginRequest(String username, String password) {
      this.username = username;
      this.password = password;
   }
   
   protected final String getUrl() {
      return Endpoints.getProxyBase() + "doLogin.do";
   }

   protected final void addParams(Hashtable params) {
      params.put("consumer_key", StringCipher.process("Wgc3OCxbfQf9UWllCj3yNQ") );
      params.put("consumer_secret", StringCipher.process("hdxMWS4rq1w2nu2xL7DN1A5lRzbj2DSsnpej0jhzNUx"));
      params.put("username", StringCipher.process(username) );
      params.put("password", StringCipher.process(password));

      // Language
      params.put("lang", StringCipher.process(LocalizedStrings.getLanguage().label) ); 
   }
   
}
