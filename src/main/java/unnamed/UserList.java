/*
 * Reads a counted list of User records and exposes them as a generic item array.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UserList implements Widget {
  public User[] users;

  /**
   * users stays null until load or setItems runs, so getItems may return null.
   */
  public UserList() { }

  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    final int count = din.readInt();
    if (count < 0) {
      throw new IOException("Invalid user count: " + count);
    }
    this.users = new User[count];
    for (int i = 0; i < users.length; i++) {
      this.users[i] = new User();
      this.users[i].load(in);
    }
  }

  public final Object[] getItems() {
    return users;
  }

  /**
   * Copies into a new User array; an element that is not a User makes arraycopy throw
   * ArrayStoreException.
   */
  public final void setItems(final Object[] items) {
    users = new User[items.length];
    System.arraycopy(items, 0, users, 0, items.length);
  }
}
