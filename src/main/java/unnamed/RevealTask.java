/*
 * Timer task that masks a password field again: it replaces the displayed text with a fully masked
 * form of the buffer, measures the caret offset again for that text, and asks the screen manager
 * for a repaint.
 */
package unnamed;

import java.util.TimerTask;

final class RevealTask extends TimerTask {
	private final TextFieldView	field;
	private final PasswordMasker	masker;

	RevealTask(final PasswordMasker owner, final TextFieldView field) {
		this.masker = owner;
		this.field = field;
	}

	public final void run() {
		// The text is replaced before refreshCaret, because the caret offset is measured on the
		// displayed text.
		TextFieldView.setTextValue(this.field, PasswordMasker.maskAll(TextFieldView.getBuffer(this.field)));

		TextFieldView.refreshCaret(this.field);

		ScreenManager.getInstance().requestRepaint();
	}

}
