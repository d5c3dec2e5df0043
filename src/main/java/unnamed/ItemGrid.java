/*
 * Lays out components in one row of equal columns, centers each one in its column and paints them
 * over a background fill. layoutItems must run before painting, because it sets the size, the item
 * positions and the horizontal focus order. The selection is read and set through the focus
 * manager.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemGrid extends ContainerWidget {

    private Component[] items;
    private int columns;
    /**
     * -1 paints white, because Graphics.setColor uses only the low 24 bits.
     */
    private int bgColor = -1;

    public ItemGrid(Component[] items, int columns) {
        this.items = items;
        this.columns = columns;
    }

    protected final void paintItems(Graphics gl) {
        gl.setColor(bgColor);
        gl.fillRect(0, 0, width, height);
        for (int index = 0; index < items.length; index++) {
            items[index].paint(gl);
        }
    }

    /**
     * The row is as tall as the tallest item, and each column is width / columns wide. For
     * example, width 240 with 3 columns gives 80, so an item 30 wide at index 1 gets x = 80 + 40 -
     * 15 = 105.
     */
    protected final void layoutItems(int width) {
        this.width = width;

        int maxHeight = 0;
        for (int index = 0; index < items.length; index++) {
            maxHeight = Math.max(maxHeight, items[index].getHeight());
        }
        height = maxHeight;
        int colWidth = width / columns;
        int centerY = maxHeight >> 1;
        // center each item inside its own column
        for (int index = 0; index < items.length; index++) {
            items[index].setY(centerY - (items[index].getHeight() >> 1));
            int centerX = colWidth >> 1;
            int colOffset = index * colWidth;
            items[index].setX(colOffset + (centerX - (items[index].getWidth() >> 1)));
        }
        // The focus order is rebuilt and the first item takes focus, so an empty items array
        // throws here.
        getFocusManager().clearItems();
        getFocusManager().addHorizontal(items);
        getFocusManager().replaceFocusedItem(items[0]);

        LocalizedStrings.getLanguage();
    }

    protected final void releaseComponents() {
    }

    /**
     * Returns 0 when no item has focus.
     */
    protected final int getSelectedIndex() {
        for (int index = 0; index < items.length; index++) {
            if (items[index].isFocused()) {
                return index;
            }
        }
        return 0;
    }

    protected final void selectItem(int index) {
        // An index past the end is clamped to the last item, but a negative index is not.
        index = Math.min(index, items.length - 1);
        getFocusManager().focusItem(items[index]);
    }
}
