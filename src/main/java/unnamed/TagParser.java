/*
 * A pull parser over tags. nextTag moves to the next start tag (2) or end tag (3), skipping
 * whitespace text; require checks the current event type and name; getName and getAttribute read
 * the current tag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

public interface TagParser {

	void setInput(InputStreamReader reader);

	int nextTag() throws IOException, TagParserException;

	void require(int type, String name) throws TagParserException;

	String getName();

	String getAttribute(String name);
}
