/*
 * A Runnable that makes the owning image dispatch its change notification to itself.
 */
package unnamed;

final class NotifyRunnable implements Runnable {
	private final RetryingRemoteImage owner;
	
	NotifyRunnable(final RetryingRemoteImage that) {
		owner = that;
	}
	public final void run() {
		final AbstractImageRequest request = owner;
		request.dispatch(request);
	}
}
