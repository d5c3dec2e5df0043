package unnamed;

/**
 * One dialog waiting to be shown: its title, its text, the option byte that chooses its buttons
 * (see AlertView) and the callback whose setMode gets the value of the button pressed.
 */
public final class AlertModel {
	/** Option byte of a dialog with one OK button (setMode(4)). */
	public static final byte OK = 1;
	/** Option byte of a dialog with Yes (setMode(1)) and No (setMode(2)). */
	public static final byte YES_NO = 2;

	private final String title;
	private final String text;
	private final byte options;
	private final Widget owner;

	public AlertModel(final String title, final String text, final byte options, final Widget owner) {
		this.title = title;
		this.text = text;
		this.options = options;
		this.owner = owner;
	}

	public final String getText() {
		return this.text;
	}

	public final byte getOptions() {
		return this.options;
	}

	public final Widget getOwner() {
		return this.owner;
	}

	public final String toString() {
		return new StringBuffer().append(super.toString()).append("\ttitle=").append(this.title).append("\toptions=").append(this.options).toString();
	}
}
