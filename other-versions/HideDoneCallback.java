/*
 * Finishes a hide run. It records that the hidden end was reached and reverses the ends. Then it
 * either starts a show, if one was requested meanwhile, or passes the Byte 0 to the transition's
 * listener.
 */
package unnamed;

final class HideDoneCallback implements Drawable
{
    private final ScrollTransition animation;
    
    HideDoneCallback(final ScrollTransition animation) {
        this.animation = animation;
    }
    
    public final void onEvent(final Object o) {
        this.animation.direction = 0;
        // Swap start and target so the next run plays in reverse
        final int startX = this.animation.startX;
        this.animation.startX = this.animation.targetX;
        this.animation.targetX = startX;
        final int startY = this.animation.startY;
        this.animation.startY = this.animation.targetY;
        this.animation.targetY = startY;
        // show() goes ahead because TransitionTick cleared animating before calling this.
        if (this.animation.direction != this.animation.visibility) {
            this.animation.show();
            return;
        }
        this.animation.listener.onEvent(new Byte(this.animation.direction));
    }
}
