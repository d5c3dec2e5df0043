/*
 * One character range with one property byte per character in it.
 */
package unnamed;

final class CharRange {
   char start;
   char end;
   byte[] bitmap;

   private CharRange(byte ignored) {
   }

   CharRange() {
      this((byte)0);
   }
}
