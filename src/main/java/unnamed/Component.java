/*
 * Tracks focus and press state for an interactive layer and passes every change to its attached
 * listeners, each chosen by the interface it implements. setActive handles focus changes: it ends
 * a press, switches the optional focus filter and runs the Performable and Executable
 * callbacks. The select key goes down through handleKey and comes up through keyReleased, which
 * runs onPressed and then the ResultListener callbacks. One lock guards the flags and the listener
 * list. prepare and dispose bracket a lifecycle whose subclass hooks are onPrepare and release.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Basic focusable and pressable component that notifies attached listeners
 * about focus, press and state changes.
 */
public abstract class Component extends AbstractLayer implements Lifecycle, Widget {

	/**
	 * Guards the focus flags, the filter and the listener list; Java monitors are reentrant, so
	 * the nested blocks on this lock below do not deadlock.
	 */
	private Object lock = new Object();

	private boolean pressed;
	private boolean pressable = true;

	private boolean focused;
	private boolean focusable = true;

	private boolean initialized;

	private int screenX = -1;
	private int screenY = -1;

	private Filter filter = null;
	private Vector listeners = null;
	
	public final boolean isFocused() {
		synchronized (lock) {
			return focused;
		}
	}

	/**
	 * Changes the focus state and notifies the attached listeners.
	 */
	public final void setActive (boolean active) {
		synchronized (lock) {
			// Returning here when not focusable is why disable must clear focus before it sets
			// focusable to false.
			if (!focusable || focused == active) {
				return;
			}
			focused = active;
			
			// Losing focus also ends a press, so a key release that arrives after the focus moved
			// produces no result.
			if (pressed && !active) {
				setPressed (false);
			}
			// The filter is switched on before the listeners hear of a gain and switched off only
			// after they hear of a loss, so callbacks always see it active.
			if (active && filter != null) {
				filter.setActive (true);
			}
			notifyFocusChanged();
			onActiveChanged (active);
	
			if (!active && filter != null) {
				filter.setActive (false);
			}
			synchronized (lock) {
				Enumeration e;
				if ((e = listenersOfType (Executable.class)) != null) {
					while (e.hasMoreElements()) {
						((Executable)e.nextElement()).execute();
					}
				}
			}
		}
	}

	/**
	 * Called when the focus state changes, before the focus change listeners
	 * are executed.
	 */
	protected void onActiveChanged (boolean active) {
		// ignore
	}

	/**
	 * Copies the matching listeners into a new Vector, so callbacks may add or clear listeners
	 * without disturbing the loop; returns null when no list exists and an empty enumeration when
	 * nothing matches.
	 */
	private Enumeration listenersOfType (Class type) {
		synchronized (lock) {
			if (listeners == null) {
				return null;
			}
			Vector v = new Vector (listeners.size());
			for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
				Object r = e.nextElement();
				if (type.isInstance (r)) {
					v.addElement (r);
				}
			}
			return v.elements();
		}
	}

	/**
	 * Depending on what type of listener it is, it will be executed with
	 * different parameters on certain 'input' events.
	 */
	public final void addListener (Widget o) {
		// The list is created lazily. A listener added twice runs twice, and a listener
		// implementing several interfaces runs once for each matching event.
		synchronized (lock) {
			if (listeners == null) {
				listeners = new Vector (5);
			}
			listeners.addElement (o);
		}
	}

	public final void clearListeners() {
		synchronized (lock) {
			listeners = null;
		}
	}

	public final boolean isFocusable() {
		synchronized (lock) {
			return focusable;
		}
	}

	/**
	 * Disables a widget, forcing it to loose focus if it was focused.
	 */
	public final void disable() {
		synchronized (lock) {
			setActive (false);
			focusable = false;
		}
	}
	
	public final boolean isPressed() {
		return pressed;
	}

	/**
	 * When pressable is false the state stays put, yet listeners are still notified and true is
	 * returned.
	 */
	private boolean setPressed (boolean b) {
		if (pressed != b) {
			if (pressable) {
				pressed = b;
			}
			notifyFocusChanged();
			return true;
		}
		return false;
	}

	/**
	 * Marks the component as pressed when the select key (-5) goes down.
	 */
	public int handleKey (int action) {
		// Returns 3 only when the press actually began; its low bit is what hasFlag tests, so
		// hasFlag(3) is true and hasFlag(0) is not.
		if (action == -5) {
			if (setPressed (true)) {
				return 3;
			}
		}
		return 0x0;
	}

	/**
	 * Releases the pressed state on the select key (-5) and notifies the
	 * result listeners.
	 */
	public int keyReleased (int key) {
		int ret = 0x0;
		if (key == -5) {
			// Only a release that ends a recorded press counts, so onPressed runs before any
			// ResultListener sees this component.
			if (setPressed (false)) {
				ret = 3;
				onPressed();
				synchronized (lock) {
					Enumeration e;
					if ((e = listenersOfType (ResultListener.class)) != null) {
						while (e.hasMoreElements()) {
							((ResultListener)e.nextElement()).onResult (this);
						}
					}
				}
			}
		}
		return ret;
	}

	public int keyRepeated (int key) {
		return 0x0;
	}

	/**
	 * Called after the component has been released, before the result
	 * listeners are notified.
	 */
	protected void onPressed() {
		// ignore
	}

	/**
	 * Calls onFocusStateChanged and notifies the state listeners.
	 */
	protected final void notifyFocusChanged() {
		onFocusStateChanged();
		synchronized (lock) {
			Enumeration e;
			if ((e = listenersOfType (Performable.class)) != null) {
				while (e.hasMoreElements()) {
					((Performable)e.nextElement()).perform();
				}
			}
		}
	}

	/**
	 * Implement if applicable
	 */
	protected void onFocusStateChanged() {
		// ignore
	}

	/**
	 * Returns the currently active filter, may be null
	 */
	public final Filter getFilter() {
		synchronized (lock) {
			return filter;
		}
	}

	/**
	 * Sets the currently active filter. To detach, pass null. The
	 * previous listener is deactivated.
	 * 
	 * @see unnamed.Filter
	 */
	public final void setFilter (Filter filter) {
		synchronized (lock) {
			if (this.filter != null) {
				this.filter.setActive (false);
			}
			this.filter = filter;
			if (this.filter != null) {
				filter.setActive (focused);
			}
		}
	}
	
	protected static final boolean hasFlag (int flag) {
		// Tests bit zero only: 3 and 1 give true, while 2 and 0 give false.
		if ((flag & 0x1) > 0) {
			return true;
		}
		return false;
	}

	public String toString() {
		return super.toString() + "\tfocused=" + isFocused() + "\tpressed=" + pressed + "\tdisabled=" + false + "\tfocuseable=" + isFocusable();
	}

	public void paint (Graphics g) {
		// Records the position including the current translation; getScreenX and getScreenY report
		// -1 until the first paint.
		screenX = getX() + g.getTranslateX();
		screenY = getY() + g.getTranslateY();
	}

	public final int getScreenX() {
		return screenX;
	}

	public final int getScreenY() {
		return screenY;
	}

	/**
	 * Returns a flag indicating whether this component has been prepared.
	 * 
	 * @see unnamed.Lifecycle
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public final void prepare() {
		synchronized (lock) {
			// The flag makes onPrepare run once per lifecycle; dispose clears it, so the next
			// prepare runs onPrepare again.
			if (!initialized) {
				onPrepare();
				initialized = true;
			}
		}
	}

	public final void dispose (boolean freeResources) {
		synchronized (lock) {
			// When the flag is true, every listener is dropped before release runs, as the release
			// contract states.
			if (freeResources) {
				filter = null;
				listeners = null;
			}
			release (freeResources);
			initialized = false;
		}
	}

	/**
	 * Called once by prepare() before the component is marked as prepared.
	 */
	protected void onPrepare() {
		// ignore
	}

	/**
	 * Called by dispose(); when the flag is set, the focus listener and
	 * all other listeners have already been dropped.
	 */
	protected void release (boolean freeResources) {
		// ignore
	}

}
