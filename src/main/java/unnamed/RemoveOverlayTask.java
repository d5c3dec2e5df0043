/*
 * Runs during paint to drop an overlay item. When the last item goes, the shared content model
 * also leaves the screen stack, which undoes AddOverlayTask.
 */
package unnamed;

final class RemoveOverlayTask implements Runnable
{
    private final Object item;
    private final ScreenManager owner;
    
    RemoveOverlayTask(final ScreenManager owner, final Object item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void run() {
        this.owner.overlayItems.removeElement(this.item);
        if (this.owner.overlayItems.isEmpty()) {
            this.owner.screenStack.removeElement(this.owner.contentModel);
        }
    }
}
