/*
 * Base for form screens that own an ItemListView and share two helpers, each disposing every item
 * the list holds; both swallow any exception, so one failing dispose silently ends the rest of the
 * loop.
 */
package unnamed;

public abstract class BaseFormScreen extends BuildableScreen implements ResultListener {
    protected ItemListView items = new ItemListView((byte) 0);

    protected final void rebuild() {
			try {
				if (items != null) {
					for (int iterator = 0; iterator < this.items.getItemCount(); iterator++) {
						this.items.getItemAt(iterator).dispose(true);
					}
				}
			} catch (Exception err) {
			}
    }

    /**
     * Each state in tags is set on the list in order, and after each switch every item then in the
     * list is disposed.
     */
    protected final void addItems(ListState[] tags) {
        try {
            int counter;
            if (items != null) {
                for (counter = 0; counter < tags.length; counter++) {
                    this.items.setState(tags[counter]);
                    for (int iterator = 0; iterator < this.items.getItemCount(); iterator++) {
                        this.items.getItemAt(iterator).dispose(true);
                    }
                }
            }
        } catch (Exception err) {
        }
    }
}
