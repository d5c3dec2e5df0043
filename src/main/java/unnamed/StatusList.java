package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StatusList implements Widget {
  public TimelineEntry[] statuses;

  public long timestamp;


  public StatusList() {
    statuses = new TimelineEntry[0];
  }


  public final void load(final InputStream in) throws IOException {
    final DataInputStream din = new DataInputStream(in);
    final int count = din.readInt();
    if (count < 0) {
      throw new IOException("Invalid status count: " + count);
    }
    statuses = new TimelineEntry[count];
    for (int i = 0; i < statuses.length; i++) {
      statuses[i] = new TimelineEntry();
      statuses[i].load(in);
    }
    timestamp = din.readLong();
  }


  public final Object[] getItems() {
    return statuses;
  }

  public final void setItems(final Object[] items) {
    statuses = new TimelineEntry[items.length];
    System.arraycopy(items, 0, statuses, 0, items.length);
  }
}
