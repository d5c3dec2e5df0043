/*
 * The transport obfuscation of the login values: ROT13 on the ASCII letters A-Z and a-z, ROT5 on
 * the digits 0-9, every other char unchanged. Applying it twice gives the input back, so the
 * server undoes it with the same function.
 */
package unnamed;

public final class StringCipher {

   public static String process(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         char c = chars[i];
         if (c >= 'a' && c <= 'z') {
            chars[i] = (char) ('a' + (c - 'a' + 13) % 26);
         } else if (c >= 'A' && c <= 'Z') {
            chars[i] = (char) ('A' + (c - 'A' + 13) % 26);
         } else if (c >= '0' && c <= '9') {
            chars[i] = (char) ('0' + (c - '0' + 5) % 10);
         }
      }
      return new String(chars);
   }
}
