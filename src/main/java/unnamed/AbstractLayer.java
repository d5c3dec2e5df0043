package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle that paints itself. The geometry is Rect's (getWidth2/getHeight2 give the position,
 * getX/getY the size).
 */
public abstract class AbstractLayer extends Rect {

	public abstract void paint(Graphics graphics);
}
