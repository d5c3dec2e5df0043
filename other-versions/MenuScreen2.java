/*
 * Singleton soft-key bar and pop-up list drawn from a MenuModelImpl. initLayout places the header
 * and the two key areas in a row at the bottom of the screen; it needs titleFont set beforehand
 * and must run before the first paint. paint shows the title and key labels and, while the model
 * is active, the list rows stacked upwards. Key and pointer input go to handleKey while the list
 * is open, otherwise to handleSoftKey. Both end in selectItem, which passes an action on only when
 * press and later action fall on the same item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen2 extends StateModel implements Drawable {
   private static MenuScreen2 instance = null;
   /**
    * Mode values checked in handleSoftKey for key -6: in 34 it fires the focus item, in 18 its
    * release opens the list.
    */
   private int mainState = 18;
   private int listState = 34;
   /**
    * Item recorded on press by selectItem; later actions reach only this same item.
    */
   private MenuItem selected = null;
   private MenuModelImpl model;
   public static TextMetrics highlightFont = null;
   public static TextMetrics normalFont = null;
   public static TextMetrics titleFont = null;
   public static int bottomGap = 0;
   public static int titleGap = 0;
   public static int bottomOffset = 3;
   public static int titleOffset = 3;
   private static int middleOffset = 3;
   public static int listOffset = 3;
   public static int textOffset = 0;
   public static int margin = 0;
   private Component header;
   private Component leftKey;
   private Component rightKey;
   private Component downArrow;
   private Component upArrow;
   private Component itemBackground;
   private Component selectedItemBackground;
   private TextItem titleText;
   private TextItem leftText;
   private TextItem rightText;
   /**
    * Row touched on pointer press, so dragging back onto it restores the selection; -1 when none.
    */
   private int hoverIndex = -1;

   public static MenuScreen2 getInstance() {
      if(instance == null) {
         instance = new MenuScreen2();
      }

      return instance;
   }

   protected MenuScreen2() {
      this.model = new MenuModelImpl();
   }

   public static void initLayout(Component header, Component leftKey, Component rightKey, Component downArrow, Component upArrow, Component itemBackground, Component selectedItemBackground) {
      MenuScreen2 screen = getInstance();
      screen.header = header;
      screen.leftKey = leftKey;
      screen.rightKey = rightKey;
      screen.downArrow = downArrow;
      screen.upArrow = upArrow;
      screen.itemBackground = itemBackground;
      screen.selectedItemBackground = selectedItemBackground;
      ((Sizeable)screen).height = screen.header.getHeight();
      // the three soft key areas sit side by side at the bottom of the screen
      int keysY = App.animator.getHeight() - screen.header.getHeight();
      screen.header.setY(keysY);
      screen.header.setX(0);
      screen.leftKey.setY(keysY);
      // Each key area starts where the previous one ends, e.g. header width 60 puts leftKey at x
      // 60 and, with leftKey width 60, rightKey at 120.
      screen.leftKey.setX(screen.header.getWidth() + screen.header.getX());
      screen.rightKey.setY(keysY);
      screen.rightKey.setX(screen.leftKey.getX() + screen.leftKey.getWidth());
      // All list parts share one left edge, margin pixels in from the header.
      screen.selectedItemBackground.setX(screen.header.getX() + margin);
      screen.itemBackground.setX(screen.header.getX() + margin);
      screen.downArrow.setX(screen.header.getX() + margin);
      screen.upArrow.setX(screen.header.getX() + margin);
      screen.softKeysWidth = screen.header.getWidth() + screen.leftKey.getWidth() + screen.rightKey.getWidth();
      // Subtraction binds before the shift, so this centres titleFont in the header: height 20 and
      // font 14 give (20 - 14) >> 1 = 3 below the header top.
      int textY = screen.header.getY() + (screen.header.getHeight() - titleFont.getHeight() >> 1);
      screen.titleText = new TextItem(titleFont);
      screen.titleText.setWidth(screen.header.getWidth());
      screen.titleText.setY(textY + titleOffset);
      screen.leftText = new TextItem(titleFont);
      screen.leftText.setWidth(screen.leftKey.getWidth());
      screen.leftText.setY(textY + middleOffset);
      screen.rightText = new TextItem(titleFont);
      screen.rightText.setWidth(screen.rightKey.getWidth());
      screen.rightText.setY(textY + bottomOffset);
      AnimationHost.getInstance().show(screen);
   }

   public final void paint(Graphics graphics) {
      if(this.model != null && this.model.enabled) {
         this.header.paint(graphics);
         this.leftKey.paint(graphics);
         this.rightKey.paint(graphics);
         // In mode 18 the title is the model's label text and key labels show only while the list
         // is closed; in other modes the title is the focus item's name and key labels always
         // show.
         if(this.model.mode == 18) {
            if(this.model.active) {
               this.titleText.setText(this.model.labelText2);
               Aligner.alignTo(this.titleText, this.header);
               this.titleText.setX(this.titleText.getX() + titleGap);
               this.titleText.paint(graphics);
            } else {
               this.titleText.setText(this.model.labelText2);
               Aligner.alignTo(this.titleText, this.header);
               this.titleText.setX(this.titleText.getX() + titleGap);
               this.titleText.paint(graphics);
               if(this.model.leftItem != null) {
                  this.leftText.setText(this.model.leftItem.getName());
                  Aligner.alignTo(this.leftText, this.leftKey);
                  this.leftText.setX(this.leftText.getX());
                  this.leftText.paint(graphics);
               }

               if(this.model.rightItem != null) {
                  this.rightText.setText(this.model.rightItem.getName());
                  Aligner.alignTo(this.rightText, this.rightKey);
                  this.rightText.setX(this.rightText.getX() + bottomGap);
                  this.rightText.paint(graphics);
               }
            }
         } else {
            if(this.model.focusItem != null) {
               this.titleText.setText(this.model.focusItem.getName());
               Aligner.alignTo(this.titleText, this.header);
               this.titleText.setX(this.titleText.getX() + titleGap);
               this.titleText.paint(graphics);
            }

            if(this.model.leftItem != null) {
               this.leftText.setText(this.model.leftItem.getName());
               Aligner.alignTo(this.leftText, this.leftKey);
               this.leftText.setX(this.leftText.getX());
               this.leftText.paint(graphics);
            }

            if(this.model.rightItem != null) {
               this.rightText.setText(this.model.rightItem.getName());
               Aligner.alignTo(this.rightText, this.rightKey);
               this.rightText.setX(this.rightText.getX() + bottomGap);
               this.rightText.paint(graphics);
            }
         }

         if(this.model.active) {
            // the open list grows upwards from the soft key bar
            int rowY = this.header.getY();
            rowY += listOffset;
            rowY -= this.upArrow.getHeight();
            this.upArrow.setY(rowY);
            this.upArrow.paint(graphics);

            for(int index = 0; index < this.model.getItemCount(); ++index) {
               // Every row uses the selected background's height, even rows painted with the plain
               // one; getItemIndexAt relies on this single row height.
               rowY -= this.selectedItemBackground.getHeight();
               String label;
               if(this.model.selectionActive) {
                  ResourceHandle.getInstance();
                  // Numbered labels read like "0 Save", giving the digit key that picks the row.
                  label = (new StringBuffer()).append(index).append(" ").append(this.model.getItem(index).getName()).toString();
               } else {
                  label = this.model.getItem(index).getName();
               }

               TextItem text;
               (text = new TextItem(label, normalFont)).setY(rowY + (this.selectedItemBackground.getHeight() - text.getHeight() >> 1));
               if(index == this.model.selectedIndex) {
                  text.setFont(highlightFont);
                  this.selectedItemBackground.setY(rowY);
                  this.selectedItemBackground.paint(graphics);
                  ResourceHandle.getInstance();
                  text.setX(this.selectedItemBackground.getX() + textOffset);
               } else {
                  this.itemBackground.setY(rowY);
                  this.itemBackground.paint(graphics);
                  ResourceHandle.getInstance();
                  text.setX(this.itemBackground.getX() + textOffset);
               }

               text.paint(graphics);
            }

            // After the loop rowY is the top of the highest row, so the down arrow sits above it;
            // with no items it sits right above the up arrow.
            this.downArrow.setY(rowY - this.downArrow.getHeight());
            this.downArrow.paint(graphics);
         }

      }
   }

   public final int onKeyPressed(int key) {
      // Bit 0 of the result marks the key as used: 3 when either handler takes it, else 0, which
      // the pointer handlers turn into 7 or 0.
      return this.model != null && (this.handleKey(key, (byte)1) || this.handleSoftKey(key, (byte)1))?3:0;
   }

   /**
    * Same as onKeyPressed with action 2, as sent on release.
    */
   public final int onKeyReleased(int key) {
      return this.model != null && (this.handleKey(key, (byte)2) || this.handleSoftKey(key, (byte)2))?3:0;
   }

   /**
    * Same as onKeyPressed with action 4.
    */
   public final int onKeyRepeated(int key) {
      return this.model != null && (this.handleKey(key, (byte)4) || this.handleSoftKey(key, (byte)4))?3:0;
   }

   private boolean handleKey(int key, byte action) {
      // While the list is open with a row selected, every key is consumed here, even unknown ones,
      // so handleSoftKey is not reached; once a drag has set the index to -1, keys fall through to
      // it instead.
      if(this.model.active && this.model.getSelectedIndex() >= 0) {
         // Key -7 on release closes the list without choosing.
         if(key == -7 && action == 2) {
            this.model.active = false;
         } else if(key == -1 && action == 2) {
            // Key -1 moves to the next index, the row painted above, and stops at the last row;
            // key -2 goes back and stops at 0.
            if(this.model.selectedIndex < this.model.getItemCount() - 1) {
               this.model.selectedIndex++;
            }
         } else if(key == -2 && action == 2) {
            if(this.model.selectedIndex > 0) {
               this.model.selectedIndex--;
            }
         } else {
            MenuItem item;
            // Key -5 hands the selected row to selectItem for press, release and repeat alike; the
            // list closes on release.
            if(key == -5 || key == -5) {
               item = this.model.getItem(this.model.getSelectedIndex());
               this.selectItem(item, action);
               if(action == 2) {
                  this.model.active = false;
               }
            } else if(this.model.selectionActive && key >= 48 && key <= 57 && key - 48 < this.model.getItemCount()) {
               // a digit chooses the row drawn with that number
               item = this.model.getItem(key - 48);
               // Keys 48 to 57 are KEY_NUM0 to KEY_NUM9, so only the first ten rows can be picked
               // by digit, and only while labels are numbered.
               this.selectItem(item, action);
               if(action == 2) {
                  this.model.active = false;
               }
            }
         }

         return true;
      } else {
         return false;
      }
   }

   private void selectItem(MenuItem item, byte action) {
      // an item is dispatched only if the same item was selected on key press
      if(action == 1) {
         this.selected = item;
      }

      // Example: press on A stores A and sends action 1; release on A sends 2; a release on B
      // instead clears the record and sends nothing, as does a release with no press before it.
      if(item == this.selected) {
         this.selected.dispatch(action);
      } else {
         this.selected = null;
      }

   }

   private boolean handleSoftKey(int key, byte action) {
      // Reaches the left item only for key -5 with a left item set; key -5 without one, or -7
      // without a right item, falls through to the final check and returns false.
      if(key != -5 && key != -5 || this.model.getLeftItem() == null) {
         if(key == -7 && this.model.getRightItem() != null) {
            this.selectItem(this.model.getRightItem(), action);
         } else {
            // Of the remaining keys only -6 is consumed, even if neither mode branch applies.
            if(key != -6) {
               return false;
            }

            if(this.model.getMode() == this.listState && this.model.getFocusItem() != null) {
               this.selectItem(this.model.getFocusItem(), action);
            } else if(this.model.getMode() == this.mainState && action == 2) {
               // Opening the list selects row 0, so handleKey takes the keys at once.
               this.model.active = true;
               this.model.selectedIndex = 0;
            }
         }
      } else {
         this.selectItem(this.model.getLeftItem(), action);
      }

      return true;
   }

   public final MenuModel getState() {
      return this.model;
   }

   public final void setState(MenuModel state) {
      this.model = (MenuModelImpl)state;
   }

   public final int pointerPressed(int x, int y) {
      if(this.model != null && this.model.isEnabled()) {
         // While the list is open every press is consumed; touching a row selects it and remembers
         // it in hoverIndex, touching elsewhere changes nothing.
         if(this.model.active) {
            int index;
            if((index = this.getItemIndexAt(x, y)) >= 0) {
               this.hoverIndex = index;
               this.model.selectedIndex = index;
            }

            return 7;
         } else if(Util.contains(this.header, x, y)) {
            return (this.onKeyPressed(-6) & 1) > 0?7:0;
         } else if(Util.contains(this.leftKey, x, y)) {
            return (this.onKeyPressed(-5) & 1) > 0?7:0;
         } else {
            return Util.contains(this.rightKey, x, y)?((this.onKeyPressed(-7) & 1) > 0?7:0):0;
         }
      } else {
         return 0;
      }
   }

   public final int pointerDragged(int x, int y) {
      int index;
      // Only a move onto a different index counts: back onto the pressed row restores it, anywhere
      // else, off the rows included, clears the highlight with -1.
      if(this.model != null && this.model.isEnabled() && this.model.active && (index = this.getItemIndexAt(x, y)) != this.model.selectedIndex) {
         if(this.hoverIndex == index) {
            this.model.selectedIndex = index;
         } else {
            this.model.selectedIndex = -1;
         }

         return 7;
      } else {
         return 0;
      }
   }

   public final int pointerReleased(int x, int y) {
      if(this.model != null && this.model.isEnabled()) {
         // A tap on the header while the list is open closes it without choosing and forgets the
         // touched row.
         if(Util.contains(this.header, x, y) && this.model.active) {
            this.model.active = false;
            this.hoverIndex = -1;
            this.model.selectedIndex = -1;
            return 7;
         } else if(Util.contains(this.header, x, y)) {
            return (this.onKeyReleased(-6) & 1) > 0?7:0;
         } else if(Util.contains(this.leftKey, x, y)) {
            return (this.onKeyReleased(-5) & 1) > 0?7:0;
         } else if(Util.contains(this.rightKey, x, y)) {
            return (this.onKeyReleased(-7) & 1) > 0?7:0;
         } else if(this.model.isActive()) {
            // Releasing on the still highlighted row sends action 2 straight to the item, skipping
            // selectItem's press pairing but still subject to the mask; any release off the key
            // areas then closes the list.
            if(this.model.selectedIndex >= 0 && this.model.selectedIndex == this.getItemIndexAt(x, y)) {
               this.model.getItem(this.model.selectedIndex).dispatch((byte)2);
            }

            this.model.active = false;
            this.model.selectedIndex = -1;
            return 7;
         } else {
            return 0;
         }
      } else {
         return 0;
      }
   }

   private int getItemIndexAt(int x, int y) {
      if(this.model.active) {
         // The right edge counts as inside here, unlike Util.contains, so x = left + width still
         // hits.
         if(x < this.selectedItemBackground.getX() || x > this.selectedItemBackground.getX() + this.selectedItemBackground.getWidth()) {
            return -1;
         }

         // Mirrors paint's geometry: a header at y 298, an 8-pixel up arrow and listOffset 3 start
         // the rows at 293, and a 20-pixel row height puts row 0 at 273.
         int rowY = this.header.getY() - this.upArrow.getHeight();
         rowY += listOffset;
         int rowHeight = this.selectedItemBackground.getHeight();

         for(int index = 0; index < this.model.getItemCount(); ++index) {
            rowY -= this.selectedItemBackground.getHeight();
            // Each span is closed at the top and open at the bottom, as painted; with the figures
            // above, row 0 takes y 273 to 292.
            if(y >= rowY && y < rowY + rowHeight) {
               return index;
            }
         }
      }

      return -1;
   }
}
