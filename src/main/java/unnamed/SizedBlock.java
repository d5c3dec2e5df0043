/*
 * An invisible widget that only reports a size, plus a helper that stretches an image to a larger
 * size. tileImage keeps the four corner blocks of the source and passes each row's center-column
 * color to RemoteImageManager.fill for the span between them. It fills the middle band by
 * repeating one sampled row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SizedBlock implements Widget {
   private int width;
   private int height;

   /**
    * Takes height before width, as GraphicsFactory.createBlock passes them.
    */
   SizedBlock(int height, int width) {
      this.width = width;
      this.height = height;
   }

   public final int getHeight() {
      return this.height;
   }

   public final Widget getChild(int width, int height) {
      return GraphicsFactory.createBlock(width, height);
   }

   public final int getWidth() {
      return this.width;
   }

   public final void paintAt(int x, int y, Graphics graphics) {
   }

   SizedBlock() {
   }

   // stretches the image to the given size by repeating its middle column and row
   static Image tileImage(Image image, int width, int height) {
      // A requested size of -1 keeps that dimension; when both already match, the source is
      // returned unchanged.
      if ((width == image.getWidth() || width == -1) && (height == image.getHeight() || height == -1)) {
         return image;
      } else {
         // The result is never smaller than the source in either direction.
         int targetWidth = Math.max(image.getWidth(), width);
         int targetHeight = Math.max(image.getHeight(), height);
         int[] pixels = new int[targetWidth * targetHeight];
         // Example: a 5-pixel-wide source at target width 12 has halfWidth 2, rightX 3 and
         // fillWidth 8, so columns 0-1 and 3-4 are copied and column 2's color spans 8 pixels;
         // with an even width the sampled column is the first one of the right half.
         int halfWidth = image.getWidth() >> 1;
         int halfHeight = image.getHeight() >> 1;
         int rightX = image.getWidth() - halfWidth;
         int bottomY = image.getHeight() - halfHeight;
         int fillWidth = targetWidth - (halfWidth << 1);
         int fillHeight = targetHeight - (halfHeight << 1);
         int[] leftPart = new int[halfWidth * halfHeight];
         int[] middleColumn = new int[halfHeight];
         int[] rightPart = new int[halfWidth * halfHeight];
         int offset = 0;
         image.getRGB(leftPart, 0, halfWidth, 0, 0, halfWidth, halfHeight);
         image.getRGB(middleColumn, 0, 1, halfWidth, 0, 1, halfHeight);
         image.getRGB(rightPart, 0, halfWidth, rightX, 0, halfWidth, halfHeight);
         int sourceOffset = 0;

         int row;
         for(row = 0; row < halfHeight; ++row) {
            System.arraycopy(leftPart, sourceOffset, pixels, offset, halfWidth);
            offset += halfWidth;
            RemoteImageManager.fill(middleColumn[row], pixels, offset, fillWidth);
            offset += fillWidth;
            System.arraycopy(rightPart, sourceOffset, pixels, offset, halfWidth);
            sourceOffset += halfWidth;
            offset += halfWidth;
         }

         // Only the first row of each buffer is used here, giving the single row at y = halfHeight
         // that is repeated.
         image.getRGB(leftPart, 0, halfWidth, 0, halfHeight, halfWidth, halfHeight);
         image.getRGB(middleColumn, 0, 1, halfWidth, halfHeight, 1, 1);
         image.getRGB(rightPart, 0, halfWidth, rightX, halfHeight, halfWidth, halfHeight);
         int[] middleRow;
         System.arraycopy(leftPart, 0, middleRow = new int[targetWidth], 0, halfWidth);
         RemoteImageManager.fill(middleColumn[0], middleRow, halfWidth, (short)fillWidth);
         System.arraycopy(rightPart, 0, middleRow, halfWidth + fillWidth, halfWidth);
         int rowLength = middleRow.length;
         int fillStart = offset;
         int chunkLength = middleRow.length;
         short rowCount = (short)fillHeight;
         int target = fillStart;

         // copies the middle row, doubling the filled area on each step
         for(row = 0; row < 32; ++row) {
            // Only the highest set bit of rowCount matches. For rowCount 6 that is row 2: one row
            // is copied, then 1 and then 2 more, giving 4. The copy below adds the remaining 2
            // rows from the area already filled. With rowCount 0 nothing matches and that copy has
            // length 0.
            if (rowCount >> row == 1) {
               System.arraycopy(middleRow, 0, pixels, target, rowLength);
               target += rowLength;

               for(int step = 1; step <= row; ++step) {
                  System.arraycopy(pixels, fillStart, pixels, target, chunkLength);
                  target += chunkLength;
                  chunkLength <<= 1;
               }
            }
         }

         System.arraycopy(pixels, fillStart, pixels, target, rowLength * rowCount - (target - fillStart));
         offset += middleRow.length * fillHeight;
         // The bottom band starts at bottomY: with an odd height the center row appears only in
         // the middle band, and with an even height the middle band repeats the first bottom row.
         image.getRGB(leftPart, 0, halfWidth, 0, bottomY, halfWidth, halfHeight);
         image.getRGB(middleColumn, 0, 1, halfWidth, bottomY, 1, halfHeight);
         image.getRGB(rightPart, 0, halfWidth, rightX, bottomY, halfWidth, halfHeight);
         sourceOffset = 0;

         for(row = 0; row < halfHeight; ++row) {
            System.arraycopy(leftPart, sourceOffset, pixels, offset, halfWidth);
            offset += halfWidth;
            RemoteImageManager.fill(middleColumn[row], pixels, offset, fillWidth);
            offset += fillWidth;
            System.arraycopy(rightPart, sourceOffset, pixels, offset, halfWidth);
            sourceOffset += halfWidth;
            offset += halfWidth;
         }

         return Image.createRGBImage(pixels, targetWidth, targetHeight, true);
      }
   }
}
