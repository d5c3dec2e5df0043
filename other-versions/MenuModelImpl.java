/*
 * Mutable menu state read and changed by MenuScreen2, much of it through package fields. It holds
 * an item list, a focused, left and right item, a mode number, label texts and flags for enabled,
 * list open and numbered labels, plus the selected row. copy builds a new model with the same
 * field values, sharing the item references but taking the list from items.copy().
 */
package unnamed;

public final class MenuModelImpl implements Model, MenuModel {
   private ImageList items = new ImageList(6);
   int mode = 34;
   MenuItem focusItem = null;
   MenuItem leftItem = null;
   MenuItem rightItem = null;
   String labelText2 = MenuModel.labelText;
   private String hintText2 = MenuModel.hintText;
   private String emptyText2 = MenuModel.emptyText;
   boolean enabled = true;
   boolean active = false;
   boolean selectionActive = false;
   /**
    * Row index into items, 0 at construction; the screen moves it and also stores -1 for no row.
    */
   int selectedIndex;

   protected MenuModelImpl() {
   }

   public final Object copy() {
      MenuModelImpl copy;
      (copy = new MenuModelImpl()).enabled = this.enabled;
      copy.active = this.active;
      copy.selectionActive = this.selectionActive;
      copy.selectedIndex = this.selectedIndex;
      copy.labelText2 = this.labelText2;
      copy.hintText2 = this.hintText2;
      copy.emptyText2 = this.emptyText2;
      copy.focusItem = this.focusItem;
      copy.leftItem = this.leftItem;
      copy.rightItem = this.rightItem;
      copy.mode = this.mode;
      copy.items = (ImageList)this.items.copy();
      return copy;
   }

   public final void addItem(MenuItem item) {
      // Duplicates, as judged by ImageList.contains, are skipped and send no change notification.
      if(!this.items.contains(item)) {
         this.items.add(item);
         Notifier.notifyChanged(this.items);
      }

   }

   public final void clearItems() {
      // Unlike addItem, no change notification is sent here.
      this.items.clear();
   }

   public final MenuItem getItem(int index) {
      return (MenuItem)this.items.get(index);
   }

   public final int getItemCount() {
      return this.items.size();
   }

   public final MenuItem getRightItem() {
      return this.rightItem;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void clearLeftItem() {
      this.leftItem = null;
   }

   public final void setRightItem(MenuItem item) {
      this.rightItem = item;
   }

   public final MenuItem getLeftItem() {
      return this.leftItem;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final void clearSelectionMode() {
      this.selectionActive = false;
   }

   public final void setFocusItem(MenuItem item) {
      this.focusItem = item;
   }

   public final MenuItem getFocusItem() {
      return this.focusItem;
   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public final void setMode(int mode) {
      // Setting the current mode again does nothing, so setMode(18) while already in 18 keeps the
      // items and the selection.
      if(this.mode != mode) {
         this.mode = mode;
         // switching to the list mode starts with an empty list
         if(mode == 18) {
            this.items = new ImageList(6);
            this.selectedIndex = 0;
            return;
         }
      }

   }

   public final int getMode() {
      return this.mode;
   }
}
