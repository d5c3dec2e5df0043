/*
 * Draws one of three child widgets, chosen by press and focus state, with an optional overlay that
 * is either centered on the button or placed at a fixed offset. Layout is lazy: setters and every
 * focus or press notification set layoutDirty, and paint, getWidth and getHeight recompute the child and
 * the overlay before using them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A basic button class that can be used to position e.g. labels on screen.
 * You can specify a focused and pressed layout, which can be changed at any
 * time.
 */
public class AlertButton extends Component {

	private Widget normalChild;
	private Widget focusedChild;
	private Widget pressedChild;

	protected Widget activeChild;

	private int code;
	private AbstractLayer overlay;
	protected AbstractLayer activeOverlay;
	private short alignMode = 2;
	private int overlayOffsetX;
	private int overlayOffsetY;
	
	public AlertButton() {
		// ignore
	}
	
	public AlertButton (ResultListener l) {
		this();
		addListener (l);
	}
	
	 protected boolean layoutDirty = true;
	
	public final void setChildren (Widget normalChild, Widget focusedChild, Widget pressedChild) {
		// The normal child is the default frame and must be non-null, since its sizes are read at
		// once and every later fallback lands on it.
		activeChild = this.normalChild = normalChild;
		height = this.normalChild.getHeight();
		width = this.normalChild.getWidth();
		layoutDirty = true;

		this.focusedChild = focusedChild;
		this.pressedChild = pressedChild;
	}

	/**
	 * Sets a flat layout and an artwork frame
	 */
	public void setLayoutSimple (short drawableRight, short drawableFocusedLeft, short drawableLeft, short drawableBottom, short ambience, int width, int offset) {
		Widget right = GraphicsFactory.createFrame (drawableRight, ambience, width, offset);
		Widget focusedLeft = GraphicsFactory.createFrame (drawableFocusedLeft, ambience, width, offset);
		Widget bottomLeft = GraphicsFactory.createFrame (drawableLeft, ambience, width, offset);
		GraphicsFactory.createFrame (drawableBottom, ambience, width, offset);
		setChildren (right, focusedLeft, bottomLeft);
	}

	/**
	 * Adds an overlay to be drawn over this button. By default the overlay
	 * is centered on the button.
	 * 
	 * @see unnamed.Component
	 */
	public final void setOverlay (AbstractLayer overlay) {
		this.overlay = overlay;
		layoutDirty = true;
	}

	/**
	 * Places the overlay at the given offset from this button instead of
	 * centering it.
	 * 
	 * @see #setOverlay 
	 */
	public final void setOverlayOffset (int x, int y) {
		this.alignMode = 1;
		this.overlayOffsetX = x;
		this.overlayOffsetY = y;
		layoutDirty = true;
	}

	protected void selectChild() {
		activeChild = null;
		// Pressed wins over focused, and a missing frame falls back to the normal child: when
		// pressed and focused with no pressed child, the normal child shows, not the focused one.
		if (isPressed()) {
			activeChild = pressedChild;
		} else if (isFocused()) {
			activeChild = focusedChild;
		}
		if (activeChild == null) {
			activeChild = normalChild;
		}
	}

	/**
	 * Depending on current state, selects the overlay layer (visual only)
	 * drawn over this button.
	 * 
	 * @see unnamed.Component
	 */
	protected void selectOverlay() {
		// Every branch leaves the field null, so the fallback below always picks overlay; Checkbox
		// overrides this method.
		activeOverlay = null;
		if (isPressed()) {
			activeOverlay = null;
		} else if (isFocused()) {
			activeOverlay = null;
		}
		if (activeOverlay == null) {
			activeOverlay = overlay;
		}
	}

	private void layoutIfDirty() {
		if (layoutDirty) {
			// The flag is cleared first so that the getWidth and getHeight calls below, which also enter
			// this method, do not lay out again.
			layoutDirty = false;
			selectChild();
			selectOverlay();
			if (alignMode == 1) {
				if (activeOverlay != null) {
					activeOverlay.setX (getX() + overlayOffsetX);
					activeOverlay.setY (getY() + overlayOffsetY);
				}
			} else if (activeOverlay != null) {
				// Centers by adding half of this button's getWidth and subtracting half of the
				// overlay's: getX() 10, getWidth() 40 and an overlay getWidth() of 20 give 10 + 20 -
				// 10 = 20. The offsets are zero here, because setting them switches to mode 1.
				activeOverlay.setX (getX() + (getWidth() >> 1) - (activeOverlay.getWidth() >> 1) + overlayOffsetX);
				activeOverlay.setY (getY() + (getHeight() >> 1) - (activeOverlay.getHeight() >> 1) + overlayOffsetY);
			}
		}
	}

	public final void paint (Graphics g) {
		layoutIfDirty();
		super.paint (g);

		// setChildren must have run first, since activeChild is dereferenced without a check.
		activeChild.paintAt (getX(), getY(), g);
		if (activeOverlay != null) {
			activeOverlay.paint (g);
		}
	}

	public final int getHeight() {
		// Sizes follow the active child, so a focused or pressed frame of another size changes
		// them.
		layoutIfDirty();
		return activeChild.getHeight();
	}
	
	public final int getWidth() {
		layoutIfDirty();
		return activeChild.getWidth();
	}

	public final void setCode (int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	public final void setX (int i) {
		layoutDirty = true;
		super.setX (i);
	}

	public final void setY (int i) {
		layoutDirty = true;
		super.setY (i);
	}

	protected final void onFocusStateChanged() {
		super.onFocusStateChanged();
		layoutDirty = true;
	}

}
