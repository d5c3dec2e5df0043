/*
 * Slides a wrapped component between a start and a target position in fixed steps driven by a
 * timer, painting it at the current position. direction records the end the last run reached and
 * visibility the end requested. hide and show start a run only when these differ. The done
 * callbacks swap the two ends and play back if the request changed during the run. The listener is
 * told of every tick and every finished run.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollTransition extends Component
{
    private Component content;
    int startX;
    int startY;
    int currentX;
    int currentY;
    int targetX;
    int targetY;
    int stepX;
    int stepY;
    byte visibility;
    byte direction;
    boolean animating;
    private final Util timer = new Util(100);
    Drawable listener;
    
    public ScrollTransition(final Component content) {
        this.visibility = 1;
        this.direction = 1;
        this.content = content;
    }
    
    /**
     * The content starts at (0, startY) and ends at the origin, so runs move only along Y.
     */
    public final void setStartY(final int startY) {
        this.startX = 0;
        this.startY = startY;
        this.targetX = 0;
        this.targetY = 0;
        this.currentX = this.startX;
        this.currentY = this.startY;
    }
    
    public final int getHeight() {
        return this.content.getHeight();
    }
    
    public final int getWidth() {
        return this.content.getWidth();
    }
    
    public final int getX() {
        return this.content.getX();
    }
    
    public final int getY() {
        return this.content.getY();
    }
    
    /**
     * While a run is active only the request is recorded; the done callback sees the mismatch and
     * starts the reverse run.
     */
    public final void hide() {
        if (!this.animating) {
            this.animating = true;
            this.visibility = 0;
            if (this.direction == 1) {
                this.animateTo(new HideDoneCallback(this));
                return;
            }
            this.animating = false;
            return;
        }
        else {
            this.visibility = 0;
        }
    }
    
    public final void show() {
        if (!this.animating) {
            this.animating = true;
            this.visibility = 1;
            if (this.direction == 0) {
                this.animateTo(new ShowDoneCallback(this));
                return;
            }
            this.animating = false;
            return;
        }
        else {
            this.visibility = 1;
        }
    }
    
    /**
     * The content's own position is overwritten on every paint, so getX and getY report where it
     * was last drawn.
     */
    public final void paint(final Graphics graphics) {
        if (this.animating || this.visibility == 1) {
            this.content.setX(this.currentX);
            this.content.setY(this.currentY);
            this.content.paint(graphics);
        }
    }
    
    /**
     * Each run is split into 100 steps by integer division; from y 320 to 0 this gives stepY -3,
     * and TransitionTick trims the final step.
     */
    private void animateTo(final Drawable doneCallback) {
        this.stepX = (this.targetX - this.startX) / 100;
        this.stepY = (this.targetY - this.startY) / 100;
        this.currentX = this.startX;
        this.currentY = this.startY;
        this.timer.schedule(100L, 100L, new TransitionTick(this, doneCallback));
    }
    
    public final void cancelAnimation() {
        this.timer.reset();
    }
    
    public final void setListener(final Drawable listener) {
        this.listener = listener;
    }
}
