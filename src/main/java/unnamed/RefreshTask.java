/*
 * Background task that sends a RetweetRequest for a status id and, on a 200 response, asks the
 * menu's listener to refresh. Errors go to the error display, and the menu's overlay is removed
 * when the task finishes.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class RefreshTask extends BackgroundTask {
    private final Status2 source;
    private final StatusMenu owner;

    RefreshTask(StatusMenu owner, Status2 source) {
        this.owner = owner;
        this.source = source;
    }

    protected final void onError(Exception error) {
        Midlet.showError(error);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay((Object)this.owner);
    }

    protected final Object doInBackground() throws Exception {
        ApiRequest request = new RetweetRequest(this.source.getIdStr());
        IntResponse response = new IntResponse();
        request.execute(response);
        if (response.value == 200 && StatusMenu.getListener(this.owner) != null) {
            StatusMenu.getListener(this.owner).onRefresh();
        }

        return null;
    }
}
