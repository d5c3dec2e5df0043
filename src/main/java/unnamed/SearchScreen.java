package unnamed;

/**
 * Controller of the user search view (SearchScreen2): searches users page by page with doSearch.do.
 */
public final class SearchScreen extends ScreenBase {

    private SearchScreen2 view;
    private String query;
    private StatusList response;

    protected final void onVisibleChanged(boolean visible) {
        if (visible) {
            this.view = null;
            this.response = null;
            this.query = null;
        }
    }

    public final void performSwitch() {
        if (this.view == null) {
            this.view = new SearchScreen2(this);
        }
        setChild(this.view);
    }

    /**
     * Shows the search prompt.
     */
    public final void showCurrent() {
        this.view.showBusy();
    }

    public final String getQuery() {
        return this.query;
    }

    public final void search(String text) {
        SearchTask searchTask = new SearchTask(this, text);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(searchTask);
    }

    /**
     * Loads the next result page and appends it to the list.
     */
    public final void updateBounds() throws Exception {
        ApiRequest req = new SearchRequest(this.query, ++this.state);
        StatusList resp = new StatusList();
        req.execute(resp);

        ListUtil.append(this.response, resp);
        handleResponse(resp);
        this.view.reloadUsers(this.response);
    }

    public final void loadMore() {
        SearchMoreTask searchMoreTask = new SearchMoreTask(this);
        ScreenManager.getInstance().getContentModel().setLabel(LocalizedStrings.getString((short) 10));
        ScreenManager.getInstance().addOverlay(this);
        AppMidlet.taskPool.submit(searchMoreTask);
    }

    public SearchScreen() {
        setFilter(Filter.emptyFilter());
    }

    static void resetPage(SearchScreen screen) {
        screen.state = 1;
    }

    static int pageOf(SearchScreen screen) {
        return screen.state;
    }

    static void setQuery(SearchScreen screen, String text) {
        screen.query = text;
    }

    static void setResponse(SearchScreen screen, StatusList list) {
        screen.response = list;
    }

    static StatusList responseOf(SearchScreen screen) {
        return screen.response;
    }

    static SearchScreen2 viewOf(SearchScreen screen) {
        return screen.view;
    }
}
