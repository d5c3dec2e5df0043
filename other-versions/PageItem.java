/*
 * Base for entries of a PagedView that are laid out and rendered on demand. prepare runs the
 * subclass layout and, while the item is unfocused and caching is allowed, paints it once into an
 * offscreen image that paint then draws. release drops that image and resets the layout. While an
 * owner view is attached, the synchronized methods lock on that view, so the preloader's
 * background work excludes the view's painting and scrolling. Input goes first to the optional
 * Layout, which then keeps the press until its release or hold.
 */
package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class PageItem extends Widget implements Drawable {
   private boolean cacheable = true;
   private Layout layout;
   private boolean layoutTookPress;
   private boolean keepAlive = true;
   // 1 = fully visible, 4 = partially visible, 2 = no longer laid out
   int state;
   private int visibleStart;
   private int visibleEnd;
   private volatile Image snapshot;
   private volatile boolean prepared;
   private WeakReference ownerRef;
   private Object lock = new Object();

   public final int getHeight() {
      return super.getHeight();
   }

   public final int getWidth() {
      return super.getWidth();
   }

   /**
    * The owner hears of a height change only once the item is prepared, so changes made by
    * layoutContent during the first prepare do not move the scroll position; the value passed is
    * new minus old height.
    */
   public final void setHeight(int height) {
      synchronized(this.getSyncLock()) {
         if (this.prepared && super.getHeight() != height) {
            this.getOwner().onItemMoved(this, height - super.getHeight());
         }

         ((Sizeable)this).size = height;
      }
   }

   final void setOwner(WeakReference owner) {
      synchronized(this.lock) {
         this.ownerRef = owner;
      }
   }

   private PagedView getOwner() {
      synchronized(this.lock) {
         return this.ownerRef == null ? null : (PagedView)this.ownerRef.get();
      }
   }

   // While attached, the item shares the owning view's monitor.
   private Object getSyncLock() {
      synchronized(this.lock) {
         Object syncLock;
         if ((syncLock = this.getOwner()) == null) {
            syncLock = this.lock;
         }

         return syncLock;
      }
   }

   protected final void disableCache() {
      this.cacheable = false;
   }

   final void markVisible(int start, int end) {
      this.visibleStart = start;
      this.visibleEnd = end;
      this.state = 4;
   }

   final void markFullyVisible() {
      this.visibleStart = 0;
      this.visibleEnd = super.getHeight();
      this.state = 1;
   }

   /**
    * Unfocused cacheable items blit the snapshot at their position (anchor 20 is TOP|LEFT).
    * Focused or non-cacheable items are painted live because renderSnapshot skips them.
    */
   public final void paint(Graphics graphics) {
      synchronized(this.getSyncLock()) {
         super.paint(graphics);
         graphics.translate(this.x, this.y);
         if (!this.isFocused() && this.cacheable) {
            graphics.drawImage(this.snapshot, 0, 0, 20);
         } else {
            this.paintContent(graphics);
         }

         graphics.translate(-this.x, -this.y);
      }
   }

   /**
    * Re-runs layout and snapshot for a prepared item; an item that is no longer laid out (state 2)
    * requests no new frame.
    */
   public final void refresh() {
      synchronized(this.getSyncLock()) {
         if (this.prepared) {
            this.doPrepare(super.getWidth());
            if (this.state != 2) {
               App.animator.schedule();
            }
         }
      }
   }

   /**
    * Repaints only the snapshot and keeps the current layout.
    */
   protected final void invalidate() {
      synchronized(this.getSyncLock()) {
         if (this.prepared) {
            this.renderSnapshot();
            if (this.state != 2) {
               App.animator.schedule();
            }
         }
      }
   }

   public final boolean isPrepared() {
      boolean result;
      synchronized(this.getSyncLock()) {
         result = this.prepared;
      }

      return result;
   }

   final void prepare(int width) {
      synchronized(this.getSyncLock()) {
         if (!this.prepared) {
            this.doPrepare(width);
         }
      }
   }

   final void release() {
      synchronized(this.getSyncLock()) {
         this.snapshot = null;
         this.onRelease();
         if (this.layout != null) {
            this.layout.reset();
         }

         this.prepared = false;
      }
   }

   /**
    * prepared becomes true only after layoutContent, so setHeight calls made during layout are not
    * reported to the owner.
    */
   private void doPrepare(int width) {
      synchronized(this.getSyncLock()) {
         this.layoutContent(width);
         this.prepared = true;
         this.renderSnapshot();
      }
   }

   /**
    * The image is recreated only when the item's size differs from it; otherwise the same image is
    * painted over.
    */
   private void renderSnapshot() {
      if (!this.isFocused() && this.cacheable) {
         if (this.snapshot == null || this.snapshot.getWidth() != super.getWidth() || this.snapshot.getHeight() != super.getHeight()) {
            this.snapshot = Image.createImage(super.getWidth(), super.getHeight());
         }

         this.paintContent(this.snapshot.getGraphics());
      }
   }

   protected abstract void paintContent(Graphics graphics);

   protected abstract void layoutContent(int width);

   protected abstract void onRelease();

   final boolean isKeepAlive() {
      return this.keepAlive;
   }

   /**
    * Created lazily and given the item's current focus, so a layout made while focused starts
    * focused.
    */
   protected final Layout getLayout() {
      if (this.layout == null) {
         this.layout = new Layout();
         if (this.isFocused()) {
            this.layout.setFocused(true);
         }
      }

      return this.layout;
   }

   /**
    * invalidate follows the focus change: losing focus renders a fresh snapshot, while gaining
    * focus leaves the snapshot stale because paint then draws live.
    */
   public final void setSelected(boolean selected) {
      synchronized(this.getSyncLock()) {
         if (this.layout != null) {
            this.layout.setFocused(selected);
         }

         super.setFocused(selected);
         this.invalidate();
      }
   }

   // Scrolls the owner so the layout's current element stays inside the visible part.
   private void updateScrollBounds() {
      if (this.state == 4 && this.layout != null) {
         // above is how far the current element starts before the visible part, and the second
         // term is how far it ends past it. E.g. visibleStart 50, an element at 30 with height 40
         // and visibleEnd 100 give above 20, overflow 0 and delta -20, so the owner scrolls back
         // 20.
         int above = Math.max(0, this.visibleStart - this.layout.getFirst().getOffset());
         int delta;
         if ((delta = Math.max(0, this.layout.getFirst().getOffset() + this.layout.getFirst().getHeight() - this.visibleEnd) - above) > 0) {
            this.getOwner().scrollForward(delta);
            return;
         }

         if (delta < 0) {
            this.getOwner().scrollBackward(-delta);
         }
      }

   }

   public final int handleKeyPress(int keyCode) {
      int result = 0;
      if (this.layout != null) {
         // A press the layout handles sets layoutTookPress, so the matching release or hold also
         // goes to the layout.
         if (Widget.isHandled(result = this.layout.handleKeyPress(keyCode))) {
            this.layoutTookPress = true;
            this.updateScrollBounds();
         } else if (this.state == 4 && (keyCode == -1 || keyCode == -2)) {
            if (keyCode == -1) {
               Widget neighbor;
               if ((neighbor = this.layout.findNeighbor(this.layout.getFirst(), -1)) != null && neighbor.getOffset() + neighbor.getHeight() >= this.visibleStart) {
                  this.layout.remove(neighbor);
                  this.updateScrollBounds();
                  result = 3;
               }
            } else {
               Widget neighbor;
               if ((neighbor = this.layout.findNeighbor(this.layout.getFirst(), -2)) != null && neighbor.getOffset() <= this.visibleEnd) {
                  this.layout.remove(neighbor);
                  this.updateScrollBounds();
                  result = 3;
               }
            }
         }
      }

      // Anything still unhandled falls back to the Widget behavior.
      if (!Widget.isHandled(result)) {
         result = super.handleKeyPress(keyCode);
      }

      return result;
   }

   public final int handleKeyRelease(int keyCode) {
      int result;
      // The release goes to the layout only when it took the press, and the flag is cleared for
      // the next gesture.
      if (this.layoutTookPress) {
         this.layoutTookPress = false;
         if (Widget.isHandled(result = this.layout.handleKeyRelease(keyCode))) {
            this.updateScrollBounds();
         }
      } else {
         result = super.handleKeyRelease(keyCode);
      }

      return result;
   }

   public final int handleKeyHold(int keyCode) {
      int result;
      if (this.layoutTookPress) {
         this.layoutTookPress = false;
         if (Widget.isHandled(result = this.layout.handleKeyHold(keyCode))) {
            this.updateScrollBounds();
         }
      } else {
         result = super.handleKeyHold(keyCode);
      }

      return result;
   }

   public final int handlePointerPress(int x, int y) {
      int result = 0;
      // Pointer coordinates are made relative to the item before they reach the layout.
      if (this.layout != null && Widget.isHandled(result = this.layout.handlePointerPress(x - this.x, y - this.y))) {
         this.layoutTookPress = true;
      }

      if (!this.layoutTookPress) {
         result = super.handlePointerPress(x, y);
      }

      return result;
   }

   public final int handlePointerDrag(int x, int y) {
      return this.layoutTookPress ? this.layout.handlePointerDrag(x - this.x, y - this.y) : super.handlePointerDrag(x, y);
   }

   public final int handlePointerRelease(int x, int y) {
      if (this.layoutTookPress) {
         this.layoutTookPress = false;
         return this.layout.handlePointerRelease(x - this.x, y - this.y);
      } else {
         return super.handlePointerRelease(x, y);
      }
   }

   public final String toString() {
      return super.toString() + " prepared=" + this.prepared + "\tfullyVisible=" + (this.state == 1) + "\tpartiallyVisible=" + (this.state == 4);
   }
}
