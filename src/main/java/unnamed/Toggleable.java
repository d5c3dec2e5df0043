package unnamed;

/**
 * A screen that the canvas keeps on its stack above the root screen. paintsRootBelow says whether the
 * root screen is painted below it, isDimmed whether the screen is dimmed first with the colour
 * getDimColor gives; onClosed is called when the screen is closed as the last one on the stack.
 */
public interface Toggleable extends Controllable {

	void onClosed();

	boolean paintsRootBelow();

	boolean isDimmed();

	int getDimColor();
}
