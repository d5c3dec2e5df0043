/*
 * A small TagParser for documents made only of tags: start tags with attributes in double or
 * single quotes, end tags and self-closing tags (reported as a start tag followed by its end tag).
 * An XML declaration or other <?...?> instruction, comments and whitespace between tags are
 * skipped; any other text is an error. Attribute values have the five predefined entities and
 * numeric character references replaced.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class SimpleTagParser implements TagParser {

	private static final int START_TAG = 2;
	private static final int END_TAG = 3;

	private InputStreamReader reader;
	/** A char read ahead and given back, or -2 for none. */
	private int pushedBack = -2;
	private int type;
	private String name;
	private final Hashtable attributes = new Hashtable();
	/** Set after a self-closing tag: the next call reports its end tag. */
	private boolean pendingEnd;

	public final void setInput(InputStreamReader reader) {
		this.reader = reader;
		this.pushedBack = -2;
		this.type = 0;
		this.name = null;
		this.pendingEnd = false;
		this.attributes.clear();
	}

	public final int nextTag() throws IOException, TagParserException {
		if (this.pendingEnd) {
			this.pendingEnd = false;
			this.attributes.clear();
			this.type = END_TAG;
			return this.type;
		}
		while (true) {
			int c = read();
			if (c < 0) {
				throw new TagParserException("Unexpected end of document");
			}
			if (c != '<') {
				if (isSpace(c)) {
					continue;
				}
				throw new TagParserException("Text where a tag was expected");
			}
			c = read();
			if (c == '?') {
				skipPast("?>");
				continue;
			}
			if (c == '!') {
				if (read() != '-' || read() != '-') {
					throw new TagParserException("Unsupported markup");
				}
				skipPast("-->");
				continue;
			}
			this.attributes.clear();
			if (c == '/') {
				this.name = readName(read());
				if (skipSpace(read()) != '>') {
					throw new TagParserException("Malformed end tag " + this.name);
				}
				this.type = END_TAG;
				return this.type;
			}
			this.name = readName(c);
			c = skipSpace(read());
			while (c != '>') {
				if (c == '/') {
					if (read() != '>') {
						throw new TagParserException("Malformed tag " + this.name);
					}
					this.pendingEnd = true;
					break;
				}
				String key = readName(c);
				if (skipSpace(read()) != '=') {
					throw new TagParserException("Attribute without value: " + key);
				}
				int quote = skipSpace(read());
				if (quote != '"' && quote != '\'') {
					throw new TagParserException("Unquoted value of " + key);
				}
				StringBuffer value = new StringBuffer();
				while ((c = read()) != quote) {
					if (c < 0) {
						throw new TagParserException("Unexpected end of document");
					}
					value.append((char) c);
				}
				this.attributes.put(key, decode(value.toString()));
				c = skipSpace(read());
			}
			this.type = START_TAG;
			return this.type;
		}
	}

	public final void require(int type, String name) throws TagParserException {
		if (type != this.type || (name != null && !name.equals(this.name))) {
			throw new TagParserException("Expected " + (type == START_TAG ? "<" : "</") + name
					+ "> but found " + (this.type == START_TAG ? "<" : "</") + this.name + ">");
		}
	}

	public final String getName() {
		return this.name;
	}

	public final String getAttribute(String name) {
		return (String) this.attributes.get(name);
	}

	private int read() throws IOException {
		if (this.pushedBack != -2) {
			int c = this.pushedBack;
			this.pushedBack = -2;
			return c;
		}
		return this.reader.read();
	}

	private static boolean isSpace(int c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	private int skipSpace(int c) throws IOException {
		while (isSpace(c)) {
			c = read();
		}
		return c;
	}

	/** Reads a name that starts with first; the char after it is given back. */
	private String readName(int first) throws IOException, TagParserException {
		StringBuffer buffer = new StringBuffer();
		int c = first;
		while (c >= 0 && !isSpace(c) && c != '>' && c != '/' && c != '=' && c != '<') {
			buffer.append((char) c);
			c = read();
		}
		this.pushedBack = c;
		if (buffer.length() == 0) {
			throw new TagParserException("Name expected");
		}
		return buffer.toString();
	}

	/** Skips everything up to and including end. */
	private void skipPast(String end) throws IOException, TagParserException {
		int matched = 0;
		while (matched < end.length()) {
			int c = read();
			if (c < 0) {
				throw new TagParserException("Unexpected end of document");
			}
			if (c == end.charAt(matched)) {
				matched++;
			} else if (c == end.charAt(0)) {
				// "-->" after a run of dashes: the extra dashes still end in "--"
				matched = (matched > 1 && end.charAt(1) == c) ? matched : 1;
			} else {
				matched = 0;
			}
		}
	}

	private static String decode(String value) {
		if (value.indexOf('&') < 0) {
			return value;
		}
		StringBuffer buffer = new StringBuffer(value.length());
		int i = 0;
		while (i < value.length()) {
			char c = value.charAt(i);
			int semicolon;
			if (c != '&' || (semicolon = value.indexOf(';', i)) < 0) {
				buffer.append(c);
				i++;
				continue;
			}
			String entity = value.substring(i + 1, semicolon);
			String replacement = null;
			if (entity.equals("amp")) {
				replacement = "&";
			} else if (entity.equals("lt")) {
				replacement = "<";
			} else if (entity.equals("gt")) {
				replacement = ">";
			} else if (entity.equals("quot")) {
				replacement = "\"";
			} else if (entity.equals("apos")) {
				replacement = "'";
			} else if (entity.startsWith("#")) {
				try {
					int code = entity.startsWith("#x") || entity.startsWith("#X")
							? Integer.parseInt(entity.substring(2), 16)
							: Integer.parseInt(entity.substring(1));
					replacement = String.valueOf((char) code);
				} catch (NumberFormatException e) {
					replacement = null;
				}
			}
			if (replacement == null) {
				buffer.append(c);
				i++;
			} else {
				buffer.append(replacement);
				i = semicolon + 1;
			}
		}
		return buffer.toString();
	}
}
