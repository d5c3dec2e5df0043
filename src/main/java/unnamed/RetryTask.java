/*
 * A timer task that, under the owner's lock, clears the pending retry and purges the requesters.
 * It reloads only if requesters remain and the owner is still fail-retrying.
 */
package unnamed;

import java.util.TimerTask;

final class RetryTask extends TimerTask {
	private final RemoteImageLoader owner;
	
	RetryTask(final RemoteImageLoader that) {
		owner = that;
	}
	public final void run() {
		synchronized (RemoteImageLoader.getLock(owner)) {
			RemoteImageLoader.clearRetryTimer(owner);
			
			RemoteImageLoader.getRequesters(owner).purge();
			if (!RemoteImageLoader.getRequesters(owner).isEmpty() && RemoteImageLoader.currentState(owner) == RemoteImageLoader.STATE_FAIL_RETRYING) {
				RemoteImageLoader.beginLoad(owner);
			}
		}
	}
}
