package unnamed;

/**
 * Letter rows of the keyboards by language: QWERTY, and the French AZERTY and German QWERTZ
 * variants. LocaleLayouts picks one per locale.
 */
public final class KeyLayouts {
    public static final char[][] defaultLayout = new char[][]{
        "qwertyuiop".toCharArray(),
        "asdfghjkl".toCharArray(),
        "zxcvbnm".toCharArray()
    };
    public static final char[][] frenchLayout = new char[][]{
        "azertyuiop".toCharArray(),
        "qsdfghjklm".toCharArray(),
        "wxcvbn".toCharArray()
    };
    public static final char[][] germanLayout = new char[][]{
        "qwertzuiop".toCharArray(),
        "asdfghjkl".toCharArray(),
        "yxcvbnm".toCharArray()
    };
}
