/*
 * Searches for users. A query field with a button sits at the top, and the matching users fill a
 * list below it. SearchController runs the query and paging, and it calls populate, repopulate or
 * showMessage with the outcome. The screen itself only passes on the trimmed query, load-more taps
 * and user taps. The list is placed in the layout only when layout runs while it holds items.
 */
package unnamed;

public final class SearchScreen extends ListBaseScreen implements ObjectListener, Drawable
{
    private SearchController searchModel;
    /**
     * This initialiser runs before the constructor body, so the key exists when the command pairs
     * are built.
     */
    private SoftKey backCommand = ScreenBuilder.createTitle(this);
    private EditField queryField;
    private ImageButton searchButton;
    /**
     * The last user opened from the list, returned by getSelectedUser.
     */
    private UserSummary selectedUser;
    
    public SearchScreen(final SearchController searchModel) {
        this.setCommands(ToggleState.create(this.backCommand, null));
        searchModel.attachCommands(ToggleState.create(this.backCommand, null));
        this.searchModel = searchModel;
    }
    
    protected final void onStart() {
    }
    
    protected final void release(final boolean b) {
        if (super.items != null) {
            super.items.releaseItems();
        }
        if (b) {
            this.clearWidgets();
            super.items = null;
            this.searchModel = null;
        }
    }
    
    public final void onItemAdded(final Widget widget) {
    }
    
    public final void layout() {
        this.searchButton = DialogFactory.createFramedAlt(Images.loadIcon((short)41), this);
        // The field takes the width left after the button and three paddings: the left edge, the
        // gap and the right edge. With width 240, a button 32 wide and padding 4, the field is 196
        // wide and the button sits at x 204.
        final int n = this.getWidth() - (this.searchButton.getWidth() + (Dimens.padding * 3));
        // The previous field, possibly null on the first layout, is handed to the factory together
        // with the new width.
        final EditField queryField = this.queryField;
        (this.queryField = TextBoxFactory.createTextField(n, 1, ResourceHandle.getString((short)17), this, queryField)).setChangeListener(this);
        this.queryField.setX(Dimens.padding);
        this.queryField.setY(Dimens.padding);
        this.searchButton.setX(this.queryField.getX() + this.queryField.getWidth() + Dimens.padding);
        // Centre the button vertically beside the query field
        this.searchButton.setY(this.queryField.getY() + (this.queryField.getHeight() - this.searchButton.getHeight() >> 1));
        // Results go directly under the field and take the remaining height. The focus grid gets a
        // second row whose right cell is empty.
        if (super.items.getItemCount() != 0) {
            super.items.setWidth(this.getWidth());
            super.items.setHeight(this.getHeight() - this.queryField.getY() - this.queryField.getHeight());
            super.items.setY(this.queryField.getY() + this.queryField.getHeight());
            this.addWidget(super.items);
            this.setFocusGrid(new Widget[][] { { this.queryField, this.searchButton }, { super.items, null } });
        }
        else {
            this.setFocusGrid(new Widget[][] { { this.queryField, this.searchButton } });
        }
        this.addWidget(this.searchButton);
        this.addWidget(this.queryField);
        this.setFocus(this.queryField);
    }
    
    public final void showMessage() {
        super.items.clear();
        super.items.append(new LabelItem((short)67, false));
    }
    
    public final void populate(final SearchResult result) {
        super.items.clear();
        final UserSummary[] users = result.users;
        final ImageList list = new ImageList(users.length);
        // An empty result shows a single label formatted with the current query instead of user
        // rows.
        if (users.length == 0) {
            list.add(new LabelItem(ResourceHandle.format((short)72, this.searchModel.getQuery()), false));
            super.items.setItems(list);
            return;
        }
        for (int i = 0; i < users.length; ++i) {
            final UserItem item;
            (item = new UserItem(true)).setAction(this, users[i]);
            list.add(item);
        }
        if (this.searchModel.hasMore()) {
            list.add(new MoreItem(this));
        }
        super.items.setItems(list);
    }
    
    /**
     * Uses the same position rule as TimelineScreen, jumping to the old last index clamped to the
     * new list. Focus then moves from the field into the list.
     */
    public final void repopulate(final SearchResult result) {
        final int lastIndex = super.items.getItemCount() - 1;
        this.populate(result);
        super.items.jumpTo(Math.min(lastIndex, super.items.getItemCount() - 1));
        this.setFocus(super.items);
    }
    
    /**
     * Expects an Integer; codes 94 and 95 free the list's item views.
     */
    public final void onEvent(final Object o) {
        final int intValue;
        if ((intValue = ((Integer)o).intValue()) == 94 || intValue == 95) {
            super.items.releaseItems();
        }
    }
    
    public final void onAction(final Object o) {
        if (o instanceof UserSummary) {
            this.selectedUser = (UserSummary)o;
            final DetailScreen detail = new DetailScreen(this.selectedUser, this);
            App.animator.push(detail);
            return;
        }
        if (o == this.searchButton) {
            final String trim;
            // Blank or whitespace-only queries are ignored.
            if ((trim = this.queryField.getText().trim()).length() > 0) {
                this.searchModel.search(trim);
            }
            return;
        }
        if (o instanceof MoreItem) {
            this.searchModel.loadMore();
        }
    }
    
    public final UserSummary getSelectedUser() {
        return this.selectedUser;
    }
    
    public final void onCommand(final SoftKey key, final byte b) {
        if (key == this.backCommand) {
            ScreenManager.getInstance().goBack();
        }
    }
}
