/*
 * Multi-line text entry widget over a line EditModel capped at 4096 characters. Setters only mark
 * the layout dirty; the next paint recomputes the hint's line breaks and the visible line count.
 * reflowLines then wraps the text, finds the caret's line and pixel position, and scrolls
 * firstVisibleLine to keep that line in view. Key presses go to the model first; up and down keys
 * it does not consume move the caret between wrapped lines at the same x. paint draws the panel
 * and either the visible lines or the hint, and re-registers with active managers while focused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextPanel extends Widget implements InputTarget {
	private Drawable focusPainter;
	private Drawable plainPainter;
	private TextMetrics metrics;
	private TextMetrics hintFont;
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	private EditModel textModel;
	private boolean enabled;
	/**
	 * Set by every geometry, padding and text setter, and cleared in paint once the layout has
	 * been rebuilt.
	 */
	private boolean layoutDirty;
	/**
	 * reflowLines keeps firstVisibleLine <= lineIndex < firstVisibleLine + visibleLineCount.
	 */
	private int lineIndex;
    private int lineOffset; // caret offset inside the current line
    private int firstVisibleLine;
    private int visibleLineCount;
    private TextBuffer lines;
    private int[] lineEnds; 
    private volatile boolean repaintPending = false;
    /**
     * Caret pixel position computed by reflowLines; the up and down keys reuse textX to keep the
     * caret's column.
     */
    private int textX;
    private int textY;
	private TextBuffer hintText;
 
    /**
     * When true, reflowLines rebuilds lines from the model text instead of reusing the current
     * buffer.
     */
    private boolean needsReload;
	private Drawable changeListener;
	
	public TextPanel(TextMetrics charData) {
		this.metrics = charData;
		this.hintFont = charData;
		this.textModel = EditModel.createLine();
		this.enabled = true;
		this.textModel.maxLength = 4096;
		this.layoutDirty = true;
			
		this.setCommandListener(new ActionHandler (this));
	}
	
	public final void setHintFont(TextMetrics font) {
			this.hintFont = font;
		}

	public final void setSize(int w, int h) {
		this.focusPainter = Painters.create((short) 23, (short) -6, w, h);
		this.plainPainter = Painters.create((short) 23, (short) -6, w, h);
		this.width = w;
		this.height = h;
		this.layoutDirty = true;
	}
	
	public final void setHintText(String hintText) {
		// A null hint clears the hint without marking the layout dirty.
		if (hintText == null) {
			this.hintText = null;
			return;
		}
		this.hintText = new TextBuffer (hintText);
		this.layoutDirty = true;
	}
	
	public final void setPadding(int left, int right, int top, int bottom) {
		this.paddingLeft = left;
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingBottom = bottom;
		this.layoutDirty = true;
	}
	
	public final void setX(int x) {
		super.setX(x);
		this.layoutDirty = true;
	}
	
	public final void setY(int y) {
		super.setY(y);
		this.layoutDirty = true;
	}
	
	public final void setHeight(int height) {
		this.height = height;
		this.layoutDirty = true;
	}
	
	public final void setWidth(int width) {
		this.width = width;
		this.layoutDirty = true;
	}
	
	private void notifyRepaint() {
		CommandListener handler = this.getCommandListener();
		if (handler != null) handler.dismiss();
	}
	
	/**
	 * Starts the animator only when no repaint is pending; paint clears the flag, so requests made
	 * between two paints start it once.
	 */
	private synchronized void scheduleRepaint() {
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
		if (this.layoutDirty) {
			if (this.hintText != null) {
				LineWidth breakWidth = new LineWidth(this.getWidth() - this.paddingLeft - this.paddingRight);
				this.hintText.setLineEnds(ImageLoader.breakLines(this.hintText, breakWidth, this.hintFont).ends);
			}
			// Counts the lines that fit between the top and bottom padding, e.g. 100 pixels with
			// 10 and 10 padding and 16-pixel lines gives 5.
			this.visibleLineCount = (this.getHeight() - this.paddingTop - this.paddingBottom)
					/ this.metrics.getLineHeight();
			this.reflowLines();
			notifyRepaint();
			layoutDirty = false;
		}
		
		super.paint(g);
		
		if (this.focusPainter != null) {
			if (this.isFocused()) {
				this.focusPainter.draw(this.getX(), this.getY(), g);
			} else {
				this.plainPainter.draw(this.getX(), this.getY(), g);
			}
		}
		
		// The hint is drawn from its first line only when the model is empty and a hint was set.
		if (this.textModel.getText().length() > 0 || this.hintText == null) {
			ResourceHandle.prepare();
			TextRenderer.draw(g, 
				this.lines, 
				this.firstVisibleLine, 
				this.visibleLineCount, 
				this.getX() + this.paddingLeft, 
				this.getY() + this.paddingTop, 
				this.getWidth() - this.paddingLeft - this.paddingRight, 
				(short) 8, 
				this.metrics, 
				false);
		} else {
			ResourceHandle.prepare();
			TextRenderer.draw(g, 
				this.hintText, 
				0,
				this.visibleLineCount, 
				this.getX() + this.paddingLeft, 
				this.getY() + this.paddingTop, 
				this.getWidth() - this.paddingLeft - this.paddingRight, 
				(short) 8, 
				this.hintFont, 
				false);
		}
		
		this.repaintPending = false;
	
		if (this.isFocused()) {
			if (FocusManager.get().isActive()) FocusManager.get().register(this);
			if (InputManager.get().isActive()) InputManager.get().register(this);
		}
	}
	
	/**
	 * When the model's revision differs from a new line model's, the model is replaced by a fresh
	 * one holding the old content. Disabled panels and keys -1 to -4 return 0; other keys open the
	 * editor and return 3.
	 */
	public final int handleKeyDown(int keyCode) {
		EditModel currentModel = EditModel.createLine();
         
		if (currentModel.getRevision() != this.textModel.getRevision()) {
			EditModel oldModel = this.textModel;
			this.textModel = EditModel.createLine();
			this.textModel.copyFrom(oldModel);
		}
		
		if (!this.enabled) return 0;

		switch (keyCode) {
            case -1 : return 0;
            case -2 : return 0;
            case -3 : return 0;
            case -4 : return 0;
        }
	
		this.showKeyboard();
		
		return 3;
	}
	
	public final int handleKeyPress(int keyCode) {
		if (!this.enabled) return 0;

		int processResult = this.textModel.handleKey(keyCode);
		
		// Cursor keys act here only when the model consumed nothing.
		if (processResult == 0) {
			switch (keyCode) {
			case -1:
				boolean canMove = false;
					
				if (this.lineIndex > 0) {
					 canMove = true;
					 int currentX = this.textX - this.getX() - this.paddingLeft;
					 
					 this.lineIndex--;
					 if (lineIndex < firstVisibleLine)  firstVisibleLine--;
					 this.lineOffset = this.metrics.fitLine(this.lines, this.lineEnds, this.lineIndex, currentX);
					 this.textModel.caret = this.lineOffset;
						if (this.lineIndex > 0) {
							this.textModel.caret += lineEnds[this.lineIndex - 1];
						}
				}
				
				if (canMove) {
					processResult = 3;
				}
				break;
			case -2:
				canMove = false;
					
				// Same as the up key, but towards the last line, scrolling down when the new line
				// passes the last visible one.
				if (this.lineIndex < this.lineEnds.length - 1) {
					 canMove = true;
					 int currentX = this.textX - this.getX() - this.paddingLeft;
					 
					 this.lineIndex++;
					 if (lineIndex >= (firstVisibleLine + visibleLineCount))  firstVisibleLine++; 
					 this.lineOffset = this.metrics.fitLine(this.lines, this.lineEnds, this.lineIndex, currentX);
					 this.textModel.caret = this.lineOffset;
						if (this.lineIndex > 0) {
							this.textModel.caret += lineEnds[this.lineIndex - 1];
						}
				}
				
				if (canMove) {
					processResult = 3;
				}
				break;
			case -3:
				if (this.textModel.canMoveDown())
					processResult = 3;
				break;
			case -4:
				if (this.textModel.canMoveRight())
					processResult = 3;
				break;
			}
		} else {
			// A consumed key records whether the model's text changed, so that reflowLines reloads
			// the text.
			this.needsReload = this.textModel.consumeChangeFlag();
		}
             
		if (Widget.shouldRedraw(processResult)) {
			this.reflowLines();
			this.scheduleRepaint();
		}
		// The listener is told on every enabled key press, whether or not anything changed.
		if (changeListener != null) {
			changeListener.onChanged(this);
		}
		
		return processResult;
	}
	
	/**
	 * Only a model result with bit 1 set reloads, reflows, repaints and returns 3; anything else
	 * returns 0.
	 */
	public final int handleKeyUp(int keyCode) {
		if (!this.enabled) return 0;

		if ((this.textModel.handleKeyAction(keyCode) & 1) > 0) {
			this.needsReload = this.textModel.consumeChangeFlag();
			this.reflowLines();
			this.scheduleRepaint();
			this.notifyRepaint();
			return 3;
		}

		return 0;
	}
	
	public final String getText() {
		return this.textModel.getText();
	}

	/**
	 * Resets scrolling and the caret line to the top and leaves the wrapping to the next paint
	 * through layoutDirty.
	 */
	public final void setText(String text) {
		this.textModel.setText(text);
		this.lines = new TextBuffer(text);
		this.firstVisibleLine = 0;
		this.lineIndex = 0;
		this.needsReload = true;
		this.layoutDirty = true;
		if (changeListener != null) {
			changeListener.onChanged(this);
		}
	}
	
	/**
	 * Finds the caret line by walking back from the last line while the caret is at or before the
	 * previous line's end, so a caret exactly on a break belongs to the earlier line: with
	 * lineEnds [10, 20, 25] and caret 10 the index goes 2, 1, 0 and lineOffset is 10.
	 */
	private void reflowLines() {
		if (this.needsReload || this.lines == null) {
			this.lines = new TextBuffer(this.textModel.getText());
			this.needsReload = false;
		}
		
		int maxX = this.getWidth() - this.paddingLeft - this.paddingRight;
		LineWidth lineWidth = new LineWidth(maxX);
		
		this.lineEnds = ImageLoader.breakLines(this.lines, lineWidth, this.metrics).ends;
		this.lines.setLineEnds(this.lineEnds);
			
		this.lineIndex = this.lineEnds.length - 1;
		while (this.lineIndex > 0
				&& this.textModel.caret <= this.lineEnds[this.lineIndex - 1]) {
			this.lineIndex--;
		}
		
		if (this.lineIndex > 0) {
			this.lineOffset = this.textModel.caret - this.lineEnds[this.lineIndex - 1];
		} else {
			this.lineOffset = this.textModel.caret;
		}

		while (this.lineIndex < this.firstVisibleLine) {
			this.firstVisibleLine--;
		}
		
		while (this.lineIndex >= (this.firstVisibleLine + this.visibleLineCount)) {
			this.firstVisibleLine++; 
		}
		
		this.textY = this.getY() + this.paddingTop;
		this.textY += this.metrics.getLineHeight() * (this.lineIndex - this.firstVisibleLine);
		
	    ResourceHandle.prepare ();
		// Caret x is the measured width from the start of the caret's line up to the caret.
		this.textX = this.getX() + this.paddingLeft;
	    this.textX += this.lineIndex == 0 ?
	    				this.metrics.measureRange(this.lines, 0, this.lineOffset) : 
	    				this.metrics.measureRange(this.lines, this.lineEnds [this.lineIndex - 1], this.lineEnds [this.lineIndex - 1] + this.lineOffset);
	}
	
	/**
	 * Losing focus releases the focus and input managers; gaining focus only runs the empty hook.
	 */
	public final void setFocused(boolean focused) {
		if (focused) {
			this.onFocusGained();
		} else {
			this.onFocusLost();
			FocusManager.get().release();
			InputManager.get().deactivate();
		}
	}
	
	/**
	 * Always passes flag 0, the length limit and the current text to EditCommand.
	 */
	private void showKeyboard() {
		new EditCommand(this, 0, this.textModel.maxLength, this.textModel.getText()).execute();
	}
	
	public final void setChangeListener(Drawable changeListener) {
		this.changeListener = changeListener;
	}
	
	protected final void onRelease(boolean isExiting) {
		if (isExiting) {
			this.textModel = null;
			this.changeListener = null;
		}
	}
	
	protected final void onStart() {
		super.onStart();
		this.showKeyboard();
	}
}
