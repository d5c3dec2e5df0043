/*
 * Text input mode that takes only the ten digits: key codes 48 to 57 insert '0' to '9', code -8
 * deletes, -3 and -4 move the caret, and every other key, including all repeats, is reported as
 * not handled.
 */
package unnamed;

final class NumericMode
extends TextInput {
    private static final int[] digitCodes = new int[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57};

    public final boolean canHandleKeyPress(int n) {
        for (int i = 0; i < digitCodes.length; ++i) {
        }
        // Both flags are cleared first, so they describe only this key press.
        this.charInserted = false;
        this.charDeleted = false;
        if (n == -8) {
            this.charDeleted = true;
            this.deleteChar();
            return true;
        }
        if (n == -3) {
            return this.moveLeft();
        }
        if (n == -4) {
            return this.moveRight();
        }
        if (n == 48 || n == digitCodes[0]) {
            return this.insertChar('0');
        }
        if (n == 49 || n == digitCodes[1]) {
            return this.insertChar('1');
        }
        if (n == 50 || n == digitCodes[2]) {
            return this.insertChar('2');
        }
        if (n == 51 || n == digitCodes[3]) {
            return this.insertChar('3');
        }
        if (n == 52 || n == digitCodes[4]) {
            return this.insertChar('4');
        }
        if (n == 53 || n == digitCodes[5]) {
            return this.insertChar('5');
        }
        if (n == 54 || n == digitCodes[6]) {
            return this.insertChar('6');
        }
        if (n == 55 || n == digitCodes[7]) {
            return this.insertChar('7');
        }
        if (n == 56 || n == digitCodes[8]) {
            return this.insertChar('8');
        }
        if (n != 57) {
            if (n != digitCodes[9]) return false;
        }
        return this.insertChar('9');
    }

    protected final boolean insertChar(char c) {
        // A character is refused when it is in the excluded list and either no allowed list exists
        // or that list also contains it; otherwise the parent decides.
        if (this.excludedChars != null && this.excludedChars.indexOf(c) >= 0 && (this.allowedChars == null || this.allowedChars.indexOf(c) >= 0)) {
            return false;
        }
        // charInserted is set only when the parent accepted the character.
        if (!super.insertChar(c)) return false;
        this.charInserted = true;
        return true;
    }

    protected final boolean canHandleKeyRepeat(int n) {
        return false;
    }

    public final int getMode() {
        return 1;
    }
}
