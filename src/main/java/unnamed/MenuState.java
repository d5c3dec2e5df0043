/*
 * Holds the data behind the menu view: the sorted list of commands, the three soft-key commands
 * and their labels, and the visible, active and editing flags with the selected row. The fields
 * are package-private, and MenuView reads and writes them directly. copy makes a new MenuState
 * with the same field values, sharing the Command2 references, and replaces the list with the
 * result of items.copy().
 */
package unnamed;

public final class MenuState implements Copyable, MenuModel {
    /** items in the menu. */
    private ObjectList items = new ObjectList(6);
    /** state. */
    int state = 0x22;
    /** item fired by key -6. */
    Command2 leftItem = null;
    /** item fired by key -5. */
    Command2 centerItem = null;
    /** item fired by key -7. */
    Command2 rightItem = null;
    /** label for the first soft key. */
    String leftLabel = MenuModel.LEFT_LABEL;
    /** label for the second soft key. */
    String centerLabel = MenuModel.CENTER_LABEL;
    /** label for the third soft key. */
    String rightLabel = MenuModel.RIGHT_LABEL;
    /** whether it is visible. */
    boolean visible = true;
    /** whether the menu list is open. */
    boolean active = false;
    /** whether the rows are numbered and digit keys fire the selected row. */
    boolean editing = false;
    /** item currently selected. */
    int selectedIndex;
    /**
     * Not public, so other packages can get instances only through copy or a subclass-free path
     * inside the package.
     */
    protected MenuState() {}
    public final Object copy() {
        MenuState copy = new MenuState();
        copy.visible = visible;
        copy.active = active;
        copy.editing = editing;
        copy.selectedIndex = selectedIndex;
        copy.leftLabel = leftLabel;
        copy.centerLabel = centerLabel;
        copy.rightLabel = rightLabel;
        copy.leftItem = leftItem;
        copy.centerItem = centerItem;
        copy.rightItem = rightItem;
        copy.state = state;
        // The list is the only field not taken by direct assignment; it is filled through the
        // list's own copy method.
        copy.items = (ObjectList) items.copy();
        return copy;
    }

    /**
     * A command already in the list is ignored. Each new one triggers a full sort, so the row
     * order comes from Sorter and not from the order of insertion.
     */
    public final void addItem(Command2 cmd) {
        if (!items.contains(cmd)) {
            items.add(cmd);
            Sorter.sort(items);
        }
    }

    public final void clear() {
        items.clear();
    }

    /**
     * Indexes into the sorted order, so a command's index can shift after later addItem calls.
     */
    public final Command2 getItem(int i) {
        return (Command2) items.get(i);
    }

    public final int getItemCount() {
        return items.getSize();
    }

    public final int getState() {
        return state;
    }

    /**
     * Setting the same state again does nothing. Changing to 0x12 discards the list and resets
     * selectedIndex to 0, while any other new state keeps both.
     */
    public final void setState(int nstate) {
        if (state != nstate) {
            state = nstate;
            if (state == 0x12) {
                items = new ObjectList(6);
                selectedIndex = 0;
            }
        }
    }

    public final Command2 getRightItem() {
        return rightItem;
    }

    public final void setRightItem(Command2 item) {
        rightItem = item;
    }

    public final Command2 getCenterItem() {
        return centerItem;
    }

    public final void clearCenterItem() {
        centerItem = null;
    }

    public final Command2 getLeftItem() {
        return leftItem;
    }

    public final void setLeftItem(Command2 item) {
        leftItem = item;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Clears only the editing flag; the list, the selection and active stay as they are.
     */
    public final void resetSelectionFlag() {
        editing = false;
    }
}
