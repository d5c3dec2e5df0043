/*
 * Wraps HttpConnections so that the shared CookieJar supplies a Cookie request header when the
 * wrapper is built and receives the response cookies once a response is read. CookieConnection
 * calls saveCookies back on its owner for the second step.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;
import javax.microedition.io.HttpsConnection;

/**
 * Hides cookie housekeeping in initialization and after data transfer.
 * 
 * <br/><br/> The application should make all its {@link HttpConnection}s
 * {@link #wrap}ped by one of these instances.
 */
public final class ConnectionDecorator {
   
   private static final CookieJar cookieJar = CookieJar.getInstance();
   
   public final HttpConnection wrap (HttpConnection undecorated) throws IOException {
      // HTTPS connections get a wrapper that still implements HttpsConnection, so callers can keep
      // casting to it. Building either wrapper sets a request header, which is where the
      // IOException comes from.
      return (undecorated instanceof HttpsConnection
            ? new SecureCookieConnection (undecorated, this, cookieJar)
               : new CookieConnection (undecorated, this, cookieJar));
   }
   
   /**
    * Stores the cookies the connection received in the {@link CookieJar}.
    * 
    * @param applyToConnection The connection whose response cookies are kept.
    */
   static void saveCookies (HttpConnection applyToConnection) throws IOException {
      cookieJar.storeCookies (applyToConnection);
   }
   
}
