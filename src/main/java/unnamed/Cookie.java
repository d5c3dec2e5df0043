/*
 * Parses one Set-Cookie header into a name, a value and the Path, Domain, Max-Age and Expires
 * attributes. It keeps the raw text for toString and for persistence, and judges expiry against
 * the moment the cookie was built.
 */
package unnamed;

final class Cookie {
    public String name;
    public String value;
    public String path;
    public String domain;
    public long maxAge;
    private long createdTime;
    public long expiresTime;
    private String rawHeader;

    public Cookie(String header) {
        // A value of -1 in maxAge or expiresTime means the attribute was absent, and isExpired
        // then ignores it.
        this.maxAge = -1L;
        this.expiresTime = -1L;

        this.rawHeader = header;
        String[] parts;
        // A first part without '=' leaves i at -1, and the substring then throws, so callers must
        // catch a malformed header.
        int i = (parts = UpdateChecker.splitParams(header))[0].indexOf('=');
        this.name = parts[0].substring(0, i).trim();
        this.value = parts[0].substring(i + 1).trim();
        this.createdTime = System.currentTimeMillis();
        String attribute;
        // Attributes are read in order, and parsing stops at the first empty one, so any
        // attributes after it are ignored.
        for (int j = 1; (j < parts.length) && ((attribute = parts[j].trim()).length() != 0); j++) {
            if (!attribute.equalsIgnoreCase("Httponly")) {
                i = attribute.indexOf('=');
                String key = (i < 0 ? attribute : attribute.substring(0, i)).trim(); // a flag such as Secure has no value
                String attributeValue = attribute.substring(i + 1).trim();
                if (key.equalsIgnoreCase("Max-Age")) {
                    // A non-numeric Max-Age throws NumberFormatException out of the constructor.
                    this.maxAge = Integer.parseInt(attributeValue);
                } else if (key.equalsIgnoreCase("Path")) {
                    this.path = attributeValue;
                } else if (key.equalsIgnoreCase("Secure")) { } else if (key.equalsIgnoreCase("Domain")) {
                    this.domain = attributeValue;
                } else if (key.equalsIgnoreCase("Expires")) {
                    this.expiresTime = DateParser.parse(attributeValue);
                }
            }
        }
    }

    public final boolean isExpired() {
        if ((this.expiresTime >= 0L) && (System.currentTimeMillis() > this.expiresTime)) {
            return true;
        }
        // Max-Age counts whole seconds since construction. With Max-Age 60, 60999 ms gives 60 and
        // the cookie is still live, while 61000 ms gives 61 and it is expired.
        if ((this.maxAge >= 0L) && ((System.currentTimeMillis() - this.createdTime) / 1000L > this.maxAge)) {
            return true;
        }
        return false;
    }

    public final String toString() {
        return this.rawHeader;
    }

    static String getRawHeader(Cookie cookie) {
        return cookie.rawHeader;
    }
}
