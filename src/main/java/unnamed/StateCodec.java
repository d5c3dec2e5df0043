package unnamed;

public abstract class StateCodec extends AlignedWidget {
	public abstract void writeState(final MenuModel state);

	public abstract MenuModel readState();
}
