/*
 * Timer task that, when run, replaces the field's display text with a fully masked copy of its
 * model, re-measures it and restarts the animation host.
 */
package unnamed;

import java.util.TimerTask;

final class MaskResetTask extends TimerTask {
	   private final EditField editField;
	   private final PasswordMasker masker;

	MaskResetTask(PasswordMasker masker, EditField field) {
	      this.masker = masker;
	      this.editField = field;
	    }

	    public final void run() {
	    this.editField.setDisplayText(PasswordMasker.maskAll(this.editField.getEditModel()));
		this.editField.redraw();
	      AnimationHost.get().start();
	    }
}
