/*
 * Modal, transparent screen showing a label under an icon drawn in one of eight orientations.
 * onCreate loads the icon and starts an eight-frame Util that ticks every 800 ms with a
 * RefreshListener. onShow and onHide start and stop it, and paint maps its current frame to a
 * sprite transform. layoutButtons reloads the icon and positions the icon, label and cancel
 * button; onRelease drops the icon and stops the spinner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class WaitScreen extends Form {
  public static int screenId = -1071636448;
  private static final int margin = Util.scale(5);

  private Button label;
  private Image icon;
  private int iconX;
  private int iconY;

  /**
   * Field initialisers read buttonFont when the screen is built, so a font assigned later does not
   * reach these buttons.
   */
  private Button cancelButton = new Button("Annulla",
      WaitScreen.buttonFont);

  private Util spinner;

  public static TextMetrics buttonFont = null;

  public final void resetLabel() {
    this.setLabel("");
  }

  public WaitScreen() {
	  super();
    this.label = new Button("   ", WaitScreen.buttonFont);
  }

  public final void paint(Graphics g) {
    this.label.paint(g);

    int animTransform;
    switch (this.spinner.currentFrame()) {
    case 0:
      animTransform = Sprite.TRANS_NONE;
      break;
    case 1:
      animTransform = Sprite.TRANS_MIRROR_ROT90;
      break;
    case 2:
      animTransform = Sprite.TRANS_ROT90;
      break;
    case 3:
      animTransform = Sprite.TRANS_MIRROR_ROT180;
      break;
    case 4:
      animTransform = Sprite.TRANS_ROT180;
      break;
    case 5:
      animTransform = Sprite.TRANS_MIRROR_ROT270;
      break;
    case 6:
      animTransform = Sprite.TRANS_ROT270;
      break;
    default:
      animTransform = Sprite.TRANS_MIRROR;
      break;
    }

    g.drawRegion(this.icon, 0, 0, this.icon.getWidth(),
        this.icon.getHeight(),
        animTransform, iconX, iconY,
        Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Ignores every key and returns 0.
   */
  public final int onKeyPress(int keyCode) {
    return 0;
  }

  public final void setLabel(String label) {
    this.label.setText(label);
    this.label.setX((AnimationHost.get().getWidth() - this.label.getWidth()) >> 1);
  }

  /**
   * Only soft key -7 gives 3; every other key gives 0.
   */
  public final int onSoftKey(int keyCode) {
    if (keyCode == -7) {
      return 3;
    }
    return 0;
  }

  public final int getStyle(int first, int second)
  {
    return 5;
  }

  public final int getScreenId() {
    return screenId;
  }

  public final boolean isTransparent() {
    return true;
  }

  public final boolean isModal() {
    return true;
  }

  public final void onShow() {
    this.spinner.setRunning(true);
  }

  public final void onHide() {
    this.spinner.setRunning(false);
  }

  protected final void onCreate() {
    this.icon = Painters.loadImage((short) -35);
    this.spinner = new Util(8);

    this.spinner.start(800L, 800L, new RefreshListener());
  }

  protected final void onRelease(boolean isExiting)
  {
    this.icon = null;
    this.spinner.stop();
    this.spinner = null;
  }

  public final void layoutButtons() {
    cancelButton.setX(AnimationHost.get().getWidth()
        - cancelButton.getWidth()
        - margin);

    cancelButton.setY(AnimationHost.get().getHeight()
        - cancelButton.getHeight()
        - margin);

    this.icon = Painters.loadImage((short) -35);

    int iconCenterX = (AnimationHost.get().getWidth() - icon.getWidth()) >> 1;
    // Centres the icon and label block vertically: a 320-pixel screen, 40-pixel icon, 20-pixel
    // label and 5-pixel margin give iconY 127 and the label at 172.
    int iconCenterY = (AnimationHost.get().getHeight() - icon.getHeight() - this.label.getHeight() - margin) >> 1;

    iconX = iconCenterX;
    iconY = iconCenterY;

    this.label.setY(this.iconY + margin + icon.getHeight());
    this.label.setX((AnimationHost.get().getWidth() - this.label.getWidth()) >> 1);
  }
}
