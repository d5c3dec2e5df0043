/*
 * Runs a settings and about screen built from two list pages, a main menu and a radio option list.
 * It also shows a credits overlay that scrolls in over a filled background. SettingsController
 * opens pages and supplies the option keys and labels, and menu rows report back through onAction
 * with Integer tags or their own item object. The soft keys change with the state: back on the
 * menu, menu and confirm on the options page, and a close key while credits run. Confirming hands
 * the choice to SelectionCallback.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import mobi.opentech.twitter.Midlet;

public final class AboutScreen extends ListBaseScreen implements ObjectListener, Drawable
{
    private SettingsController navigator;
    SoftKey backCommand;
    private SoftKey creditsCloseCommand;
    private SoftKey confirmCommand;
    private SoftKey menuCommand;
    /**
     * The page with the account, settings, credits and link rows; SelectionCallback also returns
     * to it.
     */
    PageState menu;
    private PageState optionsPanel;
    private ScrollTransition creditsAnimation;
    private Component creditsContent;
    /**
     * Set when the credits are closed, so a late ExitCallback stops repainting.
     */
    boolean exitRequested;
    
    public AboutScreen(final SettingsController navigator) {
        this.navigator = navigator;
        this.backCommand = ScreenBuilder.createTitle(this);
        this.creditsCloseCommand = ScreenBuilder.createTitle(this);
        this.confirmCommand = ScreenBuilder.createFont((short)46, this, 0);
        this.menuCommand = ScreenBuilder.createFont((short)(-17), this, 0);
        this.menu = new PageState();
        this.optionsPanel = new PageState();
        this.setCommands(ToggleState.create(this.backCommand, null));
    }
    
    protected final void release(final boolean b) {
        if (super.items != null) {
            super.items.releaseItems();
        }
        if (b) {
            this.releasePages(new PageState[] { this.menu, this.optionsPanel });
            super.items = null;
            this.navigator = null;
            this.backCommand = null;
            this.creditsCloseCommand = null;
            this.confirmCommand = null;
            this.menuCommand = null;
            this.menu = null;
            this.optionsPanel = null;
            this.creditsAnimation = null;
            this.creditsContent = null;
        }
    }
    
    public final void layout() {
        super.items.setWidth(this.getWidth());
        super.items.setHeight(this.getHeight());
        // While credits are up, layout shows only a full-screen filled image and the transition,
        // with no list and no focus.
        if (this.creditsContent != null && this.creditsAnimation != null) {
            this.addWidget(new ImageWidget(Images.createFilled(-16777216, this.getWidth(), this.getHeight())));
            this.addWidget(this.creditsAnimation);
            return;
        }
        this.addWidget(super.items);
        this.setFocusRow(new Widget[] { super.items });
        this.setFocus(super.items);
    }
    
    /**
     * Coming back to the screen during credits rebuilds them, so the scroll starts over.
     */
    public final void onShow() {
        if (this.creditsAnimation != null) {
            this.buildCredits();
        }
    }
    
    /**
     * Stops the timer so no ticks run while the screen is hidden.
     */
    public final void onHide() {
        if (this.creditsAnimation != null) {
            this.creditsAnimation.cancelAnimation();
        }
    }
    
    private void buildCredits() {
        this.exitRequested = false;
        // The text block is the screen width less two paddings and at most half the screen high.
        // The panel spans the full width, and its height is the text height plus two small
        // paddings.
        final int width;
        final TextBlock creditsText;
        (creditsText = new TextBlock((width = App.animator.getWidth()) - (Dimens.padding << 1), Styles.fontSubtitle, "Credits\n--------------\n\nDeveloped by Example Studio\n")).setMaxHeight(App.animator.getHeight() >> 1);
        creditsText.layoutText();
        final int contentHeight = creditsText.getHeight() + (Dimens.smallPadding << 1);
        final int contentWidth = width;
        // With screen width 240 and a 232-wide text block, the text is centred at x (240 - 232) >>
        // 1 = 4.
        final TextBlock credits;
        (credits = creditsText).setX(contentWidth - credits.getWidth() >> 1);
        credits.setY(contentHeight - credits.getHeight() >> 1);
        final Panel container;
        (container = new Panel()).setWidth(contentWidth);
        container.setHeight(contentHeight);
        container.addChild(new ImageWidget(Images.createFilled(-446996892, contentWidth, contentHeight)));
        container.addChild(credits);
        this.creditsContent = container;
        // The credits scroll in from the bottom edge of the screen
        (this.creditsAnimation = new ScrollTransition(this.creditsContent)).setStartY(this.getHeight());
        this.creditsAnimation.setListener(new ExitCallback(this));
        // relayout swaps the list for the overlay, and serviceRepaints paints it before the run
        // starts.
        this.relayout();
        ((Canvas)AnimationHost.getInstance()).serviceRepaints();
        this.setCommands(ToggleState.create(this.creditsCloseCommand, null));
        // direction starts at 1, so this hide runs from the screen height up to y 0.
        this.creditsAnimation.hide();
    }
    
    public final void onAction(final Object o) {
        // Integer tags come from buildMenu: 0 for the settings row and 2 for the link row.
        if (o instanceof Integer) {
            final int intValue;
            if ((intValue = ((Integer)o).intValue()) == 0) {
                this.navigator.showLanguages();
            }
            else {
                if (intValue == 2) {
                    Midlet.openPlatformUrl(SiteConfig.getHomepageUrl());
                }
            }
        }
        else {
            if (o instanceof AccountItem) {
                new AuthFlow(null, true).start();
                return;
            }
            if (o instanceof TextBanner) {
                this.buildCredits();
            }
        }
    }
    
    public final void buildMenu() {
        super.items.showPage(this.menu);
        final ImageList list;
        (list = new ImageList()).add(new LabelItem((short)47, true));
        final AccountItem accountItem;
        (accountItem = new AccountItem()).setAction(this, null);
        list.add(accountItem);
        final ListItem settingsItem;
        (settingsItem = new TextItem((short)49, Styles.fontDefault)).makeSelectable();
        settingsItem.setIndent(DialogFactory.paddedWidth);
        settingsItem.setAction(this, new Integer(0));
        list.add(settingsItem);
        list.add(new LabelItem((short)50, true));
        final TextBanner creditsItem;
        (creditsItem = new TextBanner(ResourceHandle.getString((short)51), this)).makeSelectable();
        list.add(creditsItem);
        list.add(new LabelItem((short)52, true));
        final ListItem linkItem;
        (linkItem = new TextItem((short)53, Styles.fontDefault)).makeSelectable();
        linkItem.setIndent(DialogFactory.paddedWidth);
        linkItem.setAction(this, new Integer(2));
        list.add(linkItem);
        final SettingsController navigator = this.navigator;
        final String region = "EUROPE_PT";
        final String appName = "" + "mTweet";
        final String version = appName + " v 2.12";
        final TextItem versionItem;
        (versionItem = new TextItem(new StringBuffer().append(version).append(" (").append(region).append(")").toString(), (short)2, Styles.fontDefault)).makeStatic();
        list.add(versionItem);
        super.items.addItems(list);
    }
    
    /**
     * labels and keys are paired by index, so keys needs at least labels.length entries, and
     * current must not be null. The default option carries the tag "" and is checked when
     * useDefault is set. Otherwise the option whose key matches current, ignoring case, is
     * checked.
     */
    public final void showOptions(final String[] keys, final String[] labels, final boolean useDefault, final String current) {
        super.items.showPage(this.optionsPanel);
        final RadioGroup group = new RadioGroup();
        final ImageList list;
        (list = new ImageList()).add(new LabelItem((short)49, true));
        final RadioItem defaultOption;
        (defaultOption = new RadioItem((short)54, Styles.fontDefault)).join(group, useDefault);
        defaultOption.setAction(this, "");
        defaultOption.showSeparator();
        list.add(defaultOption);
        for (int i = 0; i < labels.length; ++i) {
            final RadioItem option;
            (option = new RadioItem(labels[i], Styles.fontDefault)).join(group, current.equalsIgnoreCase(keys[i]) && !useDefault);
            option.setAction(this, keys[i]);
            option.showSeparator();
            list.add(option);
        }
        super.items.addItems(list);
        this.setCommands(ToggleState.create(this.menuCommand, this.confirmCommand));
    }
    
    public final void returnToOptions() {
        super.items.showPage(this.optionsPanel);
        this.setCommands(ToggleState.create(this.menuCommand, this.confirmCommand));
        App.animator.repaintScreen();
    }
    
    public final void onCommand(final SoftKey key, final byte b) {
        if (key == this.backCommand) {
            ScreenManager.getInstance().goBack();
        }
        else if (key == this.menuCommand) {
            super.items.showPage(this.menu);
            this.setCommands(ToggleState.create(this.backCommand, null));
        }
        else if (key == this.confirmCommand) {
            // SelectionCallback acts once the message returns a selection.
            Midlet.showMessage(ResourceHandle.getString((short)55), new SelectionCallback(this));
        }
        else if (key == this.creditsCloseCommand) {
            // The order matters here. The timer is stopped and exitRequested set before the
            // references are dropped, and relayout runs last so layout sees no credits and
            // restores the list.
            this.creditsAnimation.cancelAnimation();
            this.exitRequested = true;
            this.creditsContent = null;
            this.creditsAnimation = null;
            super.items.showPage(this.menu);
            this.setCommands(ToggleState.create(this.backCommand, null));
            this.relayout();
        }
    }
}
