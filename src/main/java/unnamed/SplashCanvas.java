/*
 * Full-screen canvas that paints a splash image from the top-left corner. When the midlet's
 * application property is set, it also paints a filled banner with an id string along the bottom
 * edge.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends Canvas {
   private Image splashImage;

   public SplashCanvas() {
      this.setFullScreenMode(true);
      // The image is fetched once here; paint draws it with anchor 20, TOP | LEFT.
      this.splashImage = GraphicsFactory.getImage((short)-34);
   }

   public final void paint(Graphics graphics) {
      graphics.drawImage(this.splashImage, 0, 0, 20);
      // an id banner is drawn at the bottom when the application property is present
      if(((MIDlet)AppMidlet.getInstance()).getAppProperty("OPENTECHENG-ShowId") != null) {
         // Plain, medium monospace system font under the MIDP constants.
         Font font = Font.getFont(32, 0, 0);
         graphics.setFont(font);
         // Two pixels of padding above and below the text: a 12-pixel font gives a 16-pixel strip
         // ending at the bottom edge.
         int bannerHeight = font.getHeight() + 4;
         int bannerY = this.getHeight() - bannerHeight;
         graphics.setColor(-1);
         // Box width is the string's width plus the same 4 pixels, from x 0, with the text at x 2.
         graphics.fillRect(0, bannerY, font.stringWidth("7294_492_1JLSQZ") + 4, bannerHeight);
         graphics.setColor(-61424);
         graphics.drawString("7294_492_1JLSQZ", 2, bannerY + 2, 20);
      }
   }
}
