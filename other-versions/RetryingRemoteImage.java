package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * A remote image that downloads itself in the background and retries the download
 * after timeouts.
 * 
 * <p>
 * Requesters are attached with {@link RetryingRemoteImage#addRequester(Object)} and
 * detached with {@link RetryingRemoteImage#removeRequester(Object)}.
 * </p>
 */
public final class RetryingRemoteImage extends AbstractImageRequest implements Drawable {
	/**
	 * Load states; only NONE and FAILED let a new requester start a fresh load.
	 */
	static final int NONE = 0;
	static final int LOADING = 1;
	static final int READY = 2;
	static final int FAILED = 3;
	static final int FAILED_RETRYING = 4;
	static final int ENQUEUED = 5;
	
	/**
	 * Visual content
	 */
	private Drawable delegate;
	
	/**
	 * Model specification of this remote image
	 */
	private RemoteImageModel model;
	/**
	 * Factory providing timeouts and the scheduler
	 */
	private RemoteImageFactory factory;
	
	/**
	 * Each requester with reference to the remote image
	 */
	private RequesterList requesters;
	
	private int retryTimeout;
	private int retryCount;
	
	/**
	 * One of the load states
	 */
	private int state = NONE;
	
	/**
	 * Load of remote data
	 */
	private AsyncTask loadTask;
	/**
	 * All state, retry and requester changes are guarded by this lock, which LoadTask and
	 * RetryTask also take.
	 */
	private Object lock = this;

	/**
	 * Pending retry of the load
	 */
	private TimerTask retryTimer;

	RetryingRemoteImage(final RemoteImageModel model, final RemoteImageFactory factory) {
		this.model = model;
		this.factory = factory;
		this.requesters = new RequesterList();
	}

	/* Requester management */
	
	public final void addRequester(final Object requester) {
		synchronized (lock) {
			// Starting from NONE or FAILED resets the retry budget and the back-off to the connect
			// timeout.
			if (state == NONE || state == FAILED) {
				retryTimeout = factory.getConnectTimeout();
				retryCount = 0;

				startLoad();
			}

			requesters.cleanup();
			
			if (!requesters.contains(requester)) {
				requesters.add(requester);
			}
		}
	}
	
	public final void removeRequester(final Object requester) {
		boolean lastRemoved = false;
		synchronized (lock) {
			requesters.cleanup();
			// Only the removal that empties the list stops the pending work; removing an unknown
			// requester does nothing.
			if (requesters.remove(requester) && requesters.isEmpty()) {
				lastRemoved = true;
			}

			if (lastRemoved) {
				/* Nobody requests this image anymore: stop a pending retry and drop
				 * the load if it has not started yet; a stopped retry leaves NONE, so
				 * the next requester starts a fresh load */
				
				if (retryTimer != null) {
					retryTimer.cancel();
					retryTimer = null;
					setState(NONE);
				}
				
				// A load that has already started is left to finish; only one still queued is
				// withdrawn from the scheduler.
				if (state == ENQUEUED) {
					setState(NONE);
					factory.getScheduler().remove(loadTask);
					loadTask = null;
				}
			}
		}
	}

	private void startLoad() {
		loadTask = new LoadTask(this);
		setState(ENQUEUED);
		factory.getScheduler().submit(loadTask);
	}

	/* /Requester management */
	
	/* State change management */
	
	private void setState(final int state) {
		// Listeners are notified directly and then through a runnable posted to the animation
		// host, which is flushed at once.
		this.state = state;
		this.notifyChanged();
		AnimationHost.instance().post(new NotifyRunnable(this));
		AnimationHost.instance().flush();
	}
	
	/* /State change management */

	/* Graphics protocol */
	
	public final void paint(final int x, final int y, final Graphics g) {
		// The delegate is set only when a load succeeds, so painting or measuring before READY
		// hits a null delegate.
		this.delegate.paint(x, y, g);
	}
	
	public final int getWidth() {
		return delegate.getWidth();
	}
	public final int getHeight() {
		return delegate.getHeight();
	}
	public final int measure(final int width, final int height) {
		return delegate.measure(width, height);
	}
	
	/* Graphics protocol */

	/** Not supported. */
	public final Drawable crop(final int cropX, final int cropY) {
		throw new RuntimeException();
	}
	
	public final void attach(final Drawable drawable) {
		super.attach(drawable);
		drawable.bindTo(this);
	}
	
	public final int getState() {
		return state;
	}
	
	public final String toString() {
		return "MPRemoteImageDefault [model=" +
				this.model +
				", requestersSize=" +
				this.requesters.size() +
				", currRetryTimeout=" +
				this.retryTimeout +
				", currRetry=" +
				this.retryCount +
				", state=" +
				((this.state == NONE)? "none" :
				(this.state == FAILED)? "failed" :
				(this.state == FAILED_RETRYING)? "failerd-retriyng" :
				(this.state == READY)? "ready" :
				(this.state == LOADING)? "loading" :
				(this.state == ENQUEUED)? "enqueued" :
				"illegal state") +
				"] " +
				super.toString();
	}
	
	static RemoteImageModel getModel(final RetryingRemoteImage self) {
		return self.model;
	}
	
	static RemoteImageFactory getFactory(final RetryingRemoteImage self) {
		return self.factory;
	}

	static void applyState(final RetryingRemoteImage self, final int state) {
		self.setState(state);
	}

	static void setDelegate(final RetryingRemoteImage self, final Drawable delegate) {
		self.delegate = delegate;
	}

	static Object getLock(final RetryingRemoteImage self) {
		return self.lock;
	}

	static void scheduleRetry(final RetryingRemoteImage self) {
		RetryingRemoteImage that = self;
		// Retries stop after getMaxRetries attempts; each one doubles the wait, e.g. 4000, 8000,
		// 16000 ms with the factory defaults.
		if (self.retryCount < that.factory.getMaxRetries()) {
			that.retryCount += 1;
			that.retryTimer = new RetryTask(that);
			ThreadPool.schedule(that.retryTimer, that.retryTimeout);
			that.retryTimeout <<= 1;
		}
	}

	static AsyncTask clearLoadTask(final RetryingRemoteImage self) {
		return self.loadTask = null;
	}

	static TimerTask clearRetryTimer(final RetryingRemoteImage self) {
		return self.retryTimer = null;
	}

	static RequesterList getRequesters(final RetryingRemoteImage self) {
		return self.requesters;
	}

	static int getStateOf(final RetryingRemoteImage self) {
		return self.state;
	}

	static void startLoadFor(final RetryingRemoteImage self) {
		self.startLoad();
	}

}
