/*
 * Holds one parsed updater reply: state (1 no update, 2 update available, 3 message, 4 failure, -1
 * nothing parsed), message text and type, url, blocking flag and the mpControl string. parse
 * resets the fields, then reads the child elements of updater_response. Any parse error leaves the
 * defaults with state 4.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class UpdateResponse {
	public int messageType;
	public volatile int state;
	public boolean blocking;
	public String message;
	public String url;
	public String mpControl;

	public UpdateResponse() {
		reset();
	}

	public final void parse(InputStream inputstream) {
		TagParser parser;
		reset();
		try {
			parser = new SimpleTagParser();
			parser.setInput(new InputStreamReader(inputstream));
			int res = parser.nextTag();
			parser.require(2, "updater_response");
			// Each branch advances the parser once more after reading val, so each child takes two
			// nextTag calls.
			while (parser.nextTag() == 2) {
				res = 1;
				String str;
				if ((str = parser.getName()).equalsIgnoreCase("result")) {
					String resstring;
					final String resstring2 = resstring = parser.getAttribute("val");
					if (resstring2.equalsIgnoreCase("no_update")) {
						res = 1;
					} else if (resstring2.equalsIgnoreCase("yes_update")) {
						res = 2;
					} else {
						// An unknown result value throws, so the catch resets everything and sets
						// state 4.
						if (!resstring2.equalsIgnoreCase("message")) {
							throw new TagParserException(resstring);
						}
						res = 3;
					}
					state = res;
					parser.nextTag();
				} else if (str.equalsIgnoreCase("message")) {
					message = parser.getAttribute("val");
					parser.nextTag();
				} else if (str.equalsIgnoreCase("messageType")) {
					res = 6;
					String resstring;
					resstring = parser.getAttribute("val");
					// Unknown type text falls back to 6, the same as warning and the reset
					// default.
					if (resstring.equalsIgnoreCase("info")) {
						res = 7;
					} else if (resstring.equalsIgnoreCase("warning")) {
						res = 6;
					} else if (resstring.equalsIgnoreCase("error")) {
						res = 5;
					}
					messageType = res;
					parser.nextTag();
				} else if (str.equalsIgnoreCase("url")) {
					url = parser.getAttribute("val");
					parser.nextTag();
				} else if (str.equalsIgnoreCase("blocking")) {
					if (parser.getAttribute("val").equalsIgnoreCase("true")) {
						blocking = true;
					}
					parser.nextTag();
				} else if (str.equalsIgnoreCase("control")) {
					parser.getAttribute("val");
					parser.nextTag();
				} else if (str.equalsIgnoreCase("mpControl")) {
					mpControl = parser.getAttribute("val");
					parser.nextTag();
				} else {
					parser.nextTag();
				}
			}
			parser.require(3, "updater_response");
		} catch (Exception _ex) {
			reset();
			state = 4;
		}
		return;
	}

	private void reset() {
		url = "";
		mpControl = "";
		state = -1;
		message = "";
		messageType = 6;
		blocking = false;
	}
}
