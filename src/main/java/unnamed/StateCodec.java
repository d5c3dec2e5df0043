package unnamed;

public abstract class StateCodec extends AlignedWidget {
	public abstract void writeState(final MenuModel state);

	public abstract MenuModel readState();

	/**
	 * Places the menu on the given side (0 top, 1 bottom) of the bounds.
	 */
	public abstract void layout(final Rect bounds, final short side);

	public abstract int getMenuHeight();

	public abstract int getMenuWidth();
}
