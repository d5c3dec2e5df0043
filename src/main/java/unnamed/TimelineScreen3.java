/*
 * Timeline screen with a three-entry tab bar above a list of tweet items. The controller supplies
 * pages through populate or refreshTimeline. onResult passes item selections to the controller or
 * opens a status menu, and the refresh command goes to the controller's onRefresh.
 */
package unnamed;

public final class TimelineScreen3 extends BaseFormScreen implements Widget, ResultListener
{
    private ComposeScreen controller;
    private Command2 refreshCommand;
    
    public FeedView tabBar;
    
    
    public TimelineScreen3(ComposeScreen controller)
    {
        // Created first because buildContent, ensureDelegate and releaseContent all use it.
        tabBar = new FeedView(SelectorFactory.buildSelector(MainController.getInstance(), new short [] { 51, 52, 53 }, new byte [] { 0, 0, 0 } ), (byte) 0);
        refreshCommand = CommandFactory.createRefreshCommand(this);
        this.controller = controller;
        setFilter(CommandFactory.createAction(refreshCommand));
    }
    
    protected void ensureDelegate()
    {
        tabBar.prepare();
        tabBar.setSelected(0);
    }
    
    protected void releaseContent(boolean freeResources)
    {
        if (super.items != null)
            super.items.unfocusItems();
        
        // The tab bar is disposed without freeing on every release; only a full release drops the
        // references.
        if (tabBar != null)
            tabBar.dispose(false);
        
        if (freeResources)
        {
            rebuild();
            
            super.items = null;
            controller = null;
            refreshCommand = null;
            tabBar = null;
        }
    }
    
    public void buildContent()
    {
        // The list sits under the tab bar: its height is the screen height minus the bar's, and
        // its top is at the bar's height, e.g. 320 - 30 = 290 starting at y 30.
        tabBar.alignTo(this, (short) 0);
        
        super.items.setListWidth(getWidth());
        super.items.setListHeight(getHeight() - tabBar.getHeight());
        super.items.setY(tabBar.getHeight());
        
        addDrawable(tabBar);
        addDrawable(super.items);
        addChildrenInColumn(new Component[] { tabBar, super.items });
        addChild(super.items);
    }

    /**
     * Replaces all items with an action item and a static detail block holding the owner's latest
     * status. Then come either one empty label when the page is empty, or one TweetItem per status
     * plus a HeaderItem when the controller is ready.
     */
    public void populate(StatusList2 timelinePage)
    {
        super.items.clear();
        
        Status2 timeline[] = timelinePage.statuses;
        ObjectList subitems = new ObjectList(timeline.length);
        ActionItem item = new ActionItem();
        item.attach(this, null);
        
        subitems.add(item);
        
        DetailField details = new DetailField(
                LocalizedStrings.getString((short) 21), timelinePage.owner.getLatestStatus(), 0);
        
        ObjectList fields = new ObjectList();
        fields.add(details);
        
        DetailsItem detailBlock = new DetailsItem(fields, FontSet.fontBold, FontSet.fontDefault);
        detailBlock.makeStatic();
        detailBlock.setActive(false);
        
        subitems.add(detailBlock);
        
        if (timeline.length == 0)
        {
            subitems.add(new LabelItem());
            super.items.setItems(subitems);
            return;
        }
        
        for (int i = 0; i < timeline.length; ++i) 
        {
            TweetItem tweetItem = new TweetItem(true, true);
            tweetItem.attach(this, timeline[i]);
            subitems.add(tweetItem);
        }
        
        if (this.controller.isReady())
            subitems.add(new HeaderItem(this));
        
        super.items.setItems(subitems);
    }

    /**
     * Keeps the selection near the bottom by clamping the old last index to the new one, e.g. 12
     * old items and 8 new give min(11, 7) = 7.
     */
    public void refreshTimeline(StatusList2 input)
    {
        int last;
        last = super.items.getItemCount() - 1; 
        populate(input);
        super.items.setSelection(Math.min(last, super.items.getItemCount() - 1));
    }
    
    public void onResult(Object result)
    {
        if (result instanceof HeaderItem)
            this.controller.loadMore();
        else if (result instanceof Status2)
        {
            StatusMenu menu = new StatusMenu((Status2)result, this.controller, (byte) 0);
            AppMidlet.canvas.pushScreen(menu);
        }
        else if (result instanceof ActionItem)
            this.controller.updateBounds();
    }
    
    public void dispatch(Command2 cmd, byte type)
    {
        if (cmd.equals(refreshCommand))
            this.controller.onRefresh();
    }
}
