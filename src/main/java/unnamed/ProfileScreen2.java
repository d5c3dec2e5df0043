package unnamed;

import mobi.opentech.twitter.TwitterAuth;

/**
 * 
 * Implements the functionality for the screen that shows the profile information for a user.
 */
public final class ProfileScreen2 extends BaseFormScreen implements Widget, ResultListener {

    // Links
    private ProfileScreen controller;
    private Command2 refreshCommand;
    private Command2 backCommand;

    // Init commands
    {
        this.refreshCommand = CommandFactory.createRefreshCommand(this);
        this.backCommand = CommandFactory.createBackCommand(this);
    }

    /**
     * 
     * Default constructor for ProfileScreen2
     * 
     * @param controller : The list model for StatusItems
     */
    public ProfileScreen2(ProfileScreen controller) {

        // Commands for this screen and for the controller
        setFilter(Filter.ofCommands(this.backCommand, this.refreshCommand));
        controller.setFilter(Filter.ofCommands(this.backCommand, this.refreshCommand));

        this.controller = controller;
    }

    /**
     * 
     * Nothing to prepare.
     * 
     */
    protected void ensureDelegate() {}

    /**
     * 
     * Removes focus from the list items. When the flag is set, all references are released.
     * 
     * @param freeResources When true, the screen drops its references
     */
    protected void releaseContent(boolean freeResources) {
        if (super.items != null) {
            super.items.unfocusItems();
        }
        if (freeResources) {
            rebuild();
            super.items = null;
            this.controller = null;
            this.refreshCommand = null;
        }
    }

    /**
     * 
     * Rebuild and align all child components.
     * 
     */
    public void buildContent() {
        // The list starts below the controller's header
        int top = ProfileScreen.getHeaderHeight(this.controller);
        super.items.setListWidth(getWidth());
        super.items.setListHeight(getHeight() - top);
        super.items.setY(top);
        addDrawable(super.items);
        addChildren(new Component[] { super.items });
        addChild(super.items);
    }

    /**
     * 
     * Method is used to refresh view content.
     * 
     * @param profile status list that stores information for current user
     */
    public void loadProfile(StatusList2 profile) {

        super.items.clear();

        Status2[] statues = profile.statuses;
        ObjectList items = new ObjectList(statues.length);

        //display profile header
        items.add(new LabelItem((short) 52, false));

        //add tweet item
        TweetItem first = new TweetItem(true, false);
        first.attach(null, new Status2(profile.owner.getLastStatus(), profile.owner));
        items.add(first);

        //details item
        DetailsItem detailsItem = new DetailsItem(profile.owner.getVisibleFields(), FontSet.fontBold,
                FontSet.fontDefault);
        detailsItem.showDivider();
        items.add(detailsItem);

        //Show follow footer
        if ((profile.owner.getId() != TwitterAuth.userId) && profile.owner.isFollowing()) {
            WrapperItem followUserItem = new WrapperItem();
            followUserItem.setContent(SplashLoginTask.buildFooter());
            followUserItem.showDivider();
            items.add(followUserItem);
        }

        // Count rows of the profile
        ObjectList titles = profile.owner.getCountRows();

        // the first Label text
        BaseItem friendsCount = new TextItem((String) titles.get(0), (short) 8, FontSet.fontDefault);
        friendsCount.attach(this, "friends");
        friendsCount.makeSelectable();
        friendsCount.showDivider();
        friendsCount.setMinHeight(DialogFactory.minHeight);

        // the second Label text
        BaseItem followerCount = new TextItem((String) titles.get(1), (short) 8, FontSet.fontDefault);
        followerCount.attach(this, "followers");
        followerCount.makeSelectable();
        followerCount.showDivider();
        followerCount.setMinHeight(DialogFactory.minHeight);

        //add number items
        items.add(friendsCount);
        items.add(followerCount);

        //No tweets: only the profile part is shown
        if (statues.length == 0) {
            super.items.setItems(items);
            return;
        }

        if (profile.owner.getId() != TwitterAuth.userId) {

            //display tweets count
            items.add(new LabelItem(LocalizedStrings.getFormattedString((short) 57,
                    profile.owner.getStatusesCount() + ""), false));
        } else {

            //Third count row and tweets header
            BaseItem since = new TextItem((String) titles.get(2), (short) 8, FontSet.fontDefault);
            since.showDivider();
            since.setMinHeight(DialogFactory.minHeight);
            items.add(since);

            items.add(new LabelItem((short) 58, false));
        }

        for (int i = 0; i < statues.length; ++i) {
            TweetItem item = new TweetItem(false, false);
            item.attach(this, statues[i]);
            items.add(item);
        }

        //More command item
        if (this.controller.isReady()) {
            items.add(new HeaderItem(this));
        }
        super.items.setItems(items);
    }

    /**
     * 
     * Refresh the status item widgets and maintain correct state for linked list.
     * 
     * @param userStatus List of tweets
     */
    public void reloadProfile(StatusList2 userStatus) {
        int index = super.items.getItemCount() - 1;
        loadProfile(userStatus);
        super.items.setSelection(Math.min(index, super.items.getItemCount() - 1));
    }

    /**
     * 
     * process commands on screen
     * 
     */
    public void dispatch(Command2 command, byte navigation) {
        if (command.equals(this.refreshCommand)) {
            this.controller.onRefresh();
        } else if (command == this.backCommand) {
            //Go back
            MainController.getInstance().goBack();
        }
    }

    /**
     * 
     * Show followers or following list for user.
     * 
     * @param asigner : Sender of this result
     */
    public void onResult(Object asigner) {
        if (asigner instanceof String) {
            String userType = (String) asigner;

            if (userType.equalsIgnoreCase("followers")) {
                //show followers
                MainController.getInstance().showFollowersList(this.controller.getUser());
            } else if (userType.equalsIgnoreCase("friends")) {
                //show following list
                MainController.getInstance().showFriends(this.controller.getUser());
            }
            return;
        }
        if (asigner instanceof HeaderItem) {
            //More link was pressed
            this.controller.loadMore();
        } else if (asigner instanceof Status2) {
            Status2 status = (Status2) asigner;
            boolean useRef = false;

            //Own tweets and tweets with tags open a menu
            if (status.getUser().getId() == TwitterAuth.userId) {
                useRef = !false;
            } else if (status.getTags().length > 0) {
                useRef = !false;
            }

            if (useRef) {
                StatusMenu menu = new StatusMenu((Status2) asigner, this.controller, false, this);
                AppMidlet.canvas.pushScreen(menu);
            }
        }
    }

    /**
     * Decrements the user's status count on result code 100.
     * 
     * {@inheritDoc}
     */
    public void setData(Object assigner) {
        if (assigner instanceof Integer) {
            int code = ((Integer) assigner).intValue();
            if (code == 100) {
                this.controller.getUser().decrementStatuses();
            }
        }
    }
}
