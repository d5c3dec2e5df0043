/*
 * Text input mode in which pressing the same key again steps through a list of candidate
 * characters for that key. A key press inserts its own character, deletes, moves the caret, or,
 * while a cycle is active and the previous key is pressed again, replaces the last character with
 * the next candidate; a key repeat starts that cycle from the key layout's row for the key.
 * resetCycle ends any cycle before every other action.
 */
package unnamed;

final class MultiTapMode
extends TextInput {
    private volatile int lastKey;
    private int cycleIndex;
    private char[] candidates;

    public MultiTapMode() {
        this.resetCycle();
    }

    private void resetCycle() {
        this.scheduled = false;
        this.cycleIndex = -1;
        this.lastKey = 0;
        this.candidates = null;
        super.finishInput();
    }

    public final boolean canHandleKeyPress(int n) {
        char[] cArray;
        if (n == -8) {
            this.charDeleted = true;
            this.charInserted = false;
            this.deleteChar();
            this.resetCycle();
            return true;
        }
        if (n == -3) {
            this.charDeleted = false;
            this.charInserted = false;
            this.resetCycle();
            return this.moveLeft();
        }
        if (n == -4) {
            this.charDeleted = false;
            this.charInserted = false;
            this.resetCycle();
            return this.moveRight();
        }
        // These codes end any cycle and are left unhandled, so the owner can act on them.
        if (n == -1 || n == -2 || n == -6 || n == -7 || n == -5) {
            this.charDeleted = false;
            this.charInserted = false;
            this.resetCycle();
            return false;
        }
        // Same key pressed again: move on to the next candidate
        if (this.scheduled && this.lastKey == n) {
            return this.advanceCandidate();
        }
        this.resetCycle();
        // Code -39 inserts the first extra symbol, or opens the symbol overlay instead when one
        // has been set.
        if (SymbolTable.getExtraSymbols().length > 1 && n == -39) {
            cArray = SymbolTable.getExtraSymbols();
            if (SymbolTable.overlay != null) {
                SymbolTable.showOverlay();
                return false;
            }
            this.charDeleted = false;
            this.charInserted = true;
            this.acceptChar(cArray[0]);
            return true;
        }
        if (this.acceptChar(n)) {
            this.charDeleted = false;
            this.charInserted = true;
            return true;
        }
        this.charDeleted = false;
        this.charInserted = false;
        return false;
    }

    private boolean advanceCandidate() {
        // Example: with three candidates the index goes -1, 0, 1, 2, then back to 0; the character
        // already typed is deleted before the candidate is inserted.
        this.cycleIndex = (this.cycleIndex + 1) % this.candidates.length;
        super.onCharsTyped(this.candidates, this.cycleIndex);
        this.deleteChar();
        return this.insertChar(this.candidates[this.cycleIndex]);
    }

    public final boolean canHandleKeyRepeat(int n) {
        if (n == -8) {
            this.deleteChar();
            return true;
        }
        if (this.scheduled) {
            return this.advanceCandidate();
        }
        // Case modes 1 and 2 look up the upper-case rows, any other mode the lower-case rows.
        this.candidates = this.getCaseMode() == 1 || this.getCaseMode() == 2 ? SymbolTable.findKeyChars((char)n, (byte)1) : SymbolTable.findKeyChars((char)n, (byte)2);
        if (SymbolTable.getExtraSymbols().length > 1 && n == SymbolTable.getExtraSymbols()[0]) {
            this.candidates = null;
        }
        this.candidates = this.filter(this.candidates);
        this.lastKey = n;
        if (this.candidates.length > 1) {
            return this.advanceCandidate();
        }
        return false;
    }

    private boolean acceptChar(int n) {
        char c = (char)n;
        // Rejects control characters other than newline, any excluded character, and, when an
        // allowed list exists, any character not in it.
        if (c < ' ' && c != '\n') {
            return false;
        }
        if (this.excludedChars != null && this.excludedChars.indexOf(c) >= 0) return false;
        if (this.allowedChars != null && this.allowedChars.indexOf(c) < 0) return false;
        return this.insertChar(c);
    }

    public final int getMode() {
        return 2;
    }
}
