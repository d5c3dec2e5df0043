package unnamed;

/**
 * Controller of the direct messages view (TimelineScreen2): tab 0 holds the received messages,
 * tab 1 the sent ones, each loaded page by page from getDirectMessages.do.
 */
public final class TimelineScreen extends ScreenBase {

    private TimelineScreen2 view;
    private UserList[] pages = new UserList[2];
    private int[] pageNums = new int[] { 1, 1 };
    private boolean[] pageReady = new boolean[2];
    private int currentPage;

    protected final void onVisibleChanged(boolean visible) {
        if (visible) {
            setBusy(false);
            this.view = null;
            this.pages = new UserList[2];
            this.pageReady = new boolean[2];
            this.currentPage = 0;
        }
    }

    public final void setSelected(int pos) {
        this.view.tabBar.setSelected(pos);
    }

    public final void performSwitch() {
        if (this.view == null) {
            this.view = new TimelineScreen2(this);
            this.view.setTabs(new ListState[2]);
        }
        setChild(this.view);
    }

    public final void showCurrent() throws Exception {
        this.pageReady = new boolean[2];
        fetchPage(this.currentPage);
        setBusy(true);
    }

    /**
     * Shows the given tab, loading its first page if it was not loaded yet.
     */
    public final void fetchPage(int tab) throws Exception {
        if (!this.pageReady[tab]) {
            this.pageNums[tab] = 1;
            ApiRequest request = new DirectMessagesRequest(this.pageNums[tab], (byte) tab);
            this.pages[tab] = new UserList();
            request.execute(this.pages[tab]);
            this.pageReady[tab] = true;
        }
        this.view.loadTab(this.pages[tab], tab);
    }

    /**
     * An empty page ends the paging of its tab.
     */
    public final void checkEmpty(UserList page, int tab) {
        if (page.getItems().length == 0) {
            this.pageNums[tab] = 5;
        }
    }

    public final boolean hasMore(int tab) {
        return this.pageNums[tab] <= 3;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    public final void showPage(int tab) {
        SelectPageTask selectPageTask = new SelectPageTask(this, tab);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(selectPageTask);
    }

    public final void refreshPage(int tab) {
        RefreshPageTask refreshPageTask = new RefreshPageTask(this, tab);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(refreshPageTask);
    }

    public final void loadNextPage(int tab) {
        LoadPageTask loadPageTask = new LoadPageTask(this, tab);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(loadPageTask);
    }

    /**
     * After a message was sent: the sent tab is loaded again the next time it is shown.
     */
    public final void updateBounds() {
        this.pageReady[1] = false;
    }

    public TimelineScreen() {
        setFilter(Filter.emptyFilter());
    }

    static TimelineScreen2 listViewOf(TimelineScreen screen) {
        return screen.view;
    }

    static int currentPageOf(TimelineScreen screen) {
        return screen.currentPage;
    }

    static void setCurrentPage(TimelineScreen screen, int tab) {
        screen.currentPage = tab;
    }

    static int[] pageNumsOf(TimelineScreen screen) {
        return screen.pageNums;
    }

    static UserList[] pagesOf(TimelineScreen screen) {
        return screen.pages;
    }

    static boolean[] pageReadyOf(TimelineScreen screen) {
        return screen.pageReady;
    }
}
