package unnamed;

final class CommandPairFilter extends Filter {
	private final Command2 first;
	private final Command2 second;

	CommandPairFilter(final Command2 first, final Command2 second) {
		this.first = first;
		this.second = second;
		super.wrapping = true;
	}

	public final MenuModel transform(final MenuModel state) {
		state.arrange(34);
		state.insertFirst(first);
		state.flush();
		state.insert(second);

		return state;
	}
}
