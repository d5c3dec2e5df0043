/*
 * Background job that calls updateBounds on a SearchScreen unless the screen reports that it is
 * loading; errors go to Midlet.showError, and onFinish removes the screen's overlay and clears its
 * loading flag.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class SearchMoreTask extends BackgroundTask {

    SearchMoreTask(SearchScreen searchScreen) {
        this.screen = searchScreen;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final SearchScreen screen;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.updateBounds();
        }

        return null;
    }
}
