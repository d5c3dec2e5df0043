/*
 * Temporarily replaces the screen's menu while a filter is active and restores it afterwards.
 * Activating a filter records whether the menu was shown, may force it shown, and saves the
 * current menu as pending. It then either hides the menu (pass-through) or installs a transformed
 * copy. Deactivating puts the saved menu back and hides it again if it had been hidden. All
 * filters share the Filter.class lock because they all change the single ScreenManager.
 */
package unnamed;

/**
 * adapts the menu shown on screen while the filter is active
 */
public abstract class Filter {
	public abstract MenuModel transform(final MenuModel state);

	protected boolean passThrough;
	protected boolean wrapping;
	private boolean active;
	private boolean menuWasShown;
	private MenuModel pending;

	public static final Filter ofCommands(final Command2 command1, final Command2 command2) {
		return new CommandPairFilter(command1, command2);
	}

	public static final Filter passThroughFilter() {
		return new PassThroughFilter();
	}

	public static Filter emptyFilter() {
		return Filter.ofCommands(null, null);
	}

	// thread-safe
	private final void detach() {
		synchronized (Filter.class) {
			if (this.pending != null) {
				// The saved menu is restored even if this filter hid it, because the menu was
				// shown when the filter was attached.
				ScreenManager.getInstance().setMenuShown(true);
				ScreenManager.getInstance().setMenu(this.pending);
				this.pending = null;
			}
			// If the menu was hidden before attach, it is hidden again here, which undoes any
			// forcing done by a wrapping filter.
			if (this.menuWasShown == false) {
				ScreenManager.getInstance().setMenuShown(false);
			}
		}
	}

	private final void attach() {
		synchronized (Filter.class) {
			// Saved before any change, so detach can return the menu to exactly this visibility.
			this.menuWasShown = ScreenManager.getInstance().isMenuShown();

			if (this.wrapping) {
				ScreenManager.getInstance().setMenuShown(true);
			}

			if (ScreenManager.getInstance().isMenuShown()) {
				this.pending = ScreenManager.getInstance().getMenuModel();

				if (this.passThrough) {
					ScreenManager.getInstance().setMenuShown(false);
				} else {
					// The transform works on a copy, so the pending original stays untouched for
					// detach.
					final MenuModel menu = this.transform((MenuModel) this.pending.copy());
					ScreenManager.getInstance().setMenu(menu);
				}
			}
		}
	}

	public final synchronized void setActive(final boolean active) {
		// Only a real change calls attach or detach, so repeated calls cannot save an already
		// filtered menu as pending.
		if (this.active != active) {
			this.active = active;
			if (this.active) {
				this.attach();
			} else {
				this.detach();
			}
		}
	}

	public final synchronized void refresh() {
		if (this.active) {
			// refresh state
			this.detach();
			this.attach();
		}
	}
}
