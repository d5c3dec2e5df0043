/*
 * Keeps one process-wide set of cookies, at most one per name, filled at startup from support
 * record 4. storeCookies merges each Set-Cookie header of a response into that set. When any were
 * seen, it writes the cookies that carry an expiry back to record 4 as comma-joined raw headers.
 * getCookieHeader picks the cookies whose path and domain fit a request and joins them as
 * name=value pairs. Cookies reloaded at startup go through the same parser without a host.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStoreException;

final class CookieJar {
    /**
     * Keyed by cookie name alone, so a second cookie with the same name but another path or domain
     * cannot sit beside the first.
     */
    private Hashtable cookies;
    private static final CookieJar instance = new CookieJar();

    public static final CookieJar getInstance() {
        return instance;
    }

    private CookieJar() {
        this.cookies = new Hashtable(5);
        String s;
        if ((s = PersistentStore.readSupportString(4)) != null) {
            parseSetCookie(s);
        }
    }

    public final void storeCookies(HttpConnection httpConnection) throws IOException {
        int found = 0;
        String str;
        for (int j = 0; (str = httpConnection.getHeaderFieldKey(j)) != null; j++) {
            if (str.equalsIgnoreCase("Set-Cookie")) {
                str = httpConnection.getHeaderField(j);
                parseSetCookie(str, httpConnection.getHost());
                found = 1;
            }
        }
        // The record is rewritten only when this response set a cookie, but then it holds the
        // whole jar, not just the new cookies.
        if (found != 0) {
            StringBuffer buffer;
            try {
                buffer = new StringBuffer();
                Enumeration cookieEnumeration = this.cookies.elements();
                while (cookieEnumeration.hasMoreElements()) {
                    Cookie cookie = (Cookie)cookieEnumeration.nextElement();
                    // only cookies with an expiry are persisted
                    int persistent = 1;
                    if ((cookie.expiresTime < 0L) && (cookie.maxAge < 0L)) {
                        persistent = 0;
                    }
                    if (persistent != 0) {
                        if (buffer.length() > 0) {
                            buffer.append(',');
                        }
                        buffer.append(Cookie.getRawHeader(cookie));
                    }
                }
                // The comma join matches the splitting rule in parseSetCookie, which the
                // constructor uses to read the record back.
                PersistentStore.writeSupportString(new String(buffer), 4);
            } catch (RecordStoreException ignored) { }
        }
    }

    private void parseSetCookie(String header) {
        parseSetCookie(header, null);
    }

    /**
     * Compares case-insensitively and ignores a leading dot. Host shop.example.com matches
     * .example.com and example.com, but badexample.com does not match example.com, since the
     * suffix must follow a dot.
     */
    private static boolean domainMatches(String host, String domain) {
        if ((host == null) || (domain == null)) {
            return false;
        }
        String d = domain.toLowerCase();
        if (d.startsWith(".")) {
            d = d.substring(1);
        }
        String h = host.toLowerCase();
        // A domain of just "." leaves nothing after stripping and never matches.
        return (d.length() > 0) && (h.equals(d) || h.endsWith("." + d));
    }

    private void parseSetCookie(String header, String host) {
        if ((header == null) || (header.length() == 0)) {
            return;
        }
        // a comma separates cookies only when an '=' follows before the next ';'
        IntList splitPositions = new IntList(5);
        // "a=1; Path=/, b=2" splits at the comma because b= follows it. A comma inside an Expires
        // value followed by "; Path=/" stays, since no '=' comes before the ';'.
        for (int i = 0; i < header.length(); i++) {
            if (header.charAt(i) == ',') {
                int start = i;
                for (int k = start; (k + 1 < header.length()) && (header.charAt(k + 1) != ';'); k++) {
                    if (header.charAt(k) == '=') {
                        splitPositions.add(i);
                        break;
                    }
                }
            }
        }
        // n split positions give n+1 parts, and the text after the last split comma forms the
        // final part.
        String[] parts = new String[splitPositions.getSize() + 1];
        int begin = 0;
        for (int n = 0; n < parts.length - 1; n++) {
            parts[n] = header.substring(begin, splitPositions.get(n));
            begin = splitPositions.get(n) + 1;
        }
        parts[splitPositions.getSize()] = header.substring(begin, header.length());

        for (int m = 0; m < parts.length; m++) {
            String part = parts[m];
            // Any failure while parsing a part, such as a missing '=' or a bad Max-Age, drops only
            // that part.
            try {
                Cookie cookie = new Cookie(part);
                // The one-argument overload passes null, so reloaded cookies skip this domain
                // handling.
                if (host != null) {
                    if (cookie.domain == null) {
                        // A cookie without Domain is reparsed with the request host appended, so
                        // its raw header keeps that domain when persisted. If reparsing still
                        // yields none, the domain is set on the object only.
                        cookie = new Cookie(part + "; Domain=" + host);
                        if (cookie.domain == null) {
                            cookie.domain = host;
                        }
                    } else if (!domainMatches(host, cookie.domain)) {
                        // A Domain that does not cover the request host drops the cookie.
                        continue;
                    }
                }
                Cookie existing;
                if (this.cookies.containsKey(cookie.name)) {
                    existing = (Cookie)this.cookies.get(cookie.name);
                    // A same-name cookie replaces the stored one only when the paths agree (both
                    // null or equal ignoring case) and its domain is null or equal; otherwise it
                    // is discarded. An expired replacement removes the entry instead.
                    if ((cookie.path == null) ? (existing.path == null) : cookie.path.equalsIgnoreCase(existing.path)) {
                        if ((cookie.domain != null) && (!cookie.domain.equalsIgnoreCase(existing.domain))) { } else {
                            if (cookie.isExpired()) {
                                this.cookies.remove(cookie.name);
                            } else {
                                this.cookies.put(cookie.name, cookie);
                            }
                        }
                    }
                } else {
                    if (!cookie.isExpired()) {
                        this.cookies.put(cookie.name, cookie);
                    }
                }
            }
            catch (Exception ignored) { }
        }
    }

    public final String getCookieHeader(HttpConnection httpConnection) {
        String host = httpConnection.getHost();
        String file = httpConnection.getFile();
        if ((file == null) || (file.length() == 0)) { // an address with no path asks for the root
            file = "/";
        }
        StringBuffer buffer = new StringBuffer();
        Enumeration cookieEnumeration = this.cookies.elements();
        while (cookieEnumeration.hasMoreElements()) {
            Cookie cookie;
            String domain = (cookie = (Cookie)cookieEnumeration.nextElement()).domain;
            if ((domain != null) && (domain.length() > 1) && (domain.startsWith("."))) {
                domain = domain.substring(1);
            }
            // Paths match by prefix, so Path /api fits /api/list and also /apix. A cookie without
            // a domain goes to every host. The result looks like "a=1; b=2".
            if (((cookie.path == null) || (file.startsWith(cookie.path))) && ((domain == null) || domainMatches(host, domain))) {
                if (buffer.length() > 0) {
                    buffer.append("; ");
                }
                buffer.append(cookie.name + "=" + cookie.value);
            }
        }
        return new String(buffer);
    }
}
