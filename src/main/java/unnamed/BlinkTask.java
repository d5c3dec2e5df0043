/*
 * Repeating timer task that blinks a text field's caret. While the field's dirty flag is set, one
 * tick clears the flag and keeps the caret visible instead of toggling it, so the caret stays
 * steady just after a move or edit.
 */
package unnamed;

import java.util.TimerTask;

final class BlinkTask extends TimerTask {
	private final TextFieldView owner;
	private boolean blinkOn;

	BlinkTask(final TextFieldView owner) {
		this.owner = owner;
	}

	public final synchronized void run() {
		if (TextFieldView.isDirty(owner)) { // clear accumulated caret states
			TextFieldView.clearDirty(owner);
			if (!TextFieldView.isCaretVisible(owner)) {
				TextFieldView.setCaretVisible(owner, true);
				AppMidlet.canvas.requestRepaint();
			}
			// Resetting the phase means the next ordinary tick turns the caret on, which leaves it
			// visible for one more interval.
			blinkOn = false;
		} else {
			blinkOn = !blinkOn;
			TextFieldView.setCaretVisible(owner, blinkOn);
			AppMidlet.canvas.requestRepaint();
		}
	}
}
