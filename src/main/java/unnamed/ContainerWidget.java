/*
 * List item made of a row of components that it lays out itself (ItemGrid). It maps the Widget2
 * hooks onto its own: paintItems and layoutItems draw and place the components, releaseComponents runs when
 * the laid-out content is dropped, and the focus column the list carries from one row to the next
 * is read with getSelectedIndex and applied with selectItem. Widget2's getFocusManager gives the
 * focus grid that moves focus between the components.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class ContainerWidget extends Widget2 {

    protected final void paintContent(Graphics g) {
        paintItems(g);
    }

    protected final void layoutContent(int width) {
        layoutItems(width);
    }

    protected final void releaseContent() {
        releaseComponents();
    }

    protected final int getScrollOffset() {
        return getSelectedIndex();
    }

    protected final void setScrollOffset(int offset) {
        selectItem(offset);
    }

    protected abstract void paintItems(Graphics g);

    protected abstract void layoutItems(int width);

    protected abstract void releaseComponents();

    protected abstract int getSelectedIndex();

    protected abstract void selectItem(int index);
}
