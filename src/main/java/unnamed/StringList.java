/*
 * Collects non-null strings in a growable array and can refill itself from a stream that holds an
 * int count followed by that many readUTF strings. It can return a trimmed copy of the strings and
 * also implements Widget.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StringList
implements
   Widget
{

   private int count;
   private String [] items;
   
   public StringList () {
      items = new String [10];
      count = 0;
   }
   
   public final void add (String addMe) {
      if (addMe == null)
         throw new IllegalArgumentException ("element can't be null");
      if (count >= items.length) {
         int n = items.length;
         // The new length is n + (int)(1.7n), so 10 grows to 27. When that equals the old length,
         // which happens only for n = 0, it is bumped to 1 so the array still grows.
         if ((n = n + (int) (n * 1.7f)) == items.length)
            ++n;
         String [] newItems = new String[n];
         System.arraycopy (items, 0, newItems, 0, count);
         items = newItems;
      }
      items[count] = addMe;
      ++count;
   }
   
   public final String toString () {
      StringBuffer result = new StringBuffer (count*23);
      result.append (super.toString()).append ("{\n");
      for (int i = 0; i < count; ++i) {
         result.append (items[i].toString());
         result.append (",\n");
      }
      result.append ('}');
      return result.toString();
   }
   
   public final String [] toArray () {
      String [] result = new String[count];
      System.arraycopy (items, 0, result, 0, count);
      return result;
   }

   public final void load (InputStream source) throws IOException {
      DataInputStream remoteData = new DataInputStream (source);
      int n = remoteData.readInt();
      if (n < 0)
         throw new IOException ("negative element count: " + n);
      // Existing contents are discarded. The first capacity is capped at 10, so a large count in
      // the stream does not allocate at once, and add grows the array as strings are actually
      // read. A count of 0 leaves a zero-length array that add later grows to 1.
      items = new String[Math.min (n, 10)];
      count = 0;
      for (int i = 0; i < n; ++i)
         add (remoteData.readUTF());
   }

}
