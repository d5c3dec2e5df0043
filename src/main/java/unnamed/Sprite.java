/*
 * Wraps one MIDP image as a skin widget: it paints the image at a point, reports the image's width
 * and height as its own, and passes child requests to GraphicsFactory.createFromImage with the
 * image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite implements Widget
{

    private Image image;

    public Sprite() { image = GraphicsFactory.getBlankImage(); }

    public Sprite(final Image image) { this.image = image; }

    public final void paintAt(final int x, final int y, final Graphics graphics)
    {
        // TOP | LEFT makes (x, y) the image's top-left corner.
        graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final Widget getChild(final int x, final int y)
    {
        return GraphicsFactory.createFromImage(image, x, y);
    }

    public final int getHeight() { return image.getHeight(); }

    public final int getWidth() { return image.getWidth(); }

    public final String toString()
    {
        return super.toString() +
                "\twidth=" + image.getWidth() +
                "\theight=" + image.getHeight() +
                "content=" + image.toString();
    }
}
