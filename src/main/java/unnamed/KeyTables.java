package unnamed;

/** Character table management utility.
 * Provides the per-key character tables used by multi-tap input.
 */
public final class KeyTables {
  private static HexRecord tableSource;
  /** Pre-defined symbol characters. */
  public static final char[] SYMBOLS = {
    '.', ',', ':', ';', '@', '/', '\"', '\'', '(', ')',
    '[', ']', '{', '}', '^', '/', '\\', '?', '\u00bf',
    '!', '\u00a1', '+', '-', '*', '=', '<', '>', '#',
    '%', '$', '\u00a3', '&', '\u00a9', '\u00b0', '|',
    '_', '1'
  };
  /**
   * Has length 1 and holds a single NUL. insertChar rejects NUL, so it never inserts anything.
   */
  private static char[] EMPTY = { 0 };
  private static Class cachedClass;

  public static void initialize() {
  }

  /** Assigns the character table data source. */
  public static void setTableSource(HexRecord source) {
    tableSource = source;
  }

  /** Returns the character array for the given key index and type. */
  public static final char[] getTable(final int keyIndex, final byte type) {
    // setTableSource must be called first. Type 1 reads nameChars and any other type reads
    // aliasChars. An out-of-range key index returns null.
    if (type == 1) {
      if (keyIndex >= 0 && keyIndex < tableSource.nameChars.length) {
        return tableSource.nameChars[keyIndex];
      }
    }
    else if (keyIndex >= 0 && keyIndex < tableSource.aliasChars.length) {
      return tableSource.aliasChars[keyIndex];
    }
    return null;
  }

  /** Returns the shared empty/single-null character array. */
  public static final char[] getEmpty() {
    return EMPTY;
  }

  static {
    // Loading the class by name means KeyTables fails to initialize with NoClassDefFoundError if
    // that class cannot be found.
    if (cachedClass == null) {
      cachedClass = loadClass("ap");
    }
    cachedClass.getClass();
  }

  private static Class loadClass(final String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
