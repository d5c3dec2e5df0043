/*
 * Image skin scaled as a nine-patch: the source is cut into thirds each way; the corners keep
 * their size, the edges stretch along their side and the middle both ways. A width or height of
 * -1 keeps the source's; a size below the two corners is raised to them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class NinePatch implements Widget {
   private final Image source;
   private final Image image;

   NinePatch(Image source, int width, int height) {
      this.source = source;
      int sourceWidth = source.getWidth();
      int sourceHeight = source.getHeight();
      int cornerWidth = sourceWidth / 3;
      int cornerHeight = sourceHeight / 3;
      width = width == -1 ? sourceWidth : Math.max(width, cornerWidth << 1);
      height = height == -1 ? sourceHeight : Math.max(height, cornerHeight << 1);
      int[] sourcePixels = new int[sourceWidth * sourceHeight];
      source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
      int[] columns = sliceMap(sourceWidth, cornerWidth, width);
      int[] rows = sliceMap(sourceHeight, cornerHeight, height);
      int[] pixels = new int[width * height];

      for(int y = 0; y < height; ++y) {
         int sourceRow = rows[y] * sourceWidth;
         int row = y * width;

         for(int x = 0; x < width; ++x) {
            pixels[row + x] = sourcePixels[sourceRow + columns[x]];
         }
      }

      this.image = Image.createRGBImage(pixels, width, height, true);
   }

   // for each target position, the source position: corners 1:1, the middle third stretched
   private static int[] sliceMap(int sourceSize, int corner, int size) {
      int[] map = new int[size];
      int middle = sourceSize - (corner << 1);
      int targetMiddle = size - (corner << 1);

      for(int i = 0; i < size; ++i) {
         if (i < corner) {
            map[i] = i;
         } else if (i >= size - corner) {
            map[i] = sourceSize - (size - i);
         } else {
            map[i] = corner + (i - corner) * middle / targetMiddle;
         }
      }

      return map;
   }

   public final int getWidth() {
      return this.image.getWidth();
   }

   public final int getHeight() {
      return this.image.getHeight();
   }

   public final void paintAt(int x, int y, Graphics graphics) {
      graphics.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final Widget getChild(int width, int height) {
      return new NinePatch(this.source, width, height);
   }
}
