/*
 * Draws a soft-key bar and an optional pop-up list of commands from a MenuState model, and turns
 * key events into command firings. The class is a lazily created singleton. The static layout call
 * must run first: it stores the bar layers, positions them and their labels, and registers the
 * view with ScreenManager, because paint and the key handlers use those layers directly. paint
 * chooses which labels to show from the model's state, active and editing fields, and draws the
 * list rows upwards from the bars. The three key entry points send each event first to the open
 * list and then to the soft-key commands, and report whether it was consumed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuView extends StateCodec implements Widget {
    /**
     * Created on the first getInstance call and shared afterwards; layout and every caller work on
     * this one object.
     */
    private static MenuView instance = null;
    /** state in which the soft key opens the menu list. */
    private int menuListState = 0x12;
    /** state in which the soft key fires the side item. */
    private int commandState = 0x22;
    /** item that received the last key press. */
    private Command2 pressedItem = null;
    /** model associated with this view. */
    private MenuState menuModel = new MenuState();
    /** text style used when an option is selected. */
    public static TextMetrics highlightStyle = null;
    /** text style used when an option is not selected. */
    public static TextMetrics normalStyle = null;
    /** text style used for labels. */
    public static TextMetrics textStyle = null;
    /**
     * jumpOffset, replyOffset, textOffset and rowOffset are read on every paint, so changes take
     * effect at once. firstOffset, secondOffset, thirdOffset and edgeWidth are read only inside
     * layout, so they must be set before it runs.
     */
    public static int jumpOffset = 0;
    public static int replyOffset = 0;
    public static int thirdOffset = 3;
    public static int firstOffset = 3;
    private static int secondOffset = 3;
    public static int rowOffset = 3;
    public static int textOffset = 0;
    public static int edgeWidth = 0;
    /**
     * These layers stay null until layout stores them; paint dereferences them whenever the model
     * is visible.
     */
    private AbstractLayer leftBar;
    private AbstractLayer centerBar;
    private AbstractLayer rightBar;
    private AbstractLayer bottomBar;
    private AbstractLayer cursorBar;
    private AbstractLayer rowBarNormal;
    private AbstractLayer rowBarHighlight;
    /* labels painted over the three bars. */
    private Label firstLabel;
    private Label secondLabel;
    private Label thirdLabel;
    /**
     * Lazy creation with no locking, so the first call should come from a single thread.
     */
    public static MenuView getInstance() {
        if (instance == null) {
            instance = new MenuView();
        }
        return instance;
    }
    /**
     * Kept non-public so that getInstance remains the normal way to obtain the view.
     */
    protected MenuView() {}
    /**
     * @param leftBar First soft key bar
     * @param centerBar Second soft key bar
     * @param rightBar Third soft key bar
     * @param bottomBar Cap drawn after the last menu row
     * @param cursorBar Cap drawn before the first menu row
     * @param rowBarNormal Normal background of each row
     * @param rowBarHighlight Background of the row under the cursor
     */
    public static void layout(
        AbstractLayer leftBar,
        AbstractLayer centerBar,
        AbstractLayer rightBar,
        AbstractLayer bottomBar,
        AbstractLayer cursorBar,
        AbstractLayer rowBarNormal,
        AbstractLayer rowBarHighlight
    ) {
        MenuView me = MenuView.getInstance();
        // layout bars
        me.leftBar = leftBar;
        me.centerBar = centerBar;
        me.rightBar = rightBar;
        me.bottomBar = bottomBar;
        me.cursorBar = cursorBar;
        me.rowBarNormal = rowBarNormal;
        me.rowBarHighlight = rowBarHighlight;
        // The view takes leftBar's getHeight value as its own y. The remaining canvas height goes to
        // the three bars through setY; for example, a canvas height of 320 and a getHeight of 20
        // give 300.
        me.y = me.leftBar.getHeight();
        int h = AppMidlet.canvas.getHeight() - me.leftBar.getHeight();
        me.leftBar.setY(h);
        me.leftBar.setX(0);
        me.centerBar.setY(h);
        // Each bar's setX value is the previous bar's getX plus its getWidth, so the three
        // bars are chained one after another starting from leftBar.
        me.centerBar.setX(me.leftBar.getWidth() + me.leftBar.getX());
        me.rightBar.setY(h);
        me.rightBar.setX(me.centerBar.getX() + me.centerBar.getWidth());
        // All four list layers get the same setX value, leftBar's getX plus edgeWidth,
        // which lines the rows up with the first bar.
        me.rowBarHighlight.setX(me.leftBar.getX() + MenuView.edgeWidth);
        me.rowBarNormal.setX(me.leftBar.getX() + MenuView.edgeWidth);
        me.cursorBar.setX(me.leftBar.getX() + MenuView.edgeWidth);
        me.bottomBar.setX(me.leftBar.getX() + MenuView.edgeWidth);
        // The view's width is the sum of the three bars' getWidth values.
        me.width = me.leftBar.getWidth() + me.centerBar.getWidth() + me.rightBar.getWidth();
        // setup lables that appear on the bars
        int suggestedY = me.leftBar.getY()
            + ((me.leftBar.getHeight() - MenuView.textStyle.getDescent()) >> 1);
        // suggestedY is leftBar's getY plus half of leftBar's getHeight minus the text descent.
        // For example, 300 + (20 - 4) / 2 gives 308, and each label adds its own offset. textStyle
        // must be set before layout runs, or this line throws.
        me.firstLabel = new Label(MenuView.textStyle);
        // Each label gets the getWidth value of the bar it sits on as its setMaxWidth argument.
        me.firstLabel.setMaxWidth(me.leftBar.getWidth());
        me.firstLabel.setY(suggestedY + MenuView.firstOffset);
        me.secondLabel = new Label(MenuView.textStyle);
        me.secondLabel.setMaxWidth(me.centerBar.getWidth());
        me.secondLabel.setY(suggestedY + MenuView.secondOffset);
        me.thirdLabel = new Label(MenuView.textStyle);
        me.thirdLabel.setMaxWidth(me.rightBar.getWidth());
        me.thirdLabel.setY(suggestedY + MenuView.thirdOffset);
        // The view is added to the screen only here, so it is never painted before layout has run.
        ScreenManager.getInstance().addLayer(me);
    }

    /**
     * Draw itself.
     * @param g graphics object
     */
    public final void paint(Graphics g) {
        // With no model, or an invisible one, nothing is drawn, not even the bars.
        if (menuModel != null && menuModel.visible) {
            leftBar.paint(g);
            centerBar.paint(g);
            rightBar.paint(g);
            // paint the labels over the bars
            if (menuModel.state == menuListState) {
                if (menuModel.active) {
                    // show the state buttons during the menu
                    // options selections
                    secondLabel.setText(menuModel.centerLabel);
                    DetailField.centerHorizontally(secondLabel, centerBar);
                    secondLabel.setX(secondLabel.getX());
                    secondLabel.paint(g);
                    thirdLabel.setText(menuModel.rightLabel);
                    DetailField.centerHorizontally(thirdLabel, rightBar);
                    // The third label is moved along by jumpOffset after centering; the first
                    // label does the same with replyOffset.
                    thirdLabel.setX(thirdLabel.getX() + MenuView.jumpOffset);
                    thirdLabel.paint(g);
                } else {
                    // show the menu label and the buttons
                    firstLabel.setText(menuModel.leftLabel);
                    DetailField.centerHorizontally(firstLabel, leftBar);
                    firstLabel.setX(firstLabel.getX() + MenuView.replyOffset);
                    firstLabel.paint(g);
                    if (menuModel.centerItem != null) {
                        secondLabel.setText(menuModel.centerItem.getName());
                        DetailField.centerHorizontally(secondLabel, centerBar);
                        secondLabel.setX(secondLabel.getX());
                        secondLabel.paint(g);
                    }
                    if (menuModel.rightItem != null) {
                        thirdLabel.setText(menuModel.rightItem.getName());
                        DetailField.centerHorizontally(thirdLabel, rightBar);
                        thirdLabel.setX(thirdLabel.getX() + MenuView.jumpOffset);
                        thirdLabel.paint(g);
                    }
                }
            } else {
                // show all buttons that are set
                if (menuModel.leftItem != null) {
                    firstLabel.setText(menuModel.leftItem.getName());
                    DetailField.centerHorizontally(firstLabel, leftBar);
                    firstLabel.setX(firstLabel.getX() + MenuView.replyOffset);
                    firstLabel.paint(g);
                }
                if (menuModel.centerItem != null) {
                    secondLabel.setText(menuModel.centerItem.getName());
                    DetailField.centerHorizontally(secondLabel, centerBar);
                    secondLabel.setX(secondLabel.getX());
                    secondLabel.paint(g);
                }
                if (menuModel.rightItem != null) {
                    thirdLabel.setText(menuModel.rightItem.getName());
                    DetailField.centerHorizontally(thirdLabel, rightBar);
                    thirdLabel.setX(thirdLabel.getX() + MenuView.jumpOffset);
                    thirdLabel.paint(g);
                }
            }
            // paint the menu list above the bars
            if (menuModel.active) {
                // draw the cap next to the bars
                int drawY = leftBar.getY()
                    + MenuView.rowOffset - cursorBar.getHeight();
                // Drawing starts at leftBar's getY plus rowOffset minus the cap's getHeight
                // value. For example, 300 + 3 - 5 gives 298 for the cap.
                cursorBar.setY(drawY);
                cursorBar.paint(g);
                Label cat;
                String hilighted;
                // draw the menu row by row, going upwards
                for (int i = 0; i < menuModel.getItemCount(); i++) {
                    // Every row, highlighted or not, steps up by rowBarHighlight's getHeight value.
                    // With a step of 20 the rows start at 278, 258, and so on.
                    drawY -= rowBarHighlight.getHeight();
                    // In editing mode the row text is the index followed by the item's string
                    // conversion, not its getName result.
                    if (menuModel.editing) {
                        LocalizedStrings.getLanguage();
                        // rows are numbered in this mode
                        hilighted = i + " " + menuModel.getItem(i);
                    } else {
                        hilighted = menuModel.getItem(i).getName();
                    }
                    // A fresh Label is made for every row on every paint; the row's text is never
                    // kept anywhere.
                    cat = new Label(hilighted, normalStyle);
                    // Half of the difference between the row step and the label's getHeight is added,
                    // which centers the text within its row.
                    cat.setY(drawY
                        + ((rowBarHighlight.getHeight() - cat.getHeight()) >> 1));
                    // Only the row at selectedIndex gets the highlight style and background; every
                    // other row uses the normal bar.
                    if (i == menuModel.selectedIndex) {
                        // hilighted
                        cat.setFontMetrics(highlightStyle);
                        rowBarHighlight.setY(drawY);
                        rowBarHighlight.paint(g);
                        LocalizedStrings.getLanguage();
                        cat.setX(rowBarHighlight.getX() + MenuView.textOffset);
                    } else {
                        rowBarNormal.setY(drawY);
                        rowBarNormal.paint(g);
                        LocalizedStrings.getLanguage();
                        cat.setX(rowBarNormal.getX() + MenuView.textOffset);
                    }
                    cat.paint(g);
                }
                // After the loop, drawY is the top of the last row, so the bottom cap is placed
                // just above it.
                bottomBar.setY(drawY - bottomBar.getHeight());
                bottomBar.paint(g);
            }
        }
    }
    /**
     * Passes the event on with mode 1. The list gets the first chance to handle it, and the
     * soft-key commands are tried only if the list declines. It returns 3 when either one consumes
     * the key and 0 otherwise.
     */
    public final int handleKey(int keyCode) {
        if (menuModel != null) {
            if (handleListKey(keyCode, (byte) 1) || handleCommandKey(keyCode, (byte) 1)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Same dispatch as handleKey, but with mode 2, which is the mode that closes the list, moves
     * the selection and opens the menu.
     */
    public final int keyReleased(int keyCode) {
        if (menuModel != null) {
            if (handleListKey(keyCode, (byte) 2) || handleCommandKey(keyCode, (byte) 2)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Same dispatch with mode 4, which reaches pressItem and fire but never changes the list
     * state.
     */
    public final int keyRepeated(int keyCode) {
        if (menuModel != null) {
            if (handleListKey(keyCode, (byte) 4) || handleCommandKey(keyCode, (byte) 4)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Menu list key management.
     * While the list is open every key is consumed.
     * @param keyCode code of the key pressed
     * @param mode pressed, released or repeated
     * @return true if the list is open. False otherwise.
     */
    private boolean handleListKey(int keyCode, byte mode) {
        // A closed list, or a negative selection, leaves the key for handleCommandKey.
        if (!menuModel.active || (menuModel.getSelectedIndex() < 0)) {
            return false;
        }
        // Key -7 in mode 2 closes the list without firing anything.
        if (keyCode == -7 && mode == 2) {
            menuModel.active = false;
        } else if (keyCode == -1
                && mode == 2) {
            // move to the next row if in range
            if (menuModel.selectedIndex < menuModel.getItemCount() - 1) {
                menuModel.selectedIndex++;
            }
        } else if (keyCode == -2
                   && mode == 2) {
            // move to the previous row if in range
            if (menuModel.selectedIndex > 0) {
                menuModel.selectedIndex--;
            }
        } else if (keyCode == -5) {
            // Key -5 goes through pressItem in every mode, so the pressed-item check applies. The
            // list closes only in mode 2, after the item has had its chance to fire.
            pressItem(menuModel.getItem(menuModel.getSelectedIndex()), mode);
            // close menu on release
            if (mode == 2) {
                menuModel.active = false;
            }
        } else if (menuModel.editing
                   && keyCode >= 48
                   && keyCode <= 57
                   && keyCode - 48 < menuModel.getItemCount()) {
            // a digit fires the row drawn with that number
            pressItem(menuModel.getItem(keyCode - 48), mode);
            if (mode == 2) {
                menuModel.active = false;
            }
        }
        // Any other key is still consumed while the list is open, so the soft-key commands cannot
        // fire then.
        return true;
    }
    /**
     * Mode 1 records c as the pressed item. Any later mode fires c only if c is the recorded item;
     * otherwise the record is cleared. For example, pressing on item A and then releasing on item
     * B fires A's mode 1 only, and B never fires.
     */
    private void pressItem(Command2 c, byte keyCode) {
         if (keyCode == 1) {
             pressedItem = c;
         }
         if (c == pressedItem) {
             pressedItem.fire(keyCode);
         } else {
             pressedItem = null;
         }
    }
    /**
     * User activated buttons as soft keys.
     * @param keyCode key pressed
     * @param mode pressed, released or repeated
     * @return true if relevant to the menu
     */
    private boolean handleCommandKey(int keyCode, byte mode) {
        // This point is reached for key -5 only when the list is closed, because handleListKey
        // consumes every key while it is open.
        if (keyCode == -5 && menuModel.getCenterItem() != null) {
            pressItem(menuModel.getCenterItem(), mode);
        } else if (keyCode == -7
                   && menuModel.getRightItem() != null) {
            pressItem(menuModel.getRightItem(), mode);
        } else if (keyCode == -6) {
            // Key -6 fires leftItem in commandState. In menuListState it opens the list on mode 2
            // only and selects row 0. In any other state it is consumed without any effect.
            if (menuModel.getState() == commandState && menuModel.getLeftItem() != null) {
                pressItem(menuModel.getLeftItem(), mode);
            } else if (menuModel.getState() == menuListState && mode == 2) {
                menuModel.active = true;
                menuModel.selectedIndex = 0;
            }
        } else {
            // Keys other than -5, -6 and -7 are not consumed, and neither are -5 or -7 when their
            // item is null.
            return false;
        }
        return true;
    }
    /**
     * Returns the live model rather than a copy, so changes made by the caller show up on the next
     * paint.
     */
    public final MenuModel readState() {
        return menuModel;
    }
    /**
     * Moves the three bars to the top (side 0) or the bottom (any other side) of the bounds; their
     * x positions stay as the static layout set them.
     */
    public final void layout(Rect bounds, short side) {
        if (leftBar == null) {
            return;
        }
        int barY = side == 0 ? bounds.getY() : bounds.getY() + bounds.getHeight() - leftBar.getHeight();
        int labelShift = barY - leftBar.getY();
        leftBar.setY(barY);
        centerBar.setY(barY);
        rightBar.setY(barY);
        firstLabel.setY(firstLabel.getY() + labelShift);
        secondLabel.setY(secondLabel.getY() + labelShift);
        thirdLabel.setY(thirdLabel.getY() + labelShift);
    }

    /**
     * The height of the soft-key bars; 0 before the static layout has run.
     */
    public final int getMenuHeight() {
        return leftBar == null ? 0 : leftBar.getHeight();
    }

    /**
     * The width of the three bars together.
     */
    public final int getMenuWidth() {
        return width;
    }

    public final void writeState(MenuModel object) {
        // The cast throws ClassCastException for any MenuModel that is not a MenuState. The object
        // is stored as given, not copied.
        menuModel = (MenuState) object;
    }
}
