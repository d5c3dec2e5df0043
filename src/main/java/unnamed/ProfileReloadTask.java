/*
 * Background job that ProfileScreen.onRefresh submits; unless the screen is loading, it calls
 * updateBounds, which reloads the first page through showCurrent, and it then removes the overlay
 * and clears the loading flag.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class ProfileReloadTask extends BackgroundTask {

    ProfileReloadTask(ProfileScreen profileScreen) {
        this.screen = profileScreen;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final ProfileScreen screen;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.updateBounds();
        }

        return null;
    }
}
