package unnamed;

/**
 * Turns the raw key codes of the canvas into the codes the widgets test: -1 up, -2 down, -3 left,
 * -4 right, -5 select, -6 and -7 the soft keys, -8 clear, -39 the symbol key, and the character
 * itself for every key that types one. The emulator already sends most of these; the star key
 * (42) is the symbol key, and the Delete (127) and Backspace (8) characters are the clear key.
 * A press, a repeat and a release of a key give the same code: the codes depend on nothing else,
 * so reset, called when the symbol set changes, has nothing to forget.
 */
public final class KeyMapping {
    private static final int[] RAW_CODES = new int[]{42, 127, 8};
    private static final int[] KEY_CODES = new int[]{-39, -8, -8};
    private static boolean installed;

    public static synchronized void install() {
        installed = true;
    }

    public static void reset() {
    }

    /** Code of a key press. */
    public static synchronized int mapPress(int raw) {
        return map(raw);
    }

    /** Code of a key release. */
    public static synchronized int mapRelease(int raw) {
        return map(raw);
    }

    /** Code of a key repeat. */
    public static synchronized int mapRepeat(int raw) {
        return map(raw);
    }

    private static int map(int raw) {
        if (installed) {
            for (int i = 0; i < RAW_CODES.length; ++i) {
                if (RAW_CODES[i] == raw) {
                    return KEY_CODES[i];
                }
            }
        }
        return raw;
    }
}
