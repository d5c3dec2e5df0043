/*
 * Form encoding (application/x-www-form-urlencoded) of one name or value: the text is taken as
 * UTF-8 bytes; letters, digits and "-_.*" stay as they are, a space becomes '+', and every other
 * byte becomes %XX with upper-case hex digits.
 */
package unnamed;

public final class UrlEncoder {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String encode(String text) {
		StringBuffer buffer = new StringBuffer(text.length() + 16);
		int length = text.length();
		for (int i = 0; i < length; i++) {
			int c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.' || c == '*') {
				buffer.append((char) c);
			} else if (c == ' ') {
				buffer.append('+');
			} else if (c < 0x80) {
				appendByte(buffer, c);
			} else if (c < 0x800) {
				appendByte(buffer, 0xC0 | (c >> 6));
				appendByte(buffer, 0x80 | (c & 0x3F));
			} else if (c >= 0xD800 && c <= 0xDBFF && i + 1 < length
					&& text.charAt(i + 1) >= 0xDC00 && text.charAt(i + 1) <= 0xDFFF) {
				// a surrogate pair is one code point of four UTF-8 bytes
				int code = 0x10000 + ((c - 0xD800) << 10) + (text.charAt(++i) - 0xDC00);
				appendByte(buffer, 0xF0 | (code >> 18));
				appendByte(buffer, 0x80 | ((code >> 12) & 0x3F));
				appendByte(buffer, 0x80 | ((code >> 6) & 0x3F));
				appendByte(buffer, 0x80 | (code & 0x3F));
			} else {
				appendByte(buffer, 0xE0 | (c >> 12));
				appendByte(buffer, 0x80 | ((c >> 6) & 0x3F));
				appendByte(buffer, 0x80 | (c & 0x3F));
			}
		}
		return buffer.toString();
	}

	private static void appendByte(StringBuffer buffer, int b) {
		buffer.append('%');
		buffer.append(HEX[(b >> 4) & 0x0F]);
		buffer.append(HEX[b & 0x0F]);
	}
}
