package unnamed;

/**
 * Controller of a people list (FollowListScreen2): the "friends" or "followers" of a user, loaded
 * cursor page by cursor page from getPeopleList.do. As "FOLLOWERS" it is the recipient picker of
 * a new direct message: the chosen user gets a message composer and the message is sent to him.
 */
public final class FollowListScreen extends ScreenBase {

    private FollowListScreen2 view;
    private String type;
    private User2 user;
    private StatusList response;
    private long cursor;

    private Widget listener;
    private User2 targetUser;
    private TweetComposer inputField;
    private Command2 sendCommand;

    protected final void onVisibleChanged(boolean visible) {
        if (visible) {
            this.view = null;
            this.inputField = null;
            this.response = null;
            this.sendCommand = null;
            this.targetUser = null;
        }
    }

    public FollowListScreen(String type, User2 user) {
        this.type = type;
        this.user = user;
        setFilter(Filter.emptyFilter());
    }

    public final String getType() {
        return this.type;
    }

    public final User2 getUser() {
        return this.user;
    }

    /**
     * The rows show the "Following" mark, except in the recipient picker.
     */
    public final boolean shouldRefresh() {
        return !this.type.equals("FOLLOWERS");
    }

    public final void setListener(Widget listener) {
        this.listener = listener;
    }

    public final void performSwitch() {
        if (this.view == null) {
            this.view = new FollowListScreen2(this);
        }
        setChild(this.view);
    }

    public final void showCurrent() throws Exception {
        this.cursor = -1;
        ApiRequest request = new PeopleListRequest(this.type, this.user.getId(), this.cursor);
        this.response = new StatusList();
        request.execute(this.response);
        this.cursor = this.response.timestamp;
        this.view.loadUsers(this.response);
    }

    public final void refresh() throws Exception {
        showCurrent();
    }

    public final boolean hasMore() {
        return this.cursor != 0;
    }

    /**
     * Loads the next cursor page and appends it to the list.
     */
    public final void updateBounds() throws Exception {
        ApiRequest req = new PeopleListRequest(this.type, this.user.getId(), this.cursor);
        StatusList resp = new StatusList();
        req.execute(resp);

        ListUtil.append(this.response, resp);
        this.cursor = resp.timestamp;
        this.view.reloadUsers(this.response);
    }

    public final void loadMore() {
        LoadMoreTask loadMoreTask = new LoadMoreTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(loadMoreTask);
    }

    public final void onRefresh() {
        RefreshFollowTask refreshFollowTask = new RefreshFollowTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(refreshFollowTask);
    }

    /**
     * Opens the message composer for the chosen recipient.
     */
    public final void setTargetUser(User2 user) {
        this.targetUser = user;
        this.sendCommand = CommandFactory.createCommand((short) 22, this, 0);
        this.inputField = new TweetComposer(this, LocalizedStrings.getString((short) 29), this.sendCommand);
        showPopup(this.inputField);
    }

    public final void dispatch(Command2 action, byte data) {
        if (action.equals(this.sendCommand)) {
            int textLen = this.inputField.getTitle().trim().length();
            if (textLen > 0 && textLen <= 140) {
                PostTweetTask postTweetTask = new PostTweetTask(this, this.inputField.getTitle());
                ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
                ScreenManager.getInstance().addOverlay(this);
                AppMidlet.taskPool.submit(postTweetTask);
            }
        }
    }

    /**
     * After a message was sent: back to the direct messages.
     */
    static void refreshHome() {
        MainController.getInstance().goBack();
    }

    static User2 targetUserOf(FollowListScreen screen) {
        return screen.targetUser;
    }

    static Widget listenerOf(FollowListScreen screen) {
        return screen.listener;
    }
}
