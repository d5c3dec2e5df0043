package unnamed;

import java.util.Vector;

/**
 * Moves the focus over a grid of components with the arrow keys. Each add call puts its rows
 * below the rows already there: addVertical one row per component, addHorizontal one row with
 * all of them, addGrid the rows as given (a null cell is a gap). The focused component gets the
 * keys first; an arrow key it does not take moves the focus to the nearest focusable neighbour in
 * that direction. The component that took a key press also gets its repeats and its release.
 */
public final class FocusManager {
	private final Vector rows = new Vector(4);
	private Component focused;
	private Component target;
	private boolean navigating;
	private boolean active;

	public final void addVertical(final Component[] items) {
		for (int i = 0; i < items.length; ++i) {
			this.rows.addElement(new Component[] { items[i] });
		}
	}

	public final void addHorizontal(final Component[] items) {
		final Component[] row = new Component[items.length];
		System.arraycopy(items, 0, row, 0, items.length);
		this.rows.addElement(row);
	}

	public final void addGrid(final Component[][] grid) {
		for (int i = 0; i < grid.length; ++i) {
			if (grid[i] != null) {
				this.addHorizontal(grid[i]);
			}
		}
	}

	/**
	 * Moves the focus to the component.
	 */
	public final void focusItem(final Component item) {
		if (item == this.focused) {
			return;
		}
		if (this.focused != null) {
			this.focused.setActive(false);
		}
		this.focused = item;
		if (this.focused != null && this.active) {
			this.focused.setActive(true);
		}
	}

	/**
	 * Puts the component in the cell of the focused one, when it is not in the grid yet, and
	 * focuses it.
	 */
	public final void replaceFocusedItem(final Component item) {
		if (this.focused != null && item != null && this.find(item) == null) {
			final int[] cell = this.find(this.focused);
			if (cell != null) {
				((Component[]) this.rows.elementAt(cell[0]))[cell[1]] = item;
			}
		}
		this.focusItem(item);
	}

	public final Component getFocusedItem() {
		return this.focused;
	}

	/**
	 * The nearest focusable component next to the item in the direction of the key (-1 up,
	 * -2 down, -3 left, -4 right), or null.
	 */
	public final Component getNeighbor(final Component item, final int direction) {
		final int[] cell = this.find(item);
		if (cell == null) {
			return null;
		}
		if (direction == -3 || direction == -4) {
			final Component[] row = (Component[]) this.rows.elementAt(cell[0]);
			final int step = direction == -3 ? -1 : 1;
			for (int col = cell[1] + step; col >= 0 && col < row.length; col += step) {
				if (row[col] != null && row[col].isFocusable()) {
					return row[col];
				}
			}
			return null;
		}
		if (direction == -1 || direction == -2) {
			final int step = direction == -1 ? -1 : 1;
			for (int r = cell[0] + step; r >= 0 && r < this.rows.size(); r += step) {
				final Component found = this.nearestInRow((Component[]) this.rows.elementAt(r), cell[1]);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The focusable component of the row closest to the column, the left one first on a tie.
	 */
	private Component nearestInRow(final Component[] row, final int col) {
		for (int d = 0; d < row.length + col; ++d) {
			final int left = col - d;
			if (left >= 0 && left < row.length && row[left] != null && row[left].isFocusable()) {
				return row[left];
			}
			final int right = col + d;
			if (right >= 0 && right < row.length && row[right] != null && row[right].isFocusable()) {
				return row[right];
			}
		}
		return null;
	}

	/**
	 * Row and column of the item, or null when it is not in the grid.
	 */
	private int[] find(final Component item) {
		for (int r = 0; r < this.rows.size(); ++r) {
			final Component[] row = (Component[]) this.rows.elementAt(r);
			for (int c = 0; c < row.length; ++c) {
				if (row[c] == item) {
					return new int[] { r, c };
				}
			}
		}
		return null;
	}

	public final int handleKey(final int keyCode) {
		this.target = null;
		this.navigating = false;
		if (this.focused == null) {
			return 0;
		}
		final int result = this.focused.handleKey(keyCode);
		if (Component.hasFlag(result)) {
			this.target = this.focused;
			return result;
		}
		if (this.move(keyCode)) {
			this.navigating = true;
			return 3;
		}
		return result;
	}

	public final int keyRepeated(final int keyCode) {
		if (this.target != null) {
			return this.target.keyRepeated(keyCode);
		}
		if (this.navigating && this.move(keyCode)) {
			return 3;
		}
		return 0;
	}

	public final int keyReleased(final int keyCode) {
		final Component released = this.target;
		if (released != null) {
			// The release of another key held at the same time leaves the press to its own release
			final int result = released.keyReleased(keyCode);
			if (result != 0) {
				this.target = null;
			}
			return result;
		}
		if (this.navigating) {
			this.navigating = false;
			return 1;
		}
		return 0;
	}

	private boolean move(final int keyCode) {
		if (keyCode > -1 || keyCode < -4) {
			return false;
		}
		final Component next = this.getNeighbor(this.focused, keyCode);
		if (next == null) {
			return false;
		}
		this.focusItem(next);
		return true;
	}

	public final void setActive(final boolean active) {
		this.active = active;
		if (this.focused != null) {
			this.focused.setActive(active);
		}
	}

	/**
	 * Takes the focus away and forgets every component.
	 */
	public final void clear() {
		this.setActive(false);
		this.clearItems();
	}

	/**
	 * Forgets every component; the focused one loses the focus.
	 */
	public final void clearItems() {
		if (this.focused != null) {
			this.focused.setActive(false);
		}
		this.focused = null;
		this.target = null;
		this.navigating = false;
		this.rows.removeAllElements();
	}
}
