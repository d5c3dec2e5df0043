package unnamed;

/**
 * Per-requester view of a {@link RetryingRemoteImage}: shows the placeholder until
 * the remote image is ready.
 */
public final class PlaceholderRemoteImage extends AbstractImage implements ReferenceCounted,
		Drawable {
	private Drawable placeholder;
	private RetryingRemoteImage remoteImage;
	/* Dispatches state changes to the bound drawables */
	private AbstractImageRequest requesters = new AbstractImageRequest();
	private int refCount;

	PlaceholderRemoteImage(final RetryingRemoteImage remoteImage, final Drawable placeholder, byte startWithPlaceholdered) {
		this(remoteImage, placeholder);
	}

	private PlaceholderRemoteImage(final RetryingRemoteImage remoteImage, final Drawable placeholder) {
		this.placeholder = placeholder;
		this.remoteImage = remoteImage;
		// The placeholder is shown first; refresh switches to the remote image once it reaches
		// READY.
		attach(placeholder);
		remoteImage.attach(this);
	}
	
	/* Details getter and Interface compatibility */
	
	public final int getState() {
		return remoteImage.getState();
	}
	
	public final String toString() {
		return "MPRemoteImagePlaceholdered [remoteImage=" +
				remoteImage +
				"]";
	}

	/* Details getter */
	
	/** Shows the remote image once it is ready, the placeholder otherwise. */
	public final void refresh(final Object source) {
		final PlaceholderRemoteImage that = this;
		
		final int state = remoteImage.getState();
		Drawable presentedDelegateUI = that.placeholder;
		// Any state other than READY, including failures, keeps the placeholder visible.
		if (state == RetryingRemoteImage.READY) {
			presentedDelegateUI = that.remoteImage;
		}
		that.attach(presentedDelegateUI);
		
		requesters.notifyChanged();
		requesters.dispatch(this);
	}

	public final void bindTo(final Drawable ui) {
		ui.bindTo(this);
		requesters.attach(ui);
	}
	
	/** {@inheritDoc} */
	public final void retain() {
		refCount++;
		remoteImage.addRequester(this);
	}
	
	/** {@inheritDoc} */
	public final void release(final boolean refCountOnly) {
		// Every release detaches this requester, even when refCountOnly is false.
		remoteImage.removeRequester(this);
	
		if (refCountOnly) {
			refCount--;
			
			// When the last reference goes, the shared remote image is disposed and this view
			// drops its links; later calls on it will fail.
			if (refCount == 0) {
				remoteImage.dispose();
				
				requesters.dispose();
				requesters = null;
				remoteImage = null;
			}
			
		}
	}

}
