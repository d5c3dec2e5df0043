/*
 * Holds a PagedView's items, its visible index range, the pixel offset into the first visible
 * item, and its current, selected and active entries.
 */
package unnamed;

public final class PageState {
   ImageList items;
   int scrollOffset;
   int firstIndex;
   int lastIndex;

   public PageState() {
      this.scrollOffset = 0;
      this.current = null;
      this.active = null;
      this.selectedIndex = -1;
      this.items = new ImageList();
   }

   public final synchronized PageItem getItem(int index) {
      return (PageItem)this.items.get(index);
   }

   PageItem current;
   int selectedIndex;
   PageItem active;
}
