/*
 * Feeds pointer-drag distance to the PagedView in bounded steps. addDelta adds pixels to pending
 * and posts run on the display's serial queue. Each run scrolls at most maxStep pixels and posts
 * itself again until pending is used up or the view refuses to scroll.
 */
package unnamed;

final class DragScroller implements Runnable {
   private int pending;
   private final int maxStep;
   private final PagedView view;

   private DragScroller(PagedView view, byte ignored) {
      this.view = view;
      this.pending = 0;
      this.maxStep = Util.scale(8);
   }

   public final void addDelta(int delta) {
      this.pending += delta;
      App.display.callSerially(this);
      App.animator.requestFrame();
   }

   public final void run() {
      int step;
      // Negative pending scrolls forward; e.g. pending -20 with maxStep 8 gives step 8, leaving
      // -12 for the next run.
      if (this.pending < 0) {
         step = Math.abs(Math.max(-this.maxStep, this.pending));
         if (!this.view.scrollForward(step)) {
            this.pending = 0;
            return;
         }

         this.pending += step;
      } else if (this.pending > 0) {
         step = Math.min(this.maxStep, this.pending);
         if (!this.view.scrollBackward(step)) {
            this.pending = 0;
            return;
         }

         this.pending -= step;
      }

      if (this.pending != 0) {
         App.display.callSerially(this);
      }

      App.animator.requestFrame();
   }

   DragScroller(PagedView view) {
      this(view, (byte)0);
   }
}
