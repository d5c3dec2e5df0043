/*
 * Menu screen that switches one shared item view between a main list, a list of checkable choices
 * and a sliding credits panel drawn over a black fill. Item selections arrive in onResult and
 * command presses in dispatch. Both change which ListState the view shows and which commands the
 * filter exposes. Credits state lives in creditsForm, creditsAnimation and creditsClosed.
 * buildContent reads these to decide what to draw, so showCredits must set them before it requests
 * a rebuild. Callback classes reach private state through the static accessors at the end.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import mobi.opentech.twitter.Midlet;

public final class MainMenuScreen extends BaseFormScreen implements Widget, ResultListener
{
    private AccountsScreen controller;
    private Command2 backCommand;
    private Command2 closeCommand;
    private Command2 signOutCommand;
    private Command2 listCommand;
    /**
     * mainList and selectList are the two states that super.items switches between, one for the
     * menu and one for the choice list.
     */
    private ListState mainList;
    private ListState selectList;
    private SlideAnimation creditsAnimation;
    private AbstractLayer creditsForm;
    /**
     * Set when the close command dismisses the credits; the slide's finish listener checks it to
     * skip its repaint.
     */
    private boolean creditsClosed;
    
    public MainMenuScreen(AccountsScreen controller)
    {
        this.controller = controller;
        
        backCommand = CommandFactory.createBackCommand(this);
        // Built the same way as the back command but kept as a separate instance, because dispatch
        // tells commands apart by identity.
        closeCommand = CommandFactory.createBackCommand(this);
        signOutCommand = CommandFactory.createCommand((short) 46, this, 0);
        listCommand = CommandFactory.createCommand((short) -17, this, 0);
        
        mainList = new ListState();
        selectList = new ListState();
        
        // At first only the back command is exposed; other commands appear when choices or credits
        // are shown.
        setFilter( Filter.ofCommands( backCommand, null ) );
    }
    
    protected void releaseContent(boolean freeResources)
    {
        // Items are unfocused on every release, whether or not resources are freed.
        if (super.items != null)
            super.items.unfocusItems();
        
        if (freeResources) 
        {
            // Both list states are handed to addItems before the references to them are nulled
            // below.
            addItems(new ListState[] { mainList, selectList });
            
            super.items = null;
            controller = null;
            backCommand = null;
            closeCommand = null;
            signOutCommand = null;
            listCommand = null;
            mainList = null;
            selectList = null;
            creditsAnimation = null;
            creditsForm = null;
        }
    }
    
    public void buildContent()
    {
        // The list is sized to the full screen before either branch, even when credits hide it.
        super.items.setListWidth(getWidth());
        super.items.setListHeight(getHeight());
        
        // Credits mode needs both form and animation: an opaque black block covers the screen and
        // the slide is drawn over it. Otherwise the item list is drawn and registered as a child.
        if (creditsForm != null && creditsAnimation != null)
        {
            addDrawable( new Box( GraphicsFactory.createColorBlock(0xFF000000, getWidth(), getHeight()) ) );
            addDrawable( creditsAnimation );
        }
        else
        {
            addDrawable(super.items);
            addChildren(new Component[] { super.items });
            addChild(super.items);
        }
    }

    public void afterShow()
    {
        // If credits were active when the screen was last shown, showCredits builds a fresh form
        // and animation.
        if (creditsAnimation != null)
            showCredits();
    }

    public void afterHide()
    {
        // Stops the slide timer while the screen is hidden.
        if (creditsAnimation != null)
            creditsAnimation.stopTimer();
    }

    /**
     * Builds a text block capped at half the canvas height and centres it on a translucent block
     * sized to the text plus padding. It then rebuilds the screen in credits mode and repaints
     * synchronously before starting the slide.
     */
    private void showCredits()
    {
        creditsClosed = false;
        
        int formWidth = AppMidlet.canvas.getWidth();
        // Text width leaves one margin on each side; margin << 1 doubles it, e.g. a 240-pixel
        // canvas with margin 4 gives 232.
        TextBlock credits = new TextBlock(formWidth - (Metrics.margin << 1), FontSet.fontFooter, "Credits\n--------------\n\n" +
        "Developed by Example Studio\n");
        
        // Shifting right by one halves the canvas height, e.g. 320 becomes 160.
        credits.setHeight2(AppMidlet.canvas.getHeight() >> 1);
        
        // Form height is text height plus one padding above and one below.
        int formHeight = credits.getHeight() + (Metrics.padding << 1);
        
        Box background = new Box(GraphicsFactory.createColorBlock(0xE55B5E64, formWidth, formHeight));
        ForwardingPanel formView = new ForwardingPanel();
        
        formView.setWidth(formWidth);
        formView.setHeight(formHeight);
        
        // Centres the text; >> 1 halves the leftover space, e.g. (240 - 232) >> 1 = 4.
        credits.setX((formWidth - credits.getWidth()) >> 1);
        credits.setY((formHeight - credits.getHeight()) >> 1);
        
        formView.addDrawable(background);
        formView.addDrawable(credits);
        
        creditsForm = formView;
        creditsAnimation = new SlideAnimation(creditsForm);
        creditsAnimation.reset(getHeight());
        // The finish listener repaints only while creditsClosed is still false.
        creditsAnimation.setFinishListener( new ExitCallback2(this) );
        
        // Must come after creditsForm and creditsAnimation are set, because buildContent checks
        // both to choose the credits layer.
        this.requestRebuild();
        
        ((Canvas)ScreenManager.getInstance()).serviceRepaints();
        // Only closeCommand is exposed while credits show; dispatch handles it by tearing the
        // credits down.
        setFilter( Filter.ofCommands( closeCommand, null ) );
        creditsAnimation.hide();
    }

    /**
     * Tags come from buildMainMenu's items. Integer 0 calls updateBounds on the controller, 2
     * opens the license URL and other integers are ignored. The ButtonItem starts a
     * SplashLoginTask, and the TextPopup opens the credits.
     */
    public void onResult(final Object tag)
    {
        if (tag instanceof Integer)
        {
            int opt;
            if ((opt = ((Integer)tag).intValue()) == 0)
            {
                controller.updateBounds();
                return;
            }
            if (opt == 2)
            {
                Midlet.openLink(Endpoints.getLicenseUrl());
            }
            return;
        }
        if (tag instanceof ButtonItem)
        {
            (new SplashLoginTask(null, true)).execute();
            return;
        }
        if (tag instanceof TextPopup)
        {
            showCredits();
        }
    }
    
    /**
     * Each selectable item is attached with this screen as listener and a tag, which onResult uses
     * to route the selection.
     */
    public void buildMainMenu()
    {
        super.items.setState(mainList);
        
        ObjectList subItems = new ObjectList();
        subItems.add(new LabelItem((short) 47, true));
        
        ButtonItem bi;
        (bi = new ButtonItem()).attach(this, null);
        subItems.add(bi);
        
        BaseItem item;
        (item = new TextItem((short) 49, FontSet.fontDefault)).makeSelectable();
        // Both text items get the shared dialog minimum height.
        item.setMinHeight(DialogFactory.minHeight);
        item.attach(this, new Integer(0));
        
        subItems.add(item);
        subItems.add(new LabelItem((short) 50, true));
        
        TextPopup popupItem;
        (popupItem = new TextPopup(LocalizedStrings.getString((short) 51), this)).makeSelectable();
        subItems.add(popupItem);
        
        subItems.add(new LabelItem((short) 52, true));
        
        (item = new TextItem((short) 53, FontSet.fontDefault)).makeSelectable();
        item.setMinHeight(DialogFactory.minHeight);
        item.attach(this, new Integer(2));
        subItems.add(item);
        
        // Nested StringBuffers join the name, the version and a region code in parentheses into
        // one label.
        TextItem versionItem = 
        new TextItem(
        new StringBuffer().append(
        new StringBuffer().append(
        new StringBuffer().append("").append("mTweet").toString()
        ).append(" v 2.12").toString()
        ).append(" (").append("EUROPE_PT").append(")").toString(), 
        (short) 2, FontSet.fontDefault);
        
        // Made static, unlike the selectable items above.
        versionItem.makeStatic();
        
        subItems.add(versionItem);
        
        super.items.appendItems(subItems);
    }

    /**
     * Uses a header label, a first check item tagged with an empty string, then one item per entry
     * of names, tagged with the matching ids entry. ids must be at least as long as names, and
     * selected must be non-null. All items share one CheckGroup.
     */
    public void showChoices(String[] ids, String[] names, boolean refreshOnly, String selected) {
        super.items.setState(selectList);
        CheckGroup group = new CheckGroup();
        ObjectList items = new ObjectList();
        items.add(new LabelItem((short) 49, true));
        CheckItem item3;
        (item3 = new CheckItem((short) 54, FontSet.fontDefault)).configure(group, refreshOnly);
        item3.attach(this, "");
        
        item3.showDivider();
        items.add(item3);

        for (int i = 0; i < names.length; i++) {
            CheckItem c2;
            (c2 = new CheckItem(names[i], FontSet.fontDefault)).configure(
                    group, selected.equalsIgnoreCase(ids[i]) && !refreshOnly);
            c2.attach(this, ids[i]);
            c2.showDivider();
            items.add(c2);
        }
        super.items.appendItems(items);
        // The list command returns to the main list; the sign-out command confirms and applies the
        // checked choice.
        setFilter(Filter.ofCommands(listCommand, signOutCommand));
    }

    /**
     * Restores the choice list state and its commands, then repaints the canvas directly, since no
     * rebuild is requested.
     */
    public void goBack()
    {
        super.items.setState(selectList);
        setFilter(Filter.ofCommands(listCommand, signOutCommand));
        AppMidlet.canvas.requestRepaint();
    }

    /**
     * Commands are matched by identity, which is why closeCommand is a separate instance from
     * backCommand.
     */
    public void dispatch(Command2 cmd, byte item)
    {
        if (cmd == backCommand)
        {
            MainController.getInstance().navigateToParent();
        }
        else if (cmd == listCommand) 
        {
            super.items.setState(mainList);
            setFilter(Filter.ofCommands( backCommand, null ) );
        } 
        else if (cmd == signOutCommand) 
        {
            // After the message, SignOutCallback stores the checked choice and returns to the main
            // list.
            Midlet.showMessage(LocalizedStrings.getString((short) 55), new SignOutCallback(this));
        } 
        else if (cmd == closeCommand)
        {
            // Stop the timer before dropping the animation, and set creditsClosed so a late finish
            // callback skips its repaint. Nulling both fields makes the rebuild draw the item list
            // again.
            creditsAnimation.stopTimer();
            creditsClosed = true;
            creditsForm = null;
            creditsAnimation = null;
            super.items.setState(mainList);
            setFilter( Filter.ofCommands(backCommand, null ) );
            requestRebuild();
        }
    }

    // Accessors used by the callback classes
    static boolean isCreditsClosed(MainMenuScreen screen)
    {
        return screen.creditsClosed;
    }

    static ItemListView getParentForm(MainMenuScreen screen)
    {
        return ((BaseFormScreen) screen).items;
    }

    static AccountsScreen getController(MainMenuScreen screen)
    {
        return screen.controller;
    }

    static ListState getMainList(MainMenuScreen screen)
    {
        return screen.mainList;
    }

    static ItemListView getBaseForm(MainMenuScreen screen)
    {
        return ((BaseFormScreen) screen).items;
    }

    static Command2 getBackCommand(MainMenuScreen screen)
    {
        return screen.backCommand;
    }
}
