/*
 * A status with its author. load reads, big-endian: UTF text, UTF idStr, UTF friendlyTime, int
 * retweetCount, boolean retweeted, long createdAtLong, int urlCount, urlCount x UTF url, then the
 * author as one User2 record. getTags gives the urls.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Status2 implements Widget {
  private String text;

  private String idStr;

  private String friendlyTime;

  private String[] urls;

  private User2 user;

  public Status2() { }

  public Status2(final String text, final User2 user) {
    this.text = text;
    this.friendlyTime = "";
    this.urls = new String[0];
    this.user = user;
  }


  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    this.text = din.readUTF();
    this.idStr = din.readUTF();
    this.friendlyTime = din.readUTF();
    // retweetCount, retweeted and createdAtLong are read and discarded
    din.readInt();
    din.readBoolean();
    din.readLong();
    final int urlCount = din.readInt();
    if (urlCount < 0) {
      throw new IOException("Invalid url count: " + urlCount);
    }
    this.urls = new String[urlCount];
    for (int i = 0; i < urls.length; i++) {
      urls[i] = din.readUTF();
    }
    this.user = new User2();
    this.user.load(in);
  }


  public final String getTitle() {
    return text;
  }

  public final String getIdStr() {
    return idStr;
  }

  public final String getFriendlyTime() {
    return friendlyTime;
  }

  public final String[] getTags() {
    return urls;
  }

  public final User2 getUser() {
    return user;
  }


}
