/*
 * Filter that replaces the visible menu with a copy holding two commands: first on the right,
 * second on the left, and nothing in the center.
 */
package unnamed;

final class CommandPairFilter extends Filter {
	private final Command2 first;
	private final Command2 second;

	CommandPairFilter(final Command2 first, final Command2 second) {
		this.first = first;
		this.second = second;
		// Wrapping makes attach force the menu to be shown, so these commands appear even if no
		// menu was visible before.
		super.wrapping = true;
	}

	public final MenuModel transform(final MenuModel state) {
		// The transform edits the copy that attach made, not the menu that detach will restore.
		state.setState(34);
		state.setRightItem(first);
		state.clearCenterItem();
		state.setLeftItem(second);

		return state;
	}
}
