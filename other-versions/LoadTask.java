/*
 * Runs one image download in the background for a RetryingRemoteImage and turns the result into
 * the owner's next state. The loader is chosen once, at construction. load() marks the owner
 * LOADING, runs the loader and, on success, installs the result as the delegate. Then, under the
 * owner's lock, it records the final state, schedules a retry if the failure allows one, and
 * clears the owner's task.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

final class LoadTask extends AsyncTask {
	
	private Drawable loader;
	private final RetryingRemoteImage owner;
	
	LoadTask(final RetryingRemoteImage that) {
		super();
		owner = that;
		// ImageLoader is used only when the fallback switch is off and mode bit 0x80 is set;
		// otherwise FallbackImageLoader is used. Both get the factory's load timeout.
		loader = !LoaderConfig.UseFallback && !RetryingRemoteImage.getModel(that).isFlag128Clear() ?
				(Drawable) new ImageLoader(RetryingRemoteImage.getModel(that), RetryingRemoteImage.getFactory(that).getLoadTimeout()) :
				(Drawable) new FallbackImageLoader(RetryingRemoteImage.getModel(that), RetryingRemoteImage.getFactory(that).getLoadTimeout());
	}
	
	protected final void onCancel() {
		super.onCancel();
		if (loader != null) {
			loader.cancel();
			loader = null;
		}
	}

	protected final Object load() {
		
		int resultState = RetryingRemoteImage.NONE;
		
		try {
			RetryingRemoteImage.applyState(owner, RetryingRemoteImage.LOADING);
			
			final Drawable imageLoaderUI = loader.load();
			synchronized (this.monitor) {
				if (imageLoaderUI != null) {
					RetryingRemoteImage.setDelegate(owner, imageLoaderUI);
					resultState = RetryingRemoteImage.READY;
				} else {
					// A null result means a non-200 response: 408, 409 or 504 lead to a retry,
					// while any other code, e.g. 404, fails for good.
					final int statusCode = loader.getResponseCode();
					if (statusCode == HttpConnection.HTTP_CLIENT_TIMEOUT
							|| statusCode == HttpConnection.HTTP_CONFLICT
							|| statusCode == HttpConnection.HTTP_GATEWAY_TIMEOUT) {
						resultState = RetryingRemoteImage.FAILED_RETRYING;
					} else {
						resultState = RetryingRemoteImage.FAILED;
					}
				}
			}
			
		} catch (Exception e) {
			synchronized (this.monitor) {
				// After a cancel the state stays NONE, so no retry is scheduled.
				if (!cancelled) {
					if (e instanceof IOException) {
						resultState = RetryingRemoteImage.FAILED_RETRYING;
					} else {
						resultState = RetryingRemoteImage.FAILED;
					}
				} else {
					resultState = RetryingRemoteImage.NONE;
				}
			}
		}
		synchronized (RetryingRemoteImage.getLock(owner)) {
			/* Finally register completed state in the owner */
			RetryingRemoteImage.applyState(owner, resultState);
			
			if (resultState == RetryingRemoteImage.FAILED_RETRYING) {
				RetryingRemoteImage.scheduleRetry(owner);
			}
			
			RetryingRemoteImage.clearLoadTask(owner);
		}
		return null;
	}

}
