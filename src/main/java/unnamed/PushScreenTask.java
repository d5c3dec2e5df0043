/*
 * Inserts a screen into the stack during paint. If the activity is on top, the screen goes just
 * below it so the activity stays in front; otherwise the screen goes on top, and the stack loop in
 * paint switches to it.
 */
package unnamed;

final class PushScreenTask implements Runnable
{
    private final Toggleable screen;
    private final ScreenManager owner;
    
    PushScreenTask(final ScreenManager owner, final Toggleable screen) {
        this.owner = owner;
        this.screen = screen;
    }
    
    @Override
    public final void run() {
        if (!this.owner.screenStack.isEmpty() && this.owner.screenStack.elementAt(0) == this.owner.activity) {
            this.owner.screenStack.insertElementAt(this.screen, 1);
            return;
        }
        this.owner.screenStack.insertElementAt(this.screen, 0);
        this.owner.requestRepaint();
    }
}
