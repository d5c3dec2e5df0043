/*
 * Holds a string as a char array with per-char type and class bytes filled by CharTable.mapChars,
 * plus line break offsets where breaks[i] ends line i and starts line i+1. A new layout is a
 * single line ending at the text length. setBreaks and truncate mark it dirty and clearDirty
 * resets the flag. truncate writes into the same chars and breaks arrays that the getters hand
 * out.
 */
package unnamed;

public final class TextLayout {
	public static final TextLayout EMPTY = new TextLayout("");

    private int[] breaks;
    private String text;
    private char[] chars;
    private byte[] charTypes;
	private byte[] charClasses;
	private boolean dirty = true;
	
	public TextLayout(final String s) {
		this.text = s;
		this.chars = s.toCharArray();
		this.breaks = new int[] { this.chars.length } ;
		final int len = this.chars.length;
		this.charTypes = new byte[len];
		this.charClasses = new byte[len];
		CharTable.mapChars(this.chars, this.charTypes, this.charClasses);
		LocalizedStrings.getLanguage();
	}
	
	// Only replaces the breaks (and marks the layout dirty) when they differ from the current ones.
	public final void setBreaks(int[] newBreak) {
		final int[] b1 = this.breaks;
		final int[] b2 = newBreak;
		boolean eq1 = true;
		if(!(b1 == b2)) {
			if(!(b1.length == b2.length)){
				eq1 = false;
			} else {
				for(int i = 0; i < b2.length; i++) {
					if(b1[i] != b2[i]) {
						eq1 = false;
						break;
					}
				}
			}
		}
		if(eq1) return;
		// The given array is kept by reference, not copied.
		this.breaks = newBreak;
		this.dirty = true;
	}

	public final String getText() {
		return this.text;
	}
	
	public final char[] getChars() {
		return this.chars;
	}

	public final byte[] getCharTypes() {
		return this.charTypes;
	}

	public final byte[] getCharClasses() {
		return this.charClasses;
	}

	public static byte defaultCharType() {
		return -96;
	}
		
	public static byte defaultCharClass() {
		return -96;
	}

	public static int identity(int p1) {
		return p1;
	}
	
	public final int getLength() {
		return this.chars.length;
	}

	public final byte clearDirty() {
		if(this.dirty) {
			final TextLayout _this = this;
			final int[] breaks = _this.breaks;
	
			_this.dirty = false;
		}
		int n = 0;
		return (byte)n;
	}
	
	public final char[] getCharData() {
		return this.chars;
	}

	public final byte charTypeAt(int p1) {
		return this.charTypes[p1];
	}

	// Shortens the last line until it fits into the given width, optionally ending it with an ellipsis.
	public final int truncate(int width, int line, TextMetrics fm, boolean ellipsis) {
		// Only the last break moves; line only selects which line's width is measured.
		int breakIndex = this.breaks.length - 1;
		int w = fm.textWidth(this, line);

		// Runs when text exists past the last break or the measured width exceeds the limit.
		// Example: width 50 and measured 60, plus 6 for ellipsis and spacing, gives 66; dropping
		// chars costing 8 each gives 58, then 50, where the loop stops.
		if(((this.breaks[breakIndex] != chars.length)) || width < w) {
			int charIndex = this.breaks[breakIndex];
			if(ellipsis) {
				w += fm.charAdvance('\u2026') + fm.getSpacing();
			}
			
			while(w > width && charIndex > 0) {
				charIndex--;
				w -= fm.charAdvance(chars[charIndex]) + TextMetrics.advanceAt(this, charIndex, fm);
			}
			if(ellipsis) {
				// The ellipsis overwrites the first dropped char in the shared chars array, and
				// the break moves past it.
				chars[charIndex++] = '\u2026';
			}
			this.dirty = true;
			breaks[breakIndex] = charIndex;
		}
		return w;
	}

	public final void getLineBounds(int line, boolean bl, int[] startEnd) {
		int end = this.breaks[line];
		int start = 0;
		if (line > 0) {
			start = this.breaks[line - 1];
		}
		if (bl) {
			while (start < end && chars[start] == ' ') {
				start++;
			}
			while (--end > start && chars[end] == ' ') {
			}
			end++;
		}
		startEnd[0] = start;
		startEnd[1] = end;
		return;
	}

	public final int getFirstLineEnd() {
		return this.breaks[0];
	}

	public final int getLineCount() {
		return this.breaks.length;
	}

	public final int[] getBreaks() {
		return this.breaks;
	}

	public final int getLineStart(int line) {
		if(line == 0) return 0;
		return this.breaks[line-1];
	}

	public final int getLineEnd(int line) {
		return this.breaks[line];
	}

	public final String toString() {
		return this.text;
	}
}
