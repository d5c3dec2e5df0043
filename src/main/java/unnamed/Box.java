/*
 * Wraps a replaceable widget and delegates size and painting to it at this layer's position;
 * prepare and dispose pass through only when the item has a Lifecycle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Use to be able to set items dynamically, etc.
 */
public final class Box extends AbstractLayer implements Lifecycle {

	private Widget item = GraphicsFactory.emptyImage;

	public Box() {
		// ignore
	}
	
	public Box (Image item) {
		this.item = new Sprite (item);
	}

	public Box (Widget item) {
		this.item = item;
	}

	public final int getWidth() {
		return item.getWidth();
	}

	public final int getHeight() {
		return item.getHeight();
	}

	/**
	 * The new item is not prepared here, and the old one is not released.
	 */
	public final void setItem (Widget item) {
		this.item = item;
	}
	
	public final void paint (Graphics g) {
		item.paintAt (getX(), getY(), g);
	}
	
	public final void prepare() {
		if (item instanceof Lifecycle) {
			((Lifecycle) item).prepare();
		}
	}

	public final void dispose (boolean freeResources) {
		if (item instanceof Lifecycle) {
			((Lifecycle) item).dispose (freeResources);
		}
	}
	
}
