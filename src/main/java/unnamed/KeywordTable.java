/*
 * Holds two labels and two char-array forms of a keyword, plus a static helper that renders bytes
 * as lowercase hex.
 */
package unnamed;

public final class KeywordTable {

	/** Description of the keyword */
	public String label;

	/** Alternate description of the keyword */
	public String altLabel;

	/** Array with the keyword representation */
	public char[][] upperChars;

	/** Alternate representation of the keyword */
	public char[][] lowerChars;

    public KeywordTable(String label, String altLabel, char[][] upperChars,
            char[][] lowerChars) {
        super();
        this.label = label;
        this.altLabel = altLabel;
        this.upperChars = upperChars;
        this.lowerChars = lowerChars;
    }

    public KeywordTable() {}

    public static String toHex(byte[] a) {
        StringBuffer sba = new StringBuffer();
        for (int i = 0; i < a.length; ++i) {
            // A newline goes before every 32nd byte after the first row.
            if (i % 32 == 0 && i != 0) {
                sba.append("\n");
            }
            String hex = Integer.toHexString(a[i]);
            // Single digits are padded, so 5 becomes 05.
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            // Negative bytes are sign-extended by toHexString, so -1 gives ffffffff and only the
            // last two digits, ff, are kept.
            if (hex.length() > 2) {
                hex = hex.substring(hex.length() - 2);
            }
            sba.append(hex);
        }
        return sba.toString();
    }
}
