/*
 * Background job that switches a TimelineScreen to the tab at index, fetching that page first and
 * only then recording it as the current page.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class SelectPageTask extends BackgroundTask {

    SelectPageTask(TimelineScreen screen, int i) {
        this.screen = screen;
        this.index = i;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
        TimelineScreen.listViewOf(screen);
        // A failed fetch leaves the current page unchanged, so the tab bar is set back to the page
        // still shown.
        TimelineScreen.listViewOf(screen).tabBar.setSelected(TimelineScreen.currentPageOf(screen));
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
            this.screen.fetchPage(this.index);
            TimelineScreen.setCurrentPage(this.screen, this.index);
        }

        return null;
    }
}
