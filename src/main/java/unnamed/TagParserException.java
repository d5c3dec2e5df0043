/*
 * Thrown when a tag document does not have the expected form.
 */
package unnamed;

public final class TagParserException extends Exception {
	public TagParserException(String message) {
		super(message);
	}
}
