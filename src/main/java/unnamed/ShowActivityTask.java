/*
 * Runs during paint to prepare the activity, show its top alert, and put the activity on top of
 * the screen stack unless it is already there.
 */
package unnamed;

final class ShowActivityTask implements Runnable
{
    private final ScreenManager owner;
    
    ShowActivityTask(final ScreenManager owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.activity.prepare();
        this.owner.activity.updateCurrent();
        if (this.owner.screenStack.isEmpty() || this.owner.screenStack.elementAt(0) != this.owner.activity) {
            this.owner.screenStack.insertElementAt(this.owner.activity, 0);
        }
    }
}
