/*
 * Singleton tooltip that draws a bubble image as a foreground layer. setKind chooses the image and
 * shows it; show adds the layer and schedules a TooltipHideTask after 1500 ms, cancelling any
 * pending one so the timer restarts. show does nothing while suppressed is set, as it is from the
 * start.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

public final class TooltipPopup implements Widget {

  private Sprite bubble;
  private static TooltipPopup instance = new TooltipPopup();
  private TimerTask hideTask;
  private int kind;
  private boolean visible;
  private boolean suppressed = true;
	private int x;
	private int y;

  public static TooltipPopup getInstance() {
    return instance;
  }

  public final synchronized void paint(Graphics g) {
    if (visible) {
			bubble.paintAt(this.x, this.y, g);
   }
  }

  final synchronized void setKind(int kind) {
		this.kind = kind;
		selectImage();
		show();
  }

  /**
   * A kind outside 0..3 leaves bubble unchanged.
   */
  private void selectImage() {
		if (kind == 1) {
			bubble = GraphicsFactory.createImageBlock((short) -49);
		} else if (kind == 2) {
			bubble = GraphicsFactory.createImageBlock((short) -48);
		} else if (kind == 0) {
			bubble = GraphicsFactory.createImageBlock((short) -47);
		} else if (kind == 3) {
			bubble = GraphicsFactory.createImageBlock((short) -50);
		}
	}

  public final synchronized void show() {
    if (suppressed) return;
    if (hideTask != null) {
			hideTask.cancel();
		}
		this.hideTask = new TooltipHideTask(this);
			if (bubble == null) {
			    selectImage();
		}
  	  this.visible = true;
		ScreenManager.getInstance().addForeground(this);
    TaskPool.scheduleOnce(this.hideTask, 1500L);
			    ScreenManager.getInstance().requestRepaint();
  }

	final synchronized void hide() {
    if (visible) {
    ScreenManager.getInstance().removeForeground(this);
  	   // The bubble is dropped on hide; a later size query or show reloads it for the current
  	   // kind.
  	   bubble = null;
     	this.visible = false;
  }
	}

  final synchronized boolean isVisible() {
		return visible;
  }

  private synchronized int getImageWidth() {
		if (bubble == null) {
			selectImage();
		}
		return bubble.getWidth();
	}

	private synchronized int getImageHeight() {
		if (bubble == null) {
			selectImage();
		}
  	return bubble.getHeight();
	}

  /**
   * Places the bubble so a quarter of its width overhangs the widget's right edge and a quarter of
   * its height sits above its top, then pulls it back inside the screen's right and bottom edges;
   * with a right edge of 200 and a width of 40, x becomes 170.
   */
  public final void positionNear(Component widget) {
		this.x = widget.getScreenX() + widget.getWidth() - (getImageWidth() * 3 >> 2);
		this.y = widget.getScreenY() - (getImageHeight() >> 2);
    if (this.x + getImageWidth() > ScreenManager.getInstance().getWidth()) {
      this.x = ScreenManager.getInstance().getWidth() - getImageWidth();
		}
    if (this.y + getImageHeight() > ScreenManager.getInstance().getHeight()) {
      this.y = ScreenManager.getInstance().getHeight() - getImageHeight();
		}
	}

    static TimerTask clearHideTask(TooltipPopup self) {
      self.hideTask = null;
      return null;
}
}
