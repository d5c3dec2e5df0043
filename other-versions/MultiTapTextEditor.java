package unnamed;

/**
 * Multi-tap text input implementation with three modes.
 * Digit key presses produce character candidates from the key tables based on the current mode.
 * Repeated presses of the same key cycle through candidates with a hint popup.
 * The space key inserts a space and key code -37 cycles through modes.
 */
final class MultiTapTextEditor extends MultiTapEditor {

  /** The key code of the most recently pressed key. */
  private int lastKey;
  /** Number of times the same key has been pressed consecutively (for cycling candidates). */
  private int repeatCount;
  /** Set on the first repeat event of a held key until the key is released. */
  private boolean keyHeld;
  /** Filtered character candidate array for the current key press sequence. */
  private char[] candidates;

  MultiTapTextEditor() {
    this.lastKey = 0;
    this.repeatCount = 0;
    this.keyHeld = false;
  }

  public final boolean handlePress(final int keyCode) {
    // Backspace. Outside mode 2, the mode follows the case of the character before the cursor,
    // read before deleting. It is set directly, so no indicator is shown.
    if (keyCode == -8) {
      if (this.mode != 2) {
        if (this.isLastCharUpper()) {
          this.mode = 1;
        }
        else {
          this.mode = 0;
        }
      }
      this.committed = false;
      this.backspaced = this.deleteChar();
      super.finishPending();
      this.lastKey = keyCode;
      return true;
    }
    // Any pending character is committed before the mode changes.
    if (keyCode == -37) {
      this.lastKey = keyCode;
      this.committed = false;
      this.backspaced = false;
      super.finishPending();
      this.cycleMode();
      return true;
    }
    if (keyCode == 32) {
      this.lastKey = keyCode;
      super.finishPending();
      this.backspaced = false;
      this.committed = false;
      if (this.insertChar(' ')) {
        this.committed = true;
      }
      return this.committed;
    }
    if (keyCode >= 48 && keyCode <= 57) {
      // A different key starts a new sequence. The same key while the hint is pending advances to
      // the next candidate. The same key after the timeout starts over.
      if (keyCode != this.lastKey) {
        this.repeatCount = 0;
        super.finishPending();
        this.lastKey = keyCode;
      }
      else if (this.pending) {
        this.repeatCount++;
      }
      else {
        this.repeatCount = 0;
      }
      // The previous candidate is replaced instead of appended to. The candidates list from the
      // first press is reused.
      if (this.repeatCount > 0 && this.isCommitted()) {
        this.deleteChar();
      }
      else {
        // Modes 1 and 2 read key table type 1, and mode 0 reads type 2.
        if (this.mode == 1 && this.isCommitted()) {
          this.mode = 0;
        }
        if (this.mode == 1 || this.mode == 2) {
          this.candidates = this.filterChars(KeyTables.getTable(this.lastKey - 48, (byte)1));
        }
        else {
          this.candidates = this.filterChars(KeyTables.getTable(this.lastKey - 48, (byte)2));
        }
      }
      char enteredChar = 0;
      if (this.candidates != null && this.candidates.length > 0) {
        // The index wraps. With three candidates the fourth press returns to the first. The hint
        // appears only when there is a choice.
        enteredChar = this.candidates[this.repeatCount % this.candidates.length];
        if (this.candidates.length > 1) {
          super.showHint(this.candidates, this.repeatCount % this.candidates.length);
        }
      }
      boolean wasInserted = false;
      // With no candidate, the next press of the same key starts a new sequence.
      if (enteredChar == 0) {
        this.lastKey = 0;
        this.repeatCount = 0;
        this.committed = false;
      }
      else {
        wasInserted = this.insertChar(enteredChar);
      }
      if (wasInserted) {
        this.committed = true;
        this.backspaced = false;
        return true;
      }
      return false;
    }
    this.lastKey = keyCode;
    this.committed = false;
    this.backspaced = false;
    super.finishPending();
    return false;
  }

  public final boolean handleRepeat(final int keyCode) {
    // A held backspace deletes on every repeat event.
    if (keyCode == -8) {
      this.deleteChar();
      return true;
    }
    if (this.keyHeld) {
      return true;
    }
    // A held digit enters the digit itself, only once per hold, replacing the candidate its press
    // inserted.
    this.keyHeld = true;
    this.repeatCount = 0;
    // Cleared so that the next press of this key starts a new sequence.
    this.lastKey = 0;
    if (keyCode < 48 || keyCode > 57) {
      return false;
    }
    final char typedChar = (char)keyCode;
    if ((this.excludedChars != null && this.excludedChars.indexOf(typedChar) >= 0) || (this.allowedChars != null && this.allowedChars.indexOf(typedChar) < 0)) {
      return false;
    }
    if (this.isCommitted()) {
      this.deleteChar();
    }
    if (this.insertChar(typedChar)) {
      super.finishPending();
      return true;
    }
    return false;
  }

  public final boolean resetRepeat() {
    this.keyHeld = false;
    return false;
  }

  public final int getInputType() {
    return 0;
  }
}
