/*
 * Base for items shown in an ItemListView. The list, held weakly, supplies the lock and learns of
 * height changes, while visible records whether showAt has laid out content that discardLayout has not yet
 * freed. visibility holds the visibility mode, 1 for fully and 4 for partially visible, as toString
 * reports. In mode 4 an optional FocusManager moves focus between inner items and scrolls the
 * owner to keep the focused one in view.
 */
package unnamed;

import java.lang.ref.WeakReference;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Widget2 extends Component implements Widget {

	private FocusManager focusManager;
	private boolean scrolling;
	int visibility;

	int visibleTop;
	int visibleBottom;
	
	private int scrollOffset;

	private volatile Image cachedImage;

	private volatile boolean visible;
	
	/**
	 * Weak reference to the owning list, may be null.
	 */
	private WeakReference ownerRef;

	private Object monitor = new Object();

	public final int getHeight() {
		return super.getHeight();
	}

	public final int getWidth() {
		return super.getWidth();
	}
	
	public final void setHeight2 (int i) {
		synchronized (getMonitor()) {
			// Only a prepared item reports the change, and it does so as a delta: a height of 40
			// growing to 55 sends 15.
			if (visible) {
				if (super.getHeight() != i) {
					getOwner().onItemChanged (this, i - super.getHeight());
				}
			}
			height = i;
		}
	}
	
	final void setOwner (WeakReference ref) {
		synchronized (monitor) {
			// The reference is weak, so an item does not keep its list reachable.
			ownerRef = ref;
		}
	}
	
	private ItemListView getOwner() {
		synchronized (monitor) {
			if (ownerRef == null) {
				return null;
			}
			return (ItemListView) ownerRef.get();
		}
	}
	
	/**
	 * Returns the owner if present, else this item's own monitor.
	 */
	private Object getMonitor() {
		synchronized (monitor) {
			// Locking on the owner makes an item and its list share one monitor.
			Object ret = getOwner();
			if (ret == null) {
				ret = monitor;
			}
			return ret;
		}
	}

	final void setVisibleRange (int y, int height) {
		visibleTop = y;
		visibleBottom = height;
		visibility = 4;
	}

	final void setFullyVisibleRange() {
		visibleTop = 0;
		visibleBottom = super.getHeight();
		visibility = 1;
	}

	public final void paint (Graphics g) {
		synchronized (getMonitor()) {
			super.paint (g);
			// Content paints relative to the item's corner, and translating back restores the
			// caller's origin.
			g.translate (x, y);
			paintContent (g);
			g.translate (-x, -y);
		}
	}
	
	/**
	 * Lays out the content again if it is prepared and requests a repaint.
	 */
	public final void relayout() {
		synchronized (getMonitor()) {
			if (visible) {
				showAt (super.getWidth());
				// Mode 2 suppresses the repaint request.
				if (visibility != 2) {
					AppMidlet.canvas.requestRepaint();
				}
			}
		}
	}

	/**
	 * Requests a repaint if the content is prepared.
	 */
	protected final void onLayoutChanged() {
		synchronized (getMonitor()) {
			if (visible) {
				if (visibility != 2) {
					AppMidlet.canvas.requestRepaint();
				}
			}
		}
	}

	/**
	 * Whether the list may focus and select this item.
	 */
	public boolean isSelectable() {
		return isFocusable();
	}

	public final boolean isInitialized() {
		synchronized (getMonitor()) {
			return visible;
		}
	}

	final void showIfHidden (int y) {
		synchronized (getMonitor()) {
			if (!visible) {
				showAt (y);
			}
		}
	}

	final void discardLayout() {
		synchronized (getMonitor()) {
			// Dropping the image, the content and the inner items leaves visible false, so the
			// next showIfHidden lays out again.
			cachedImage = null;
			releaseContent();
			if (focusManager != null) {
				focusManager.clearItems();
			}
			visible = false;
		}
	}

	private void showAt (int y) {
		synchronized (getMonitor()) {
			layoutContent (y);
			visible = true;
		}
	}

	/**
	 * Paints the content relative to the upper-left corner of this item.
	 */
	protected abstract void paintContent (Graphics g);

	/**
	 * Lays out the content for the given value.
	 */
	protected abstract void layoutContent (int y);

	/**
	 * This method should release any reference it currently holds.
	 * 
	 * @see #layoutContent(int)
	 */
	protected abstract void releaseContent();

	protected int getScrollOffset() {
		return scrollOffset;
	}

	protected void setScrollOffset (int offset) {
		scrollOffset = offset;
	}

	/**
	 * Creates the FocusManager on first use, focused if this item is
	 * focused.
	 */
	protected final FocusManager getFocusManager() {
		if (focusManager == null) {
			focusManager = new FocusManager();
			if (isFocused()) {
				focusManager.setActive (true);
			}
		}
		return focusManager;
	}

	/**
	 * If has FocusManager, alters this instance's FocusManager, and calls
	 * onLayoutChanged.
	 */
	public final void onActiveChanged (boolean active) {
		synchronized (getMonitor()) {
			if (focusManager != null) {
				focusManager.setActive (active);
			}
			// Component.setActive has already stored the new state before calling this hook, so
			// this call returns at once.
			super.setActive (active);
			onLayoutChanged();
		}
	}

	/**
	 * Scrolls the owner so the focused item of a partially visible item
	 * comes into view.
	 */
	private void adjustScroll() {
		if (visibility == 4 && focusManager != null) {
			// Scrolls by the bottom value minus the top value: a range of 10 to 50 and a focused
			// item with getY() 10 and getHeight() 50 give top 0 and bottom 10, so the owner
			// scrolls down by 10.
			int top = Math.max (0, visibleTop - focusManager.getFocusedItem().getY());
			int bottom = Math.max (0, focusManager.getFocusedItem().getY() + focusManager.getFocusedItem().getHeight() - visibleBottom);
			int old = bottom - top;
			if (old > 0) {
				getOwner().scrollDown (old);
			} else if (old < 0) {
				getOwner().scrollUp (-old);
			}
		}
	}

	public final int handleKey (int key) {
		int handled = 0x0;
		if (focusManager != null) {
			handled = focusManager.handleKey (key);
			// Once the focus manager takes a key, both press and release go to it until the release
			// clears scrolling.
			if (hasFlag (handled)) {
				scrolling = true;
				adjustScroll();
			} else if (visibility == 4 && (key == -1 || key == -2)) {
				if (key == -1) {
					Component item;
					if ((item = focusManager.getNeighbor (focusManager.getFocusedItem(), -1)) != null && item.getY() + item.getHeight() >= visibleTop) {
						focusManager.focusItem (item);
						adjustScroll();
						handled = 3;
					}
				} else {
					Component item;
					if ((item = focusManager.getNeighbor (focusManager.getFocusedItem(), -2)) != null && item.getY() <= visibleBottom) {
						focusManager.focusItem (item);
						adjustScroll();
						handled = 3;
					}
				}
			}
		}
		// Unhandled keys fall back to Component's select-key handling.
		if (!hasFlag (handled)) {
			handled = super.handleKey (key);
		}
		return handled;
	}
	
	public final int keyRepeated (int key) {
		int consumed;
		if (scrolling) {
			if (hasFlag (consumed = focusManager.keyRepeated (key))) {
				adjustScroll();
			}
		} else {
			consumed = super.keyRepeated (key);
		}
		return consumed;
	}
	
	public final int keyReleased (int key) {
		int consumed;
		if (scrolling) {
			// Cleared before forwarding, so the next key starts out unrouted.
			scrolling = false;
			if (hasFlag (consumed = focusManager.keyReleased (key))) {
				adjustScroll();
			}
		} else {
			consumed = super.keyReleased (key);
		}
		return consumed;
	}

	public final String toString() {
		return super.toString() + " prepared=" + visible + "\tfullyVisible=" + (visibility == 1) + "\tpartiallyVisible=" + (visibility == 4);
	}

}
