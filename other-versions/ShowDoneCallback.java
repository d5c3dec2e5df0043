/*
 * Mirrors the hide callback for a show run. direction becomes 1, and a hide is started if one was
 * requested during the run; otherwise the listener receives the Byte 1.
 */
package unnamed;

final class ShowDoneCallback implements Drawable
{
    private final ScrollTransition animation;
    
    ShowDoneCallback(final ScrollTransition animation) {
        this.animation = animation;
    }
    
    public final void onEvent(final Object o) {
        this.animation.direction = 1;
        // Swap start and target so the next run plays in reverse
        final int startX = this.animation.startX;
        this.animation.startX = this.animation.targetX;
        this.animation.targetX = startX;
        final int startY = this.animation.startY;
        this.animation.startY = this.animation.targetY;
        this.animation.targetY = startY;
        // hide() goes ahead because animating was already cleared.
        if (this.animation.direction != this.animation.visibility) {
            this.animation.hide();
            return;
        }
        this.animation.listener.onEvent(new Byte(this.animation.direction));
    }
}
