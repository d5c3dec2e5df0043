package unnamed;

/**
 * Factory for remote images sharing one scheduler, one instance cache and the
 * timeout and retry settings.
 */
public final class RemoteImageFactory {
	private int connectTimeout;
	private int maxRetries;
	private int loadTimeout;
	private ThreadPool scheduler;
	private ImageCache cache;

	public RemoteImageFactory(final ThreadPool scheduler, final ImageCache cache) {
		super();
		connectTimeout = 4000;
		maxRetries = 5;
		loadTimeout = 30000;
		this.scheduler = scheduler;
		this.cache = cache;
	}

	public RemoteImageFactory() {
	}
	
	/**
	 * Models equal by value share one RetryingRemoteImage from the cache, while each call gets its
	 * own placeholder view.
	 */
	public final PlaceholderRemoteImage request(final RemoteImageModel model, final Drawable placeholder) {
		final RemoteImageModel key = model;
		final RemoteImageFactory that = this;
		RetryingRemoteImage remoteDef = (RetryingRemoteImage) that.cache.get(key);
		if (remoteDef == null) {
			remoteDef = new RetryingRemoteImage(key, that);
			that.cache.put(key, remoteDef);
		}
		
		return new PlaceholderRemoteImage(remoteDef, placeholder, (byte) 0);
	}

	
	/* Setters and Getters */
	
	public final int getConnectTimeout() {
		return connectTimeout;
	}
	public final int getMaxRetries() {
		return maxRetries;
	}
	public final int getLoadTimeout() {
		return loadTimeout;
	}

	/* /Setters and Getters */

	final ThreadPool getScheduler() {
		return scheduler;
	}
	
	/**
	 * Fills {@code count} entries of {@code dest} starting at {@code startAt} with
	 * {@code pattern}, doubling the copied block on each pass.
	 * 
	 * @param pattern
	 * @param dest
	 * @param startAt
	 * @param count
	 */
	public static void fillPattern(final int pattern, final int[] dest, final int startAt, final int count) {
		/* Minimum case */
		if (count < 32) {
			for (int i = 0; i < count; i++) {
				dest[startAt + i] = pattern;
			}
			return;
		}
		/* The smallest kernel */
		for (int i = 0; i < 16; i++) {
			dest[startAt + i] = pattern;
		}
		int cloneOffset = startAt + 16;
		int copied = 16;
	
		/* Now, copy the filled block repeatedly, doubling it */
		int limit = 5;
		for (int i = limit; i < 32; i++) {
			// Finds the highest set bit of count, bit i, and doubles the 16-entry block i - 4
			// times; with count 100, i is 6 and 16 + 16 + 32 = 64 entries are filled.
			if ((count >> i) == 1) {
				for (int j = limit; j <= i; j++) {
					System.arraycopy(dest, startAt, dest, cloneOffset, copied);
					cloneOffset += copied;
					copied = copied << 1;
				}
			}
		}
		/* Copy the remaining tail */
		int tail = count;
		// The rest is copied from the start; with count 100 that is 36 more entries, never more
		// than are already filled.
		tail -= cloneOffset - startAt;
		System.arraycopy(dest, startAt, dest, cloneOffset, tail);
	}
	
}
