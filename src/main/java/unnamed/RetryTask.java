package unnamed;

import java.util.TimerTask;

final class RetryTask extends TimerTask {
	private final RetryingRemoteImage owner;
	
	RetryTask(final RetryingRemoteImage that) {
		owner = that;
	}
	public final void run() {
		// A retry only restarts the load if someone still requests the image and no other path has
		// changed the state from FAILED_RETRYING.
		synchronized (RetryingRemoteImage.getLock(owner)) {
			RetryingRemoteImage.clearRetryTimer(owner);
			
			RetryingRemoteImage.getRequesters(owner).cleanup();
			if (!RetryingRemoteImage.getRequesters(owner).isEmpty() && RetryingRemoteImage.getStateOf(owner) == RetryingRemoteImage.FAILED_RETRYING) {
				RetryingRemoteImage.startLoadFor(owner);
			}
		}
	}
}
