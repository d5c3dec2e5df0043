/*
 * Runs during paint to take a screen off the stack; the stack loop later in the same paint then
 * shows the new top, or the root screen.
 */
package unnamed;

final class RemoveScreenTask implements Runnable
{
    private final Toggleable screen;
    private final ScreenManager owner;
    
    RemoveScreenTask(final ScreenManager owner, final Toggleable screen) {
        this.owner = owner;
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        this.owner.screenStack.removeElement(this.screen);
    }
}
