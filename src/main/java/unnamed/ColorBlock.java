/*
 * A widget that paints a rectangle of one ARGB color. An opaque color uses fillRect, and a
 * translucent one hands a prepared strip to ImageUtil.tileImage. getChild builds a block of the
 * same color at a new size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ColorBlock implements Widget {
   private Image image;
   private final int color;
   private final int width;
   private final int height;

   ColorBlock(int color, int width, int height) {
      this.color = color;
      this.width = width;
      this.height = height;
      // a translucent color is drawn through a prepared image strip
      if ((this.color & -16777216) != -16777216) {
         // The strip is a sixteenth of the width, at least one pixel: width 100 gives 6 columns,
         // width 10 gives 1.
         int stripWidth = Math.max(1, this.width >> 4);
         int[] pixels = new int[this.height * stripWidth];
         RemoteImageManager.fill(this.color, pixels, 0, pixels.length);
         this.image = Image.createRGBImage(pixels, stripWidth, this.height, true);
      }

   }

   public final int getHeight() {
      return this.height;
   }

   public final Widget getChild(int width, int height) {
      return GraphicsFactory.createColorBlock(this.color, width, height);
   }

   public final int getWidth() {
      return this.width;
   }

   public final void paintAt(int x, int y, Graphics graphics) {
      if (this.image != null) {
         ImageUtil.tileImage(graphics, this.image, x, y, this.width);
      } else {
         graphics.setColor(this.color);
         graphics.fillRect(x, y, this.width, this.height);
      }

   }
}
