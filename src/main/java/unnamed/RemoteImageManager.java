package unnamed;

/**
 * Creates and holds the {@link RemoteImageLoader} instances, one per {@link RemoteImageModel}.
 *
 * @see RemoteImageLoader
 * @see PlaceholderedRemoteImage
 * @see RemoteImageModel
 */
public final class RemoteImageManager {

    private TaskPool taskPool;
    private ImageScaler loaders;
    private int firstRetryDelay;
    private int maxRetries;
    private int loadTimeout;

    public RemoteImageManager() {
    }

    public RemoteImageManager(TaskPool taskPool, ImageScaler loaders) {
        this.firstRetryDelay = 4000;
        this.maxRetries = 5;
        this.loadTimeout = 30000;
        this.taskPool = taskPool;
        this.loaders = loaders;
    }
    
    /**
     * Puts a model in the map and returns a placeholder bound to the loader associated with that model
     * @param model the model used for loading the image data
     * @param controller the placeholder to be shown while the image is not yet ready
     * @return a {@link PlaceholderedRemoteImage} for the model's {@link RemoteImageLoader}
     * @see PlaceholderedRemoteImage
     */
    public final PlaceholderedRemoteImage getRemoteImage(
            RemoteImageModel model, Widget controller) {
        RemoteImageLoader result;
        if ((result = (RemoteImageLoader) loaders.get(model)) == null) {
            result = new RemoteImageLoader(model, this);
            loaders.put(model, result);
        }

        return new PlaceholderedRemoteImage(result, controller, (byte) 0);
    }

    public final int getFirstRetryDelay() {
        return firstRetryDelay;
    }

    public final int getMaxRetries() {
        return maxRetries;
    }

    public final int getLoadTimeout() {
        return loadTimeout;
    }

    final TaskPool getTaskPool() {
        return taskPool;
    }

    /**
     * Fills <code>length</code> entries of the array from <code>offset</code> with the value,
     * copying doubling blocks once the range is large.
     */
    public static void fill(int value, int[] array, int offset, int length) {
        if (length < 32) {
            for (int i = 0; i < length; i++) {
                array[offset + i] = value;
            }
            return;
        }
        for (int i = 0; i < 16; i++) {
            array[offset + i] = value;
        }
        int filledEnd = offset + 16;
        int chunk = 16;
        for (int bit = 5; bit < 32; bit++) {
            if (length >> bit == 1) {
                for (int step = 5; step <= bit; step++) {
                    System.arraycopy(array, offset, array, filledEnd, chunk);
                    filledEnd += chunk;
                    chunk <<= 1;
                }
            }
        }
        System.arraycopy(array, offset, array, filledEnd, length - (filledEnd - offset));
    }
}
