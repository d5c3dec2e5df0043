/*
 * Base for text editors: it keeps the text in a StringBuffer with a caret and leaves key decisions
 * to canHandleKeyPress and canHandleKeyRepeat, and 3 reports a handled key. Typed characters
 * appear on the cursor line and are committed by a TextCommitTask 1500 ms after the last call to
 * onCharsTyped; finishInput then hides the line and turns caseMode 1 into 0 once a character has
 * been inserted. filter limits input to the allowed and excluded character sets.
 */
package unnamed;

import java.util.TimerTask;

public abstract class TextInput implements Widget {

    int maxLength = 255;

    int caretPos = 0;
  private int caseMode = 1;
    private StringBuffer buffer = new StringBuffer();
    protected boolean charInserted;
    protected boolean charDeleted;
	private String initialText = null;
	protected String excludedChars = null;
	protected String allowedChars = null;

    /**
     * True between onCharsTyped and the matching finishInput.
     */
    protected volatile boolean scheduled;
  private TimerTask commitTask;
  /**
   * Decides whether characters that are neither weak nor strong move the caret.
   */
  private boolean inWord;


  public TextInput() {
        LocalizedStrings.getLanguage();
        inWord = true;
		}

	  public static TextInput createEditor() {
	    ScreenManager.getInstance();
		  ScreenManager.getNullLayer();
		  // Whatever the ScreenManager calls return is unused; the editor is always a
		  // MultiTapMode.
		  return new MultiTapMode();
	  }

	  public static TextInput createAlternate() {
	    ScreenManager.getInstance();
		  ScreenManager.getNullLayer();
		  boolean isRussian = LocaleUtil.isRussianLocale;
		  return new NumericMode();
	  }

	  final synchronized void onCharsTyped(char[] typed, int caret) {
		CursorTextLine.getInstance().setText(typed, caret);
      // Each call cancels the pending commit, so the commit fires 1500 ms after the latest typing.
      if (this.commitTask != null) {
        this.commitTask.cancel();
      }
    this.commitTask = new TextCommitTask(this);
      TaskPool.scheduleOnce(commitTask, 1500L);
		this.scheduled = true;
  }

	final synchronized void finishInput() {
	  CursorTextLine.getInstance().hide();
    if (this.caseMode == 1 && this.charInserted) {
      this.caseMode = 0;
		}
		this.scheduled = false;
	}

	public final void setTitle(String text) {
    this.buffer = new StringBuffer(text);
    this.caretPos = text.length();
	}

	public final String getTitle() {
    return new String(this.buffer);
	}

    protected boolean insertChar(char ch) {
        // Fails when the buffer is full or the character is 0. A weak character advances the caret
        // and sets inWord; a strong one leaves the caret in front of it and clears inWord; any
        // other character advances the caret only while inWord is set.
        if (this.buffer.length() >= this.maxLength || ch == '\0') {
            return false;
        }
    this.buffer.insert(this.caretPos, ch);
        if (CharTable.isWeak(CharTable.getCharType(ch))) {
            caretPos++;
            inWord = true;
        } else if (CharTable.isStrong(CharTable.getCharType(ch))) {
            inWord = false;
        } else if (inWord) {
        caretPos++;
        }
        return true;
  }

	protected final boolean deleteChar() {
		if (caretPos > 0) {
    this.buffer.deleteCharAt(caretPos - 1);
			caretPos--;
			return true;
		}
		return false;
	}

	protected final boolean moveLeft() {
		if (caretPos > 0) {
			caretPos--;
			return true;
		}
		return false;
	}

	/**
	 * Jumps to just after the previous newline, or to 0 when the caret already sits right after
	 * one: in "ab\ncd", caret 5 goes to 3, and caret 3 goes to 0.
	 */
	protected final boolean moveToLineStart() {
            if (caretPos > 0) {
            String text = buffer.toString();
            String sub = text.substring(0, this.caretPos);
            int breakPos = sub.lastIndexOf('\n');
            if ((breakPos + 1) == caretPos) {
              breakPos = -1;
                   }
            if (breakPos >= 0) {
              this.caretPos = (breakPos + 1);
            } else {
              this.caretPos = 0;
            }
              return true;
    }
		return false;
	}

    protected final boolean moveRight() {
        if (caretPos < buffer.length()) {
            caretPos++;
            return true;
        }
        return false;
	}

	protected final boolean moveToEnd() {
		if (caretPos < buffer.length()) {
			caretPos = buffer.length();
			return true;
		}
		return false;
	}

		/**
		 * Jumps to the next newline after the caret, or to the end when the caret is already on
		 * one: in "ab\ncd", caret 0 goes to 2, and caret 2 goes to 5.
		 */
		protected final boolean moveToLineEnd() {
		if (caretPos < buffer.length()) {
			String text = buffer.toString();
        String sub = text.substring(this.caretPos, this.buffer.length());
			   int breakPos = sub.indexOf('\n');
				   if (breakPos == 0) {
				     breakPos = buffer.length();
			   }
      if (breakPos > 0 && breakPos + this.caretPos < this.buffer.length()) {
				caretPos = breakPos + caretPos;
			} else {
				caretPos = buffer.length();
			}
		    return true;
		}
		return false;
  }

  // The canvas calls handleKey on a press, keyRepeated on a repeat and keyReleased on a release.
  public final int keyReleased(int keyCode) {
    return 0;
  }

  public final int handleKey(int keyCode) {
    if (canHandleKeyPress(keyCode)) {
		    return 3;
	    }
    return 0;
  }

  public final int keyRepeated(int keyCode) {
    if (canHandleKeyRepeat(keyCode)) {
      return 3;
    }
    return 0;
		}

	protected abstract boolean canHandleKeyPress(int keyCode);

	protected abstract boolean canHandleKeyRepeat(int keyCode);

	final void setExcludedChars(String chars) {
    // The same string is stored both as initialText and as the excluded set.
    this.initialText = chars;
    this.excludedChars = this.initialText;
	}

  /**
   * Keeps the characters that are not excluded and, when allowedChars is set, appear in it; a null
   * set does not filter. "a1b" with allowed "ab" gives "ab" in a new array of exact length.
   */
  protected final char[] filter(char[] chars) {
    char[] allowed = new char[chars.length];
    int pos = 0;
    for (int idx = 0; idx < chars.length; idx++) {
      if ((this.excludedChars == null || this.excludedChars.indexOf(chars[idx]) < 0) &&
						(this.allowedChars == null || this.allowedChars.indexOf(chars[idx]) >= 0)) {
        allowed[pos] = chars[idx];
				pos++;
      }
    }
		char[] trimmed = new char[pos];
		System.arraycopy(allowed, 0, trimmed, 0, trimmed.length);
    return trimmed;
	}

	protected final boolean isCharInserted() {
		return charInserted;
	}

	protected final boolean isCharDeleted() {
		return charDeleted;
	}

	protected final boolean isActive() {
		return charDeleted || charInserted;
	}

	public abstract int getMode();

	public final void copyFrom(TextInput copy) {
    setTitle(copy.getTitle());
    this.caretPos = copy.caretPos;
    this.initialText = copy.initialText;
    this.allowedChars = copy.allowedChars;
    this.initialText = copy.initialText;
    this.excludedChars = copy.excludedChars;
    this.maxLength = copy.maxLength;
    this.caseMode = copy.caseMode;
    this.charInserted = copy.charInserted;
    this.charDeleted = copy.charDeleted;
    this.scheduled = copy.scheduled;
    // The copied commit task still calls finishInput on the source editor.
    this.commitTask = copy.commitTask;
	}

  protected final int getCaseMode() {
    return caseMode;
	}

	  /**
	   * Lets a finished task drop the editor's reference to it; always returns null.
	   */
	  static TimerTask clearCommitTask(TextInput self) {
		  self.commitTask = null;
		  return null;
	  }

}
