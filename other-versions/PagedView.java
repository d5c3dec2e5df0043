/*
 * Vertically scrolling list of PageItems in which only the items overlapping the viewport are laid
 * out and painted. The scroll position is firstIndex plus a pixel offset into that item, kept in
 * the shared PageState. scrollForward and scrollBackward move that position. layoutVisible turns
 * it into item positions, visibility marks, lastIndex and the edge flags the scroll methods check.
 * Keys scroll by a fixed step, drags go through DragScroller and a quick release starts
 * FlingAnimator. PagePreloader prepares and releases items around the visible range in the
 * background. Items hold a weak reference to this view and lock on it, so their work and the
 * view's synchronized methods exclude each other.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedView extends Widget {
   /**
    * Pixel budgets read by PagePreloader: how much height to prepare ahead and how much to keep
    * prepared behind.
    */
   private int preloadHeight;
   private int keepHeight;
   // 1 = scrolling toward the start, 2 = scrolling toward the end
   private int direction;
   private FlingAnimator flingAnimator;
   private DragScroller dragScroller;
   private final PagePreloader preloader;
   private PageState state;
   private WeakReference selfRef;
   private Vector visibleItems;
   private static final int scrollStep;
   /**
    * True while content extends past the bottom; scrollForward refuses to move otherwise.
    */
   private boolean moreAfter;
   /**
    * True when the view is not at the very top; scrollBackward refuses to move otherwise.
    */
   private boolean scrolled;
   /**
    * Y of the last accepted pointer position, or -1 after a press that missed every item, which
    * disables drag scrolling.
    */
   private int lastY;
   /**
    * Drag speed in pixels per millisecond, used to start a fling on release.
    */
   private float velocity;
   private long lastMoveTime;
   private long lastEventTime;
   /**
    * True when the pressed item handled the press, so drag and release go to it.
    */
   private boolean dragging;
   private static final int dragSlop;

   public PagedView(byte ignored) {
      this();
   }

   private PagedView() {
      this(new PageState());
   }

   /**
    * selfRef is created before setState, so the initial items get this view as their owner.
    */
   private PagedView(PageState initialState) {
      this.direction = 2;
      this.preloader = new PagePreloader(this);
      this.visibleItems = new Vector();
      this.lastY = -1;
      this.setHeight(0);
      this.flingAnimator = new FlingAnimator(this);
      this.dragScroller = new DragScroller(this);
      this.selfRef = new WeakReference(this);
      this.setState(initialState);
   }

   /**
    * Discarding drops the state and the visible list; setState recreates the list later.
    */
   protected final void onVisibilityChanged(boolean discard) {
      this.releaseItems();
      if (discard) {
         this.state = null;
         this.visibleItems = null;
      }

   }

   public final synchronized void setSelected(boolean selected) {
      if (this.state != null) {
         if (this.state.active != null) {
            this.state.active.setFocused(selected);
         }

         // Selecting a non-empty view lays it out and starts preloading from the visible range in
         // the current direction.
         if (selected && this.getItemCount() > 0) {
            this.layoutVisible();
            PagePreloader.configure(this.preloader, this.state.firstIndex, this.state.lastIndex, this.direction);
         }
      }

   }

   public final synchronized void setState(PageState newState) {
      // Old items are released and the old active entry loses focus before the state is replaced.
      if (this.state != null) {
         this.releaseItems();
         if (this.state.active != null) {
            this.state.active.setFocused(false);
         }

         this.visibleItems.removeAllElements();
      }

      this.state = newState;
      if (newState != null) {
         // a discarded view gets its item list back with the new state
         if (this.visibleItems == null) {
            this.visibleItems = new Vector();
         }

         // Each item is attached to this view, so it locks on the view and reports height changes
         // here.
         for(int index = 0; index < newState.items.size(); ++index) {
            ((PageItem)newState.items.get(index)).setOwner(this.selfRef);
         }

         if (newState.active != null) {
            newState.active.setFocused(this.isFocused());
         }
      }

   }

   /**
    * A spacing change releases prepared items, so the next prepare lays them out again.
    */
   public final synchronized void setSpacing(int spacing) {
      if (super.spacing != spacing) {
         this.releaseItems();
         super.spacing = spacing;
      }

   }

   public final synchronized void setHeight(int height) {
      ((Sizeable)this).size = height;
      // E.g. a height of 320 gives budgets of 480 pixels each.
      this.preloadHeight = (int)((float)height * 1.5F);
      this.keepHeight = (int)((float)height * 1.5F);
   }

   public final synchronized void paint(Graphics graphics) {
      Graphics source = graphics;
      // The caller's clip is saved and restored around painting, which is clipped to this view.
      ClipRect savedClip = new ClipRect(source.getClipX(), source.getClipY(), source.getClipWidth(), source.getClipHeight());
      Object pending = null;
      ClipRect restoreClip = savedClip;
      Util.clipTo(graphics, this);
      if (this.getItemCount() > 0) {
         this.layoutVisible();
         Graphics target = graphics;
         PagedView view = this;

         for(int index = this.state.firstIndex; index <= view.state.lastIndex; ++index) {
            view.getItem(index).paint(target);
         }
      } else {
         // An empty view has nothing to scroll in either direction.
         this.moreAfter = false;
         this.scrolled = false;
      }

      Util.setClip(graphics, restoreClip);
   }

   // Positions the items that fit into the view, starting at the first index and scroll offset.
   private synchronized void layoutVisible() {
      int first = this.state.firstIndex;
      int last = this.state.lastIndex;
      int count = this.state.items.size();
      int next = first;
      // y starts above the view's top by the scroll offset, so the top part of the first item is
      // hidden.
      int y = this.getOffset() - this.state.scrollOffset;
      int bottom = this.getOffset() + this.getHeight();
      int scrollOffset = this.state.scrollOffset;
      Enumeration previous = this.visibleItems.elements();

      // Items laid out last time are marked 2 first; those that still fit are marked again below,
      // so only items that left the view stay at 2.
      while(previous.hasMoreElements()) {
         ((PageItem)previous.nextElement()).state = 2;
      }

      this.visibleItems.removeAllElements();
      PageItem firstItem;
      (firstItem = this.state.getItem(first)).prepare(this.getWidth());
      firstItem.setX(this.getX());
      firstItem.setY(y);
      y += firstItem.getHeight();
      ++next;
      this.visibleItems.addElement(firstItem);
      // If the first item ends at or above the bottom, it is visible from scrollOffset down, or
      // fully when the offset is 0; when it ends above the bottom, the loop adds more items.
      if (y == bottom) {
         if (scrollOffset > 0) {
            firstItem.markVisible(scrollOffset, firstItem.getHeight());
         } else {
            firstItem.markFullyVisible();
         }
      } else if (y <= bottom) {
         if (scrollOffset > 0) {
            firstItem.markVisible(scrollOffset, firstItem.getHeight());
         } else {
            firstItem.markFullyVisible();
         }

         while(next < count) {
            PageItem item;
            (item = this.state.getItem(next)).prepare(this.getWidth());
            item.setX(this.getX());
            item.setY(y);
            item.prepare(this.getWidth());
            int height = item.getHeight();
            y += height;
            this.visibleItems.addElement(item);
            // The item crossing the bottom is the last one; e.g. bottom 300 and an item from 250
            // with height 80 ending at 330 give shown 50, so it is marked visible from 0 to 50.
            if (y >= bottom) {
               int shown;
               if ((shown = height - (y - bottom)) < height) {
                  item.markVisible(0, shown);
               } else {
                  item.markFullyVisible();
               }

               ++next;
               break;
            }

            item.markFullyVisible();
            ++next;
         }
      } else {
         // A first item taller than the rest of the view shows from scrollOffset to its height
         // minus the overflow; e.g. offset 10, height 500 and overflow 190 give 10 to 310.
         firstItem.markVisible(scrollOffset, firstItem.getHeight() - (y - bottom));
      }

      last = next - 1;
      this.state.firstIndex = first;
      this.state.lastIndex = last;
      // scrolled is false only at index 0 with offset 0.
      if (first <= 0 && this.state.scrollOffset <= 0) {
         this.scrolled = false;
      } else {
         this.scrolled = true;
      }

      // When the last item ends above the bottom of a scrolled view, the view scrolls back by the
      // gap and lays out again, so the list's end sits on the view's bottom. A list that is not
      // scrolled keeps the gap.
      if (last == count - 1 && y <= bottom) {
         this.moreAfter = false;
         if (y < bottom) {
            int gap = bottom - y;
            if (this.scrolled) {
               this.scrollBackward(gap);
               this.layoutVisible();
               return;
            }

         }
      } else {
         this.moreAfter = true;
      }

   }

   /**
    * Returns false at the very top. Otherwise it walks back through earlier items, preparing each
    * so its height is known. E.g. offset 10, distance 50 and a previous item of height 100 give
    * covered 110, so that item becomes first with offset 60. Reaching index 0 before the distance
    * is covered clamps to the top.
    */
   final synchronized boolean scrollBackward(int distance) {
      if (!this.scrolled) {
         return false;
      } else if (this.state.scrollOffset >= distance) {
         PageState pageState = this.state;
         pageState.scrollOffset -= distance;
         return true;
      } else {
         int covered = this.state.scrollOffset;
         int index = this.state.firstIndex;

         PageItem item;
         while(covered < distance) {
            if (index <= 0) {
               this.state.firstIndex = 0;
               this.state.scrollOffset = 0;
               return true;
            }

            --index;
            (item = this.getItem(index)).prepare(this.getWidth());
            covered += item.getHeight();
         }

         distance = covered - distance;
         this.state.firstIndex = index;
         this.state.scrollOffset = distance;
         return true;
      }
   }

   /**
    * Returns false when the end is already shown. E.g. offset 30 in an item of height 100 and
    * distance 90 give remaining 70 and rest 20, so a next item of height 60 becomes first with
    * offset 20. Whole items no taller than the rest are skipped.
    */
   final synchronized boolean scrollForward(int distance) {
      if (!this.moreAfter) {
         return false;
      } else {
         int offset = this.state.scrollOffset;
         // The current item is prepared first so its real height is used for the remainder.
         this.getCurrentItem().prepare(this.getWidth());
         int remaining;
         if ((remaining = this.getCurrentItem().getHeight() - offset) <= distance) {
            int rest = distance - remaining;
            int index = this.state.firstIndex;

            while(index < this.state.items.size() - 1) {
               ++index;
               PageItem item;
               (item = this.getItem(index)).prepare(this.getWidth());
               int height = item.getHeight();
               if (rest < height) {
                  break;
               }

               rest -= height;
            }

            this.state.firstIndex = index;
            this.state.scrollOffset = rest;
            return true;
         } else {
            this.state.scrollOffset = offset + distance;
            return true;
         }
      }
   }

   /**
    * The active item gets the key first. Otherwise keys -1 and -2 scroll backward and forward by
    * scrollStep, returning 3 only when the view moved.
    */
   public final synchronized int handleKeyPress(int keyCode) {
      if (this.state != null && this.state.items.size() > 0) {
         int result;
         if (this.state.active != null && Widget.isHandled(result = this.state.active.handleKeyPress(keyCode))) {
            return result;
         } else if (keyCode == -1) {
            if (this.scrollBackward(scrollStep)) {
               return 3;
            }
         } else if (keyCode == -2 && this.scrollForward(scrollStep)) {
            return 3;
         }

         return 0;
      } else {
         return 0;
      }
   }

   public final synchronized int handleKeyRelease(int keyCode) {
      if (this.state != null && this.state.items.size() > 0) {
         int result;
         if (this.state.active != null && Widget.isHandled(result = this.state.active.handleKeyRelease(keyCode))) {
            return result;
         } else if (keyCode == -1 && this.scrollBackward(scrollStep)) {
            return 3;
         } else if (keyCode == -2 && this.scrollForward(scrollStep)) {
            return 3;
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   /**
    * Holds are never turned into scrolling; only an active item sees them.
    */
   public final int handleKeyHold(int keyCode) {
      if (this.state != null && this.state.items.size() > 0) {
         return this.state.active != null ? this.state.active.handleKeyHold(keyCode) : 0;
      } else {
         return 0;
      }
   }

   public final int handlePointerPress(int x, int y) {
      // A press during a fling only stops it and starts tracking a new drag from this point,
      // returning 1.
      if (!Util.contains(this, x, y)) {
         return 0;
      } else if (this.flingAnimator.isRunning()) {
         this.flingAnimator.stop();
         this.lastEventTime = System.currentTimeMillis();
         this.lastY = y;
         this.dragging = false;
         return 1;
      } else {
         PagedView view = this;
         int count = this.state.items.size();
         int index = view.state.firstIndex;

         // Hit-testing covers only the laid-out range from firstIndex to lastIndex.
         int hitIndex;
         while(true) {
            if (index > view.state.lastIndex || index >= count) {
               hitIndex = -1;
               break;
            }

            if (Util.contains(view.state.getItem(index), x, y)) {
               hitIndex = index;
               break;
            }

            ++index;
         }

         int selected = hitIndex;
         if (hitIndex >= 0) {
            this.lastY = y;
            this.selectItem(selected);
            int result;
            // A handled press routes drag and release to the item. Drags on items that are not
            // keep-alive still scroll the view, so the velocity clock is started here for them.
            if (Widget.isHandled(result = this.state.current.handlePointerPress(x, y))) {
               this.dragging = true;
               if (!this.state.current.isKeepAlive()) {
                  this.lastEventTime = System.currentTimeMillis();
               }

               return result;
            }

            this.lastEventTime = System.currentTimeMillis();
            this.dragging = false;
         } else {
            // A press outside every item disables drag scrolling until the next press.
            this.lastY = -1;
         }

         return 7;
      }
   }

   public final int handlePointerDrag(int x, int y) {
      int result;
      // A keep-alive item that handles the drag consumes it; otherwise the view scrolls.
      if (this.state.current != null && this.dragging && Widget.isHandled(result = this.state.current.handlePointerDrag(x, y)) && this.state.current.isKeepAlive()) {
         return result;
      }

      if (this.lastY >= 0) {
         int delta;
         // Moves under dragSlop are ignored without updating lastY, so slow movement adds up until
         // it passes the threshold.
         if (Math.abs(delta = y - this.lastY) < dragSlop) {
            return 1;
         }

         long now = System.currentTimeMillis();
         // E.g. a 30 pixel move 15 ms after the last event gives 2 pixels per ms; a downward move
         // (positive delta) sets direction 1, toward the start.
         this.velocity = (float)delta / (float)(now - this.lastEventTime);
         this.lastMoveTime = now;
         this.lastEventTime = now;
         if (delta > 0) {
            this.direction = 1;
         } else if (delta < 0) {
            this.direction = 2;
         }

         this.dragScroller.addDelta(delta);
         this.lastY = y;
      }

      // A drag that reaches here clears the current and active item, so the following release is
      // handled as the end of a scroll.
      this.selectItem(-1);
      return 3;
   }

   public final int handlePointerRelease(int x, int y) {
      // With a current item, the release goes to it if it took the press; otherwise a tap the item
      // did not handle just deselects and returns 7.
      if (this.state.current != null) {
         if (this.dragging) {
            return this.state.current.handlePointerRelease(x, y);
         } else {
            this.selectItem(-1);
            return 7;
         }
      } else {
         // a recent drag continues as a fling
         if (this.velocity != 0.0F && System.currentTimeMillis() - this.lastMoveTime < 300L) {
            // Only the speed's magnitude is passed; FlingAnimator reads the direction from this
            // view.
            this.flingAnimator.start(Math.abs(this.velocity));
         }

         return 0;
      }
   }

   private synchronized PageItem getItem(int index) {
      return (PageItem)this.state.items.get(index);
   }

   private synchronized PageItem getCurrentItem() {
      return (PageItem)this.state.items.get(this.state.firstIndex);
   }

   /**
    * Releases prepared items while the indices are still valid, then resets the list, scrolling
    * and selection to their initial values.
    */
   public final synchronized void clear() {
      this.releaseItems();
      PageState pageState;
      (pageState = this.state).items.clear();
      pageState.firstIndex = 0;
      pageState.lastIndex = 0;
      pageState.scrollOffset = 0;
      if (pageState.active != null) {
         pageState.active.setFocused(false);
         pageState.active = null;
      }

      if (pageState.current != null) {
         pageState.current = null;
      }

      pageState.selectedIndex = -1;
      this.visibleItems.removeAllElements();
   }

   /**
    * Index -1 deselects: the active item loses focus and current is cleared. Otherwise the item
    * becomes current and, if selectable, also active.
    */
   private synchronized void selectItem(int index) {
      this.state.selectedIndex = index;
      if (this.state.selectedIndex < 0) {
         if (this.state.active != null) {
            this.state.active.setFocused(false);
            this.state.active = null;
         }

         this.setCurrent((PageItem)null);
      } else {
         this.setCurrent(this.getItem(index));
         if (this.state.current.isSelectable()) {
            this.activateItem(this.state.selectedIndex);
         }
      }

   }

   public final synchronized void append(PageItem item) {
      item.setOwner(this.selfRef);
      this.state.items.add(item);
      // The first item appended becomes current with selected index 0.
      if (this.state.items.size() == 1) {
         this.setCurrent(item);
         this.state.selectedIndex = 0;
      }

   }

   private synchronized void activateItem(int index) {
      if (this.state.active != null) {
         this.state.active.setFocused(false);
      }

      this.state.active = this.getItem(index);
      // The active item gets focus only while the view itself is focused.
      if (this.isFocused()) {
         this.state.active.setFocused(true);
      }

   }

   public final synchronized PageItem getItemAt(int index) {
      return (PageItem)this.state.items.get(index);
   }

   public final synchronized void setItems(ImageList items) {
      this.clear();
      this.addItems(items);
   }

   public final synchronized void addItems(ImageList items) {
      if (items.size() > 0) {
         for(int index = 0; index < items.size(); ++index) {
            ((PageItem)items.get(index)).setOwner(this.selfRef);
         }

         this.state.items.addAll(items.getItems());
         this.setCurrent((PageItem)items.get(0));
         // The first added item becomes current; e.g. adding 3 items to 5 existing ones gives
         // selectedIndex 5.
         this.state.selectedIndex = this.state.items.size() - items.size();
      }

   }

   public final synchronized int getItemCount() {
      return this.state.items.size();
   }

   public final synchronized void releaseItems() {
      if (this.state != null && this.state.items.size() > 0) {
         // Pending preloading is reset first. The prepared run is then released forward from
         // firstIndex + 1 and backward from firstIndex, each walk stopping at the first unprepared
         // item.
         this.preloader.reset();

         for(int index = this.state.firstIndex + 1; index < this.getItemCount() && this.getItem(index).isPrepared(); ++index) {
            this.getItem(index).release();
         }

         for(int index = this.state.firstIndex; index >= 0 && this.getItem(index).isPrepared(); --index) {
            this.getItem(index).release();
         }
      }

   }

   final synchronized void onItemMoved(PageItem item, int delta) {
      // Only a partially visible first item that shrinks matters. The offset into it drops by the
      // shrink amount but not below 0; e.g. offset 50 and a shrink of 30 leave offset 20.
      if (item.state != 1 && item.state == 4 && this.state.items.indexOf(item) == this.state.firstIndex && delta < 0) {
         this.scrollBackward(Math.min(-delta, this.state.scrollOffset));
      }

   }

   public final synchronized void jumpTo(int index) {
      PageItem item;
      // A target that is not prepared causes all prepared items to be released before the jump.
      if (!(item = this.getItem(index)).isPrepared()) {
         this.releaseItems();
      }

      this.state.firstIndex = index;
      this.state.selectedIndex = index;
      // The target becomes first, selected and current at offset 0, with no active item.
      this.state.scrollOffset = 0;
      this.setCurrent(item);
      if (this.state.active != null) {
         this.state.active.setFocused(false);
         this.state.active = null;
      }

   }

   private void setCurrent(PageItem item) {
      if (this.state.current != null) {
         PageItem previous = this.state.current;
      }

      this.state.current = item;
      if (this.state.current != null) {
         PageItem current = this.state.current;
      }

   }

   /**
    * Accessors that FlingAnimator and PagePreloader use to read the view's private state.
    */
   static int getDirection(PagedView view) {
      return view.direction;
   }

   static PageState getState(PagedView view) {
      return view.state;
   }

   static PagePreloader getPreloader(PagedView view) {
      return view.preloader;
   }

   static int getKeepHeight(PagedView view) {
      return view.keepHeight;
   }

   static int getPreloadHeight(PagedView view) {
      return view.preloadHeight;
   }

   static {
      scrollStep = Util.scale(30);
      dragSlop = Util.scale(14);
   }
}
