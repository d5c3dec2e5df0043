/*
 * Restricts the shared editor to digit entry. The mode overrides do nothing and getMode always
 * returns 3, so no mode indicator appears and finishPending never switches modes. handlePress
 * clears both edit flags and then either deletes, moves the cursor, or inserts a filtered digit.
 * Repeat and release events are ignored.
 */
package unnamed;

/**
 * Numeric-only input mode implementation.
 * Only digits 0-9 and navigation keys are accepted.
 * No mode cycling, character candidates, or popups are shown.
 */
final class NumericEditor extends MultiTapEditor {

  protected final void cycleMode() {
  }

  protected final void setMode(final int mode) {
  }

  protected final int getMode() {
    return 3;
  }

  public final int getInputType() {
    return 1;
  }

  public final boolean handlePress(final int keyCode) {
    this.committed = false;
    this.backspaced = false;
    if (keyCode == -8) {
      if (this.deleteChar()) {
        this.backspaced = true;
        return true;
      }
      return false;
    }
    else if (keyCode == -3) {
      // Steps left inline, and at position 0 reports that nothing changed.
      if (this.cursor > 0) {
        this.cursor--;
        return true;
      }
      return false;
    }
    else if (keyCode == -4) {
      return this.moveRight();
    }
    else if (keyCode >= 48 && keyCode <= 57) {
      final char typedChar = (char)keyCode;
      // The filters run before insertChar, so with allowedChars "123", key 52 ('4') never touches
      // the buffer; insertChar still fails at maxLength.
      if ((this.excludedChars == null || this.excludedChars.indexOf(typedChar) < 0) && (this.allowedChars == null || this.allowedChars.indexOf(typedChar) >= 0) && super.insertChar(typedChar)) {
        this.committed = true;
        return true;
      }
      return false;
    }
    return false;
  }

  protected final boolean resetRepeat() {
    return false;
  }

  protected final boolean handleRepeat(final int keyCode) {
    return false;
  }
}
