package unnamed;

import java.util.TimerTask;

/**
 * Builds masked display text; maskWithDelay shows the last typed character and schedules full
 * masking after 1.5 s.
 */
final class PasswordMasker {
	private TimerTask maskTimer = null;
	
	public final void maskAndReveal(EditField field) {
	     if (this.maskTimer != null) {
	        this.maskTimer.cancel();
	     }
	     
	     field.setDisplayText(mask(field.getEditModel(), true));
	}
	
	public final void maskWithDelay(EditField field) {
	      if (this.maskTimer != null) {
	        this.maskTimer.cancel();
	      }

	      // Any earlier pending task was cancelled above, so only the newest keystroke's reveal is
	      // undone.
	      this.maskTimer = new MaskResetTask(this, field);
	      field.setDisplayText(mask(field.getEditModel(), false));

	      ThreadPool.schedule(this.maskTimer, 1500L);
	}
	
	static TextBuffer maskAll(EditModel editModel) {
	     return mask(editModel, true);
	}
	
	/**
	 * With maskCaretChar false, the character before the caret is revealed; this needs caret >= 1
	 * whenever the text is not empty.
	 */
	private static TextBuffer mask(EditModel editModel, boolean maskCaretChar) {
		char[] masked = new char[editModel.getText().length()];
	    
		for (int i = masked.length - 1; i >= 0; i--) {
			masked[i] = '\u2022';
		}
		
	    if (masked.length > 0 && !maskCaretChar) { 
	    	masked[editModel.caret - 1] = editModel.getText().charAt(editModel.caret - 1);
	    }

	    return new TextBuffer(new String(masked));
	}
}
