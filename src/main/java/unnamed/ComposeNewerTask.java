/*
 * Background job that ComposeScreen.loadMore submits to fetch the next timeline page; errors go to
 * Midlet.showError, and onFinish removes the screen's overlay and clears its loading flag.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class ComposeNewerTask extends BackgroundTask {

    ComposeNewerTask(ComposeScreen composeScreen) {
        this.screen = composeScreen;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final ComposeScreen screen;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.loadNewer();
        }

        return null;
    }
}
