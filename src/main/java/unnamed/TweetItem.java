/*
 * Draws one status as a list row. An optional remotely loaded avatar can have an icon under it,
 * with the user's name as header, the status title as wrapped body and the friendly time
 * right-aligned as footer. layoutContent reads the Status2 from data, so the item must be attached
 * to a status first, and paintContent needs layout to have run. The avatar loader is created once
 * and reused across layouts, and its listener relayouts the item when the loader reports state 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import mobi.opentech.twitter.TwitterAuth;

public final class TweetItem extends BaseItem
{
    private PlaceholderedRemoteImage loader;
    private Label headerBlock;
    private TextBlock bodyBlock;
    private Label footerBlock;
    private boolean hasAvatar = true;
    
    private boolean showIcon = true;
    private Box icon;
    
    private int contentX2;
    private int contentY2;
    
    public TweetItem(boolean hasAvatar, boolean showIcon)
    {
        this.hasAvatar = hasAvatar;
        this.showIcon = showIcon;
        selectable = true;
    }
    
    protected void paintContent(Graphics g)
    {
        paintBackground(g);
        
        if (hasAvatar)
        {
            loader.paintAt(contentX2, contentY2, g);

            if (showIcon)
                icon.paint(g);
        }

        headerBlock.paint(g);
        bodyBlock.paint(g);
        footerBlock.paint(g);
    }
    
    protected void layoutContent(int width)
    {
        this.width = width; 
        
        final Status2 status = (Status2)data;
        final String imageUrl;
        
        // The loader is built only on the first layout. A missing image URL becomes an empty
        // string, and the placeholder's size sets the requested image size.
        if (loader == null && hasAvatar)
        {
            imageUrl = status.getUser().getProfileImageUrl();
            RemoteImageModel imageModel = new RemoteImageModel(imageUrl != null ? imageUrl : "", DialogFactory.avatarPlaceholder.getWidth(), DialogFactory.avatarPlaceholder.getHeight());
            loader = ThemeHolder.defaultTheme.getRemoteImage(imageModel, DialogFactory.avatarPlaceholder);
            loader.addListener(new TweetLoadListener(this));
            loader.prepare();
            
            contentX2 = Metrics.margin;
            contentY2 = Metrics.padding;
        }
        
        if (hasAvatar && showIcon)
        {
            // The icon depends on whether the author's id equals the signed-in user id. It is
            // centred under the avatar, one padding below it.
            icon = status.getUser().getId() == TwitterAuth.userId ? GraphicsFactory.createWrapper((short) 38) : GraphicsFactory.createWrapper((short) 37);
            icon.setX(contentX2 + ((loader.getWidth() - icon.getWidth()) >> 1));
            icon.setY(contentY2 + loader.getHeight() + Metrics.padding);
        }
        
        int contentWidth;
        
        // With an avatar, the text column also loses the gap margin and the avatar width, e.g. 240
        // - 8 - 4 - 48 = 180 for margin 4 and a 48-pixel avatar.
        if (hasAvatar)
            contentWidth = this.width - (Metrics.margin << 1) - Metrics.margin - loader.getWidth();
        else
            contentWidth = this.width - (Metrics.margin << 1);
        
        headerBlock = new Label(status.getUser().getName(), FontSet.fontSmall);
        headerBlock.setMaxWidth(contentWidth);
        
        if (hasAvatar)
            headerBlock.setX(contentX2 + loader.getWidth() + Metrics.margin);
        else
            headerBlock.setX(Metrics.margin);
        
        headerBlock.setY(contentY2);
        
        // height grows downward: header, padding, body, padding, footer, padding.
        height = headerBlock.getY() + headerBlock.getHeight() + Metrics.padding;
        
        bodyBlock = new TextBlock(contentWidth, FontSet.fontDefault);
        bodyBlock.setTitle(status.getTitle());
        
        bodyBlock.setX(headerBlock.getX());
        bodyBlock.setY(height);
        
        height = bodyBlock.getY() + bodyBlock.getHeight() + Metrics.padding;
        
        footerBlock = new Label(status.getFriendlyTime(), FontSet.fontPlain);
        // The footer is right-aligned one margin from the edge.
        footerBlock.setX(this.width - Metrics.margin - footerBlock.getWidth());
        footerBlock.setY(Math.max(height, 0));

        height = footerBlock.getY() + footerBlock.getHeight();
        
        height += Metrics.padding;
        
        // The row grows to contain the icon plus padding, which matters when the text is shorter
        // than avatar and icon.
        if (hasAvatar && showIcon)
            height = Math.max(height, icon.getY() + icon.getHeight() + Metrics.padding);
    }
    
    /**
     * Disposes the loader without freeing but keeps it for the next layout; releaseIf(true) frees
     * and drops it.
     */
    protected void releaseContent()
    {
        if (loader != null)
            loader.dispose(false);
        
        headerBlock = null;
        bodyBlock = null;
        footerBlock = null;
        icon = null;
    }
    
    protected void releaseIf(boolean released)
    {
        // A full release also drops the listener.
        if (released)
        {
            listener = null;
            if (loader != null)
            {
                loader.dispose(released);
                loader = null;
            }
        }
    }

    static void refresh(TweetItem x)
    {
        x.relayout();
    }
}
