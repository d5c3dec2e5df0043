package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/** Singleton popup view for the input mode indicator.
 * Shows an icon for the current input mode during text input.
 */
public final class HintPopup implements Drawable
{
  /** Singleton instance. */
  private static HintPopup instance;
  private BitmapImage popupView;
  private TimerTask hideTask;
  private int state;
  private boolean visible;
  /**
   * True from construction. While it stays true, show returns at once and the indicator never
   * appears.
   */
  private boolean disabled = true;
  private int popupX;
  private int popupY;

  static {
    HintPopup.instance = new HintPopup();
  }

  /** Returns the singleton HintPopup instance. */
  public static HintPopup getInstance() {
    return HintPopup.instance;
  }

  /** Draws the popup image at its computed position. */
  public final synchronized void draw(final Graphics g) {
    if (this.visible) {
      this.popupView.paint(this.popupX, this.popupY, g);
    }
  }

  /** Sets the popup to display the given state type image. */
  final synchronized void setState(final int state) {
    // The image is reloaded before showing, so the icon matches the new state.
    this.state = state;
    this.updateView();
    this.show();
  }

  /** Updates the popup view image based on the current state type. */
  private void updateView() {
    // A state outside 0 to 3 keeps whatever image was loaded before.
    if (this.state == 1) {
      this.popupView = Images.loadBitmap((short)(-49));
    }
    else if (this.state == 2) {
      this.popupView = Images.loadBitmap((short)(-48));
    }
    else if (this.state == 0) {
      this.popupView = Images.loadBitmap((short)(-47));
    }
    else if (this.state == 3) {
      this.popupView = Images.loadBitmap((short)(-50));
    }
  }

  /** Shows the popup view with auto-hide after delay. */
  public final synchronized void show() {
    // Each call restarts the 1500 ms hide timer and registers the popup with the host again.
    if (this.disabled) {
      return;
    }
    if (this.hideTask != null) {
      this.hideTask.cancel();
    }
    this.hideTask = new PopupHideTask(this);
    if (this.popupView == null) {
      this.updateView();
    }
    this.visible = true;
    AnimationHost.getInstance().addDrawable(this);
    ThreadPool.schedule(this.hideTask, 1500L);
    AnimationHost.getInstance().refresh();
  }

  /** Hides the popup view. */
  final synchronized void hide() {
    if (this.visible) {
      AnimationHost.getInstance().removeDrawable(this);
      // Dropping the image makes the next show or size query reload it for the current state.
      this.popupView = null;
      this.visible = false;
    }
  }

  /** Returns true if the popup is currently visible. */
  final synchronized boolean isVisible() {
    return this.visible;
  }

  /** Returns the width of the popup image. */
  private synchronized int getViewWidth() {
    if (this.popupView == null) {
      this.updateView();
    }
    return this.popupView.getWidth();
  }

  /** Returns the height of the popup image. */
  private synchronized int getViewHeight() {
    if (this.popupView == null) {
      this.updateView();
    }
    return this.popupView.getHeight();
  }

  /** Positions the popup near the top right corner of the widget, kept on screen. */
  public final void layout(final Widget widget) {
    // Example: a 40 px image on a widget at x 10, width 100 gives x 80, so a quarter hangs past
    // the right edge. Only the right and bottom edges are clamped to the screen.
    this.popupX = widget.getX() + widget.getWidth() - (this.getViewWidth() * 3 >> 2);
    this.popupY = widget.getY() - (this.getViewHeight() >> 2);
    if (this.popupX + this.getViewWidth() > AnimationHost.getInstance().getWidth()) {
      this.popupX = AnimationHost.getInstance().getWidth() - this.getViewWidth();
    }
    if (this.popupY + this.getViewHeight() > AnimationHost.getInstance().getHeight()) {
      this.popupY = AnimationHost.getInstance().getHeight() - this.getViewHeight();
    }
  }

  /**
   * Called by PopupHideTask after hiding, so the next show has no finished task to cancel.
   */
  static TimerTask clearHideTask(final HintPopup instance) {
    instance.hideTask = null;
    return null;
  }
}
