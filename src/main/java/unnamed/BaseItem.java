/*
 * Base of the list rows. A row carries a data object and one ResultListener set by attach: the
 * select key released on a focused row sends the data to the listener's onResult, or the row
 * itself when it has no data. The subclass lays out and paints through the Widget2 hooks
 * paintContent, layoutContent(int) and releaseContent, and frees what it holds in releaseIf when
 * the row is released for good. selectable makes the row selectable (makeSelectable sets it, makeStatic clears it
 * and disables the row), dividerShown draws the divider under the row at contentX, contentY (showDivider
 * sets it; layoutContent() places it), and a non-zero minHeight is the least height a row lays
 * itself out to.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseItem extends Widget2 {

    protected Object data;
    protected ResultListener listener;

    /** The list can focus and select this row. */
    protected boolean selectable;
    /** The divider is drawn under this row. */
    protected boolean dividerShown;

    protected int minHeight;
    protected int contentX;
    protected int contentY;

    /**
     * Sets the listener told of a selection and the data it is given.
     */
    public final void attach(ResultListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public final Object getData() {
        return data;
    }

    /**
     * Makes the row selectable.
     */
    public final void makeSelectable() {
        selectable = true;
    }

    /**
     * Makes the row a static one the list never focuses.
     */
    public final void makeStatic() {
        selectable = false;
        disable();
    }

    /**
     * Shows the divider under the row.
     */
    public final void showDivider() {
        dividerShown = true;
    }

    public final void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public boolean isSelectable() {
        return selectable && isFocusable();
    }

    /**
     * Fills the row with the highlight colour while it is focused, darker while the select key is
     * held.
     */
    protected final void paintBackground(Graphics g) {
        if (isFocused()) {
            g.setColor(isPressed() ? -7421478 : Metrics.accentColor);
            g.fillRect(0, 0, width, height);
        }
    }

    /**
     * Places the divider centred on the bottom edge of the laid-out row.
     */
    protected final void layoutContent() {
        contentX = width - DialogFactory.rowDivider.getWidth() >> 1;
        contentY = height - DialogFactory.rowDivider.getHeight();
    }

    /**
     * Draws the divider if the row shows one.
     */
    protected final void paintDivider(Graphics g) {
        if (dividerShown) {
            DialogFactory.rowDivider.paintAt(contentX, contentY, g);
        }
    }

    protected void onPressed() {
        ResultListener l = listener;
        if (l != null) {
            l.onResult(data != null ? data : this);
        }
    }

    protected final void release(boolean animated) {
        releaseIf(animated);
    }

    /**
     * Called when the row is released; when the flag is set the row is dropped for good and lets
     * go of its listener and data.
     */
    protected void releaseIf(boolean drop) {
        if (drop) {
            listener = null;
            data = null;
        }
    }
}
