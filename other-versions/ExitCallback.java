/*
 * Repaints the screen on each credits transition event until the credits are closed.
 */
package unnamed;

final class ExitCallback implements Drawable
{
    private final AboutScreen owner;
    
    ExitCallback(final AboutScreen owner) {
        this.owner = owner;
    }
    
    public final void onEvent(final Object o) {
        if (!this.owner.exitRequested) {
            AnimationHost.getInstance().repaintScreen();
        }
    }
}
