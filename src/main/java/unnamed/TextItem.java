/*
 * List row showing wrapped text in one font. The alignment is the text block's. makeSelectable makes
 * it a selectable row (a menu entry or a count row that opens a list), makeStatic and init make it a
 * static caption the list never focuses, and measure lays the text out at a width and returns the
 * row height (used by dialogs that size themselves to the text).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends BaseItem {

    private String text;
    private short alignment;
    private TextMetrics font;
    private TextBlock block;

    public TextItem(short textId, TextMetrics font) {
        this(LocalizedStrings.getString(textId), (short) 8, font);
    }

    public TextItem(String text, short alignment, TextMetrics font) {
        this.text = text;
        this.alignment = alignment;
        this.font = font;
    }

    /**
     * Makes this row a static header.
     */
    public final void init() {
        makeStatic();
    }

    public final int measure(int width) {
        layoutContent(width);
        return height;
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        block.paint(g);
        paintDivider(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        block = new TextBlock(width - (Metrics.margin << 1), font, text);
        block.setAlignment(alignment);
        height = block.getHeight() + (Metrics.padding << 1);
        if (minHeight != 0) {
            height = Math.max(height, minHeight);
        }
        block.setX(Metrics.margin);
        block.setY(height - block.getHeight() >> 1);
        layoutContent();
    }

    protected final void releaseContent() {
        block = null;
    }

    protected final void releaseIf(boolean drop) {
        super.releaseIf(drop);
        if (drop) {
            text = null;
        }
    }
}
