/*
 * Background job that starts a new search on a SearchScreen: it resets paging, stores the query,
 * fetches the first results into a new StatusList and hands them to the view.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class SearchTask extends BackgroundTask {

    SearchTask(SearchScreen searchScreen, String s) {
        this.screen = searchScreen;
        this.text = s;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final SearchScreen screen;
    private final String text;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.setLoading(true);
            // The page is reset and the query stored before the request is built, since the
            // request reads its page from the screen.
            SearchScreen.resetPage(this.screen);
            SearchScreen.setQuery(this.screen, this.text);
            ApiRequest request = new SearchRequest(this.text,
                 SearchScreen.pageOf(this.screen));
            SearchScreen.setResponse(this.screen, new StatusList());
            request.execute(SearchScreen.responseOf(this.screen));
            SearchScreen.viewOf(this.screen).loadUsers(SearchScreen.responseOf(this.screen));
        }

        return null;
    }
}
