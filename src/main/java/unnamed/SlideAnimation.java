package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 
 * Slide animation for component.
 *
 */
public final class SlideAnimation extends AbstractLayer {

    private final ImageUtil timer;
    int deltaX;
    int deltaY;
    int targetX;
    int targetY;
    int currentX;
    int currentY;
    int startX;
    int startY;
    private AbstractLayer target;

    byte visibleFlag = 1;
    byte direction = 1;
    boolean running;

    Widget finishListener;

    /**
     * Default constructor for SlideAnimation.
     * 
     * @param target fixed component.
     */
    public SlideAnimation(AbstractLayer target) {
        this.timer = new ImageUtil(100);
        this.target = target;
    }

    /**
     * Define parameters for animation.
     * 
     * @param startY start position on Y axis.
     */
    public void reset(int startY) {
        this.startX = 0;
        this.startY = startY;
        this.targetX = 0;
        this.targetY = 0;
        this.currentX = this.startX;
        this.currentY = this.startY;
    }

    /**
     * @see unnamed.AbstractLayer#getHeight()
     */
    public int getHeight() {
        return this.target.getHeight();
    }

    /**
     * @see unnamed.AbstractLayer#getWidth()
     */
    public int getWidth() {
        return this.target.getWidth();
    }

    /**
     * @see unnamed.AbstractLayer#getX()
     */
    public int getX() {
        return this.target.getX();
    }

    /**
     * @see unnamed.AbstractLayer#getY()
     */
    public int getY() {
        return this.target.getY();
    }

    /**
     * Start hide slide animation.
     */
    public void hide() {
        if (this.running == false) {
            this.running = true;
            this.visibleFlag = 0;
            if (this.direction == 1) {
                animateTo(new SlideHideCallback(this));
            } else {
                this.running = false;
            }
        } else {
            this.visibleFlag = 0;
        }
    }

    /**
     * Start show animation.
     */
    public void show() {
        if (this.running == false) {
            this.running = true;
            this.visibleFlag = 1;
            if (this.direction == 0) {
                animateTo(new SlideShowCallback(this));
            } else {
                this.running = false;
            }
        } else {
            this.visibleFlag = 1;
        }
    }

    /**
     * 
     * Render the component while the animation runs or while the requested state is not 1.
     * 
     * {@inheritDoc}.
     */
    public void paint(Graphics context) {
        if ((this.running) || (this.visibleFlag != 1)) {
            this.target.setX(this.currentX);
            this.target.setY(this.currentY);
            this.target.paint(context);
        }
    }

    /**
     * Method init block animation and list parameters.
     * 
     * @param targetWidget Sender of final result of animation.
     */
    private void animateTo(Widget targetWidget) {
        this.deltaX = (this.targetX - this.startX) / 100;
        this.deltaY = (this.targetY - this.startY) / 100;
        this.currentX = this.startX;
        this.currentY = this.startY;
        this.timer.start(100l, 100l, new SlideStepCallback(this, targetWidget));
    }

    /**
     * Cancels scheduled animation.
     */
    public void stopTimer() {
        this.timer.stop();
    }

    /**
     * Set final animation listener.
     * 
     * @param finish animation listener.
     */
    public void setFinishListener(Widget finish) {
        this.finishListener = finish;
    }
}
