/*
 * One page of a timeline or profile: the owner and the statuses. load reads, big-endian: one
 * User2 record (owner), int count, count x Status2, long (discarded).
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StatusList2 implements Widget {
  public User2 owner;

  public Status2[] statuses;


  public StatusList2() {
    statuses = new Status2[0];
  }


  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    owner = new User2();
    owner.load(in);
    final int count = din.readInt();
    if (count < 0) {
      throw new IOException("Invalid status count: " + count);
    }
    statuses = new Status2[count];
    for (int i = 0; i < statuses.length; i++) {
      statuses[i] = new Status2();
      statuses[i].load(in);
    }
    // the trailing long is read and discarded
    din.readLong();
  }


  public final Object[] getItems() {
    return statuses;
  }

  public final void setItems(final Object[] items) {
    statuses = new Status2[items.length];
    System.arraycopy(items, 0, statuses, 0, items.length);
  }
}
