/*
 * Text entry widget whose behaviour is fixed by a mode from 1 to 5: modes 3 and 4 mask their text,
 * modes 1, 3 and 5 use a line model seeded with a newline, and modes 2 and 4 use an area model.
 * Key events arrive through the InputTarget methods and update the EditModel. The handlers then
 * refresh displayText (plain, or through the masker), slide the visible character window with
 * adjustScroll and request a repaint. paint draws a background painter and then either the visible
 * text window or the hint text, and re-registers the field with active focus and input managers
 * while focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EditField extends Widget implements InputTarget {
	/**
	 * Fixed at construction; it picks the model type, whether text is masked, and the flags passed
	 * to EditCommand.
	 */
	private int mode;
	private Drawable unfocusedPainter;
	private Drawable focusedPainter;
	private Drawable focusedMaskPainter;
	/**
	 * True only for modes 3 and 4, which also create maskTimer; in these modes the key handlers
	 * leave displayText to the masker instead of setting it themselves.
	 */
	private boolean masked = false;
	private PasswordMasker maskTimer;
	private TextMetrics focusedFont;
	private TextMetrics normalFont;
	private TextMetrics hintFont;
	private TextMetrics currentFont;
	/**
	 * Visible slice of displayText as [windowStart, windowEnd), kept by adjustScroll so the caret
	 * lies inside it and its measured width fits the field minus 10 pixels.
	 */
	private int windowStart;
	private int windowEnd;
	private Drawable changeListener;
	private EditModel editModel;
	/**
	 * repaintPending is set when requestRepaint starts the animator and is cleared by paint, so
	 * repeated requests between two paints start the animator only once.
	 */
	private volatile boolean repaintPending;
	private volatile boolean repaintRequested;
	
	private TextBuffer hintText = null;
	private TextBuffer displayText = null;
  
	public EditField (int mode, TextMetrics font){
        this.mode = mode;

        switch (mode)
          {
            case 1:
              this.editModel = EditModel.createLine();
              this.editModel.appendText("\n");
              break;
            case 2:
              this.editModel = EditModel.createArea();
              break;
            case 3:
              this.editModel = EditModel.createLine();
              this.editModel.appendText("\n");
              this.maskTimer = new PasswordMasker();
              this.masked = true;
              break;
            case 4:
              this.editModel = EditModel.createArea();
              this.maskTimer = new PasswordMasker();
              this.masked = true;
              break;
            case 5:
              this.editModel = EditModel.createLine();
              this.editModel.appendText("\n");
              break;
            default:
              throw new IllegalArgumentException("Not a valid text field mode");
          }
				
		this.normalFont = font;
		this.focusedFont = font;
		this.hintFont = font;
		this.currentFont = font;
		this.displayText = TextBuffer.EMPTY;
		
		// The ActionHandler turns its command into key code -8 delivered to this field.
		this.setCommandListener(new ActionHandler (this));
        }

	public final void setHintFont(TextMetrics font) {
		this.hintFont = font;
	}
	
	public final void setPainters(Drawable unfocusedPainter, Drawable focusedPainter) {
		this.focusedPainter = focusedPainter;
		this.focusedMaskPainter = focusedPainter;
	    this.unfocusedPainter = unfocusedPainter;
	
		// Width and height come only from the unfocused painter.
		this.width = this.unfocusedPainter.getWidth();
		this.height = this.unfocusedPainter.getHeight();
	}
	
	public final void setHintText(String hintText) {
		this.hintText = new TextBuffer (hintText);
	}
	
	/**
	 * Gaining focus switches to the focused font and pushes the model value to the input manager;
	 * losing focus releases both managers and, in masked modes, runs maskAndReveal on the field.
	 */
	public final void setFocused(boolean focused) {
		if (focused) {
			this.currentFont = this.focusedFont;
			InputManager.get().notifyChanged(this.editModel.getValue());
			InputManager.get().requestPaint();
			this.onFocusGained();
			return;
		}
		this.currentFont = this.normalFont;
		this.onFocusLost();
		FocusManager.get().release();
		InputManager.get().deactivate();
		if (this.masked) {
			this.maskTimer.maskAndReveal(this);
		}
	}
	
	private synchronized void requestRepaint() {
		this.repaintRequested = true;
		if (!this.repaintPending) {
			this.repaintPending = true;
			App.animator.start();
		}
	}
	
	private synchronized void onFocusGained() {
		
	}

	private synchronized void onFocusLost() {
	
	}
	
	public final void paint(Graphics g) {
		super.paint(g);
		int height = this.getHeight();
		ResourceHandle.prepare();
	  int x = this.getX() + 5;
	  // Text is inset 5 pixels and centred vertically, e.g. a 30-pixel field with a 14-pixel font
	  // draws at getY() + 8.
	  int y = 0 + this.getY() + ((height - this.currentFont.getHeight()) >> 1);
		
		if (this.isFocused()) {
			if (this.isMasked()) {
				this.focusedMaskPainter.draw(this.getX(), this.getY(), g);
			} else {
				this.focusedPainter.draw(this.getX(), this.getY(), g);
			}
		} else {
			this.unfocusedPainter.draw(this.getX(), this.getY(), g);
		}
		
		this.repaintPending = false;
		
		// The hint is drawn only when there is nothing to display and a hint was set.
		if (this.displayText.length() > 0 || this.hintText == null) {
			TextRenderer.draw(g, this.displayText, 0, this.windowStart, this.windowEnd, x, y, this.currentFont);
		} else {
			TextRenderer.draw(g, this.hintText, x, y, this.hintFont);
		}
		
		// Registration is repeated on every paint while focused, and only with a manager that
		// reports itself active.
		if (this.isFocused()) {
			if (FocusManager.get().isActive())
				FocusManager.get().register(this);
			if (InputManager.get().isActive())
				InputManager.get().register(this);
		}
	}
	
	/**
	 * Pulls windowStart back to the caret, pushes windowEnd forward to it while dropping leading
	 * characters that overflow, then grows the end while it fits and trims it once too wide. With
	 * 10-pixel characters, 50 pixels available, caret 8, text longer than 8 and window 0..0, the
	 * end reaches 8 with the start at 3, grows to 9 (60 pixels), then is trimmed back to 8.
	 */
	private void adjustScroll() {
		int availWidth = this.width - 10;
		this.windowEnd = Math.min(this.windowEnd, this.displayText.length());
		
		while (this.editModel.caret < this.windowStart) {
		   this.windowStart--;
		}
		
		// -1 marks that the caret loop never measured, so the width is measured once below.
		int width = -1;
			
		while (this.editModel.caret > this.windowEnd) {
			   this.windowEnd++;
			   while ((width = this.currentFont.measureRange(this.displayText, this.windowStart, this.windowEnd)) > availWidth) {
			       this.windowStart++;
			   }
		}
		
		if (width < 0) {
			width = this.currentFont.measureRange(this.displayText, this.windowStart, this.windowEnd);
		}
		
		while (width <= availWidth && this.displayText.length() > this.windowEnd) {
			this.windowEnd++;
			width = this.currentFont.measureRange(this.displayText, this.windowStart, this.windowEnd);
		}
		
		while (width > availWidth) {
			this.windowEnd--;
			width = this.currentFont.measureRange(this.displayText, this.windowStart, this.windowEnd);
		}
	}
	
	private void redrawText() {
		ResourceHandle.prepare ();
		this.currentFont.measureRange(this.displayText, this.windowStart, this.editModel.caret);
	}
	
	/**
	 * Builds a fresh model of the mode's type only to compare revisions; when the field's model
	 * differs, it is replaced by a new one that takes the old content through copyFrom. Keys -1 to
	 * -4 then return 0 without opening the editor; any other key opens it and returns 3.
	 */
	public final int handleKeyDown(int keyCode) {
		
		EditModel currentModel;
		
		switch (this.mode) {
		case 1:
			currentModel = EditModel.createLine();
			break;
		case 2:
			currentModel = EditModel.createArea();
		    break;
		case 3:
			currentModel = EditModel.createLine();
		    break;
		case 4:
			currentModel = EditModel.createArea();
			break;
		case 5:
			currentModel = EditModel.createLine();	
		    break;
		default:
		    throw new IllegalArgumentException("Not a valid text field mode");
		}
		
		if (currentModel.getRevision() != this.editModel.getRevision()) {
			EditModel oldModel = this.editModel;
			
			switch (this.mode) {
			case 1:
				this.editModel = EditModel.createLine();
				break;
			case 2:
				this.editModel = EditModel.createArea();
			    break;
			case 3:
				this.editModel = EditModel.createLine();
			    break;
			case 4:
				this.editModel = EditModel.createArea();
				break;
			case 5:
				this.editModel = EditModel.createLine();	
			    break;
			default:
			    throw new IllegalArgumentException("Not a valid text field mode");
			}
			
			this.editModel.copyFrom(oldModel);
		}
		
		switch (keyCode) {
			case -1  :
		    case -2  :
		    case -3  :
		    case -4  :
		        return 0;
	    }
		
		this.showKeyboard();

		return 3;
	}
	
	public final int handleKeyPress(int keyCode) {
		int processResult = this.editModel.handleKey(keyCode);
		
		// Bit 1 of the model's result marks a text change. Masked fields leave displayText to the
		// masker: a complete entry goes through maskWithDelay, and an incomplete one goes through
		// maskAndReveal and is reported only when pending.
		if ( (processResult & 1) > 0 ) {
		      if (this.masked) {
		        if (this.editModel.isComplete()) {
		          this.maskTimer.maskWithDelay(this);
		          this.notifyChanged();
		        } else {
		          this.maskTimer.maskAndReveal(this);
		          if (this.editModel.isPending()) this.notifyChanged();
		        }
		      } else {
		        if (this.editModel.isComplete() || this.editModel.isPending()) {
		        	this.displayText = new TextBuffer (this.editModel.getText());
		        	this.notifyChanged();
		        }
		      }
		} else if (keyCode == -3) {
			boolean canMove;
			if (this.editModel.caret > 0) {
				this.editModel.caret = 0;
				canMove = true;
			} else {
				canMove = false;
			}
			
			if (canMove) {
				processResult = 3;
			} else {
				processResult = 0;
			}
		} else if (keyCode == -4) {
		  if (this.editModel.canBackspace())
			processResult = 3;
		  else {
			processResult = 0;
		  }
		}
		
		// The window is fixed first because redrawText measures from windowStart to the caret.
		if (Widget.shouldRedraw(processResult)) {
			this.adjustScroll();
			redrawText();
		    this.requestRepaint();
		    this.notifyRepaint();
		}
		
		return processResult;
	}
	
	/**
	 * Uses the same change handling as handleKeyPress, but the redraw follows directly from bit 1
	 * and there is no fallback for caret keys.
	 */
	public final int handleKeyUp(int keyCode) {
		int processResult = this.editModel.handleKeyAction(keyCode);
		
		if ((processResult & 1) > 0) {
		      if (this.masked) {
		        if (this.editModel.isComplete()) {
		          this.maskTimer.maskWithDelay(this);
		          this.notifyChanged();
		        } else {
		          this.maskTimer.maskAndReveal(this);
		          if (this.editModel.isPending()) this.notifyChanged();
		        }
		      } else {
		        if (this.editModel.isComplete() || this.editModel.isPending()) {
		        	this.displayText = new TextBuffer (this.editModel.getText());
		        	this.notifyChanged();
		        }
		      }
			  
			this.adjustScroll();
			redrawText();
			this.requestRepaint();
		    this.notifyRepaint();
		}
				
		return processResult;
	}
	
	/**
	 * Display text and scrolling are rebuilt only when the text differs, yet the change listener
	 * is notified on every call, even with the same text.
	 */
	public final void setText(String text) {
		if (!this.editModel.getText().equals(text)) {
			this.editModel.setText(text);
			if (this.masked) {
				this.displayText = PasswordMasker.maskAll(this.editModel);
			} else {
				this.displayText = new TextBuffer (text);
			}
			this.adjustScroll();
			redrawText();
			this.notifyRepaint();
		}
		this.notifyChanged();
	}
	
	public final String getText() {
		return this.editModel.getText();
	}
	
	public final void setChangeListener(Drawable changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
	 * Calls dismiss on the command listener, if one is set.
	 */
	private void notifyRepaint() {
		CommandListener handler = this.getCommandListener();
        if (handler != null) handler.dismiss();
	}
	
	private void notifyChanged() {
		if (this.changeListener != null) this.changeListener.onChanged(this);
	}
	
	/**
	 * Maps the mode to the flag value handed to EditCommand together with the model's length limit
	 * and current text; mode 1 falls to 0.
	 */
	private void showKeyboard() {
		int mode;
    	if (this.mode == 3)
    		mode = 65536;
    	else if (this.mode == 5)
    	    mode = 1;
    	else if (this.mode == 4)
    		mode = 65538;
    	else if (this.mode == 2)
    		mode = 2;
    	else
            mode = 0;
		
		new EditCommand(this, mode, this.editModel.maxLength, this.editModel.getText()).execute();
	}
	
	/**
	 * An exiting release drops the model and the listener, so no text or key calls may follow it.
	 */
	protected final void onRelease(boolean isExiting) {
		if (isExiting) {
			this.editModel = null;
			this.changeListener = null;
		}
	}
	
	protected final void onStart() {
		super.onStart();
		this.showKeyboard();
	}
	
	/**
	 * Package-level hooks used by the masker's timer task, which replaces displayText with masked
	 * text and then calls redraw.
	 */
	final void setDisplayText(TextBuffer text) {
		this.displayText = text;
	}
	
	final EditModel getEditModel() {
		return this.editModel;
	}
	
	final void redraw() {
		this.redrawText();
	}
}
