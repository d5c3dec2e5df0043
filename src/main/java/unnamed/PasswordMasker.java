/*
 * Replaces a TextInput's title text with bullets, optionally keeping the character before the
 * caret readable, and writes the result into a TextFieldView. Both entry points cancel the
 * previous task first, so a masker has at most one uncancelled RevealTask.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Builds masked display text; revealChar shows the last typed character and schedules full
 * masking after 1.5 s.
 */
final class PasswordMasker {
	private TimerTask maskTimer = null;
	
	public final void maskField(TextFieldView field) {
	     if (this.maskTimer != null) {
	        this.maskTimer.cancel();
	     }
	     
	     TextFieldView.setTextValue(field, mask(TextFieldView.getBuffer(field), true));
	}
	
	public final void revealChar(TextFieldView field) {
	      if (this.maskTimer != null) {
	        this.maskTimer.cancel();
	      }

	      this.maskTimer = new RevealTask(this, field);
	      TextFieldView.setTextValue(field, mask(TextFieldView.getBuffer(field), false));

	      TaskPool.scheduleOnce(this.maskTimer, 1500L);
	}
	
	static TextLayout maskAll(TextInput editModel) {
	     return mask(editModel, true);
	}
	
	private static TextLayout mask(TextInput editModel, boolean maskCaretChar) {
		char[] masked = new char[editModel.getTitle().length()];
	    
		for (int i = masked.length - 1; i >= 0; i--) {
			masked[i] = '\u2022';
		}
		
	    if (masked.length > 0 && !maskCaretChar) { 
	    	// For example, title "abc" with caretPos 2 gives a bullet, then b, then a bullet.
	    	masked[editModel.caretPos - 1] = editModel.getTitle().charAt(editModel.caretPos - 1);
	    }

	    return new TextLayout(new String(masked));
	}
}
