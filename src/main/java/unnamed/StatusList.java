/*
 * Reads a counted list of User2 records followed by a long timestamp, and exposes the records as a
 * generic item array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StatusList implements Widget {
  public User2[] users;

  public long timestamp;


  public StatusList() {
    users = new User2[0];
  }


  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    final int count = din.readInt();
    if (count < 0) {
      throw new IOException("Invalid status count: " + count);
    }
    users = new User2[count];
    for (int i = 0; i < users.length; i++) {
      users[i] = new User2();
      // Each record reads from the raw stream; DataInputStream keeps no buffer of its own, so the
      // timestamp read below follows the last record.
      users[i].load(in);
    }
    timestamp = din.readLong();
  }


  public final Object[] getItems() {
    return users;
  }

  /**
   * An element that is not a User2 makes arraycopy throw ArrayStoreException.
   */
  public final void setItems(final Object[] items) {
    users = new User2[items.length];
    System.arraycopy(items, 0, users, 0, items.length);
  }
}
