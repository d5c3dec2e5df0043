/*
 * Adds HttpsConnection's getSecurityInfo to CookieConnection's cookie handling, so wrapped HTTPS
 * connections keep their secure interface.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;
import javax.microedition.io.SecurityInfo;

final class SecureCookieConnection
extends
   CookieConnection
implements
   HttpsConnection
{

   public SecureCookieConnection (HttpConnection connection, ConnectionDecorator owner, CookieJar cookieJar) throws IOException {
      super (connection, owner, cookieJar);
   }
   
   public final SecurityInfo getSecurityInfo () throws IOException {
      // The cast holds because ConnectionDecorator.wrap builds this class only for connections
      // that are HttpsConnection instances.
      return ((HttpsConnection) super.connection)
            .getSecurityInfo();
   }   
   
}
