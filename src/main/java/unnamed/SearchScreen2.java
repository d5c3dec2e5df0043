package unnamed;

/**
 * 
 * Implements the functionality for the screen that displays user search results.
 *
 */
public final class SearchScreen2 extends BaseFormScreen implements Widget, ResultListener {

    // Links
    private SearchScreen controller;
    private Command2 backCommand;
    private TextFieldView inputField;
    private AlertButton searchButton;

    // Computed fields
    private User2 selectedUser;

    // Init commands
    {
        this.backCommand = CommandFactory.createBackCommand(this);
    }

    /**
     * 
     * Default constructor for SearchScreen2
     * 
     * @param controller : The list model for SearchItems
     */
    public SearchScreen2(SearchScreen controller) {

        // Commands for this screen and for the controller
        setFilter(Filter.ofCommands(this.backCommand, null));
        controller.setFilter(Filter.ofCommands(this.backCommand, null));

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
        }
    }

    /**
     * 
     * Ignores the given component.
     * 
     * @param parent component for this item
     */
    public void attachItem(Component parent) {}

    /**
     * 
     * Rebuild and align all child components.
     * 
     */
    public void buildContent() {
        // Build input bar
        this.searchButton = DialogFactory.wrapContentPlain(GraphicsFactory.createWrapper((short) 41), this);
        int inputWidth = getWidth() - (this.searchButton.getWidth() + (Metrics.margin * 3));
        this.inputField = BarFactory.buildBar(inputWidth, 1, LocalizedStrings.getString((short) 17), this, this.inputField);
        this.inputField.setListener(this);

        // Place input field and button
        this.inputField.setX(Metrics.margin);
        this.inputField.setY(Metrics.margin);
        this.searchButton.setX((this.inputField.getX() + this.inputField.getWidth()) + Metrics.margin);
        this.searchButton.setY(this.inputField.getY() + ((this.inputField.getHeight() - this.searchButton.getHeight()) >> 1));

        if (super.items.getItemCount() != 0) {
            super.items.setListWidth(getWidth());
            super.items.setListHeight(getHeight() - this.inputField.getY() - this.inputField.getHeight());
            super.items.setY(this.inputField.getY() + this.inputField.getHeight());
            addDrawable(super.items);
            addChildGrid(new Component[][] { new Component[] { this.inputField, this.searchButton },
                    new Component[] { super.items, null } });
        } else {
            addChildGrid(new Component[][] { new Component[] { this.inputField, this.searchButton } });
        }
        addDrawable(this.searchButton);
        addDrawable(this.inputField);
        addChild(this.inputField);
    }

    /**
     * Replaces the list content with a single status label.
     * 
     */
    public void showBusy() {
        super.items.clear();
        super.items.addItem(new LabelItem((short) 67, false));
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

        if (statues.length == 0) {
            items.add(new LabelItem(LocalizedStrings.getFormattedString((short) 72, this.controller.getQuery()), false));
            super.items.setItems(items);
            return;
        }

        // Add all users in the list
        for (int i = 0; i < statues.length; ++i) {
            StatusItem item = new StatusItem(!false);
            item.attach(this, statues[i]);
            items.add(item);
        }
        if (this.controller.isReady()) {
            items.add(new HeaderItem(this));
        }

        super.items.setItems(items);
    }

    /**
     * 
     * Refresh the search user status item widgets and maintain correct state for linked list.
     * 
     * @param userList List of users
     */
    public void reloadUsers(StatusList userList) {
        int index = super.items.getItemCount() - 1;
        loadUsers(userList);
        super.items.setSelection(Math.min(index, super.items.getItemCount() - 1));
        addChild(super.items);
    }

    /**
     * Handle input field change.
     * 
     * {@inheritDoc}
     */
    public void setData(Object assigner) {
        int status = ((Integer) assigner).intValue();
        if ((status == 94) || (status == 95)) {
            super.items.unfocusItems();
        }
    }

    /**
     * 
     * Method triggered by users select, Search button click and additional link click.
     * 
     * @param assigner : Sender of this result
     */
    public void onResult(Object assigner) {

        // Username is clicked
        if (assigner instanceof User2) {
            this.selectedUser = (User2) assigner;
            StatusMenu menu = new StatusMenu(this.selectedUser, this);
            AppMidlet.canvas.pushScreen(menu);
            return;
        } else if (assigner == this.searchButton) {

            // Search button is clicked
            String username = this.inputField.getTitle().trim();
            if (username.length() > 0) {
                this.controller.search(username);
            }
            return;
        } else if (assigner instanceof HeaderItem) {

            // More command is selected
            this.controller.loadMore();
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
        if (command == this.backCommand) {
            MainController.getInstance().goBack();
        }
    }
}
