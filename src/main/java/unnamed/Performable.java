/*
 * Widget that can be asked to carry out its action through a single perform call.
 */
package unnamed;

public interface Performable extends Widget {
	void perform();
}
