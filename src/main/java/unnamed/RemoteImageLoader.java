package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * Loads remote images retrying when necessary
 * <p>
 * It can also be used to notify a observers of an image update.
 * </p>
 * <p>
 * Instances of this class should not be confused with instances of
 * {@link PlaceholderedRemoteImage} that are returned to a visual component
 * before the image is actually ready.
 * </p>
 * @see PlaceholderedRemoteImage
 * @see RemoteImageManager
 */
public final class RemoteImageLoader extends ObservableImage implements Widget {

	/**
	 * State constant. The object has not been prepared yet.
	 */
	static final int STATE_NONE = 0;
	
	/**
     * State constant. The file is being loaded.
     */
	static final int STATE_LOADING = 1;
	
	/**
	 * State constant. The image is ready.
	 */
	static final int STATE_READY = 2;
	
	/**
	 * State constant. Loading has failed
	 */
	static final int STATE_FAILED = 3;
	
	/**
     * State constant. Loading has failed. Will retry soon.
     */
	static final int STATE_FAIL_RETRYING = 4;
	
	static final int STATE_PRELOADING = 5;

    private RemoteImageModel model;
    
    private Widget result;
    
    private ObjectSet requesters;

	private int state = STATE_NONE;

	private BackgroundTask loadTask;

    private int retryTimeout;
    
    private int retryCount;

    private TimerTask retryTimer;

    private RemoteImageManager config;

    private Object lock = this;

    RemoteImageLoader(RemoteImageModel model, RemoteImageManager config) {
        this.model = model;
        this.config = config;
        this.requesters = new ObjectSet();
    }

    /**
     * Add an requester to this holder
     * @param requester requester object
     */
    public final void addRequester(Object requester) {
        synchronized (lock) {
            if (state == STATE_NONE || state == STATE_FAILED) {
                retryTimeout = config.getFirstRetryDelay();
                retryCount = 0; // it is the first attempt, not a retry
                startLoading();
            }

            requesters.purge();

            if (!requesters.contains(requester)) {
                requesters.add(requester);
            }
        }
    }

    /**
     * Remove an requester from this holder
     * @param requester requester object
     */
    public final void removeRequester(Object requester) {
        boolean lastRequesterRemoved = false;
        synchronized (lock) {
            requesters.purge();
            boolean hasRequester = requesters.remove(requester);
            if (hasRequester && requesters.isEmpty()) {
                lastRequesterRemoved = true;
            }

            if (lastRequesterRemoved) {
                if (retryTimer != null) {
					retryTimer.cancel();
                    retryTimer = null;
                    applyState(STATE_NONE); // the next requester starts a fresh load
                }
                
                if(state == STATE_PRELOADING){
                	applyState(STATE_NONE);
                	config.getTaskPool().removeTask(loadTask);
                	loadTask = null;
                }
            }
        }
    }

    private void startLoading() {
        loadTask = new LoadAttemptTask(this);
        applyState(STATE_PRELOADING);
        config.getTaskPool().submit(loadTask);
    }
    
    private void applyState(int state) {
        this.state = state;
        arm();
        ScreenManager.getInstance().postTask(new CallbackRunner(this));
        ScreenManager.getInstance().scheduleRepaint();
    }

    public final void paintAt(int xRef, int yRef, Graphics g) {
        result.paintAt(xRef, yRef, g);
    }

    public final int getWidth() {
        return result.getWidth();
    }

    public final int getHeight() {
        return result.getHeight();
    }

    public final Widget getChild(int positionX, int positionY) {
        throw new RuntimeException();
    }

    public final void attach(Widget correspondingPlaceholder) {
        super.addListener(correspondingPlaceholder);
        correspondingPlaceholder.setTag(this);
    }

    /**
     * Returns the current state of this holder
     * @return holder state
     * @see #STATE_FAILED
     * @see #STATE_NONE
     * @see #STATE_LOADING
     * @see #STATE_READY
     */
    public final int getState() {
        return state;
    }

    @Override
    public final String toString() {
        String message = "";
        switch (state) {
            case STATE_FAILED: {
                message = "failed";
                break;
            }
            case STATE_FAIL_RETRYING: {
                message = "failerd-retriyng";
                break;
            }
            case STATE_LOADING: {
                message = "loading";
                break;
            }
            case STATE_NONE: {
                message = "none";
                break;
            }
            case STATE_READY: {
                message = "ready";
                break;
            }
            case STATE_PRELOADING: {
                message = "enqueued";
                break;
            }
            default: {
                message = "illegal state";
            }
        }
        return "MPRemoteImageDefault [model=" + model + ", requestersSize="
                + requesters.size() + ", currRetryTimeout=" + retryTimeout
                + ", currRetry=" + retryCount + ", state=" + message + "] "
                + super.toString();
    }
    
    static RemoteImageModel getModel(RemoteImageLoader loader) {
		return loader.model;
	}

    static RemoteImageManager getConfig(RemoteImageLoader loader) {
		return loader.config;
	}

    static void applyState(RemoteImageLoader loader, int newState) {
		loader.applyState(newState);
	}

    static void setResult(RemoteImageLoader loader, Widget result) {
		loader.result = result;
	}

    static Object getLock(RemoteImageLoader loader) {
		return loader.lock;
	}

    static void scheduleRetry(RemoteImageLoader loader) {
		RemoteImageLoader current = loader;
        if (current.retryCount < current.config.getMaxRetries()) {
			current.retryCount++;
            current.retryTimer = new RetryTask(current);
			TaskPool.scheduleOnce(current.retryTimer, current.retryTimeout);
            current.retryTimeout <<= 1; // double the next retry timeout
		}
	}

    static BackgroundTask clearLoadTask(RemoteImageLoader loader) {
		return (loader.loadTask = null);
	}

    static TimerTask clearRetryTimer(RemoteImageLoader loader) {
		return (loader.retryTimer = null);
	}

    static ObjectSet getRequesters(RemoteImageLoader loader) {
		return loader.requesters;
	}

    static int currentState(RemoteImageLoader loader) {
		return loader.state;
	}

    static void beginLoad(RemoteImageLoader loader) {
		loader.startLoading();
	}

 }
