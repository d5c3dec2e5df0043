/*
 * Abstract Component combining Lifecycle and ObjectListener, adding no members of its own.
 */
package unnamed;

public abstract class ListenerComponent extends Component implements Lifecycle, ObjectListener {
	
	
}
