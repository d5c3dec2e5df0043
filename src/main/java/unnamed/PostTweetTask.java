/*
 * Background job that sends a FollowListScreen's text as a message to the screen's target user,
 * refreshes the home timeline, then notifies the screen's listener, if one is set, passing this
 * task as the data.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class PostTweetTask extends BackgroundTask {

    PostTweetTask(FollowListScreen screen, String s) {
        this.screen = screen;
        this.text = s;
    }

    protected final void onError(Exception e) {
        Midlet.showError(e);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.screen);
        this.screen.setLoading(false);
    }

    private final FollowListScreen screen;
    private final String text;

    protected final Object doInBackground() throws Exception {
        if (!this.screen.isLoading()) {
            this.screen.setLoading(true);
            // The IntResponse only receives the reply; nothing is read from it here.
            new SendMessageRequest(this.text,
                FollowListScreen.targetUserOf(this.screen).getId()).execute(new IntResponse());

            FollowListScreen.refreshHome();
            if (FollowListScreen.listenerOf(this.screen) != null) {
                FollowListScreen.listenerOf(this.screen).setData(this);
            }
        }

        return null;
    }
}
