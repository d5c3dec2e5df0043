/*
 * Shows a user's statuses, fetched page by page for the id passed to the constructor and stored in
 * lastUpdate; the no-argument constructor uses the signed-in user's id. The constructor also adds
 * a FeedView wrapping the component that SplashLoginTask.buildDialog builds from string 16.
 * showCurrent loads page 1 into user, and loadNewer appends the next page. Both run on the task
 * pool through ProfileReloadTask and ProfileNewerTask, after onRefresh or loadMore set a label and
 * add an overlay.
 */
package unnamed;

import mobi.opentech.twitter.TwitterAuth;

public final class ProfileScreen extends ScreenBase {

    private StatusList2 user;

    private ProfileScreen2 view;
    private FeedView feedView;

    protected final void onPaused() {
        if (feedView != null) {
            feedView.prepare();
        }
    }

    protected final void onVisibleChanged(boolean visible) {
        if (feedView != null) {
            feedView.setActive(false);
        }
        if (visible) {
            if (view != null) {
                view.setActive(true);
                view = null;
            }
            feedView = null;
            user = null;
        }
    }

    public ProfileScreen() {
        this(TwitterAuth.userId);
    }

    public final User2 getUser() {
        // user is null until showCurrent succeeds and again after the screen becomes visible.
        return this.user.owner;
    }

    public final void performSwitch() {
        if (this.view == null) {
            this.view = new ProfileScreen2(this);
        }
        setChild(this.view);
    }

    public final void showCurrent() throws Exception {
        // Paging restarts at 1, so loadNewer then asks for page 2.
        state = 1;
        ApiRequest request = new GetStatusesRequest(
            this.state, super.lastUpdate);
        StatusList2 list = new StatusList2();
        request.execute(list);
        this.user = list;
        this.view.loadProfile(this.user);
    }

    public final void updateBounds() throws Exception {
        showCurrent();
    }

    public final void loadNewer() throws Exception {
        ApiRequest req = new GetStatusesRequest(++this.state,
             super.lastUpdate);
        StatusList2 resp = new StatusList2();
        req.execute(resp);

        // The new page is appended to the kept list, and the view is reloaded with the whole list.
        ListUtil.append(this.user, resp);
        handleResponse(resp);
        this.view.reloadProfile(this.user);
    }

    public final void loadMore() {
        ProfileNewerTask profileNewerTask = new ProfileNewerTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(profileNewerTask);
    }

    public final void onRefresh() {
        ProfileReloadTask profileReloadTask = new ProfileReloadTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(profileReloadTask);
    }

    static int getHeaderHeight(ProfileScreen screen) {
        // Reads feedView, which onVisibleChanged(true) sets to null.
        return screen.feedView.getHeight();
    }

    public ProfileScreen(long p) {
        super.lastUpdate = p;
        this.feedView = new FeedView(
            SplashLoginTask.buildDialog(LocalizedStrings.getString((short) 16)));
        this.feedView.prepare();
        addChild(this.feedView);
        setFilter(Filter.emptyFilter());
    }
}
