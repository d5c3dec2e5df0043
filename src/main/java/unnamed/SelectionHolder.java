/*
 * Keeps one checkbox toggled per group: selecting another untoggles the previous one, and
 * reselecting the current one does nothing.
 */
package unnamed;

/**
 * A lazy holder, used to propagate a selection change over multiple
 * checkboxes.
 */
public final class SelectionHolder {

	private Checkbox selected;
	
	/**
	 * Deactivates the currently selected checkbox and remembers the given
	 * one.
	 */
	final void select (Checkbox checkbox) {
		if (checkbox != selected) {
			if (selected != null) {
				selected.setToggled (false);
			}
			selected = checkbox;
		}
	}

}
