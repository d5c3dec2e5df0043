/*
 * Filter that leaves the menu unchanged and owns one command. Events for that command are turned
 * into key code -8 calls on the wrapped widget. Afterwards the filter is refreshed so the menu
 * reflects any new state.
 */
package unnamed;

// operates on a single command
final class ScreenCommandHandler extends Filter
implements Widget {
	private Command2 command;

	private Widget listener;

	ScreenCommandHandler(Widget content) {
		listener = content;
		// Mask 7 lets stages 1, 2 and 4 through to dispatch; the command has no label.
		command = new Command2(LocalizedStrings.getString((short) -42), null, 0, this, (byte) 7, (byte) 0);
	}

	public final MenuModel transform(MenuModel state) {
		return state;
	}

	// forwards the command to the listener as key code -8
	public final void dispatch(final Command2 command, final byte eventStage) {
		if (command.equals(this.command)) {
			// Stage 1 becomes a key press and stage 2 a release; any other stage that passes the
			// mask is treated as a repeat.
			if (eventStage == 1) {
				this.listener.handleKey(-8);
			} else if (eventStage == 2) {
				this.listener.keyReleased(-8);
			} else {
				this.listener.keyRepeated(-8);
			}

			// Re-applies the filter only while it is active, since refresh does nothing otherwise.
			this.refresh();
		}
	}
}
