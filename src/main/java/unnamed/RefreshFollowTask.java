/*
 * Background job that calls refresh on a FollowListScreen when it is not already loading; failures
 * go to Midlet.showError, and onFinish removes the screen's overlay and resets its loading flag to
 * false.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class RefreshFollowTask extends BackgroundTask {

    RefreshFollowTask(FollowListScreen followListScreen) {
        this.screen = followListScreen;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final FollowListScreen screen;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.refresh();
        }
        
        return null;
    }
}
