package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen node that shows one child screen at a time out of its own stack of screens. The last
 * screen on the stack is shown; it gets the bounds, the keys, the focus and the paint calls of
 * this node. pushController puts a screen on top of the stack, switchController puts it in the
 * place of the top screen, replaceController clears the stack and shows the screen alone,
 * setChild sets the one screen a controller shows. A screen pushed or replacing the others
 * remembers the top screen it came from as its parent, unless it was on the stack already: goBack takes the top screen off the stack and, when it was
 * the last one, shows its parent again (navigateToParent). showPopup shows a screen above the
 * others until closePopup closes it. Layers added with addChild are painted above the shown
 * screen. Every change happens under one lock, which paint takes as well, so worker threads may
 * switch screens while the canvas paints.
 */
public abstract class ScreenController extends Panel implements Widget {
	private final Object lock = new Object();
	private final Vector screens = new Vector(3);
	private final Vector layers = new Vector(2);
	private Controllable popup;
	private Controllable keyTarget;
	private boolean shown;
	private boolean boundsChanged;

	/**
	 * Loads or refreshes what this controller shows.
	 */
	public abstract void showCurrent() throws Exception;

	/**
	 * Called once when the controller is prepared.
	 */
	protected void onPaused() {
	}

	/**
	 * Called when the controller is released; true when it is dropped for good.
	 */
	protected void onVisibleChanged(final boolean visible) {
	}

	/**
	 * Called by releaseScreens after the screens below the shown one are dropped.
	 */
	public void removeController() {
	}

	public void updateBounds() throws Exception {
	}

	public final boolean isBuilt() {
		return this.isInitialized();
	}

	/**
	 * Shows the screen on top of the shown one.
	 */
	public final void pushController(final Controllable screen) {
		synchronized (this.lock) {
			final Controllable top = this.getTop();
			if (top == screen) {
				return;
			}
			if (!this.screens.removeElement(screen)) {
				screen.setParent(top);
			}
			this.leave(top, false);
			this.screens.addElement(screen);
			this.enter(screen);
		}
	}

	/**
	 * Shows the screen in the place of the shown one.
	 */
	public final void switchController(final Controllable screen) {
		synchronized (this.lock) {
			final Controllable top = this.getTop();
			if (top == screen) {
				return;
			}
			this.screens.removeElement(screen);
			if (top != null) {
				this.screens.removeElement(top);
				this.leave(top, true);
				screen.setParent(top.getParent());
			}
			this.screens.addElement(screen);
			this.enter(screen);
		}
	}

	/**
	 * Drops every screen and shows this one alone; a screen that was not on the stack yet gets the
	 * shown one as its parent.
	 */
	public final void replaceController(final Controllable screen) {
		synchronized (this.lock) {
			final Controllable top = this.getTop();
			if (top == screen && this.screens.size() == 1) {
				return;
			}
			final boolean known = this.screens.contains(screen);
			this.clearScreens(screen);
			if (!known) {
				screen.setParent(top);
			}
			this.screens.addElement(screen);
			this.enter(screen);
		}
	}

	/**
	 * Sets the one screen this controller shows.
	 */
	protected final void setChild(final Controllable view) {
		synchronized (this.lock) {
			if (this.getTop() == view && this.screens.size() == 1) {
				return;
			}
			this.clearScreens(view);
			this.screens.addElement(view);
			this.enter(view);
		}
	}

	/**
	 * Shows a screen above the others until closePopup closes it.
	 */
	public final void showPopup(final Controllable screen) {
		synchronized (this.lock) {
			this.closePopup();
			final Controllable top = this.getTop();
			if (top != null) {
				top.setActive(false);
			}
			this.popup = screen;
			screen.setParent(top);
			this.screens.addElement(screen);
			this.enter(screen);
		}
	}

	/**
	 * Closes the popup, if one is shown.
	 */
	public final void closePopup() {
		synchronized (this.lock) {
			if (this.popup == null) {
				return;
			}
			final Controllable closing = this.popup;
			this.popup = null;
			final boolean wasTop = closing == this.getTop();
			this.screens.removeElement(closing);
			this.leave(closing, true);
			final Controllable top = this.getTop();
			if (wasTop && top != null && this.isFocused()) {
				top.setActive(true);
			}
		}
		ScreenManager.getInstance().requestRepaint();
	}

	/**
	 * Takes the shown screen off the stack; when it was the last one, shows its parent again.
	 */
	public final void goBack() {
		synchronized (this.lock) {
			if (this.screens.size() <= 1) {
				this.navigateToParent();
				return;
			}
			final Controllable top = this.getTop();
			if (top == this.popup) {
				this.popup = null;
			}
			this.screens.removeElement(top);
			this.leave(top, true);
			this.enter(this.getTop());
		}
	}

	/**
	 * Shows the parent of the shown screen in its place.
	 */
	public final void navigateToParent() {
		synchronized (this.lock) {
			final Controllable top = this.getTop();
			if (top == null || top.getParent() == null || top.getParent() == top) {
				return;
			}
			final Controllable parent = top.getParent();
			this.popup = null;
			this.clearScreens(parent);
			this.screens.addElement(parent);
			this.enter(parent);
		}
	}

	/**
	 * Drops every screen below the shown one, then lets the subclass drop what it keeps.
	 */
	public final void releaseScreens() {
		synchronized (this.lock) {
			final Controllable top = this.getTop();
			for (int i = this.screens.size() - 1; i >= 0; --i) {
				final Controllable screen = (Controllable) this.screens.elementAt(i);
				if (screen != top) {
					this.screens.removeElementAt(i);
					screen.dispose(true);
				}
			}
			if (top != null) {
				top.setParent(null);
			}
		}
		this.removeController();
	}

	/**
	 * Adds a layer that is painted above the shown screen.
	 */
	public final void addChild(final Component layer) {
		synchronized (this.lock) {
			if (!this.layers.contains(layer)) {
				this.layers.addElement(layer);
				if (this.isInitialized()) {
					layer.prepare();
				}
			}
		}
	}

	private Controllable getTop() {
		if (this.screens.isEmpty()) {
			return null;
		}
		return (Controllable) this.screens.lastElement();
	}

	/**
	 * Takes every screen but keep off the stack and releases it.
	 */
	private void clearScreens(final Controllable keep) {
		final Controllable top = this.getTop();
		for (int i = this.screens.size() - 1; i >= 0; --i) {
			final Controllable screen = (Controllable) this.screens.elementAt(i);
			this.screens.removeElementAt(i);
			if (screen == top) {
				this.leave(screen, screen != keep);
			}
			else if (screen != keep) {
				screen.dispose(false);
			}
		}
		this.popup = null;
	}

	/**
	 * Hides the screen that stops being shown and releases it when asked.
	 */
	private void leave(final Controllable screen, final boolean release) {
		if (screen == null) {
			return;
		}
		if (this.keyTarget == screen) {
			this.keyTarget = null;
		}
		screen.setActive(false);
		if (this.shown) {
			screen.hide();
		}
		if (release) {
			screen.dispose(false);
		}
	}

	/**
	 * Gives the screen that becomes the shown one the bounds, the focus and the show call.
	 */
	private void enter(final Controllable screen) {
		if (screen == null) {
			return;
		}
		final Rect bounds = this.getBounds();
		if (bounds != null) {
			screen.addComponent(bounds);
		}
		screen.prepare();
		if (this.shown) {
			screen.show();
		}
		if (this.isFocused()) {
			screen.setActive(true);
		}
		ScreenManager.getInstance().requestRepaint();
	}

	protected void onBoundsChanged() {
		this.boundsChanged = true;
		ScreenManager.getInstance().requestRepaint();
	}

	public void show() {
		synchronized (this.lock) {
			this.shown = true;
			final Controllable top = this.getTop();
			if (top != null) {
				// A screen set before this controller had its bounds is built with them at once
				if (this.getBounds() != null) {
					top.addComponent(this.getBounds());
				}
				top.show();
			}
		}
	}

	public void hide() {
		synchronized (this.lock) {
			this.shown = false;
			final Controllable top = this.getTop();
			if (top != null) {
				top.hide();
			}
		}
	}

	protected void onActiveChanged(final boolean active) {
		// Not under this.lock: setActive comes here holding the focus lock, which enter takes
		// under this.lock (isFocused), so the two orders would deadlock
		final Controllable top;
		synchronized (this.screens) {
			top = this.getTop();
		}
		if (top != null) {
			top.setActive(active);
		}
	}

	protected void onPrepare() {
		synchronized (this.lock) {
			for (int i = 0; i < this.layers.size(); ++i) {
				((Component) this.layers.elementAt(i)).prepare();
			}
			final Controllable top = this.getTop();
			if (top != null) {
				top.prepare();
			}
		}
		this.onPaused();
	}

	protected void release(final boolean animated) {
		synchronized (this.lock) {
			for (int i = 0; i < this.layers.size(); ++i) {
				((Component) this.layers.elementAt(i)).dispose(animated);
			}
			if (animated) {
				for (int i = this.screens.size() - 1; i >= 0; --i) {
					((Controllable) this.screens.elementAt(i)).dispose(true);
				}
				this.screens.removeAllElements();
				this.layers.removeAllElements();
				this.popup = null;
				this.keyTarget = null;
			}
			else if (this.getTop() != null) {
				this.getTop().dispose(false);
			}
		}
		this.onVisibleChanged(animated);
	}

	public int handleKey(final int keyCode) {
		final Controllable top;
		synchronized (this.lock) {
			top = this.getTop();
		}
		this.keyTarget = top;
		if (top == null) {
			return 0;
		}
		return top.handleKey(keyCode);
	}

	public int keyRepeated(final int keyCode) {
		final Controllable target = this.keyTarget;
		if (target == null) {
			return 0;
		}
		return target.keyRepeated(keyCode);
	}

	public int keyReleased(final int keyCode) {
		final Controllable target = this.keyTarget;
		if (target == null) {
			return 0;
		}
		return target.keyReleased(keyCode);
	}

	public void paint(final Graphics graphics) {
		super.paint(graphics);
		synchronized (this.lock) {
			if (this.boundsChanged && this.getBounds() != null) {
				// The new bounds reach the screens on the first paint after the change
				this.boundsChanged = false;
				for (int i = 0; i < this.screens.size(); ++i) {
					((Controllable) this.screens.elementAt(i)).addComponent(this.getBounds());
				}
			}
			final int size = this.screens.size();
			if (this.popup != null && size > 1 && this.popup == this.getTop()) {
				((Controllable) this.screens.elementAt(size - 2)).paint(graphics);
			}
			final Controllable top = this.getTop();
			if (top != null && top != this.popup) {
				top.paint(graphics);
			}
			for (int i = 0; i < this.layers.size(); ++i) {
				((Component) this.layers.elementAt(i)).paint(graphics);
			}
			if (this.popup != null && this.popup == top) {
				this.popup.paint(graphics);
			}
		}
	}
}
