/*
 * Shows one account's profile as a single scrolling list. The list holds a header with the
 * description, the name, an optional follow row, friend and follower counts, then the account's
 * statuses and a load-more row. ProfileController owns the profile, paging and refresh, and hands
 * results to populate or repopulate. Taps on rows come back through onAction and soft keys through
 * onCommand, and the controller is given a command pair built from the same two keys as the
 * screen.
 */
package unnamed;

public final class TimelineScreen extends ListBaseScreen implements ObjectListener, Drawable
{
    private ProfileController timeline;
    private SoftKey refreshCommand;
    private SoftKey backCommand;
    
    public TimelineScreen(final ProfileController controller) {
        this.refreshCommand = ScreenBuilder.createBody(this);
        this.backCommand = ScreenBuilder.createTitle(this);
        this.setCommands(ToggleState.create(this.backCommand, this.refreshCommand));
        controller.attachCommands(ToggleState.create(this.backCommand, this.refreshCommand));
        this.timeline = controller;
    }
    
    protected final void onStart() {
    }
    
    /**
     * Item views are always freed. With b true the screen also drops its widgets and references,
     * and items becomes null, so layout and populate can no longer run.
     */
    protected final void release(final boolean b) {
        if (super.items != null) {
            super.items.releaseItems();
        }
        if (b) {
            this.clearWidgets();
            super.items = null;
            this.timeline = null;
            this.refreshCommand = null;
        }
    }
    
    public final void layout() {
        super.items.setWidth(this.getWidth());
        super.items.setHeight(this.getHeight());
        this.addWidget(super.items);
        this.setFocusRow(new Widget[] { super.items });
        this.setFocus(super.items);
    }
    
    /**
     * The tags all come from populate: the strings "friends" and "followers" from the two count
     * rows, a MoreItem from the last row, and a Tweet from each status row.
     */
    public final void onAction(final Object o) {
        if (o instanceof String) {
            final String s;
            if ((s = (String)o).equalsIgnoreCase("followers")) {
                ScreenManager.getInstance().showFollowers(this.timeline.getProfile());
            }
            else if (s.equalsIgnoreCase("friends")) {
                ScreenManager.getInstance().showFriends(this.timeline.getProfile());
            }
        }
        else if (o instanceof MoreItem) {
            this.timeline.loadMore();
        }
        else {
            Tweet tweet;
            // Own tweets always open; others only when they carry links
            if (o instanceof Tweet && (((tweet = (Tweet)o).getAuthor().getId() != mobi.opentech.twitter.TwitterSession.accountId) ? (tweet.getLinks().length > 0) : true)) {
                final DetailScreen detail = new DetailScreen((Tweet)o, this.timeline, false, this);
                App.animator.push(detail);
            }
        }
    }
    
    /**
     * Rebuilds the list from scratch in a fixed order. Rows for the signed-in account differ from
     * rows for anyone else, and which case applies is decided by comparing the account id with
     * TwitterSession.accountId.
     */
    public final void populate(final ProfileData data) {
        super.items.clear();
        final Tweet[] tweets = data.tweets;
        final ImageList list = new ImageList(tweets.length);
        list.add(new LabelItem((short)52, false));
        // The description is wrapped in a Tweet so it renders as a status row. It is given a null
        // listener instead of this screen, unlike the status rows below.
        final StatusItem header;
        (header = new StatusItem(true, false)).setAction(null, new Tweet(data.account.getDescription(), data.account));
        list.add(header);
        final NameItem name;
        (name = new NameItem(data.account.getDisplayName(), Styles.fontBold, Styles.fontDefault)).showSeparator();
        list.add(name);
        // The follow row appears only for another account that canFollow allows.
        if (data.account.getId() != mobi.opentech.twitter.TwitterSession.accountId && data.account.canFollow()) {
            final FollowItem follow;
            (follow = new FollowItem()).setSession(AuthFlow.getCurrent());
            follow.showSeparator();
            list.add(follow);
        }
        // Label 0 feeds the friends row, 1 the followers row and 2 the own-status row added
        // further down.
        final ImageList counts = data.account.getCountLabels();
        final TextItem friends;
        (friends = new TextItem((String)counts.get(0), (short)8, Styles.fontDefault)).setAction(this, "friends");
        friends.makeSelectable();
        friends.showSeparator();
        friends.setIndent(DialogFactory.paddedWidth);
        final TextItem followers;
        (followers = new TextItem((String)counts.get(1), (short)8, Styles.fontDefault)).setAction(this, "followers");
        followers.makeSelectable();
        followers.showSeparator();
        followers.setIndent(DialogFactory.paddedWidth);
        list.add(friends);
        list.add(followers);
        // With no statuses the list ends after the counts, with no section label and no load-more
        // row.
        if (tweets.length == 0) {
            super.items.setItems(list);
            return;
        }
        if (data.account.getId() != mobi.opentech.twitter.TwitterSession.accountId) {
            list.add(new LabelItem(ResourceHandle.format((short)57, new StringBuffer().append("").append(data.account.getStatusCount()).toString()), false));
        }
        else {
            final TextItem own;
            (own = new TextItem((String)counts.get(2), (short)8, Styles.fontDefault)).showSeparator();
            own.setIndent(DialogFactory.paddedWidth);
            list.add(own);
            list.add(new LabelItem((short)58, false));
        }
        for (int i = 0; i < tweets.length; ++i) {
            final StatusItem status;
            (status = new StatusItem(false, false)).setAction(this, tweets[i]);
            list.add(status);
        }
        if (this.timeline.hasMore()) {
            list.add(new MoreItem(this));
        }
        super.items.setItems(list);
    }
    
    /**
     * Only the Integer 100 is handled; it reloads the profile object directly rather than calling
     * the controller's refresh.
     */
    public final void onEvent(final Object o) {
        if (o instanceof Integer && ((Integer)o).intValue() == 100) {
            this.timeline.getProfile().reload();
        }
    }
    
    /**
     * Keeps the scroll position near where it was. With 21 rows before and 41 after a load,
     * lastIndex is 20, so the list jumps to the former load-more row; if a reload leaves 8 rows,
     * it jumps to row 7.
     */
    public final void repopulate(final ProfileData data) {
        final int lastIndex = super.items.getItemCount() - 1;
        this.populate(data);
        super.items.jumpTo(Math.min(lastIndex, super.items.getItemCount() - 1));
    }
    
    public final void onCommand(final SoftKey key, final byte b) {
        if (key.equals(this.refreshCommand)) {
            this.timeline.refresh();
        }
        else if (key == this.backCommand) {
            ScreenManager.getInstance().goBack();
        }
    }
}
