package unnamed;

public final class TimelineScreen2 extends BaseFormScreen implements Widget, ResultListener {

    // Links
    TimelineScreen controller;
    private ListState[] tabs;
    private Command2 refreshCommand;

    // Computed fields
    public FeedView tabBar;
    private int currentTab;


    /**
     * 
     * Default constructor for TimelineScreen2
     * 
     * @param controller
     */
    public TimelineScreen2(TimelineScreen controller) {

        this.controller = controller;

        ScreenManager.isEnabled();
        // Strings
        short[] tabLabels = new short[] { 51, 62, 61, 63 };

        byte[] mode = new byte[] { 0, 0, 0, 0 };
        int[] atomicWidths = new int[] { 3, 0, 1, 2 };
        tabBar = new FeedView(SelectorFactory.buildSelectorOrdered(this, tabLabels, mode, atomicWidths), (byte) 0);
        tabBar.setSelected(0);

        // Commands
        this.refreshCommand = CommandFactory.createRefreshCommand(this);

        // Register commands

        setFilter(CommandFactory.createAction(this.refreshCommand));

    }

    /**
     * 
     * Prepares the tab bar.
     * 
     */
    protected void ensureDelegate() {
        tabBar.prepare();
    }

    /**
     * 
     * Removes focus from the list items and hides the tab bar. When the flag is set, all references are released.
     * 
     * @param freeResources When true, the screen drops its references
     */
    protected void releaseContent(boolean freeResources) {
        if (super.items != null) {
            super.items.unfocusItems();
        }
        if (tabBar != null) {
            tabBar.dispose(false);
        }
        if (freeResources) {
            addItems(this.tabs);
            this.controller = null;
            super.items = null;
            this.tabs = null;
            this.tabBar = null;
            this.refreshCommand = null;
        }
    }

    /**
     * 
     * Rebuild and align all child components.
     * 
     */
    public void buildContent() {
        this.tabBar.alignTo(this, (short) 0);
        super.items.setListWidth(getWidth());
        super.items.setListHeight(getHeight() - this.tabBar.getHeight());
        super.items.setY(this.tabBar.getHeight());
        addDrawable(this.tabBar);
        addDrawable(super.items);
        addChildrenInColumn(new Component[] { this.tabBar, super.items });
        addChild(super.items);
    }

    /**
     * 
     * Method triggered by tab bar and link events.
     * 
     * @param asigner : Sender of this result
     */
    public void onResult(Object asigner) {
        if (asigner instanceof HeaderItem) {
            // More links was clicked
            this.controller.loadNextPage(this.currentTab);
        } else if (asigner instanceof AlertButton) {
            // Tab switch was requested
            // Get the index of the clicked tab
            int index = ((Checkbox) asigner).getCode();
            if (index == 0 || index == 1) {
                // Show the clicked tab of tab bar
                this.controller.showPage(index);
            } else if (index == 2) {

                // Open the followers view, the tab bar keeps the current page
                MainController.getInstance().showFollowers(new TimelineResetListener(this));
                this.tabBar.setSelected(this.controller.getCurrentPage());
            } else if (index == 3) {

                // Keep the current page selected and pass the event on
                this.tabBar.setSelected(this.controller.getCurrentPage());
                MainController.getInstance().onResult(asigner);
            }

        }
    }

    /**
     * 
     * Set up the display state for this list control.
     * 
     * @param userList List of users
     */
    public void loadTweets(UserList userList) {

        super.items.clear();

        // Check for empty list
        User[] users = userList.users;
        ObjectList items = new ObjectList();
        if (users.length == 0) {
            // Show empty list message
            super.items.addItem(new LabelItem((short) 62));
            return;
        }

        // List header depends on the current tab
        if (this.currentTab == 0) {
            items.add(new LabelItem((short) 59, false));
        } else {
            items.add(new LabelItem((short) 60, false));
        }

        for (int i = 0; i < users.length; ++i) {
            MessageItem item = new MessageItem((byte) this.currentTab);
            // Add all users in the list.
            item.attach(null, users[i]);
            items.add(item);
        }

        // Add additional "More" item if more entries are available.
        if (this.controller.hasMore(this.currentTab)) {
            items.add(new HeaderItem(this));
        }
        super.items.appendItems(items);
    }

    /**
     * 
     * Stores the given state array and fills it with fresh states, then creates the list view.
     * 
     */
    public void setTabs(ListState[] savedTabs) {
        if (savedTabs != null) {
            this.tabs = savedTabs;
            for (int i = 0; i < savedTabs.length; ++i) {
                savedTabs[i] = new ListState();
            }
        }
        super.items = new ItemListView((byte) 0);
    }

    /**
     * 
     * Display the linked list that corresponds to the currently selected tab.
     * 
     */
    public void selectTab(int aTab) {

        this.currentTab = aTab;
        super.items.setState(this.tabs[aTab]);
    }

    /**
     * 
     * Loads the specified tab with data from the specified list.
     * 
     * @param userList
     * @param tabIndex
     */
    public void loadTab(UserList userList, int tabIndex) {

        selectTab(tabIndex);

        loadTweets(userList);
    }

    /**
     * 
     * process commands on clicked tabs.
     * 
     */
    public void dispatch(Command2 command, byte navigation) {
        // Refresh tabs
        if (command == this.refreshCommand) {
            this.controller.refreshPage(this.currentTab);
        }
    }

    /**
     * 
     * Refresh the tweet item widgets and maintain correct state for linked list.
     * 
     * @param userList List of users
     */
    public void reloadTweets(UserList userList) {
        int index = super.items.getItemCount() - 1;
        loadTweets(userList);
        super.items.setSelection(Math.min(index, super.items.getItemCount() - 1));
    }
}
