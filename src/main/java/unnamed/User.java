/*
 * Reads one user profile record of seven strings and two longs from a stream, and exposes six of
 * the strings through getters.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class User implements Widget {
  private String id;

  private String location;

  private String name;

  private String screenNameValue;

  private String profileImage;

  private String description;

  public User() { }


  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    this.id = din.readUTF();
    // The second string is dropped but must still be read so that the later fields stay aligned.
    din.readUTF();
    this.location = din.readUTF();
    this.name = din.readUTF();
    this.screenNameValue = din.readUTF();
    this.profileImage = din.readUTF();
    this.description = din.readUTF();
    // two trailing longs are read and discarded
    din.readLong();
    din.readLong();
  }


  /**
   * Returns the id field, the first string of the record.
   */
  public final String getTitle() {
    return id;
  }

  public final String getName() {
    return name;
  }


  public final String getScreenNameValue() {
    return screenNameValue;
  }

  public final String getProfileImage() {
    return profileImage;
  }

  public final String getDescription() {
    return description;
  }

  public final String getLocation() {
    return location;
  }


}
