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

	private Widget normalChild;
	private Widget focusedChild;
	private Widget pressedChild;
	
	private SelectionHolder holder;
	private boolean toggled;
	
	private void setLayout (short focusedRight, short focusedLeft, short focusedBottom, short pressedBottom, short focusedToggled, short pressedToggled, short active, short flat, short ambience, int width, int offset) {
		super.setLayoutSimple (focusedRight, focusedToggled, focusedBottom, active, ambience, width, offset);
		normalChild = GraphicsFactory.createFrame (focusedLeft, ambience, width, offset);
		layoutDirty = true;
		focusedChild = GraphicsFactory.createFrame (pressedToggled, ambience, width, offset);
		layoutDirty = true;
		pressedChild = GraphicsFactory.createFrame (pressedBottom, ambience, width, offset);
		layoutDirty = true;
		GraphicsFactory.createFrame (flat, ambience, width, offset);
		layoutDirty = true;
	}

	/**
	 * The button keeps normal, focused and pressed for the untoggled states;
	 * toggledNormal, toggledFocused and toggledPressed serve the toggled ones.
	 */
	public final void setChildren (Widget normal, Widget toggledNormal, Widget pressed, Widget toggledPressed, Widget focused, Widget toggledFocused) {
		super.setChildren (normal, focused, pressed);
		this.normalChild = toggledNormal;
		layoutDirty = true;
		this.focusedChild = toggledFocused;
		layoutDirty = true;
		this.pressedChild = toggledPressed;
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
				activeChild = pressedChild;
			} else if (isFocused()) {
				activeChild = focusedChild;
			}
			if (activeChild == null) {
				activeChild = normalChild;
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
