package unnamed;

import java.util.TimerTask;

/**
 * Base class for multi-tap text input modes.
 * <p>Provides cursor management, character insertion/deletion,
 * mode cycling, and hint popup display.
 */
public abstract class MultiTapEditor implements Drawable {

  /** Maximum text length. */
  int maxLength = 255;
  /** Current cursor position in the text buffer. */
  int cursor = 0;
  /** Current input mode (0, 1 or 2). */
  protected int mode;
  /** The text content buffer. */
  private StringBuffer buffer;
  /** Whether a character was just committed. */
  protected boolean committed;
  /** Whether a backspace was just processed. */
  protected boolean backspaced;
  /** Pre-configured initial charset for this field. */
  private String initialCharset;
  /** Characters explicitly excluded from output. */
  protected String excludedChars;
  /** Characters explicitly allowed (if set, only these are accepted). */
  protected String allowedChars;
  /** Whether a multi-tap sequence is in progress with a pending commit. */
  protected volatile boolean pending;
  /**
   * At most one commit timer exists per editor: showHint cancels the previous task before
   * scheduling a new one, so every hint restarts the 1.5 s window.
   */
  private TimerTask timeoutTask;
  /**
   * Starts true. A wide character sets it again, and a narrow character clears it. While it is
   * false, characters that are neither wide nor narrow are inserted without moving the cursor.
   */
  private boolean advanceNext;

  public MultiTapEditor() {
    mode = 1;
    buffer = new StringBuffer();
    initialCharset = null;
    excludedChars = null;
    allowedChars = null;
    ap.init();
    advanceNext = true;
  }

  /** Creates a new MultiTapTextEditor instance. */
  public static MultiTapEditor createMultiTap() {
    AnimationHost.getInstance();
    AnimationHost.initialize();
    return new MultiTapTextEditor();
  }

  /** Creates a new NumericEditor instance. */
  public static MultiTapEditor createNumeric() {
    AnimationHost.getInstance();
    AnimationHost.initialize();
    return new NumericEditor();
  }

  /** Displays a character candidate hint popup for the current key. */
  final synchronized void showHint(char[] candidates, int selectedIndex) {
    ValuePopup.getInstance().show(candidates, selectedIndex);
    if (timeoutTask != null) {
      timeoutTask.cancel();
    }
    timeoutTask = new TimeoutTask(this);
    ThreadPool.schedule(timeoutTask, 1500L);
    pending = true;
  }

  /** Commits the pending character and hides the hint popup. */
  final synchronized void finishPending() {
    ValuePopup.getInstance().hide();
    if (getMode() == 1) {
      if (committed) {
        mode = 0;
      }
    }
    pending = false;
  }

  /** Cycles through the three input modes. */
  protected void cycleMode() {
    // Cycles 0 -> 1 -> 2 -> 0.
    setMode((mode + 1) % 3);
  }

  /** Sets the current input mode and shows its indicator. */
  protected void setMode(int newMode) {
    // Every mode change also shows the mode indicator popup.
    mode = newMode;
    HintPopup.getInstance().setState(mode);
  }

  /** Sets the text content of the editor and moves the cursor to the end. */
  public final void setText(String text) {
    // The cursor always ends up after the last character of the new text.
    buffer = new StringBuffer(text);
    cursor = text.length();
  }

  /** Returns the current text content. */
  public final String getText() {
    return new String(buffer);
  }

  /** Returns true if the last character before the cursor is uppercase. */
  protected final boolean isLastCharUpper() {
    // Checks the character just before the cursor, not the last one in the buffer. An empty buffer,
    // or the cursor at the start, gives false.
    if (buffer == null || buffer.length() == 0 || cursor == 0) {
      return false;
    }
    return Character.isUpperCase(buffer.charAt(cursor - 1));
  }

  /**
   * Inserts a character at the cursor position.
   * Handles wide/narrow character classification for cursor advancement.
   */
  protected final boolean insertChar(char ch) {
    // NUL characters and a full buffer are rejected with false, and callers use that to decide
    // whether anything was committed.
    if (buffer.length() < maxLength && ch != 0) {
      buffer.insert(cursor, ch);
      if (CharClassifier.isWide(CharClassifier.classify(ch))) {
        cursor++;
        advanceNext = true;
      } else if (!CharClassifier.isNarrow(CharClassifier.classify(ch))) {
        if (advanceNext) {
          cursor++;
        }
      } else {
        advanceNext = false;
      }
      return true;
    }
    return false;
  }

  /** Deletes the character before the cursor. */
  protected final boolean deleteChar() {
    // Returns false at cursor 0, so a backspace there is reported as no edit.
    if (cursor > 0) {
      buffer.deleteCharAt(cursor - 1);
      cursor--;
      return true;
    }
    return false;
  }

  /** Moves the cursor to the start of the current line. */
  protected final boolean moveToLineStart() {
    // Example: in "ab\ncd", cursor 5 moves to 3. Cursor 3, just after the newline, moves to 0.
    if (cursor > 0) {
      String textBefore = buffer.toString().substring(0, cursor);
      int newlinePos = textBefore.lastIndexOf(10);
      if (newlinePos + 1 == cursor) {
        newlinePos = -1;
      }
      if (newlinePos >= 0) {
        cursor = newlinePos + 1;
      } else {
        cursor = 0;
      }
      return true;
    }
    return false;
  }

  /** Moves the cursor one position to the right. */
  protected final boolean moveRight() {
    if (cursor < buffer.length()) {
      cursor++;
      return true;
    }
    return false;
  }

  /** Moves the cursor to the end of the text. */
  protected final boolean moveToEnd() {
    if (cursor < buffer.length()) {
      cursor = buffer.length();
      return true;
    }
    return false;
  }

  /** Moves the cursor to the end of the current line. */
  protected final boolean moveToLineEnd() {
    // Example: in "ab\ncd", cursor 0 moves to 2. Cursor 2, on the newline, moves to the end, 5.
    if (cursor < buffer.length()) {
      String textAfter = buffer.toString().substring(cursor, buffer.length());
      int newlinePos = textAfter.indexOf(10);
      if (newlinePos == 0) {
        newlinePos = buffer.length();
      }
      if (newlinePos > 0 && newlinePos + cursor < buffer.length()) {
        cursor = newlinePos + cursor;
      } else {
        cursor = buffer.length();
      }
      return true;
    }
    return false;
  }

  /**
   * Key handlers return 3 when the event was consumed and 0 otherwise. A release always clears the
   * repeat state.
   */
  public final int onKeyReleased(int keyCode) {
    resetRepeat();
    return 0;
  }

  public final int onKeyPressed(int keyCode) {
    if (handlePress(keyCode)) {
      return 3;
    }
    return 0;
  }

  public final int onKeyRepeated(int keyCode) {
    if (handleRepeat(keyCode)) {
      return 3;
    }
    return 0;
  }

  /** Handles a key-press event for a specific key code. */
  protected abstract boolean handlePress(int keyCode);

  /** Handles a key-repeat event. */
  protected abstract boolean handleRepeat(int keyCode);

  /** Resets the key repeat state. */
  protected abstract boolean resetRepeat();

  /** Returns the input type: 0 = multi-tap text, 1 = numeric-only. */
  public abstract int getInputType();

  /** Sets the initial charset, which becomes the excluded characters set. */
  final void setInitialCharset(String charset) {
    initialCharset = charset;
    excludedChars = initialCharset;
  }

  /**
   * Filters a character array by excluded and allowed character sets.
   * Used in multi-tap character selection.
   */
  protected final char[] filterChars(char[] chars) {
    // Order is kept. A character passes if it is not excluded and, when an allowed set exists, it
    // is in that set. Example: "abc" with "b" excluded gives "ac".
    char[] result = new char[chars.length];
    int count = 0;
    for (int i = 0; i < chars.length; i++) {
      if ((excludedChars == null || excludedChars.indexOf(chars[i]) < 0) &&
        (allowedChars == null || allowedChars.indexOf(chars[i]) >= 0)) {
        result[count] = chars[i];
        count++;
      }
    }
    char[] filtered = new char[count];
    System.arraycopy(result, 0, filtered, 0, filtered.length);
    return filtered;
  }

  /** Returns true if the last action was a commit. */
  protected final boolean isCommitted() {
    return committed;
  }

  /** Returns true if the last action was a backspace. */
  protected final boolean isBackspaced() {
    return backspaced;
  }

  /** Returns true if the last action was either a commit or a backspace. */
  protected final boolean hasEdit() {
    if (backspaced || committed) {
      return true;
    }
    return false;
  }

  /** Copies all state from another editor instance. */
  public final void copyFrom(MultiTapEditor source) {
    // Text is copied first because setText moves the cursor to the end. The copied cursor then
    // overrides that.
    setText(source.getText());
    cursor = source.cursor;
    initialCharset = source.initialCharset;
    allowedChars = source.allowedChars;
    initialCharset = source.initialCharset;
    excludedChars = source.excludedChars;
    maxLength = source.maxLength;
    mode = source.mode;
    committed = source.committed;
    backspaced = source.backspaced;
    pending = source.pending;
    // This is the same task object, and its owner is still the source editor.
    timeoutTask = source.timeoutTask;
  }

  /** Returns the current input mode. May return 3 (numeric) in NumericEditor. */
  protected int getMode() {
    return mode;
  }

  /**
   * Called by TimeoutTask after finishing, so the next showHint has no stale task to cancel.
   */
  static TimerTask clearTimeout(MultiTapEditor instance) {
    instance.timeoutTask = null;
    return null;
  }
}
