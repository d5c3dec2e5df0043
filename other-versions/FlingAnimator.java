/*
 * Continues a released drag as a decelerating scroll of the PagedView. start caps the speed and
 * posts run on the display's serial queue. Each run advances by the time since the previous run
 * and posts itself again until the speed reaches zero or the view stops scrolling. stop then hands
 * the current visible range and direction to the view's preloader.
 */
package unnamed;

final class FlingAnimator implements Runnable {
   private float velocity;
   private long lastTime;
   private final PagedView view;

   private FlingAnimator(PagedView view, byte ignored) {
      this.view = view;
      AnimationHost animator = App.animator;
      AnimationHost.init();
      animator = App.animator;
      AnimationHost.init();
   }

   public final void start(float initialVelocity) {
      // Speed is in pixels per millisecond and is capped at 0.35.
      this.velocity = Math.min(initialVelocity, 0.35F);
      this.lastTime = System.currentTimeMillis();
      App.display.callSerially(this);
      App.animator.requestFrame();
   }

   public final boolean isRunning() {
      return this.velocity > 0.0F;
   }

   public final void run() {
      long now;
      float elapsed = (float)((now = System.currentTimeMillis()) - this.lastTime);
      this.lastTime = now;
      float previous = this.velocity;
      // linear deceleration; the step uses the mean of old and new velocity
      this.velocity -= elapsed * 0.00048F;
      if (this.velocity <= 0.0F) {
         this.stop();
      } else {
         // E.g. speed 0.35 and 20 ms elapsed give a new speed of 0.3404; 0.6904 times 20 is 13,
         // halved to 6 pixels.
         int distance = (int)((this.velocity + previous) * elapsed) >> 1;
         // Direction 1 means toward the start, so the view scrolls backward.
         if (PagedView.getDirection(this.view) == 1) {
            if (!this.view.scrollBackward(distance)) {
               this.stop();
               return;
            }
         } else if (!this.view.scrollForward(distance)) {
            this.stop();
            return;
         }

         App.display.callSerially(this);
         App.animator.requestFrame();
      }
   }

   public final void stop() {
      this.velocity = 0.0F;
      PagePreloader preloader = PagedView.getPreloader(this.view);
      int first = PagedView.getState(this.view).firstIndex;
      int last = PagedView.getState(this.view).lastIndex;
      int direction = PagedView.getDirection(this.view);
      PagePreloader.configure(preloader, first, last, direction);
   }

   FlingAnimator(PagedView view) {
      this(view, (byte)0);
   }
}
