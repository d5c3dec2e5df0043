/*
 * Forwards every HttpConnection call to the wrapped connection and adds cookie handling around it.
 * The constructor sets the Cookie header from the jar before the caller can touch the connection.
 * Every method that reads the response (status, headers, dates, input streams) first calls
 * saveCookiesOnce, which hands the connection to the owner to store its response cookies exactly
 * once. Request setup, URL getters and output streams pass straight through, so the request can be
 * configured and written before cookies are saved.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;

class CookieConnection
implements
   HttpConnection
{

   /**
    * This field is package-visible so SecureCookieConnection can cast it to HttpsConnection.
    */
   HttpConnection connection = null;
   private ConnectionDecorator owner = null;
   private boolean cookiesSaved = false;

   public CookieConnection (HttpConnection connection, ConnectionDecorator owner, CookieJar cookieJar) throws IOException {
      this.connection = connection;
      this.owner = owner;
      if (cookieJar != null) {
         // The header is set here, before the connection is returned to the caller, so it is
         // already in place before any request data is written or the response is read.
         this.setRequestProperty ("Cookie", cookieJar.getCookieHeader (connection));
      }
   }

   /** Stores the response cookies the first time the response is touched. */
   private void saveCookiesOnce () throws IOException {
      // The flag is set only after storing returns, so if storing throws, the next response read
      // tries again.
      if (! cookiesSaved) {
         // saveCookies is static, so this call goes to the class's shared jar whichever owner
         // instance is held.
         this.owner.saveCookies (this.connection);
         cookiesSaved = true;
      }
   }

   public void setRequestProperty (String key, String value) throws IOException {
      this.connection.setRequestProperty (key, value);
   }

   /**
    * Sets the request method for this URL connection.
    * Common HTTP methods include:
    * HEAD
    * GET
    * POST
    * PUT
    * DELETE
    * OPTIONS
    * TRACE
    *  @param s the requested method.
    */
   public void setRequestMethod (String s) throws IOException {
      this.connection.setRequestMethod (s);
   }

   public String getURL () { return this.connection.getURL(); }

   /**
    * Returns the HTTP response message, if any,
    * returned along with the response code from a server.
    * From responses like:
    *     HTTP/1.0 200 OK
    *     HTTP/1.0 404 Not Found
    * Extracts the Strings "OK" and "Not Found" respectively.
    * Returns null if none could be discerned from the
    * responses (the result was not valid HTTP).
    * @return the HTTP response message.
    */
   public String getResponseMessage() throws IOException { this.saveCookiesOnce(); return this.connection.getResponseMessage(); }

   /**
    * Gets the status code from an HTTP response message.
    * For example, in the case of the following
    * status lines:
    * HTTP/1.0 200 OK
    * HTTP/1.0 401 Unauthorized
    * It will return 200 and 401 respectively.
    * Returns -1 if no code can be discerned
    * from the response (i.e., the response is not valid HTTP).
    * @return the response code.
    */
   public int getResponseCode() throws IOException { this.saveCookiesOnce(); return this.connection.getResponseCode(); }

   /**
    * Returns the value of the named general request property for this
    * connection.
    */
   public String getRequestProperty (String key) { return this.connection.getRequestProperty (key); }

   /**
    * Gets the request method.
    * @return the HTTP request method.
    */
   public String getRequestMethod () { return this.connection.getRequestMethod(); }

   /**
    * Returns the ref part of URL, returns null if no ref part.
    */
   public String getRef () { return this.connection.getRef(); }

   /**
    * Returns the query part of URL, returns null if no query part.
    */
   public String getQuery () { return this.connection.getQuery(); }

   /**
    * Returns the protocol of the URL, null if no protocol.
    */
   public String getProtocol () { return this.connection.getProtocol(); }

   /**
    * Returns the port number of the URL. If the port not specified, then
    * it returns the well-known default port number for this protocol.
    * @return the port number in this URL or the default port number.
    */
   public int getPort () { return this.connection.getPort(); }

   /**
    * Returns the date and time when this resource was last modified.
    */
   public long getLastModified() throws IOException { this.saveCookiesOnce(); return this.connection.getLastModified(); }

   /**
    * Returns the host part of URL.
    */
   public String getHost () { return this.connection.getHost(); }

   /**
    * Gets the key for the nth header field.
    * Some implementations may treat the zero'th
    * header field special, as the status line returned by
    * the HTTP server.
    * Returns null if there are fewer than n fields.
    * This can be used in conjunction with the
    * getHeaderField (int n) method to enumerate all the
    * header keys and fields.
    * @see #getHeaderField(int)
    * @param n the index.
    * @return the header key identified by n.
    */
   public String getHeaderFieldKey (int n) throws IOException { this.saveCookiesOnce(); return this.connection.getHeaderFieldKey (n); }

   /**
    * Gets the field as an integer value of the HTTP header identified
    * by the String key.
    * @param key the header key.
    * @param def the default value if the field wasn't retrieved.
    * @return the field as an int value of the HTTP header.
    */
   public int getHeaderFieldInt (String key, int def) throws IOException { this.saveCookiesOnce(); return this.connection.getHeaderFieldInt (key, def); }

   /**
    * Gets the field as a long value of the HTTP header identified by the
    * String key.
    * @param key the header key.
    * @param def the default value if the field wasn't retrieved.
    * @return the field as a long value of the HTTP header.
    */
   public long getHeaderFieldDate (String key, long def) throws IOException { this.saveCookiesOnce(); return this.connection.getHeaderFieldDate (key, def); }

   /**
    * Returns the nth header field.
    * Returns null if there are fewer than n fields.
    * Can be used in conjunction with the getHeaderFieldKey(int)
    * method to enumerate all of the header keys and fields.
    * @see #getHeaderFieldKey(int)
    * @param n index.
    * @return the nth header field value.
    */
   public String getHeaderField (int n) throws IOException { this.saveCookiesOnce(); return this.connection.getHeaderField (n); }

   /**
    * Returns the value of the named header field as a String.
    * If the field is not set, null is returned.
    * @see #getHeaderField(int)
    * @param field the name of the header field (key).
    * @return headerField the value of the header field.
    */
   public String getHeaderField (String field) throws IOException { this.saveCookiesOnce(); return this.connection.getHeaderField (field); }

   public String getFile () { return this.connection.getFile(); }

   /**
    * Like the other response getters, this saves cookies before delegating.
    */
   public long getExpiration() throws IOException { this.saveCookiesOnce(); return this.connection.getExpiration(); }

   public long getDate() throws IOException { this.saveCookiesOnce(); return this.connection.getDate(); }

   public String getType() { return ((ContentConnection)this.connection).getType(); }

   public String getEncoding() { return ((ContentConnection)this.connection).getEncoding(); }

   public long getLength() { return ((ContentConnection)this.connection).getLength(); }

   /**
    * Opening an input stream reads the response, so cookies are saved first.
    */
   public DataInputStream openDataInputStream() throws IOException { this.saveCookiesOnce(); return ((InputConnection)this.connection).openDataInputStream(); }

   public InputStream openInputStream() throws IOException { this.saveCookiesOnce(); return ((InputConnection)this.connection).openInputStream(); }

   /**
    * Closing does not save cookies. Response cookies are stored only if some response read
    * happened first.
    */
   public void close() throws IOException { ((Connection)this.connection).close(); }

   /**
    * Output streams carry the request body, which comes before the response, so no cookie saving
    * happens here.
    */
   public OutputStream openOutputStream() throws IOException { return ((OutputConnection)this.connection).openOutputStream(); }

   public DataOutputStream openDataOutputStream() throws IOException { return ((OutputConnection)this.connection).openDataOutputStream(); }

}
