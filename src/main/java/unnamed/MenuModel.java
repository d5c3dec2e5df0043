package unnamed;

public interface MenuModel extends Copyable {
   /**
    * Default soft-key labels of the open list's menu, read once when the interface is initialized
    * and shared by every model.
    */
   String LEFT_LABEL = LocalizedStrings.getString((short)-13);
   String CENTER_LABEL = LocalizedStrings.getString((short)-21);
   String RIGHT_LABEL = LocalizedStrings.getString((short)-14);

   Object copy();

   void addItem(Command2 item);

   void clear();

   void setRightItem(Command2 item);

   void clearCenterItem();

   void setLeftItem(Command2 item);

   void setState(int mode);

   void resetSelectionFlag();
}
