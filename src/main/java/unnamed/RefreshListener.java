package unnamed;

/**
 * Timer listener that only asks the canvas for a repaint on each tick.
 */
final class RefreshListener implements Drawable {
	
	public final void onTick(Object o) {
      AppMidlet.canvas.requestRepaint();
	  }
}
