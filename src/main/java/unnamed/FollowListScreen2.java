package unnamed;

import mobi.opentech.twitter.TwitterAuth;

/**
 * 
 * Implements the functionality for the screens that show the follower and following users.
 *
 */
public final class FollowListScreen2 extends BaseFormScreen implements Widget, ResultListener {

    // Links
    private FollowListScreen controller;
    private Command2 refreshCommand;
    private Command2 backCommand;

    // Computed fields
    private User2 selectedUser;

    // Init commands
    {
        this.refreshCommand = CommandFactory.createRefreshCommand(this);
        this.backCommand = CommandFactory.createBackCommand(this);
    }

    /**
     * 
     * Default constructor for FollowListScreen2
     * 
     * @param controller : The list model for FollowListItems
     */
    public FollowListScreen2(FollowListScreen controller) {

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
        super.items.setListWidth(getWidth());
        super.items.setListHeight(getHeight());
        addDrawable(super.items);
        addChildren(new Component[] { super.items });
        addChild(super.items);
    }

    /**
     * 
     * Populates a list with users.
     * 
     * @param statusList List of users
     */
    public void loadUsers(StatusList statusList) {
        super.items.clear();
        User2[] statues = statusList.users;
        ObjectList items = new ObjectList(statues.length);
        boolean self = controller.getUser().getId() == TwitterAuth.userId;
        User2 user = controller.getUser();

        // List header depends on the list type and on the owner
        if (controller.getType() == "followers") {
            if (self) {
                items.add(new LabelItem(LocalizedStrings.getFormattedString((short) 64,
                        user.getFollowersCount() + ""), false));
            } else {

                items.add(new LabelItem(LocalizedStrings.getFormattedString((short) 66,
                        new String[] { user.getScreenName(), user.getFollowersCount() + "" }), false));
            }

        } else if (controller.getType() == "friends") {
            if (controller.getUser().getId() == TwitterAuth.userId) {
                items.add(new LabelItem(LocalizedStrings.getFormattedString((short) 63,
                        user.getFriendsCount() + ""), false));
            } else {

                items.add(new LabelItem(LocalizedStrings.getFormattedString((short) 65,
                        new String[] { user.getScreenName(), user.getFriendsCount() + "" }), false));
            }

        } else if (controller.getType() == "FOLLOWERS") {
            items.add(new LabelItem((short) 61, false));
        }

        // Show empty list message
        if (statues.length == 0) {
            if (self) {

                if (controller.getType() == "followers") {
                    items.add(new LabelItem((short) 69));
                } else if (controller.getType() == "friends") {
                    items.add(new LabelItem((short) 70));
                } else if (controller.getType() == "FOLLOWERS") {
                    items.add(new LabelItem((short) 69));
                }
            } else {

                items.add(new LabelItem());
            }
            super.items.setItems(items);
            return;
        }

        // Add all users in the list
        for (int i = 0; i < statues.length; ++i) {
            StatusItem item = new StatusItem(controller.shouldRefresh());
            item.attach(this, statues[i]);
            items.add(item);
        }

        // Add additional "More" item if more entries are available
        if (controller.hasMore()) {
            items.add(new HeaderItem(this));
        }
        super.items.setItems(items);
    }

    /**
     * 
     * Refresh the user status item widgets and maintain correct state for linked list.
     * 
     * @param userList List of users
     */
    public void reloadUsers(StatusList userList) {
        int position = super.items.getItemCount() - 1;
        loadUsers(userList);
        super.items.setSelection(Math.min(position, super.items.getItemCount() - 1));
    }

    /**
     * 
     * Method triggered by users select events and additional link.
     * 
     * @param assigner : Sender of this result
     */
    public void onResult(Object assigner) {
        if (assigner instanceof HeaderItem) {

            // More links was clicked
            controller.loadMore();
        } else if (controller.getType().equals("FOLLOWERS") == true) {

            // User from followers list was chosen
            controller.setTargetUser((User2) assigner);
        } else {
            if (assigner instanceof User2) {

                // User name was clicked
                this.selectedUser = (User2) assigner;

                // Show popup menu for user
                StatusMenu menu = new StatusMenu(this.selectedUser, this);
                AppMidlet.canvas.pushScreen(menu);
            }
        }
    }

    /**
     * 
     * Method return User2.
     * 
     * @return User2
     */
    public User2 getSelectedUser() {
        return this.selectedUser;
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
     *  Handles a result code: adjusts the friends count and refreshes the list.
     *  
     *  @param assigner : Sender of this data
     */
    public void setData(Object assigner) {
        if (assigner instanceof Integer) {
            int code = ((Integer) assigner).intValue();
            if (code == 95) {
                controller.getUser().addFriends(-1);
            } else if (code == 94) {
                controller.getUser().addFriends(1);
            }
        }
        //update
        controller.onRefresh();
    }

}
