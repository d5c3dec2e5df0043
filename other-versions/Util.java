/*
 * Two roles in one class: static helpers for tiled and clipped image drawing, half-open hit tests,
 * scaling by the host's width and height factors and colour fades, and a per-instance frame
 * counter. schedule cancels any earlier task, zeroes the counter and queues a StepTask.
 * stepIfRunning advances the counter through step only while a task exists, holding the instance
 * lock. The static read and invoke methods let other classes in the package reach the private
 * counter state.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Util {
   /**
    * 1 wraps, 3 bounces, anything else stops at the end; the maxCount constructor picks 1 and the
    * default constructor leaves 0.
    */
   private byte timerMode;
   private boolean reversing;
   private int maxCount;
   private int counter;
   private TimerTask task;
   private boolean paused;

   public Util() {
   }

   public static final int tileHorizontal(Graphics graphics, Image image, int x, int y, int width) {
      int tileX = x;
      int imageWidth = image.getWidth();
      int end = x + width;
      int lastFull = end - imageWidth;

      // Whole copies are drawn while they fit: x 0, width 50 and image width 20 draw tiles at 0
      // and 20, leaving 10 pixels for the clipped part at 40; anchor 20 is TOP | LEFT.
      for(; tileX <= lastFull; tileX += imageWidth) {
         graphics.drawImage(image, tileX, y, 20);
      }

      // the remaining part is drawn clipped
      if(tileX < end) {
         graphics.drawRegion(image, 0, 0, end - tileX, image.getHeight(), 0, tileX, y, 20);
      }

      // The x just past the strip, x + width.
      return end;
   }

   public static final void drawRegionOf(Graphics graphics, Image image, Drawable region, int x, int y) {
      // The region's rectangle is the source area inside the image, drawn untransformed at x, y.
      graphics.drawRegion(image, region.getX(), region.getY(), region.getWidth(), region.getHeight(), 0, x, y, 20);
   }

   public static final boolean contains(Drawable area, int x, int y) {
      if(area == null) {
         return false;
      }

      int left = area.getX();
      int top = area.getY();
      int width = area.getWidth();
      int height = area.getHeight();
      // Half-open: the left and top edges are inside, while x = left + width and y = top + height
      // are not.
      if(x >= left && x < left + width && y >= top && y < top + height) {
         return true;
      }

      return false;
   }

   private static final int roundScaled(int value, float scale) {
      float scaled = (float)value * scale;
      int floor = (int)Math.floor((double)scaled);
      // Exactly half rounds down: 2.5 gives 2, 2.6 gives 3 and -1.5 gives -2.
      return (double)scaled > (double)floor + 0.5D?floor + 1:floor;
   }

   public static final int scaleByWidth(int value) {
      AnimationHost.getInstance();
      return roundScaled(value, AnimationHost.getScaleWidth());
   }

   public static final int scaleByHeight(int value) {
      AnimationHost.getInstance();
      return roundScaled(value, AnimationHost.getScaleHeight());
   }

   public static final void setClipTo(Graphics graphics, Drawable area) {
      graphics.setClip(area.getX(), area.getY(), area.getWidth(), area.getHeight());
   }

   // fades the colour linearly to zero over the given number of steps
   public static final int[] makeGradient(int color, int steps) {
      // Needs steps of at least 2: 0 throws on colors[0], and 1 leaves a single 0 entry.
      int[] colors = new int[steps];
      int alpha = color >>> 24;
      int red = color >>> 16 & 255;
      int green = color >>> 8 & 255;
      int blue = color & 255;
      float alphaStep = (float)(0 - alpha) / (float)(steps - 1);
      float redStep = (float)(0 - red) / (float)(steps - 1);
      float greenStep = (float)(0 - green) / (float)(steps - 1);
      float blueStep = (float)(0 - blue) / (float)(steps - 1);
      colors[0] = color;
      float currentAlpha = (float)alpha;
      float currentRed = (float)red;
      float currentGreen = (float)green;
      float currentBlue = (float)blue;

      for(int index = 1; index < steps - 1; ++index) {
         currentAlpha += alphaStep;
         currentRed += redStep;
         currentGreen += greenStep;
         currentBlue += blueStep;
         // Channels are truncated, not rounded: alpha 255 over 4 steps gives 255, 170, 85 and then
         // 0.
         colors[index] = (int)currentAlpha << 24 | (int)currentRed << 16 | (int)currentGreen << 8 | (int)currentBlue;
      }

      colors[steps - 1] = 0;
      return colors;
   }

   public Util(int maxCount) {
      this.maxCount = maxCount;
      this.timerMode = (byte)1;
   }

   private synchronized boolean step() {
      // mode 3 bounces back and forth, mode 1 wraps around, other modes stop at the end
      if(this.timerMode == 3) {
         // With maxCount 3 the sequence is 0, 1, 2, 1, 0, 1, 2; mode 3 needs a maxCount of at
         // least 2, since with 1 the counter drops below 0 and keeps falling.
         if(this.reversing) {
            if(this.counter == 0) {
               this.reversing = false;
               ++this.counter;
            } else {
               --this.counter;
            }
         } else {
            ++this.counter;
            if(this.counter >= this.maxCount) {
               this.counter -= 2;
               this.reversing = true;
            }
         }

         return true;
      } else {
         ++this.counter;
         if(this.counter < this.maxCount) {
            return true;
         } else if(this.timerMode == 1) {
            this.counter = 0;
            return true;
         } else {
            // The counter stays at maxCount - 1, and false reports the end.
            --this.counter;
            return false;
         }
      }
   }

   public final synchronized int getCounter() {
      return this.counter;
   }

   public final synchronized void schedule(long delay, long period, Drawable target) {
      // Cancels the previous task first so this counter is driven by one StepTask at a time.
      this.reset();
      this.task = new StepTask(this, target);
      ThreadPool.schedule(this.task, delay, period);
   }

   public final synchronized void reset() {
      if(this.task != null) {
         this.task.cancel();
         this.task = null;
      }

      this.reversing = false;
      this.paused = false;
      this.counter = 0;
   }

   private synchronized void stepIfRunning() {
      if(this.task != null) {
         this.step();
      }

   }

   public final synchronized void setPaused(boolean paused) {
      this.paused = paused;
   }

   static boolean isPaused(Util timer) {
      return timer.paused;
   }

   static byte readMode(Util timer) {
      return timer.timerMode;
   }

   static int readCounter(Util timer) {
      return timer.counter;
   }

   static int readMaxCount(Util timer) {
      return timer.maxCount;
   }

   static void invokeStepIfRunning(Util timer) {
      timer.stepIfRunning();
   }
}
