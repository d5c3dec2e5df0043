/*
 * Runnable that applyState posts so the loader fires its notification on itself.
 */
package unnamed;

final class CallbackRunner implements Runnable{
	
	private final RemoteImageLoader owner;
	
	CallbackRunner(RemoteImageLoader owner){
		this.owner = owner;
	}
	
	public final void run() {
		owner.fire(owner);
	}
}
