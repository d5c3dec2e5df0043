/*
 * List row showing a list of DetailField entries one under the other: each entry's caption (text)
 * in the first font and its value (key) wrapped below it in the second. Static unless made
 * selectable; makeStatic makes it a static block.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DetailsItem extends BaseItem {

    private ObjectList fields;
    private TextMetrics captionFont;
    private TextMetrics valueFont;
    private AbstractLayer[] blocks;

    public DetailsItem(ObjectList fields, TextMetrics captionFont, TextMetrics valueFont) {
        this.fields = fields;
        this.captionFont = captionFont;
        this.valueFont = valueFont;
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        for (int i = 0; i < blocks.length; i++) {
            blocks[i].paint(g);
        }
        paintDivider(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        int textWidth = width - (Metrics.margin << 1);
        int count = fields.getSize();
        blocks = new AbstractLayer[count << 1];
        int y = Metrics.padding;
        for (int i = 0; i < count; i++) {
            DetailField field = (DetailField) fields.get(i);
            TextBlock caption = new TextBlock(textWidth, captionFont, field.text != null ? field.text : "");
            caption.setX(Metrics.margin);
            caption.setY(y);
            y += caption.getHeight();
            TextBlock value = new TextBlock(textWidth, valueFont, field.key != null ? field.key : "");
            value.setX(Metrics.margin);
            value.setY(y);
            y += value.getHeight() + Metrics.padding;
            blocks[i << 1] = caption;
            blocks[(i << 1) + 1] = value;
        }
        height = Math.max(y, minHeight);
        layoutContent();
    }

    protected final void releaseContent() {
        blocks = null;
    }

    protected final void releaseIf(boolean drop) {
        super.releaseIf(drop);
        if (drop) {
            fields = null;
        }
    }
}
