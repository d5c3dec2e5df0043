package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * List item that shows a message next to an icon.
 *
 */
public final class TextPopup extends BaseItem {

    // Computed fields
    private Label label;
    private Box icon;
    private short iconType;
    private String message;

    /**
     * Class constructor. Assigns all class variables, sets its state as
     * pressed (Hilighted) and set Listener for it. (Screen which handle all clicks on it)
     * 
     * @param data Message string
     * @param listener 
     */
    public TextPopup(String data, ResultListener listener) {
        this.message = data;
        this.iconType = 60;
        this.dividerShown = true;
        setListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    protected void paintContent(Graphics context) {

        // Draw background
        paintBackground(context);
        // Draw label
        this.label.paint(context);
        // Draw icon
        this.icon.paint(context);

        // Highlight when pressed
        if (this.dividerShown) {
            DialogFactory.rowDivider.paintAt(this.contentX, this.contentY, context);
        }
    }

    /**
     * 
     * Adjusts the given width.
     * 
     * {@inheritDoc}
     */
    protected void layoutContent(int maxWidth) {

        // Adjust to viewport width
        this.width = maxWidth;

        // Set up display elements
        this.icon = GraphicsFactory.createWrapper(this.iconType);
        this.label = new Label(this.message, FontSet.fontDefault);

        // Calculate height
        this.height = Math.max(this.label.getHeight(), this.icon.getHeight()) + (Metrics.padding << 2);

        // Align and flow label text
        this.label.setX(Metrics.margin);
        this.label.setY(this.height - this.label.getHeight() >> 1);
        this.label.setMaxWidth(maxWidth - Metrics.margin - this.icon.getX());

        // Configure icon
        this.icon.setX((this.width - this.label.getX() + this.label.getWidth() >> 1) - (this.icon.getWidth() >> 1));
        this.icon.setY(this.height - this.icon.getHeight() >> 1);

        // Adjust content properties
        layoutContent();
    }

    /**
     * {@inheritDoc}
     */
    protected void releaseContent() {
        this.label = null;
        this.icon = null;
    }

    /**
     * {@inheritDoc}
     */
    protected void releaseIf(boolean canDrop) {
        super.releaseIf(canDrop);
        this.message = null;
        this.listener = null;
    }
}
