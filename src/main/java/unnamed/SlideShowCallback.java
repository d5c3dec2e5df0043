/*
 * Runs when a show slide ends: marks the slider shown, swaps start and target on both axes so the
 * next slide runs back, then starts a pending hide or reports the end.
 */
package unnamed;

/**
 * 
 * Slide Show animation callback.
 *
 */
final class SlideShowCallback implements Widget {

    private final SlideAnimation slider;

    /**
     * Default SlideShowCallback constructor.
     * 
     * @param parent
     */
    SlideShowCallback(SlideAnimation parent) {
        this.slider = parent;
    }

    /**
     * {@inheritDoc}.
     */
    public void setData(Object result) {
        this.slider.direction = 1;
        int old = this.slider.startY;
        this.slider.startY = this.slider.targetY;
        this.slider.targetY = old;
        old = this.slider.startX;
        this.slider.startX = this.slider.targetX;
        this.slider.targetX = old;
        // A hide requested mid-slide left visibleFlag at 0; otherwise the finish listener gets
        // Byte 1.
        if (this.slider.direction != this.slider.visibleFlag) {
            this.slider.hide();
        } else {
            this.slider.finishListener.setData(new Byte(this.slider.direction));
        }
    }
}
