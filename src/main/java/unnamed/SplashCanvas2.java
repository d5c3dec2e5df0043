/*
 * Full-screen canvas that draws one splash image at the top-left corner. When the application
 * property checked in paint is present, it also draws a fixed id string on a white box in the
 * bottom-left corner.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full screen canvas that shows the splash image.<br>
 */
public final class SplashCanvas2 extends Canvas {
    /** To paint the image on the screen. */
    private Image image;
    /** Initialize things. */
    public SplashCanvas2() {
        super();
        // Full-screen mode is set before the image is loaded, so getHeight in paint reports the
        // whole display.
        setFullScreenMode(true);
        image = GraphicsFactory.getImage((short) -33);
    }
    /**
     * Paints the image and, if requested by the application property, the build id.
     * @param g to draw on
     */
    public final void paint(Graphics g) {
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Only the presence of the property matters; its value is never read.
        if (((MIDlet) AppMidlet.getInstance()).getAppProperty("OPENTECHENG-ShowId") != null) {
            Font f = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(f);
            // The box is 4 pixels taller than the font and 4 pixels wider than the string, and the
            // text is inset by 2 on both axes. With a font height of 16, for example, the box is
            // 20 tall and starts 20 above the bottom edge.
            int h = f.getHeight() + 4;
            int y = getHeight() - h;
            g.setColor(0xffffff);
            g.fillRect(0, y, f.stringWidth("7294_492_1JLO1H") + 4, h);
            g.setColor(0xff1010);
            g.drawString("7294_492_1JLO1H",
                    2, y + 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
