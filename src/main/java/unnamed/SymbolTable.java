/*
 * Static lookup tables for character entry: a replaceable key layout with upper- and lower-case
 * rows, a list of extra symbols and an optional overlay screen. findKeyChars maps a key's
 * character to the row of characters it can cycle through, and setKeyLayout must have been called
 * before it is used.
 */
package unnamed;

public final class SymbolTable {
    public static final char[] symbols = new char[]{'.', ',', ':', ';', '@', '/', '\"', '\'', '(', ')', '[', ']', '{', '}', '^', '/', '\\', '?', '¿', '!', '¡', '+', '-', '*', '=', '<', '>', '#', '%', '$', '£', '&', '©', '°', '|', '_', '1'};
    private static char[] extraSymbols = new char[]{'.', ',', '_', '=', '&', '£', '¥', '$', '<', '>', '¿', '¡', '§', '|', '[', ']', '\\', '{', '}', '~', '^', 'Φ', 'Γ', 'Λ', 'Ω', 'Π', 'Ψ', 'Σ', 'Θ', 'Ξ', 'Δ', '¤', '¶'};
    private static KeywordTable keyLayout;
    protected static Screen overlay;
    private static Class forcedClass;

    public static void setOverlay(Screen screen) {
        overlay = screen;
    }

    public static void showOverlay() {
        if (overlay == null) return;
        ScreenManager.getInstance().pushScreen(overlay);
    }

    public static void setKeyLayout(KeywordTable keywordTable) {
        KeyMapping.reset();
        keyLayout = keywordTable;
        KeyMapping.reset();
    }

    /**
     * Returns the first row whose first character is c, searching upper-case rows when letterCase
     * is 1 and lower-case rows otherwise; the array returned is the table's own row. Falls back to
     * the extra symbols when c is their first character, else returns an empty array, never null.
     */
    public static final char[] findKeyChars(char c, byte letterCase) {
        if (letterCase == 1) {
            for (int i = 0; i < SymbolTable.keyLayout.upperChars.length; ++i) {
                if (SymbolTable.keyLayout.upperChars[i][0] != c) continue;
                return SymbolTable.keyLayout.upperChars[i];
            }
        } else {
            for (int i = 0; i < SymbolTable.keyLayout.lowerChars.length; ++i) {
                if (SymbolTable.keyLayout.lowerChars[i][0] != c) continue;
                return SymbolTable.keyLayout.lowerChars[i];
            }
        }
        if (extraSymbols != null && extraSymbols.length > 0 && extraSymbols[0] == c) {
            return extraSymbols;
        }
        return new char[0];
    }

    public static final char[] getExtraSymbols() {
        return extraSymbols;
    }

    private static Class classForName(String string) {
        try {
            return Class.forName(string);
        }
        catch (ClassNotFoundException classNotFoundException) {
            // The checked exception becomes an error because a static initializer cannot throw a
            // checked one.
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    // Loads class LocalizedStrings together with this class
    static {
        (forcedClass == null ? (forcedClass = SymbolTable.classForName("unnamed.LocalizedStrings")) : forcedClass).getClass();
    }
}
