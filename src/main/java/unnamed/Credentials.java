/*
 * Holds an access token, its secret and a user id, filled either by the three-argument constructor
 * or by reading a stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Credentials implements Widget {
  private String token;

  private String tokenSecret;

  private String userId;


  public Credentials() { }

  public Credentials(final String token, final String tokenSecret, final String userId) {
    this.token = token;
    this.tokenSecret = tokenSecret;
    this.userId = userId;
  }


  public final String getUserId() {
    return userId;
  }


  public final String getToken() {
    return token;
  }


  public final String getTokenSecret() {
    return tokenSecret;
  }


  /**
   * Reads three modified-UTF strings in the fixed order token, secret, user id; a stream that ends
   * early raises EOFException with the earlier fields already overwritten.
   */
  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    this.token = din.readUTF();
    this.tokenSecret = din.readUTF();
    this.userId = din.readUTF();
  }
}
