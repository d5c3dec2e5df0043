/*
 * Static list row that shows a prepared layer (such as the "Following" footer of a profile) at the
 * row margin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WrapperItem extends BaseItem {

    private AbstractLayer content;

    public final void setContent(AbstractLayer content) {
        this.content = content;
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        content.paint(g);
        paintDivider(g);
    }

    protected final void layoutContent(int maxWidth) {
        width = maxWidth;
        height = content.getHeight() + (Metrics.padding << 1);
        content.setX(Metrics.margin);
        content.setY(Metrics.padding);
        layoutContent();
    }

    protected final void releaseContent() {
    }

    protected final void releaseIf(boolean drop) {
        super.releaseIf(drop);
        if (drop) {
            content = null;
        }
    }
}
