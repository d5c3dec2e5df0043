package unnamed;

/**
 * Something that is prepared before use and released (dispose) afterwards.
 */
public interface Lifecycle {

	void prepare();

	void dispose(boolean freeResources);
}
