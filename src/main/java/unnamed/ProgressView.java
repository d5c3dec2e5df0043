/*
 * A Widget that paints nothing and reports fixed sizes. The width constructor sets the height to
 * Integer.MAX_VALUE, and the empty one leaves both at zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ProgressView implements Widget {
	private int width;
	private int height;

	public ProgressView(int width) {
		this.height = 2147483647;
		this.width = width;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidth() {
		return this.width;
	}

	public ProgressView() {
	}

	public final void paint(Graphics graphics) {
	}
}
