/*
 * Draws text at this layer's position and measures its width lazily: setters mark it dirty, and
 * paint or getWidth recomputes the width, truncated to a maximum width when one is set. The height is the
 * font ascent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a line of text with the given font metrics.
 */
public final class Label extends AbstractLayer {

	private TextMetrics font;
	private int maxWidth;
	private boolean ellipsis;
	private boolean dirty;
	
	private TextLayout text;
	
	public Label() {
		this (FontSet.fontDefault);
		height = font.getAscent();
	}

	{
		// Runs before every constructor body, so the caption constructor's text replaces this
		// empty default.
		maxWidth = 0;
		ellipsis = true;
		dirty = true;
		text = TextLayout.EMPTY;
	}
	
	public Label (TextMetrics font) {
		this.font = font;
		height = this.font.getAscent();
	}

	public Label (String caption, TextMetrics font) {
		this.font = font;
		height = font.getAscent();
		text = new TextLayout (caption);
	}

	public final synchronized void paint (Graphics g) {
		if (dirty) {
			layoutLines();
		}
		GlyphCache.drawLine (g, text, x, y, font);
	}

	/**
	 * Sets or replaces the current text of a label.
	 * 
	 * @return true if a change occurred, false on all other occasions
	 */
	public final synchronized boolean setText (String s) {
		if (s.equals (text.getText())) {
			return false;
		}
		text = new TextLayout (s);
		dirty = true;
		return true;
	}

	private synchronized void updateMaxWidth (int i) {
		if (maxWidth != i) {
			maxWidth = i;
			dirty = true;
		}
	}

	public final synchronized void setFontMetrics (TextMetrics metrics) {
		// Only metrics that do not match the current font force a relayout.
		if (!metrics.matches (font)) {
			height = metrics.getAscent();
			dirty = true;
		}
		font = metrics;
	}

	public final synchronized int getWidth() {
		if (dirty) {
			layoutLines();
		}
		return width;
	}

	private synchronized void layoutLines() {
		dirty = false;
		// A positive maximum width truncates the text to that width and uses the width that
		// truncate returns; zero measures the whole text.
		if (maxWidth > 0) {
			width = text.truncate (maxWidth, 0, font, ellipsis);
		} else {
			width = font.textWidth (text, 0);
		}
	}

	public final synchronized void setMaxWidth (int i) {
		updateMaxWidth (i);
	}

	public final synchronized void enableEllipsis() {
		if (!ellipsis) {
			ellipsis = true;
			dirty = true;
		}
	}

}
