/*
 * Advances ScrollTransition by one timer tick. It moves the current position by one step and trims
 * the next step so it lands exactly on the target. On arrival it stops the timer, clears animating
 * and calls the done callback. Every tick, including the last, is also passed to the transition's
 * own listener.
 */
package unnamed;

final class TransitionTick implements Drawable
{
    private final ScrollTransition animation;
    private final Drawable doneCallback;
    
    TransitionTick(final ScrollTransition animation, final Drawable doneCallback) {
        this.animation = animation;
        this.doneCallback = doneCallback;
    }
    
    public final void onEvent(final Object o) {
        this.animation.currentX += this.animation.stepX;
        this.animation.currentY += this.animation.stepY;
        // Shorten the last step so the target is reached exactly
        if (this.animation.targetX >= this.animation.startX) {
            if (this.animation.currentX + this.animation.stepX >= this.animation.targetX) {
                this.animation.stepX = this.animation.targetX - this.animation.currentX;
            }
        }
        else if (this.animation.currentX + this.animation.stepX <= this.animation.targetX) {
            this.animation.stepX = this.animation.targetX - this.animation.currentX;
        }
        if (this.animation.targetY >= this.animation.startY) {
            if (this.animation.currentY + this.animation.stepY >= this.animation.targetY) {
                this.animation.stepY = this.animation.targetY - this.animation.currentY;
            }
        }
        else if (this.animation.currentY + this.animation.stepY <= this.animation.targetY) {
            this.animation.stepY = this.animation.targetY - this.animation.currentY;
        }
        if (this.animation.currentX == this.animation.targetX && this.animation.currentY == this.animation.targetY) {
            this.animation.cancelAnimation();
            this.animation.animating = false;
            if (this.doneCallback != null) {
                this.doneCallback.onEvent(o);
            }
        }
        this.animation.listener.onEvent(o);
    }
}
