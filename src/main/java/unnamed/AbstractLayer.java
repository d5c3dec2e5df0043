package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A rectangle that paints itself. The geometry is Rect's (getX/getY give the position,
 * getWidth/getHeight the size).
 */
public abstract class AbstractLayer extends Rect {

	public abstract void paint(Graphics graphics);
}
