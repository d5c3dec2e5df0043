/*
 * Background job that reloads one TimelineScreen tab from its first page, replacing that tab's
 * stored list and marking the tab as loaded.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class RefreshPageTask extends BackgroundTask {

    RefreshPageTask(TimelineScreen screen, int i) {
        this.screen = screen;
        this.index = i;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final TimelineScreen screen;
    private final int index;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.setLoading(true);
            // Resetting to 1 means a later LoadPageTask for this index continues from page 2.
            TimelineScreen.pageNumsOf(this.screen)[this.index] = 1;
            ApiRequest request = new DirectMessagesRequest(TimelineScreen.pageNumsOf(this.screen)[this.index], (byte) this.index);
            // A fresh list replaces the old one before the request fills it, so earlier pages are
            // dropped rather than merged.
            TimelineScreen.pagesOf(this.screen)[this.index] = new UserList();
            request.execute(TimelineScreen.pagesOf(this.screen)[this.index]);
            TimelineScreen.listViewOf(this.screen).loadTweets(TimelineScreen.pagesOf(this.screen)[this.index]);
            TimelineScreen.pageReadyOf(this.screen)[this.index] = true;
        }

        return null;
    }
}
