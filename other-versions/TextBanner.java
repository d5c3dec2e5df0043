/*
 * Draws a selectable list row that shows a text label with an icon to its right and a divider
 * below. The label and icon views are created in layoutItem and dropped in releaseViews, so
 * painting needs a layout since the last release.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextBanner extends ListItem
{
    private String text;
    private short iconId;
    private TextLabel label;
    private ImageWidget icon;
    
    public TextBanner(final String text, final ObjectListener listener) {
        this.text = text;
        this.iconId = 60;
        super.showDivider = true;
        this.setItemListener(listener);
    }
    
    protected final void paintContent(final Graphics graphics) {
        this.paintBackground(graphics);
        this.label.paint(graphics);
        this.icon.paint(graphics);
        if (super.showDivider) {
            DialogFactory.dividerShape.draw(super.dividerX, super.dividerY, graphics);
        }
    }
    
    protected final void layoutItem(final int width) {
        super.itemWidth = width;
        this.icon = Images.loadIcon(this.iconId);
        // Row height is the taller of label and icon plus four small paddings. A 16-high label, a
        // 20-high icon and smallPadding 2 give 28, and the label is then placed at y (28 - 16) >>
        // 1 = 6.
        this.label = new TextLabel(this.text, Styles.fontDefault);
        ((BaseItem) this).height = Math.max(this.label.getHeight(), this.icon.getHeight()) + (Dimens.smallPadding << 2);
        this.label.setX(Dimens.padding);
        this.label.setY(((BaseItem) this).height - this.label.getHeight() >> 1);
        this.label.setMaxWidth(super.itemWidth - Dimens.padding - this.icon.getWidth());
        this.label.layoutText();
        // Centre the icon in the space right of the label
        this.icon.setX((super.itemWidth - this.label.getX() + this.label.getWidth() >> 1) - (this.icon.getWidth() >> 1));
        this.icon.setY(((BaseItem) this).height - this.icon.getHeight() >> 1);
        this.finishLayout();
    }
    
    protected final void releaseViews() {
        this.label = null;
        this.icon = null;
    }
    
    protected final void dispose(final boolean b) {
        super.dispose(b);
        this.text = null;
        super.listener = null;
    }
}
