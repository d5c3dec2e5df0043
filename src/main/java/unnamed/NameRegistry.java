package unnamed;

public abstract class NameRegistry {

    /**
     * Gets the available localization file names.
     *
     * @return The array of available string file names.
     */
    public abstract String[] getNames();

    /**
     * Finds the strings registered under the given name.
     *
     * @param name name to look up
     * @return the strings, or <code>null</code> if there are none
     */
    public abstract LocalizedStrings find(String name);

    /**
     * Gets the default file name.
     *
     * @return The default string file name.
     */
    public abstract String getDefaultName();

    /**
     * Checks whether strings are registered under the given name.
     */
    public final boolean contains(String key) {
        if (find(key) != null) {
            return true;
        }
        return false;
    }
}
