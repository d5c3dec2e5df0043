/*
 * Background job that runs one load attempt for a RemoteImageLoader and maps the outcome to the
 * loader's next state. It moves the loader to STATE_LOADING and runs the fetcher; a non-null
 * widget is stored and gives STATE_READY. A null result with response 408, 409 or 504, or any
 * IOException, gives STATE_FAIL_RETRYING and a retry is requested; other failures give
 * STATE_FAILED.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.HttpConnection;

final class LoadAttemptTask extends BackgroundTask {
	
	private HttpImageFetcher loader;
	
	private final RemoteImageLoader owner;
	
	LoadAttemptTask(RemoteImageLoader owner){
		this.owner = owner;
        // AdaptedImage, a HttpImageFetcher subtype here, is used when ImageProxySettings.enabled
        // is set or the model's isFlag128Clear is true; both get the manager's load timeout.
        this.loader = !ImageProxySettings.enabled && !RemoteImageLoader.getModel(this.owner).isFlag128Clear() ? new HttpImageFetcher(RemoteImageLoader.getModel(this.owner), RemoteImageLoader.getConfig(this.owner).getLoadTimeout())
				: new AdaptedImage(RemoteImageLoader.getModel(this.owner), RemoteImageLoader.getConfig(this.owner).getLoadTimeout());
	}
	
	@Override
	protected final void onCancel() {
		super.onCancel();
		if (loader != null) {
			loader.reset();
			loader = null;
		}
	}

	@Override
	protected final Object doInBackground() {
		int newState;
		try {
            RemoteImageLoader.applyState(owner, 1); // enter STATE_LOADING
			Widget result = loader.loadImage();
			synchronized (super.lock) {
				if (result != null) {
                    RemoteImageLoader.setResult(owner, result);
					newState = RemoteImageLoader.STATE_READY;
				} else {
					int responseCode = loader.getResponseCode();
					switch (responseCode) {
						case HttpConnection.HTTP_CLIENT_TIMEOUT:
						case HttpConnection.HTTP_CONFLICT:
						case HttpConnection.HTTP_GATEWAY_TIMEOUT:
							newState = RemoteImageLoader.STATE_FAIL_RETRYING;
							break;
						default: // all other is end of process for this model
							newState = RemoteImageLoader.STATE_FAILED;
					}
				}
			}
		} catch (Exception e) {
			synchronized (super.lock) {
				// An exception after cancellation returns the loader to STATE_NONE instead of a
				// failure state.
				if (!cancelRequested) {
					if (e instanceof IOException) {
						newState = RemoteImageLoader.STATE_FAIL_RETRYING;
					} else {
						newState = RemoteImageLoader.STATE_FAILED;
					}
				} else {
					newState = RemoteImageLoader.STATE_NONE;
				}
			}
		}
		// The final state, the retry request and clearing the task slot happen under the loader
		// lock, so removeRequester sees them together.
		synchronized (RemoteImageLoader.getLock(owner)) { // at this point, the state is no more STATE_LOADING
            RemoteImageLoader.applyState(owner, newState);
			if (newState == RemoteImageLoader.STATE_FAIL_RETRYING) {
				RemoteImageLoader.scheduleRetry(owner);
			}
            RemoteImageLoader.clearLoadTask(owner);
		}
		return null;
	}
}
