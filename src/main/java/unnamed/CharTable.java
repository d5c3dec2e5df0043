/*
 * Reads a table of character ranges from a resource once, in the static initializer, and answers
 * per-character type and class queries from it. Each byte in a range's bitmap packs a type in its
 * low five bits and a class in its high three. mapChars splits them into parallel arrays for a
 * whole text, getCharType returns one type, and isStrong and isWeak group type codes.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class CharTable {
   /**
    * Sorted by ascending range; both lookups depend on this order.
    */
   private static CharRange[] ranges;

   public static final void mapChars(char[] chars, byte[] types, byte[] classes) {
      // rangeIndex carries over from one character to the next, so each search starts at the range
      // that matched last.
      int rangeIndex = 0;
      int charIndex = 0;

      charLoop:
      while(true) {
         while(true) {
            if (charIndex >= chars.length) {
               break charLoop;
            }

            boolean searchedBack = false;

            while(true) {
               if (chars[charIndex] <= ranges[rangeIndex].end) {
                  if (chars[charIndex] >= ranges[rangeIndex].start) {
                     byte entry = ranges[rangeIndex].bitmap[chars[charIndex] - ranges[rangeIndex].start];
                     // Example: entry 69 gives type 69 & 31 = 5 and class 69 & -32 = 64.
                     types[charIndex] = (byte)(entry & 31);
                     classes[charIndex] = (byte)(entry & -32);
                     break;
                  }

                  --rangeIndex;
                  if (rangeIndex >= 0) {
                     searchedBack = true;
                     continue;
                  }

                  // Below the first range: defaults are written and the next search starts from
                  // range 0.
                  types[charIndex] = 13;
                  classes[charIndex] = -96;
                  rangeIndex = 0;
               } else if (searchedBack) {
                  // Having moved back, a char above this range falls in a gap between ranges and
                  // gets the same defaults.
                  types[charIndex] = 13;
                  classes[charIndex] = -96;
               } else {
                  ++rangeIndex;
                  if (rangeIndex < ranges.length) {
                     continue;
                  }

                  // Above the last range: defaults are written and the next search starts from the
                  // last range.
                  types[charIndex] = 13;
                  classes[charIndex] = -96;
                  rangeIndex = ranges.length - 1;
               }
               break;
            }

            ++charIndex;
         }
      }

   }

   /**
    * Takes the first range whose end is at or above ch; if ch is below that range's start, the
    * negative index throws and becomes the not-found error, and a char above every range gets the
    * not-supported error.
    */
   public static final byte getCharType(char ch) {
      try {
         for(int i = 0; i < ranges.length; ++i) {
            if (ch <= ranges[i].end) {
               return (byte)(ranges[i].bitmap[ch - ranges[i].start] & 31);
            }
         }
      } catch (Exception e) {
         throw new IllegalArgumentException("Char not found in table." + " Please verify font included in font builder");
      }

      throw new IllegalArgumentException("Char not supported: " + Integer.toHexString(ch));
   }

   public static final boolean isStrong(byte type) {
      return type == 2 || type == 1;
   }

   public static final boolean isWeak(byte type) {
      return type == 0 || type >= 3 && type <= 7;
   }

   public static final String toUnicodeEscape(char ch) {
      String hex = Integer.toHexString(ch);
      int padding = 4 - hex.length();
      char[] escape = new char[6];
      escape[0] = '\\';
      escape[1] = 'u';

      int i;
      for(i = 2; i < padding + 2; ++i) {
         escape[i] = '0';
      }

      for(i = 0; i < hex.length(); ++i) {
         escape[padding + 2 + i] = hex.charAt(i);
      }

      return new String(escape);
   }

   static {
      try {
         String path = "/font/charactersProperties.mpp";
         DataInputStream stream = null;

         try {
            // Layout: an int count, then per range a discarded UTF name and its start and end
            // chars, then all bitmaps in the same order, each end - start + 1 bytes long.
            stream = new DataInputStream(CharTable.class.getResourceAsStream(path));
            ranges = new CharRange[stream.readInt()];

            int i;
            for(i = 0; i < ranges.length; ++i) {
               ranges[i] = new CharRange();
               stream.readUTF();
               ranges[i].start = stream.readChar();
               ranges[i].end = stream.readChar();
            }

            for(i = 0; i < ranges.length; ++i) {
               int length = ranges[i].end - ranges[i].start + 1;
               ranges[i].bitmap = new byte[length];
               stream.readFully(ranges[i].bitmap);
            }
         } finally {
            try {
               if (stream != null) {
                  stream.close();
               }
            } catch (Exception e) {
               ;
            }

         }
      } catch (IOException e) {
         // a table that cannot be read is left as far as it was loaded
      }

   }
}
