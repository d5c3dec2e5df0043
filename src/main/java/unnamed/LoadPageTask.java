/*
 * Background job that loads the next page of one TimelineScreen tab, chosen by index, and appends
 * it to that tab's stored list before redrawing the list view.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class LoadPageTask extends BackgroundTask {

    LoadPageTask(TimelineScreen screen, int i) {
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
            // The page number is raised before the request is built, so a tab on page 1 asks for
            // page 2.
            TimelineScreen.pageNumsOf(this.screen)[this.index]++;

            ApiRequest req = new DirectMessagesRequest(TimelineScreen.pageNumsOf(this.screen)[this.index], (byte) this.index);
            UserList resp = new UserList();
            req.execute(resp);

            ListUtil.append(TimelineScreen.pagesOf(this.screen)[this.index], resp);
            // checkEmpty sees only the newly fetched page, while the view is reloaded with the
            // whole combined list.
            this.screen.checkEmpty(resp, this.index);
            TimelineScreen.listViewOf(this.screen).reloadTweets(TimelineScreen.pagesOf(this.screen)[this.index]);
        }

        return null;
    }
}
