/*
 * Selectable user row of the people and search lists: the avatar (loaded through the default
 * theme's remote images, relaid out when it arrives), the name and the screen name; with the flag
 * set, the "Following" icon is shown under the avatar for users this account follows. A press
 * gives the listener the User2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatusItem extends BaseItem {

    private boolean showFollowing;
    /**
     * Created on the first layout and kept through later layouts and releaseContent; only
     * releaseIf(true) disposes it fully and clears it, so the next layout builds a new one.
     */
    private PlaceholderedRemoteImage avatar;
    private Label nameLabel;
    private Label screenNameLabel;
    private Box icon;
    /**
     * Top-left of the avatar inside the row, set by layoutContent and read by paintContent.
     */
    private int avatarX;
    private int avatarY;

    public StatusItem(boolean showFollowing) {
        this.showFollowing = showFollowing;
        // selectable is inherited from BaseItem and marks the row as one the list can select.
        selectable = true;
    }

    /**
     * Needs a prior layoutContent, which creates the avatar and both labels.
     */
    protected final void paintContent(Graphics g) {
        paintBackground(g);
        avatar.paintAt(avatarX, avatarY, g);
        if (icon != null) {
            icon.paint(g);
        }
        nameLabel.paint(g);
        screenNameLabel.paint(g);
    }

    protected final void layoutContent(int maxWidth) {
        User2 user = (User2) data;
        width = maxWidth;
        if (avatar == null) {
            String url = user.getProfileImageUrl();
            // A missing URL becomes an empty string; the model takes the placeholder's size, so
            // the loaded image matches it.
            RemoteImageModel model = new RemoteImageModel(url != null ? url : "", DialogFactory.avatarPlaceholder.getWidth(), DialogFactory.avatarPlaceholder.getHeight());
            avatar = ThemeHolder.defaultTheme.getRemoteImage(model, DialogFactory.avatarPlaceholder);
            avatar.addListener(new MessageActionListener(this));
            avatar.prepare();
        }
        avatarX = Metrics.margin;
        avatarY = Metrics.padding;
        // Text column starts one margin right of the avatar: margin 4 and a 48-wide avatar give
        // textX = 56.
        int textX = avatarX + avatar.getWidth() + Metrics.margin;

        nameLabel = new Label(user.getName() != null ? user.getName() : "", FontSet.fontBold);
        // Both labels get the width left after the text column and a right margin.
        nameLabel.setMaxWidth(width - textX - Metrics.margin);
        nameLabel.setX(textX);
        nameLabel.setY(avatarY);

        screenNameLabel = new Label(user.getScreenName() != null ? "@" + user.getScreenName() : "", FontSet.fontSmall);
        screenNameLabel.setMaxWidth(width - textX - Metrics.margin);
        screenNameLabel.setX(textX);
        screenNameLabel.setY(nameLabel.getY() + nameLabel.getHeight() + Metrics.padding);

        // Row height is the lower of the text bottom and the avatar bottom, plus bottom padding.
        height = Math.max(screenNameLabel.getY() + screenNameLabel.getHeight(), avatarY + avatar.getHeight()) + Metrics.padding;
        icon = null;
        if (showFollowing && user.isFollowing()) {
            // The icon is rebuilt on each layout, so a changed following flag shows at the next
            // layout.
            icon = GraphicsFactory.createWrapper((short) 39);
            // >> binds looser than -, so the width difference is halved before adding: a 48-wide
            // avatar and a 16-wide icon give avatarX + 16.
            icon.setX(avatarX + (avatar.getWidth() - icon.getWidth() >> 1));
            icon.setY(avatarY + avatar.getHeight() + Metrics.padding);
            height = Math.max(height, icon.getY() + icon.getHeight() + Metrics.padding);
        }
        // DialogFactory.minHeight is a floor for the row height.
        height = Math.max(height, DialogFactory.minHeight);
    }

    protected final void releaseContent() {
        if (avatar != null) {
            // dispose(false) keeps the avatar object for the next layout; only releaseIf(true)
            // disposes it with true and drops it.
            avatar.dispose(false);
        }
        nameLabel = null;
        screenNameLabel = null;
        icon = null;
    }

    protected final void releaseIf(boolean drop) {
        super.releaseIf(drop);
        if (drop && avatar != null) {
            avatar.dispose(true);
            avatar = null;
        }
    }

}
