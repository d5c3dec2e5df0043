package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A node of the screen tree: the canvas shows one at a time, hands it its bounds, the keys and
 * the paint calls, and shows, hides, activates and releases it.
 */
public interface Controllable extends Lifecycle, Widget {

	void addComponent(Rect bounds);

	Controllable getParent();

	void setParent(Controllable parent);

	void show();

	void hide();

	void setActive(boolean active);

	int handleKey(int keyCode);

	int keyRepeated(int keyCode);

	int keyReleased(int keyCode);

	void paint(Graphics graphics);
}
