/*
 * Skin that shows another skin, which can be swapped at any time: its size, its painting and its
 * resized copies are those of the current delegate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class DelegateWidget implements Widget {

	private Widget delegate;

	protected final void setDelegate(Widget delegate) {
		this.delegate = delegate;
	}

	public int getWidth() {
		return delegate.getWidth();
	}

	public int getHeight() {
		return delegate.getHeight();
	}

	public void paintAt(int x, int y, Graphics graphics) {
		delegate.paintAt(x, y, graphics);
	}

	public Widget getChild(int width, int height) {
		return delegate.getChild(width, height);
	}
}
