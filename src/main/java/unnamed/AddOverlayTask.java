/*
 * Runs during a ScreenManager paint to register an overlay item. The first item also puts the
 * shared content model on the screen stack: just below the activity when the activity is on top,
 * otherwise on top.
 */
package unnamed;

final class AddOverlayTask implements Runnable
{
    private final Object item;
    private final ScreenManager owner;
    
    AddOverlayTask(final ScreenManager owner, final Object item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void run() {
        if (this.owner.overlayItems.isEmpty()) {
            if (!this.owner.screenStack.isEmpty() && this.owner.screenStack.elementAt(0) == this.owner.activity) {
                this.owner.screenStack.insertElementAt(this.owner.contentModel, 1);
            }
            else {
                this.owner.screenStack.insertElementAt(this.owner.contentModel, 0);
            }
        }
        this.owner.overlayItems.addElement(this.item);
    }
}
