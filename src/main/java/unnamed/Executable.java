/*
 * Widget that can be asked to run its action through a single execute call.
 */
package unnamed;

public interface Executable extends Widget {
	void execute();
}
