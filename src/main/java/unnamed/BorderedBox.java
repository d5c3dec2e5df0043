/*
 * Describes a filled rectangle with an optional border and paints it through the MIDP Graphics
 * API. Its fields are set only by constructors, and getChild returns a resized copy that keeps
 * colors, border width and style. The class also holds fillGrid, a static helper that packs
 * components into ItemGrid rows of a list view.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BorderedBox implements Widget {
    private int height;
    private int borderColor;
    private int fillColor;
    private int borderWidth;
    private short style;
    private int width;

    public BorderedBox() {
    }

    // Splits the items into rows of the given column count
    public static ItemListView fillGrid(ItemListView list, ObjectList items, int columns) {
        // Each pass takes up to columns items, so only the last row can be shorter: 7 items with 3
        // columns give rows of 3, 3 and 1. An empty list adds no rows. columns must be positive,
        // since with zero the row is empty and index never advances.
        for(int index = 0; index < items.getSize();) {
            Component[] row = new Component[Math.min(columns, items.getSize() - index)];

            for(int i = 0; i < row.length; ++i) {
                row[i] = (Component)items.get(index);
                ++index;
            }

            list.addItem(new ItemGrid(row, columns));
        }

        return list;
    }

    private BorderedBox(int height, int borderColor, int fillColor, int borderWidth, short style, int width) {
        this.height = height;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
        this.borderWidth = borderWidth;
        this.style = style;
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final Widget getChild(int newWidth, int newHeight) {
        return new BorderedBox(newHeight, this.borderColor, this.fillColor, this.borderWidth, this.style, newWidth);
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * The fill color first covers the whole box. Style 0 then paints borderColor over the inner
     * area inset by borderWidth on each side, so the fill shows as a frame. Style 3 paints
     * borderColor over all but the bottom borderWidth pixels, leaving a fill strip along the
     * bottom. Any other style shows only the fill.
     */
    public final void paintAt(int x, int y, Graphics graphics) {
        graphics.setColor(this.fillColor);
        graphics.fillRect(x, y, this.width, this.height);
        if (this.style == 0) {
            graphics.setColor(this.borderColor);
            graphics.fillRect(x + this.borderWidth, y + this.borderWidth, this.width - (this.borderWidth << 1), this.height - (this.borderWidth << 1));
        }

        if (this.style == 3) {
            graphics.setColor(this.borderColor);
            graphics.fillRect(x, y, this.width, this.height - this.borderWidth);
        }

    }
}
