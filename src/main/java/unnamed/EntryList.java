/*
 * A panel that holds a row of checkbox entries, each of which can be selected by its code.
 */
package unnamed;

public final class EntryList extends ForwardingPanel {
    Checkbox[] entries;

    /**
     * Toggles the first entry whose code equals pos and adds it as a child. If no entry matches,
     * nothing changes. The entries field must be set first.
     */
    public final void selectEntry(int pos) {
        int c;
        int n = entries.length;
        for (c = 0; c < n; c++) {
            if (entries[c] != null && entries[c].getCode() == pos) {
                entries[c].setToggled(true);
                addChild(entries[c]);
                return;
            }
        }
    }
}
