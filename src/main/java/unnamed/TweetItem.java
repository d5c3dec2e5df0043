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
        active = true;
    }
    
    protected void paint3(Graphics g)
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
    
    protected void layout(int width)
    {
        this.width = width; 
        
        final Status2 status = (Status2)data;
        final String imageUrl;
        
        if (loader == null && hasAvatar)
        {
            imageUrl = status.getUser().getProfileImageUrl();
            RemoteImageModel imageModel = new RemoteImageModel(imageUrl != null ? imageUrl : "", DialogFactory.headerStyle.getWidth(), DialogFactory.headerStyle.getHeight());
            loader = ThemeHolder.defaultTheme.createRemoteImage(imageModel, DialogFactory.headerStyle);
            loader.addListener(new TweetLoadListener(this));
            loader.prepare();
            
            contentX2 = Metrics.margin;
            contentY2 = Metrics.padding;
        }
        
        if (hasAvatar && showIcon)
        {
            icon = status.getUser().getId() == TwitterAuth.sessionId ? GraphicsFactory.createWrapper((short) 38) : GraphicsFactory.createWrapper((short) 37);
            icon.setLeft(contentX2 + ((loader.getWidth() - icon.getWidth()) >> 1));
            icon.setTop(contentY2 + loader.getHeight() + Metrics.padding);
        }
        
        int contentWidth;
        
        if (hasAvatar)
            contentWidth = this.width - (Metrics.margin << 1) - Metrics.margin - loader.getWidth();
        else
            contentWidth = this.width - (Metrics.margin << 1);
        
        headerBlock = new Label(status.getUser().getName(), FontSet.fontSmall);
        headerBlock.setWidth(contentWidth);
        headerBlock.layout();
        
        if (hasAvatar)
            headerBlock.setLeft(contentX2 + loader.getWidth() + Metrics.margin);
        else
            headerBlock.setLeft(Metrics.margin);
        
        headerBlock.setTop(contentY2);
        
        height = headerBlock.getTop() + headerBlock.getHeight() + Metrics.padding;
        
        bodyBlock = new TextBlock(contentWidth, FontSet.fontDefault);
        bodyBlock.setText(status.getTitle());
        
        bodyBlock.setLeft(headerBlock.getRight());
        bodyBlock.setTop(height);
        
        height = bodyBlock.getTop() + bodyBlock.getHeight() + Metrics.padding;
        
        footerBlock = new Label(status.getFriendlyTime(), FontSet.fontPlain);
        footerBlock.setLeft(this.width - Metrics.margin - footerBlock.getWidth());
        footerBlock.setTop(Math.max(height, 0));

        height = footerBlock.getTop() + footerBlock.getHeight();
        
        height += Metrics.padding;
        
        if (hasAvatar && showIcon)
            height = Math.max(height, icon.getTop() + icon.getHeight() + Metrics.padding);
    }
    
    protected void release()
    {
        if (loader != null)
            loader.setAnimated(false);
        
        headerBlock = null;
        bodyBlock = null;
        footerBlock = null;
        icon = null;
    }
    
    protected void releaseIf(boolean released)
    {
        if (released)
        {
            listener = null;
            if (loader != null)
            {
                loader.setAnimated(released);
                loader = null;
            }
        }
    }

    static void refresh(TweetItem x)
    {
        x.buildContent();
    }
}
