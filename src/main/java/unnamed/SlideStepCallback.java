/*
 * Runs on each timer tick of a slide: moves the slider by its per-tick step, shortens the step so
 * the last tick lands exactly on the target, and on arrival stops the timer and calls the end
 * callback.
 */
package unnamed;

/**
 * 
 * Scheduled sliding animation callback.
 *
 */
final class SlideStepCallback implements Widget {

    private final SlideAnimation slider;
    private final Widget listener;

    /**
     * Default SlideStepCallback constructor.
     * 
     * @param parent
     * @param sp Animation final listener.
     */
    SlideStepCallback(SlideAnimation parent, Widget sp) {
        this.slider = parent;
        this.listener = sp;
    }

    /**
     * {@inheritDoc}.
     */
    public void setData(Object result) {
        this.slider.currentX += this.slider.deltaX;
        this.slider.currentY += this.slider.deltaY;
        if (this.slider.targetX >= this.slider.startX) {
            if ((this.slider.currentX + this.slider.deltaX) >= this.slider.targetX) {
                this.slider.deltaX = this.slider.targetX - this.slider.currentX;
            }
        } else if ((this.slider.currentX + this.slider.deltaX) <= this.slider.targetX) {
            this.slider.deltaX = this.slider.targetX - this.slider.currentX;
        }
        // Example: startY 205 and targetY 0 give deltaY -2; at currentY 1 the next step would pass
        // 0, so deltaY becomes -1 and the following tick lands on 0.
        if (this.slider.targetY >= this.slider.startY) {
            if ((this.slider.currentY + this.slider.deltaY) >= this.slider.targetY) {
                this.slider.deltaY = this.slider.targetY - this.slider.currentY;
            }
        } else if ((this.slider.currentY + this.slider.deltaY) <= this.slider.targetY) {
            this.slider.deltaY = this.slider.targetY - this.slider.currentY;
        }
        if ((this.slider.currentX == this.slider.targetX) && (this.slider.currentY == this.slider.targetY)) {
            this.slider.stopTimer();
            // running is cleared before the end callback so that its show() or hide() can start a
            // new slide.
            this.slider.running = false;
            if (this.listener != null) {
                this.listener.setData(result);
            }
        }
        // The finish listener is notified on every tick, including the final one.
        this.slider.finishListener.setData(result);
    }
}
