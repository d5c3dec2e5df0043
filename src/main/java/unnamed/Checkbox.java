/*
 * Adds a toggled state with its own three frames, declared here and hiding the same-named
 * AlertButton fields. It falls back to the button's frames when untoggled or when a toggled frame
 * is missing. Releasing the select key flips the state through onPressed, and with a
 * SelectionHolder the group keeps only one box toggled.
 */
package unnamed;

/**
 * A button with an additional toggled state and its own set of children for
 * that state.
 */
public final class Checkbox extends AlertButton {

	private Widget rightChild;
	private Widget leftChild;
	private Widget bottomChild;
	
	private SelectionHolder holder;
	private boolean toggled;
	
	private void setLayout (short focusedRight, short focusedLeft, short focusedBottom, short pressedBottom, short focusedToggled, short pressedToggled, short active, short flat, short ambience, int width, int offset) {
		super.setLayoutSimple (focusedRight, focusedToggled, focusedBottom, active, ambience, width, offset);
		rightChild = GraphicsFactory.createFrame (focusedLeft, ambience, width, offset);
		layoutDirty = true;
		leftChild = GraphicsFactory.createFrame (pressedToggled, ambience, width, offset);
		layoutDirty = true;
		bottomChild = GraphicsFactory.createFrame (pressedBottom, ambience, width, offset);
		layoutDirty = true;
		GraphicsFactory.createFrame (flat, ambience, width, offset);
		layoutDirty = true;
	}

	/**
	 * The button keeps rightChild, toggledLeft and toggledBottom for the untoggled states;
	 * toggledRight, leftChild and bottomChild serve the toggled ones.
	 */
	public final void setChildren (Widget rightChild, Widget toggledRight, Widget toggledBottom, Widget bottomChild, Widget toggledLeft, Widget leftChild) {
		super.setChildren (rightChild, toggledLeft, toggledBottom);
		this.rightChild = toggledRight;
		layoutDirty = true;
		this.leftChild = leftChild;
		layoutDirty = true;
		this.bottomChild = bottomChild;
		layoutDirty = true;
		layoutDirty = true;
	}

	public final void setLayoutSimple (short drawableRight, short drawableFocusedLeft, short drawableBottom, short pressedBottom, short ambience, int width, int offset) {
		setLayout (drawableRight, drawableFocusedLeft, drawableBottom, pressedBottom, drawableBottom, pressedBottom, drawableBottom, pressedBottom, ambience, width, offset);
	}

	public final void setDefaultLayout() {
		setLayout ((short) 5, (short) 1, (short) 7, (short) 3, (short) 7, (short) 3, (short) 8, (short) 4, (short) -5, -1, -1);
	}
	
	public final void setHolder (SelectionHolder holder) {
		this.holder = holder;
	}

	protected final void selectOverlay() {
		activeOverlay = null;
		if (toggled) {
			if (isPressed()) {
				activeOverlay = null;
			} else if (isFocused()) {
				activeOverlay = null;
			}
			if (activeOverlay == null) {
				activeOverlay = null;
			}
		}
		if (activeOverlay == null) {
			super.selectOverlay();
		}
	}
	
	protected final void selectChild() {
		activeChild = null;
		if (toggled) {
			if (isPressed()) {
				activeChild = bottomChild;
			} else if (isFocused()) {
				activeChild = leftChild;
			}
			if (activeChild == null) {
				activeChild = rightChild;
			}
		}
		if (activeChild == null) {
			super.selectChild();
		}
	}

	protected final void onPressed() {
		// In a group, a toggled box stays on when pressed again and super.onPressed is skipped,
		// though Component still notifies the result listeners afterwards.
		if (!toggled || holder == null) {
			setToggled (!toggled);
			super.onPressed();
		}
	}

	public final boolean isToggled() {
		return toggled;
	}

	public final void setToggled (boolean toggled) {
		this.toggled = toggled;
		// Only switching on reaches the holder, whose select untoggles the previous box with
		// false, so the calls do not recurse.
		if (holder != null && toggled) {
			holder.select (this);
		}
		// Notifying marks the layout dirty through onFocusStateChanged, so the next paint shows
		// the toggled frame.
		super.notifyFocusChanged();
	}

}
