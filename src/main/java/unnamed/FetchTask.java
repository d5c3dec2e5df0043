/*
 * Background task that sends a DeleteRequest for a status id. On a 200 response it asks the menu's
 * listener to refresh and passes 100, the delete item's code in StatusMenu, to the callback.
 * Errors go to the error display, and the menu's overlay is removed when the task finishes.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class FetchTask extends BackgroundTask {
    private final Status2 source;
    private final Widget callback;
    private final StatusMenu owner;

    FetchTask(StatusMenu owner, Status2 source, Widget callback) {
        this.owner = owner;
        this.source = source;
        this.callback = callback;
    }

    protected final void onError(Exception error) {
        Midlet.showError(error);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay((Object)this.owner);
    }

    protected final Object doInBackground() throws Exception {
        ApiRequest request = new DeleteRequest(this.source.getIdStr());
        IntResponse response = new IntResponse();
        request.execute(response);
        if (response.value == 200) {
            if (StatusMenu.getListener(this.owner) != null) {
                StatusMenu.getListener(this.owner).onRefresh();
            }

            if (this.callback != null) {
                this.callback.setData(new Integer(100));
            }
        }

        return null;
    }
}
