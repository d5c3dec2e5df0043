/*
 * The "More..." row at the end of a paged list: selectable, it reports itself to the owning view,
 * whose onResult then loads the next page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HeaderItem extends BaseItem {

    private Label label;

    public HeaderItem(ResultListener owner) {
        selectable = true;
        setListener(owner);
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        label.paint(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        label = new Label(LocalizedStrings.getString((short) 20), FontSet.fontBold);
        height = Math.max(label.getHeight() + (Metrics.padding << 2), DialogFactory.minHeight);
        label.setX(width - label.getWidth() >> 1);
        label.setY(height - label.getHeight() >> 1);
    }

    protected final void releaseContent() {
        label = null;
    }
}
