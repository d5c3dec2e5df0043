/*
 * Runs when a hide slide ends: marks the slider hidden, swaps start and target on both axes so the
 * next slide runs back, then starts a pending show or reports the end.
 */
package unnamed;

/**
 * 
 * Slide Hide animation callback.
 *
 */
final class SlideHideCallback implements Widget {

    private final SlideAnimation slider;

    /**
     * Default SlideHideCallback constructor.
     * 
     * @param parent
     */
    SlideHideCallback(SlideAnimation parent) {
        this.slider = parent;
    }

    /**
     * {@inheritDoc}.
     */
    public void setData(Object result) {
        this.slider.direction = 0;
        int old = this.slider.startY;
        this.slider.startY = this.slider.targetY;
        this.slider.targetY = old;
        old = this.slider.startX;
        this.slider.startX = this.slider.targetX;
        this.slider.targetX = old;
        // A show requested mid-slide left visibleFlag at 1; otherwise the finish listener gets
        // Byte 0.
        if (this.slider.direction != this.slider.visibleFlag) {
            this.slider.show();
        } else {
            this.slider.finishListener.setData(new Byte(this.slider.direction));
        }
    }
}
