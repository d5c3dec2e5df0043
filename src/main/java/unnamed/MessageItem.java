/*
 * List row for a User: a remote image on the left, two text blocks to its right and a footer label
 * right-aligned below them. kind chooses which User getters feed the image and the first text
 * block. The image view is created once, with a MessageActionListener that relayouts the row when
 * the image reaches state 2, while the text views are rebuilt on every layout.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageItem extends BaseItem {
    private PlaceholderedRemoteImage itemView;
    private TextBlock bodyText;
    private TextBlock metaText;
    private Label footerText;
    private int offsetX, offsetY;
    private byte kind;

    public MessageItem(byte mode) {
		selectable = true;
		kind = mode;
    }

    protected final void paintContent(Graphics g) {
        paintBackground(g);
        itemView.paintAt(offsetX, offsetY, g);
        bodyText.paint(g);
        metaText.paint(g);
        footerText.paint(g);
    }

    protected final void layoutContent(int maxWidth) {
        User user = (User) data;
        width = maxWidth;

        // Text width is the row minus a margin on both sides, then minus the image and one more
        // margin; a 240-pixel row with margin 4 and a 48-pixel image leaves 240 - 8 - 52 = 180.
        int textWidth = width - (Metrics.margin << 1);
        if (itemView == null) {
            // kind 1 uses the description as the image source, any other kind the screen name;
            // null becomes an empty string, and the placeholder's size sets the model size.
            String chunk = kind == 1 ? user.getDescription() : user.getScreenNameValue();
            RemoteImageModel model = new RemoteImageModel(chunk != null? chunk : "", DialogFactory.avatarPlaceholder.getWidth(), DialogFactory.avatarPlaceholder.getHeight());
            itemView = ThemeHolder.defaultTheme.getRemoteImage(model, DialogFactory.avatarPlaceholder);
            itemView.addListener(new MessageActionListener(this));

            itemView.prepare();
        }
        textWidth -= itemView.getWidth() + Metrics.margin;

        String text = kind == 1?user.getProfileImage():user.getName();
        bodyText = new TextBlock(textWidth, FontSet.fontSmall);
        bodyText.setTitle(text);
        bodyText.setAlignment((short) 8);

        metaText = new TextBlock(textWidth, FontSet.fontDefault);
        metaText.setAlignment((short) 8);
        metaText.setTitle(user.getTitle());

        footerText = new Label(user.getLocation(), FontSet.fontPlain);

        offsetX = Metrics.margin;
        offsetY = Metrics.padding;

        bodyText.setX(offsetX + Metrics.margin + itemView.getWidth());
        bodyText.setY(offsetY);

        metaText.setX(offsetX + Metrics.margin + itemView.getWidth());
        metaText.setY(bodyText.getY() + bodyText.getHeight() + Metrics.padding);

        footerText.setX(width - Metrics.margin - footerText.getWidth());
        footerText.setY(metaText.getY() + metaText.getHeight() + Metrics.padding);

        // Height is the taller of the text stack (three heights plus two paddings) and the image,
        // plus one padding, then raised to minHeight when that is nonzero.
        height = Math.max(bodyText.getHeight() + metaText.getHeight() + footerText.getHeight() + (Metrics.padding << 1), itemView.getHeight()) + Metrics.padding;
        if (minHeight != 0) {
            height = Math.max(height, minHeight);
        }
    }

    /**
     * The image is disposed but its reference kept, so the next layoutContent reuses it instead of
     * creating a new model and listener.
     */
    protected final void releaseContent() {
        if (itemView != null)
			itemView.dispose(false);
        bodyText = null;
        metaText = null;
        footerText = null;
    }

    /**
     * A forced release also drops the image reference, so the next layout builds a new image and
     * listener.
     */
    protected final void releaseIf(boolean enforce) {
        super.releaseIf(enforce);
        if (enforce) {
            if (itemView != null) {
                itemView.dispose(false);
                itemView = null;
            }
            footerText = null;
            bodyText = null;
            metaText = null;
        }
    }
}
