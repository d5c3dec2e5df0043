package unnamed;

/**
 * Turns the raw key codes of the canvas into the codes the widgets test: -1 up, -2 down, -3 left,
 * -4 right, -5 select, -6 and -7 the soft keys, -8 clear, -39 the symbol key, and the character
 * itself for every key that types one. The emulator already sends most of these; the star key
 * (42) is the symbol key, and the Delete (127) and Backspace (8) characters are the clear key.
 *
 * A held key keeps the code it was pressed with, so its repeats and its release reach the widgets
 * under the same code even if the table changes meanwhile; reset forgets the held key.
 */
public final class KeyMapping {
    private static final int[] RAW_CODES = new int[]{42, 127, 8};
    private static final int[] KEY_CODES = new int[]{-39, -8, -8};
    private static boolean installed;
    private static int heldRaw;
    private static int heldCode;
    private static boolean held;

    public static synchronized void install() {
        installed = true;
        reset();
    }

    public static synchronized void reset() {
        held = false;
        heldRaw = 0;
        heldCode = 0;
    }

    /** Code of a key press; the key is held from now on. */
    public static synchronized int getPrimaryKey(int raw) {
        heldRaw = raw;
        heldCode = map(raw);
        held = true;
        return heldCode;
    }

    /** Code of a key release; the key is no longer held. */
    public static synchronized int getAlternateKey(int raw) {
        int code = getSecondaryKey(raw);
        if (held && raw == heldRaw) {
            reset();
        }
        return code;
    }

    /** Code of a key repeat. */
    public static synchronized int getSecondaryKey(int raw) {
        if (held && raw == heldRaw) {
            return heldCode;
        }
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
