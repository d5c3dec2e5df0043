package unnamed;

/**
 * Timer listener that only restarts the app animator on each tick.
 */
final class RefreshListener implements Drawable {
	
	public final void onTick(Object o) {
      App.animator.start();
	  }
}
