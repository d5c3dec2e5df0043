package unnamed;

public final class SymbolTable {
    public static final char[] symbols = new char[]{'.', ',', ':', ';', '@', '/', '\"', '\'', '(', ')', '[', ']', '{', '}', '^', '/', '\\', '?', '¿', '!', '¡', '+', '-', '*', '=', '<', '>', '#', '%', '$', '£', '&', '©', '°', '|', '_', '1'};
    private static char[] extraSymbols = new char[]{'.', ',', '_', '=', '&', '£', '¥', '$', '<', '>', '¿', '¡', '§', '|', '[', ']', '\\', '{', '}', '~', '^', 'Φ', 'Γ', 'Λ', 'Ω', 'Π', 'Ψ', 'Σ', 'Θ', 'Ξ', 'Δ', '¤', '¶'};
    private static KeywordTable symbolSet;
    protected static Screen overlay;
    private static Class forcedClass;

    public static void setOverlay(Screen screen) {
        overlay = screen;
    }

    public static void showOverlay() {
        if (overlay == null) return;
        ScreenManager.getInstance().pushScreen(overlay);
    }

    public static void setSymbolSet(KeywordTable keywordTable) {
        KeyMapping.reset();
        symbolSet = keywordTable;
        KeyMapping.reset();
    }

    public static final char[] findSymbol(char c, byte by) {
        if (by == 1) {
            for (int i = 0; i < SymbolTable.symbolSet.chars.length; ++i) {
                if (SymbolTable.symbolSet.chars[i][0] != c) continue;
                return SymbolTable.symbolSet.chars[i];
            }
        } else {
            for (int i = 0; i < SymbolTable.symbolSet.altChars.length; ++i) {
                if (SymbolTable.symbolSet.altChars[i][0] != c) continue;
                return SymbolTable.symbolSet.altChars[i];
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
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }

    // Loads class LocalizedStrings together with this class
    static {
        (forcedClass == null ? (forcedClass = SymbolTable.classForName("unnamed.LocalizedStrings")) : forcedClass).getClass();
    }
}
