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

  private int retweetCount;

  private boolean retweeted;

  private String[] urls;

  private long createdAtLong;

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
    this.retweetCount = din.readInt();
    this.retweeted = din.readBoolean();
    this.createdAtLong = din.readLong();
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


  public final String toString() {
    final StringBuffer sb = new StringBuffer();
    sb.append("Status");
    sb.append(" [");
    sb.append("created_at_long=");
    sb.append(createdAtLong);
    sb.append(", ");
    sb.append("friendlyTime=");
    sb.append(friendlyTime);
    sb.append(", ");
    sb.append("id_str=");
    sb.append(idStr);
    sb.append(", ");
    sb.append("retweet_count=");
    sb.append(retweetCount);
    sb.append(", ");
    sb.append("retweeted=");
    sb.append(retweeted);
    sb.append(", ");
    sb.append("text=");
    sb.append(text);
    sb.append(", ");
    sb.append("urls=");
    sb.append(", ");
    sb.append("user=");
    sb.append("]");
    return sb.toString();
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

  public final int getRetweetCount() {
    return retweetCount;
  }

  public final boolean isRetweeted() {
    return retweeted;
  }

  public final String[] getTags() {
    return urls;
  }


  public final long getCreatedAtLong() {
    return createdAtLong;
  }

  public final User2 getUser() {
    return user;
  }


}
