/*
 * Base for list screens that own one PagedView in items. Its helpers make every item visible, do
 * nothing once items is null, and swallow any exception.
 */
package unnamed;

public abstract class ListBaseScreen extends Screen implements ObjectListener {

	protected PagedView items = new PagedView((byte) 0);
	

	protected final void addItems(PageState[] s) {
		try {
			if (items != null) {
				// Each page state is applied in turn, then all items of that page are marked
				// visible.
				for (int i = 0; i < s.length; i++) {
					items.setState(s[i]);
					for (int j = 0; j < items.getItemCount(); j++) {
						items.getItemAt(j).setVisible(true);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	protected final void refreshItems() {
		try {
			if (items != null) {
				for (int i = 0; i < items.getItemCount(); i++) {
					items.getItemAt(i).setVisible(true);
				}
			}
		} catch (Exception e) {
		}
	}

}
