/*
 * Background job that posts a status for ComposeScreen, with inReplyTo carrying the replied-to id
 * or null for a new post, then closes the composer and reloads the timeline.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class SendTweetTask extends BackgroundTask {

    SendTweetTask(ComposeScreen composeScreen, String s, String s2) {
        this.screen = composeScreen;
        this.text = s;
        this.inReplyTo = s2;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final ComposeScreen screen;
    private final String text;
    private final String inReplyTo;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.setLoading(true);
            new UpdateStatusRequest(this.text,
                this.inReplyTo).execute(new IntResponse());
            // onResume closes the popup and disposes the input field before refresh reloads from
            // page 1.
            this.screen.onResume();
            this.screen.refresh();
        }

        return null;
    }
}
