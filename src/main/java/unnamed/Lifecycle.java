package unnamed;

/**
 * Something that is prepared before use and released (setAnimated) afterwards.
 */
public interface Lifecycle {

	void prepare();

	void setAnimated(boolean animated);
}
