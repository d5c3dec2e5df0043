package unnamed;

/**
 * Delegate of an remote image, encapsulating the logic for placeholding an image while it is allowed to cancel
 * loading an image requested by a component
 * 
 * @see RemoteImageLoader
 * @see RemoteImageManager
 */
public final class PlaceholderedRemoteImage extends DelegateWidget implements Lifecycle, Widget {

	private RemoteImageLoader remoteImage;
	private ObservableImage listeners = new ObservableImage();
	private Widget placeholder;
	private int refCount;

	/**
     * Allows the root to get the image state (STATE_FAILED, STATE_NONE, STATE_LOADING, STATE_READY). <br>
     * Never rely on this method for any purpose other than draw optimization: <b>never</b> make a logical
     * decision on its return.
	 * @return the image state
	 * @see RemoteImageLoader#STATE_FAILED 
	 * @see RemoteImageLoader#STATE_NONE 
	 * @see RemoteImageLoader#STATE_LOADING 
	 * @see RemoteImageLoader#STATE_READY
	 */
	public final int getState() {
		return remoteImage.getState();
	}

	@Override
	public final String toString() {
		return "MPRemoteImagePlaceholdered [remoteImage=" + remoteImage + "]";
	}

	PlaceholderedRemoteImage(RemoteImageLoader remoteImage, Widget placeholder, byte unused) {
		this(remoteImage, placeholder);
	}

	private PlaceholderedRemoteImage(RemoteImageLoader remoteImage, Widget placeholder) {
		this.placeholder = placeholder;
		this.remoteImage = remoteImage;
		// initially we show the placeholder
		setDelegate(placeholder);
		// placeholded images are always associated to the remote image holder
		remoteImage.attach(this);
	}

	/**
	 * The remote image has finished loading thus switch from placeholder to it
	 * 
	 * @see Widget#setTag(Object)
	 */
	public final void setTag(Object tag) {
		// set the drawable according to the defined state
		int state = remoteImage.getState();
		Widget widget = placeholder;
		if (state == RemoteImageLoader.STATE_READY) { // when ready delegate to the image
			widget = remoteImage;
		}
		setDelegate(widget);
		// then notify the listeners of this delegate
		listeners.arm();
		listeners.fire(this);
	}

	/**
	 * Sets a listener
	 * @param listener component's root
	 */
	public final void addListener(Widget listener) {
		listener.setTag(this);
		listeners.addListener(listener);
	}
	
	/**
	 * This drawable is just allocated
	 */
	public final void prepare() {
		refCount++;
		remoteImage.addRequester(this);
	}

	/**
	 * This drawable is destroyed. Be carefully not to cancel an object shared among
	 * multiples requesters
	 * @param freeResources <code>true</code> to also drop this reference and release the resources
	 *                 when it was the last one
	 */
	public final void dispose(boolean freeResources) {
		remoteImage.removeRequester(this);
		if(freeResources){
			refCount--;
			if (refCount == 0) {
				// after canceling, clear resources
				remoteImage.clearListeners();
				listeners.clearListeners();
				listeners = null;
				remoteImage = null;
			}
		}
	}
}
