/*
 * Dimmed overlay screen that shows an image with a one-line label centered beneath it. The screen
 * below keeps being painted. After onPrepare loads the image and starts an 8-step animator whose
 * ticks repaint the canvas, paint picks a sprite rotation or mirror from the animator's counter.
 * onBoundsChanged centers the image and label block for the current screen size. hide and show
 * pause and resume the animator, and release stops it and drops the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MessageScreen extends TextScreen {
	public static int dimColor = -1071636448;

	private static final int margin = ImageUtil.scaledWidth(5);

	// shown below the image
	private Label label;

	private Image image;
	private int imageX, imageY;

	private Label cancelLabel = new Label("Annulla", MessageScreen.defaultStyle);

	private ImageUtil animator;

	public static TextMetrics defaultStyle = null;

	public final void onClosed() {
		this.setLabel("");
	}

	public MessageScreen() {
		super();

		// The label starts with placeholder spaces so it already has a height when onBoundsChanged
		// uses it for layout.
		this.label = new Label("   ", MessageScreen.defaultStyle);
	}

	public final void paint(final Graphics g) {
		this.label.paint(g);

		int transform = 0;
		// Counters 0 to 6 map to the identity and the rotations, with and without mirroring; any
		// other value, such as 7, draws the plain mirror.
		switch (this.animator.getCounter()) {
		case 0:
			transform = Sprite.TRANS_NONE;
			break;
		case 1:
			transform = Sprite.TRANS_MIRROR_ROT90;
			break;
		case 2:
			transform = Sprite.TRANS_ROT90;
			break;
		case 3:
			transform = Sprite.TRANS_MIRROR_ROT180;
			break;
		case 4:
			transform = Sprite.TRANS_ROT180;
			break;
		case 5:
			transform = Sprite.TRANS_MIRROR_ROT270;
			break;
		case 6:
			transform = Sprite.TRANS_ROT270;
			break;
		default:
			transform = Sprite.TRANS_MIRROR;
			break;
		}

		// Needs onPrepare and onBoundsChanged to have run first, since image, animator and
		// position are set there.
		g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), transform,
				this.imageX, this.imageY, Graphics.TOP | Graphics.LEFT);
	}

	public final int keyRepeated(int keyCode) {
		return 0;
	}

	public final void setLabel(final String message) {
		this.label.setText(message);

		// The shift binds more loosely than the subtraction, so this is (width - labelWidth) / 2;
		// for example, 240 and 100 give 70.
		this.label.setX(ScreenManager.getInstance().getWidth() - this.label.getWidth() >> 1);
	}

	public final int keyReleased(int keyCode) {
		// The cancel key code returns 3 to the caller; every other release returns 0.
		if (keyCode == -7) {
			return 3;
		}
		return 0;
	}

	public final void onBoundsChanged() {
		// The cancel label is anchored at the bottom-right corner, inset by the margin on both
		// sides.
		this.cancelLabel.setX(ScreenManager.getInstance().getWidth() - this.cancelLabel.getWidth() - MessageScreen.margin);
		this.cancelLabel.setY(ScreenManager.getInstance().getHeight() - this.cancelLabel.getHeight() - MessageScreen.margin);

		// center the image
		this.image = GraphicsFactory.getImage((short) -35);
		final int imageX = ScreenManager.getInstance().getWidth() - this.image.getWidth() >> 1;

		// Free height left after the image, label and margin; for example, 320 - 100 - 20 - 5
		// gives 195.
		final int labelY = (ScreenManager.getInstance().getHeight()) - this.image.getHeight() - this.label.getHeight() - MessageScreen.margin;

		// Half the free space goes above the image; with 195 the image starts at 97, the label at
		// 97 + 5 + 100 = 202, and 98 pixels remain below.
		final int imageY = labelY >> 1;

		this.imageX = imageX;
		this.imageY = imageY;

		// place the label below the image
		this.label.setY(this.imageY + MessageScreen.margin + this.image.getHeight());

		this.label.setX(ScreenManager.getInstance().getWidth() - this.label.getWidth() >> 1);
	}

	public final int getDimColor() {
		return MessageScreen.dimColor;
	}

	public final boolean paintsRootBelow() {
		return true;
	}

	public final boolean isDimmed() {
		return true;
	}

	protected final void onPrepare() {
		this.image = GraphicsFactory.getImage((short) -35);
		// The first tick comes after 800 ms, then one every 800 ms; each tick only repaints, and
		// paint reads the counter.
		this.animator = new ImageUtil(8);
		this.animator.start(800L, 800L, new AnimationTick());
	}

	/**
	 * After this, paint, hide and show have no image or animator until onPrepare runs again.
	 */
	protected final void release(final boolean isFinished) {
		this.image = null;
		this.animator.stop();
		this.animator = null;
	}

	public final void hide() {
		this.animator.setPaused(true);
	}

	public final void show() {
		this.animator.setPaused(false);
	}
}
