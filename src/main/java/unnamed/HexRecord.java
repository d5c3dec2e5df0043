/*
 * Holds a name and an alias with their char arrays, and offers a hex dump helper.
 */
package unnamed;

public final class HexRecord {
	public String name;
	public String alias;
	public char[][] nameChars;
	public char[][] aliasChars;
	
	public HexRecord(final String name, final String alias,
			final char[][] nameChars, final char[][] aliasChars) {
		this.name = name;
		this.alias = alias;
		this.nameChars = nameChars;
		this.aliasChars = aliasChars;
	}

	public HexRecord() {
	}

	/**
	 * Hex dump of the data, 32 bytes per line.
	 * 
	 * @param data
	 * @return the hex string
	 */
	public static String toHex(final byte[] data) {
		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			// A newline goes before every 32nd byte except the first, so the dump has no trailing
			// newline.
			if (i % 32 == 0 && i != 0) {
				sb.append("\n");
			}
			// A negative byte is sign-extended, e.g. -1 gives "ffffffff" and is cut to "ff"; 10
			// gives "a" and is padded to "0a".
			String hexByte = Integer.toHexString(data[i]);
			if (hexByte.length() < 2) {
				hexByte = "0" + hexByte;
			}
			if (hexByte.length() > 2) {
				hexByte = hexByte.substring(hexByte.length() - 2);
			}
			sb.append(hexByte);
		}
		return sb.toString();
	}
}
