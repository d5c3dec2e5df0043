/*
 * Radio group for check rows: checking one row unchecks the row checked before.
 */
package unnamed;

public class CheckGroup {

    private CheckItem checked;

    final void select(CheckItem item) {
        if (item != checked) {
            if (checked != null) {
                checked.setChecked(false);
            }
            checked = item;
        }
    }
}
