/*
 * Paints a fixed-size box filled with one colour and outlined in another, where a style code can
 * repaint chosen outline edges in the fill colour. getChild asks GraphicsFactory for a framed tile
 * with the same colours and style but a caller-given size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BorderedBox2 implements Widget
{
    private final int height;

    private final short borderStyle;

    private final int width;

    private final int borderColor;

    private final int fillColor;

    BorderedBox2(final int height, final short borderStyle, final int width, final int borderColor, final int fillColor)
    {
        this.height = height;
        this.borderStyle = borderStyle;
        this.width = width;
        this.borderColor = borderColor;
        this.fillColor = fillColor;
    }

    public final int getHeight()
    {
        return height;
    }

    /**
     * The stored width and height are ignored here; the arguments set the tile's size.
     */
    public final Widget getChild(final int width, final int height)
    {
        return GraphicsFactory.createFramedTile(fillColor, borderColor, borderStyle, width, height);
    }

    public final int getWidth()
    {
        return width;
    }

    public final void paintAt(final int x, final int y, final Graphics graphics)
    {
        graphics.setColor(fillColor);
        graphics.fillRect(x, y, width, height);

        graphics.setColor(borderColor);
        // drawRect covers width+1 by height+1 pixels, so with x 0 and width 10 the fill spans
        // columns 0-9 while the outline reaches column 10.
        graphics.drawRect(x, y, width, height);

        // Styles 1-3 erase border edges with the fill colour so the box joins its neighbours
        if (borderStyle == 1)
        {
            graphics.setColor(fillColor);
            // Style 1 erases the bottom edge but keeps its two corner pixels.
            graphics.drawLine(x + 1, y + height, x + width - 1, y + height);
        }

        if (borderStyle == 2)
        {
            graphics.setColor(fillColor);
            // Style 2 erases the top and right edges.
            graphics.drawLine(x, y, x + width, y);
            graphics.drawLine(x + width, y, x + width, y + height);
        }

        if (borderStyle == 3)
        {
            // Style 3 leaves only the bottom edge; any other style value keeps the full outline.
            graphics.setColor(fillColor);
            graphics.drawLine(x, y, x + width, y);
            graphics.drawLine(x, y, x, y + height);
            graphics.drawLine(x + width, y, x + width, y + height);
        }
    }
}
