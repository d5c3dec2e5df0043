/*
 * Timer callback that asks the shared canvas to repaint on every tick, whatever data it is given.
 */
package unnamed;

final class AnimationTick implements Widget {
	public final void setData(final Object newEvent) {
		AppMidlet.canvas.requestRepaint();
	}
}
