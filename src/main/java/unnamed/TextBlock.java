/*
 * Lays out wrapped text lazily. Setters only mark the block dirty, and paint or getHeight then runs
 * layoutText, which breaks the text into lines, truncates it when a limit is set and derives the
 * height from the font ascent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Displays text broken into lines within the given width; the height follows
 * the laid-out text.
 * 
 * @see unnamed.Label
 */
public final class TextBlock extends AbstractLayer {

	private TextLayout text = TextLayout.EMPTY;
	private short alignment = 1;
	private TextMetrics font = null;
	
	private boolean ellipsis;
	private boolean defaultAlignment;
	
	private int maxWidth = Integer.MAX_VALUE;

	private boolean dirty;
	
	private TextBlock (int width, TextMetrics font, String caption, byte fontSize) {
		this.font = font;
		ellipsis = true;
		super.width = width;
		defaultAlignment = true;
		setTitle (caption);
		dirty = true;
	}

	public TextBlock (int width, TextMetrics font, String caption) {
		this (width, font, caption, (byte) 0);
	}

	public TextBlock (int width, TextMetrics font) {
		this (width, font, "", (byte) 0);
	}
	
	public final void paint (Graphics g) {
		if (dirty) {
			layoutText();
		}
		GlyphCache.drawText (g, text, 0, text.getLineCount(), getX(), getY(), width, alignment, font, true);
	}

	/**
	 * Sets the text of this label
	 */
	public final void setTitle (String caption) {
		// Equal text keeps the existing layout and avoids a relayout.
		if (text.getText().equals (caption)) {
			return;
		}
		text = new TextLayout (caption);
		dirty = true;
	}

	/**
	 * Sets the alignment of this component's lines, does not alter the width
	 */
	public final void setAlignment (short value) {
		alignment = value;
		defaultAlignment = false;
		dirty = true;
	}

	/**
	 * Sets the limit used to truncate the text; Integer.MAX_VALUE does not
	 * truncate.
	 */
	public final void setMaxWidth (int maxWidth) {
		if (this.maxWidth != maxWidth) {
			this.maxWidth = maxWidth;
			dirty = true;
		}
	}

	/**
	 * @see unnamed.AbstractLayer#setX(int)
	 */
	public final void setWidth2 (int width) {
		if (super.width != width) {
			super.width = width;
			dirty = true;
		}
	}

	/**
	 * Calls this.setMaxWidth (int)
	 * 
	 * @see unnamed.AbstractLayer#setY(int)
	 */
	public final void setHeight2 (int maxHeight) {
		// The height limit is stored as maxWidth, which layoutText then applies as the height.
		setMaxWidth (maxHeight);
	}

	private void layoutText() {
		dirty = false;
		// Empty text takes no height and skips line breaking.
		if (text.getLength() == 0) {
			height = 0;
			if (defaultAlignment) {
				alignment = 8;
			}
			return;
		}
		// Set before breakLines is handed this block, so the limit is in place while the lines are
		// broken.
		height = maxWidth;
		IntArrayHolder breaks = HttpImageFetcher.breakLines (text, this, font);
		text.setBreaks (breaks.values);
		if (maxWidth != Integer.MAX_VALUE) {
			text.truncate (super.getWidth(), text.getLineCount() - 1, font, ellipsis);
		}
		// One ascent per line: an ascent of 12 with three break values gives 12 * 2 + 12 = 36.
		height = ((font.getAscent() + 0) * (breaks.values.length - 1)) + font.getAscent();
		if (defaultAlignment) {
			text.clearDirty();
			alignment = 8;
		}
		return;
	}

	public final void enableEllipsis() {
		if (!ellipsis) {
			ellipsis = true;
			dirty = true;
		}
	}

	public final int getHeight() {
		// The height depends on the laid-out text, so the layout is brought up to date before the
		// height is read.
		if (dirty) {
			layoutText();
		}
		return super.getHeight();
	}

	public final int getWidth() {
		return super.getWidth();
	}
	
}
