/*
 * Home timeline screen that loads statuses page by page and opens a popup composer for new posts
 * and replies. showCurrent fetches page 1 into response, and loadNewer raises state to fetch the
 * next page and appends it. Both run on the task pool through ComposeRefreshTask and
 * ComposeNewerTask, after onRefresh or loadMore set a label and add an overlay, which the tasks
 * remove when they finish. updateBounds and setReplyTo open a TweetComposer bound to postCommand
 * or sendCommand, and dispatch sends its text through SendTweetTask.
 */
package unnamed;

import mobi.opentech.twitter.TwitterAuth;

public final class ComposeScreen extends ScreenBase implements Widget {

    private TimelineScreen3 view;
    private StatusList2 response;

    private TweetComposer inputField;
    private Command2 sendCommand;
    private Status2 replyTo;
    private Command2 postCommand;

    protected final void onPaused() {
    }

    /**
     * Becoming visible resets the screen: the timeline view is reactivated and dropped, any open
     * composer is disposed, and the loaded list, commands and reply target are cleared, so
     * performSwitch builds a new view.
     */
    protected final void onVisibleChanged(boolean visible) {
        if (visible) {
            setBusy(false);
            if (this.view != null) {
                this.view.setActive(true);
                this.view = null;
            }
            if (this.inputField != null) {
                this.inputField.dispose(true);
                this.inputField = null;
            }

            this.response = null;
            this.postCommand = null;
            this.sendCommand = null;
            this.replyTo = null;
        }
    }

    public final void setSelected(int pos) {
        this.view.tabBar.setSelected(pos);
    }

    public final void performSwitch() {
        if (this.view == null) {
            this.view = new TimelineScreen3(this);
        }
        setChild(this.view);
    }

    public final void setReplyTo(Status2 resp) { 
        this.replyTo = resp;
        sendCommand = CommandFactory.createCommand((short) 22, this, 0);
        // The composer starts with the author's handle, so replying to user bob gives the text
        // "@bob ".
        StringBuffer buffer = new StringBuffer().append("@").append(resp.getUser().getScreenName()).append(" ");
        this.inputField = new TweetComposer(this, buffer.toString(), sendCommand, (byte) 0);
        showPopup(this.inputField);
    }

    public final void updateBounds() {
        this.postCommand = CommandFactory.createCommand((short) 22, this, 0);
        this.inputField = new TweetComposer(this, this.postCommand);
        showPopup(this.inputField);
    }

    public final void onResume() {
        closePopup();
        // SendTweetTask calls this after a post goes through; it needs inputField to be set.
        this.inputField.dispose(true);
        this.inputField = null;
    }

    public final void showCurrent() throws Exception {
        // Paging restarts at 1, so a later loadNewer asks for page 2.
        state = 1;
        ApiRequest request = new TimelineRequest(
            this.state, TwitterAuth.userId);
        this.response = new StatusList2();
        request.execute(this.response);
        this.view.populate(this.response);
        setBusy(true);
    }

    public final void refresh() throws Exception {
        showCurrent();
    }

    public final void loadNewer() throws Exception {
        ApiRequest req = new TimelineRequest(++this.state,
             TwitterAuth.userId);
        StatusList2 resp = new StatusList2();
        req.execute(resp);
        handleResponse(resp);
        ListUtil.append(this.response, resp);
        handleResponse(resp);
        this.view.refreshTimeline(this.response);
    }

    public final void loadMore() {
        ComposeNewerTask composeNewerTask = new ComposeNewerTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(composeNewerTask);
    }

    public final void onRefresh() {
        ComposeRefreshTask composeRefreshTask = new ComposeRefreshTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(composeRefreshTask);
    }

    public final void dispatch(Command2 action, byte data) {
        int statusLen;
        if (action.equals(this.postCommand)) {
            statusLen = this.inputField.getTitle().trim().length();
            // Length is checked on the trimmed text and must be 1 to 140 characters, but the
            // untrimmed text is sent; for example "  hi " passes with length 2.
            if (statusLen > 0 && statusLen <= 140) {
                sendTweet(this.inputField.getTitle(), null);
            }
        } else if (action.equals(this.sendCommand)) {
            statusLen = this.inputField.getTitle().trim().length();
            if (statusLen > 0 && statusLen <= 140) {
               // Only setReplyTo creates sendCommand, and it sets replyTo at the same time, so
               // that status's id goes along as the reply target.
               sendTweet(this.inputField.getTitle(), this.replyTo.getIdStr());
            }
        }
    }

    private void sendTweet(String s, String s2) {
        SendTweetTask sendTweetTask = new SendTweetTask(this, s, s2);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(sendTweetTask);
    }

    public ComposeScreen() {
        setFilter(Filter.emptyFilter());
    }
}
