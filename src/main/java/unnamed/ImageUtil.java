/*
 * Static drawing helpers for tiling, region drawing, clipping, scaling and fading a color,
 * together with an instance step counter. start schedules a TickTask that calls back into the
 * counter on a timer, and stop cancels the task and resets the counter. The instance methods are
 * synchronized because the timer thread and callers share counter, countingDown, pausedFlag and task.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Drawing and scaling helpers, plus a counter that steps an animation
 * on a timer.<br>
 */
public final class ImageUtil {
    /** back and forth. */
    private static final byte MODE_PINGPONG = 3;
    /** infinite loop. */
    private static final byte MODE_LOOP = 1;
    /** how the animation should be run. */
    private byte mode;
    /** whether a ping pong run is counting back down. */
    private boolean countingDown;
    /** number of steps of the animation. */
    private int limit;
    /** current step of the animation. */
    private int counter;
    /** Task that updates the animation over time. */
    private TimerTask task;
    /** whether timer updates are skipped. */
    private boolean pausedFlag;

    /**
     * Leaves limit at 0 and mode at 0, which is neither of the named modes.
     */
    public ImageUtil() {}
    /**
     * Draw a tiled rectangle (horizontally repeated).<br>
     * A static method that can be used by widget views.<br>
     * @param g to draw on
     * @param image to use for drawing
     * @param x to start drawing at
     * @param y to start drawing at
     * @param width in pixels
     * @return maximum x coordinate painted
     */
    public static final int tileImage(Graphics g, Image image, int x, int y,
            int width) {
        // Whole tiles are drawn while one still fits, then a cropped final piece covers the rest.
        // For example, x 0, width 25 and tile width 10 draw at 0 and 10, then a 5-pixel piece at
        // 20, and return 25.
        int xx = x;
        final int tileWidth = image.getWidth();
        final int limit = x + width;
        final int stop = limit - tileWidth;
        while (xx <= stop) {
            g.drawImage(image, xx, y, Graphics.TOP | Graphics.LEFT);
            xx += tileWidth;
        }
        // The final piece always starts at the image's left edge, so the pattern continues without
        // a seam.
        if (xx < limit) {
            g.drawRegion(
                image,
                0, 0,
                limit - xx, image.getHeight(),
                Sprite.TRANS_NONE,
                xx, y,
                Graphics.TOP | Graphics.LEFT
            );
        }
        return limit;
    }
    /**
     * Draws the part of the image selected by the widget's bounds.
     */
    public static final void drawImageRegion(
        final Graphics g,
        final Image src,
        Rect dst,
        final int x, final int y
    ) {
        // In drawRegion, dst's getX and getY values are the source origin and its getWidth
        // and getHeight values are the region size.
        g.drawRegion(src,
            dst.getX(), dst.getY(),
            dst.getWidth(), dst.getHeight(),
            Sprite.TRANS_NONE, x, y,
            Graphics.TOP | Graphics.LEFT);
    }
    /**
     * Scales a size by a factor, rounding to the nearest integer.<br>
     * @param s size to scale
     * @param factor resize factor
     * @return scaled int
     */
    private static final int scaleRound(final int s, final float factor) {
        // A value exactly halfway rounds down: 7 times 1.5 is 10.5, which gives 10, while 7 times
        // 1.6 is 11.2, which gives 11.
        final float scaled = s * factor;
        final int round = (int) Math.floor(scaled);
        return (scaled > round + 0.5) ? round + 1 : round;
    }
    public static final int scaledWidth(final int width) {
        // Widths scale by getScale and heights by getDensity, so the two axes can use different
        // factors.
        return scaleRound(width, ScreenManager.getInstance().getScale());
    }
    public static final int scaledHeight(final int height) {
        return scaleRound(height, ScreenManager.getInstance().getDensity());
    }
    /**
     * Sets the clipping region to coincide with the widget being drawn.
     * @param g to set the clip on
     * @param w whose coordinates and dimensions will be used
     */
    public static final void setClipTo(Graphics g, Rect w) {
        // The arguments are laid out as in drawImageRegion: getX and getY give the clip
        // origin, and getWidth and getHeight give its size.
        g.setClip(w.getX(), w.getY(), w.getWidth(), w.getHeight());
    }
    /**
     * Fades a color out to full transparency.
     * @param bgcolor color to operate on
     * @param clen length of the resulting array
     * @return array of gradually transparent colors
     */
    public static final int[] gradientColors(final int bgcolor, final int clen)
    {
        int[] colors = new int[clen];
        // The unsigned shift keeps alpha in 0 to 255 even when the top bit of bgcolor is set.
        int alpha = (bgcolor >>> 24);
        int r = (bgcolor >>> 16) & 0xff;
        int g = (bgcolor >>> 8) & 0xff;
        int b = bgcolor & 0xff;
        // Each channel moves by an equal step from its start value to 0 across clen entries. For
        // example, alpha 255 with clen 4 gives a step of -85.
        float stepa = (0.0f - alpha) / (clen-1);
        float stepr = (0.0f - r) / (clen-1);
        float stepg = (0.0f - g) / (clen-1);
        float stepb = (0.0f - b) / (clen-1);
        colors[0] = bgcolor;
        float calphaf = alpha;
        float crf = r;
        float cgf = g;
        float cbf = b;
        // The middle entries truncate each float channel to an int. Continuing the example, alpha
        // goes 255, 170, 85 and then 0.
        for (int i = 1; i < clen - 1; i++) {
            calphaf += stepa;
            crf += stepr;
            cgf += stepg;
            cbf += stepb;
            colors[i] = (((int) calphaf) << 24) |  (((int) crf) << 16)
                | (((int) cgf) << 8) |  ((int) cbf);
        }
        // The last entry is forced to 0. With clen 1 this overwrites colors[0], so the array holds
        // just 0.
        colors[clen-1] = 0;
        return colors;
    }
    /**
     * An n-step counter in MODE_LOOP, counting 0 to n - 1 and then back to 0.
     */
    public ImageUtil(final int n) {
        limit = n;
        mode = ImageUtil.MODE_LOOP;
    }
    /**
     * Advances the animation by one step.
     * @return false once a run that does not loop has reached its end
     */
    private synchronized boolean tick() {
        // With limit 3, ping-pong gives 1, 2, 1, 0, 1, 2, and so on. Reaching limit steps back by
        // 2 and starts counting down, and reaching 0 starts counting up again.
        if (mode == MODE_PINGPONG) {
            if (countingDown) {
                if (counter == 0) {
                    countingDown = false;
                    counter++;
                } else {
                    counter--;
                }
            } else {
                counter++;
                if (counter >= limit) {
                    counter -= 2;
                    countingDown = true;
                }
            }
            return true;
        }
        // Loop mode wraps to 0 on reaching limit; any other mode steps back to limit - 1 and
        // returns false.
        counter++;
        if (counter < limit) {
            return true;
        }
        if (mode == MODE_LOOP) {
            counter = 0;
            return true;
        }
        counter--;
        return false;
    }
    /**
     * @return animation counter.
     */
    public final synchronized int getCounter() {
        return counter;
    }
    /**
     * Runs the animation from the start.<br>
     * @param delay before first update
     * @param interval between updates
     * @param listener for animation events
     */
    public final synchronized void start(
        final long delay,
        final long interval,
        Widget listener
    ) {
        // Any task that is already running is cancelled and the counter reset before the new task
        // is scheduled.
        stop();
        task = new TickTask(this, listener);
        TaskPool.scheduleRepeated(task, delay, interval);
    }
    /**
     * Stopping means that it will start from scratch.<br>
     * It's like a pause with counter = 0.<br>
     */
    public final synchronized void stop() {
        // Cancelling and dropping the task also stops tickIfRunning from advancing the counter.
        if (task != null) {
            task.cancel();
            task = null;
        }
        countingDown = false;
        pausedFlag = false;
        counter = 0;
    }
    /**
     * Advances the animation while a task is scheduled.
     */
    private synchronized void tickIfRunning() {
        // A tick that is already queued does nothing once stop has cleared task.
        if (task != null) {
            tick();
        }
    }
    /**
     * Only changes the state; timer updates are skipped while set.<br>
     * @param b indicates that it should pause
     */
    public final synchronized void setPaused(final boolean b) {
        // Only TickTask reads this flag; it does not cancel the task and does not touch counter.
        pausedFlag = b;
    }
    static boolean isPaused(final ImageUtil u) {
        return u.pausedFlag;
    }
    static byte getMode(final ImageUtil u) {
        return u.mode;
    }
    static int getCount(final ImageUtil u) {
        return u.counter;
    }
    static int getLimit(final ImageUtil u) {
        return u.limit;
    }
    static void tickFrom(final ImageUtil u) {
        u.tickIfRunning();
    }
}
