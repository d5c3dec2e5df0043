/*
 * Declares a single copy operation; ObjectList.copy uses it to deep-copy elements.
 */
package unnamed;

public interface Copyable {

	Object copy();
}
