package unnamed;

/**
 * Base type that combines a lifecycle with object callbacks.
 */
public abstract class ListenerComponent extends BaseComponent implements Lifecycle, ObjectListener {
	
	
}
