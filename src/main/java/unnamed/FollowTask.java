/*
 * Background task that sends a FollowRequest, as a follow when action is 94 and otherwise as an
 * unfollow. A 200 response sets the menu account's following flag, true for 94 and false for 95,
 * and for no other action. The callback gets the action code after any request that returns,
 * whatever its status, and the menu's overlay is removed on finish.
 */
package unnamed;

import mobi.opentech.twitter.Midlet;

final class FollowTask extends BackgroundTask {
    private final User2 account;
    private final int action;
    private final Widget callback;
    private final StatusMenu owner;

    FollowTask(StatusMenu owner, User2 account, int action, Widget callback) {
        this.owner = owner;
        this.account = account;
        this.action = action;
        this.callback = callback;
    }

    protected final void onError(Exception error) {
        Midlet.showError(error);
    }

    protected final void onFinish() {
        ScreenManager.getInstance().removeOverlay(this.owner);
    }

    protected final Object doInBackground() throws Exception {
        ApiRequest request = new FollowRequest(this.account.getId(), this.action == 94);
        IntResponse response = new IntResponse();
        request.execute(response);
        if (response.value == 200) {
            if (this.action == 94) {
                StatusMenu.getAccount(this.owner).setFollowing(true);
            } else if (this.action == 95) {
                StatusMenu.getAccount(this.owner).setFollowing(false);
            }
        }

        if (this.callback != null) {
            this.callback.setData(new Integer(this.action));
        }

        return null;
    }
}
