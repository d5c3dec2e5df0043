package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response that is a single int value
 *
 */
public final class IntResponse implements Widget {
   public int value;

   public final void load(InputStream in) throws IOException {
      DataInputStream reader = new DataInputStream(in);
      this.value = reader.readInt();
   }
}
