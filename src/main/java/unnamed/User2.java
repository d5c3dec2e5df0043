/*
 * A user record: the owner of a timeline or profile, the author of a status and each row of the
 * search and people lists. load reads, big-endian: long id, UTF screenName, UTF name, UTF
 * profileImageUrl, UTF description, UTF location, UTF url, UTF lastStatusText, boolean following,
 * int friendsCount, int followersCount, int statusesCount. The detail fields and count rows the
 * profile shows are built here from those values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class User2 implements Widget {
  private long id;

  private String screenName;

  private String name;

  private String profileImageUrl;

  private String description;

  private String location;

  private String url;

  private String lastStatusText;

  private boolean following;

  private int friendsCount;

  private int followersCount;

  private int statusesCount;

  public User2() { }

  public User2(final long id) {
    this.id = id;
  }


  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    this.id = din.readLong();
    this.screenName = din.readUTF();
    this.name = din.readUTF();
    this.profileImageUrl = din.readUTF();
    this.description = din.readUTF();
    this.location = din.readUTF();
    this.url = din.readUTF();
    this.lastStatusText = din.readUTF();
    this.following = din.readBoolean();
    this.friendsCount = din.readInt();
    this.followersCount = din.readInt();
    this.statusesCount = din.readInt();
  }


  public final long getId() {
    return id;
  }

  public final String getScreenName() {
    return screenName;
  }

  public final String getName() {
    return name;
  }

  public final String getProfileImageUrl() {
    return profileImageUrl;
  }

  /** Text of the user's last status, shown as the profile's first tweet. */
  public final String getLastStatus() {
    return lastStatusText;
  }

  /** Text of the user's last status, shown as the home screen's "Latest" field. */
  public final String getLatestStatus() {
    return lastStatusText;
  }

  public final boolean isFollowing() {
    return following;
  }

  public final void setFollowing(final boolean following) {
    this.following = following;
  }

  public final int getFriendsCount() {
    return friendsCount;
  }

  public final void addFriends(final int delta) {
    this.friendsCount += delta;
  }

  public final int getFollowersCount() {
    return followersCount;
  }

  public final int getStatusesCount() {
    return statusesCount;
  }

  public final void decrementStatuses() {
    this.statusesCount--;
  }


  /**
   * The profile details: "Name" and "Description" with their values, skipping empty ones.
   * @return list of DetailField
   */
  public final ObjectList getVisibleFields() {
    final ObjectList fields = new ObjectList();
    if (name != null && name.length() > 0) {
      fields.add(new DetailField(LocalizedStrings.getString((short) 23), name, 0));
    }
    if (description != null && description.length() > 0) {
      fields.add(new DetailField(LocalizedStrings.getString((short) 24), description, 1));
    }
    return fields;
  }

  /**
   * The three count rows of the profile: friends, followers and statuses.
   * @return list of three Strings
   */
  public final ObjectList getCountRows() {
    final ObjectList rows = new ObjectList(3);
    rows.add(friendsCount + " " + LocalizedStrings.getString((short) 27));
    rows.add(followersCount + " " + LocalizedStrings.getString((short) 28));
    rows.add(statusesCount + " " + LocalizedStrings.getString((short) 26));
    return rows;
  }
}
