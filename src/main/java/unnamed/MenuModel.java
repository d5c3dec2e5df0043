package unnamed;

public interface MenuModel extends Model {
   /**
    * Default texts, read once when the interface is initialized and shared by every model.
    */
   String labelText = ResourceHandle.getString((short)-13);
   String hintText = ResourceHandle.getString((short)-21);
   String emptyText = ResourceHandle.getString((short)-14);

   Object copy();

   void addItem(MenuItem item);

   void clearItems();

   void setRightItem(MenuItem item);

   void clearLeftItem();

   void setFocusItem(MenuItem item);

   void setMode(int mode);

   void clearSelectionMode();
}
