/*
 * Static list row with a caption: a section title on a coloured band (bold when the flag is set),
 * or, built from a string id alone or with no argument, a centred message such as an empty-list
 * notice ("No elements to show" when no text is given). The list never focuses it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabelItem extends BaseItem {

    private String text;
    private boolean band;
    private TextMetrics font;
    private TextBlock block;

    public LabelItem() {
        this((short) 19);
    }

    public LabelItem(short textId) {
        this.text = LocalizedStrings.getString(textId);
        this.font = FontSet.fontDefault;
        disable();
    }

    public LabelItem(short textId, boolean title) {
        this(LocalizedStrings.getString(textId), title);
    }

    public LabelItem(String text, boolean title) {
        this.text = text;
        this.band = true;
        this.font = title ? FontSet.fontBold : FontSet.fontDefault;
        disable();
    }

    protected final void paintContent(Graphics g) {
        if (band) {
            g.setColor(-7421478);
            g.fillRect(0, 0, width, height);
        }
        block.paint(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        block = new TextBlock(width - (Metrics.margin << 1), font, text);
        height = block.getHeight() + (Metrics.padding << 1);
        if (!band) {
            block.setAlignment((short) 4);
            height += Metrics.padding << 1;
        }
        block.setX(Metrics.margin);
        block.setY(height - block.getHeight() >> 1);
    }

    protected final void releaseContent() {
        block = null;
    }
}
