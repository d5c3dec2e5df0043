/*
 * Holds a list's items together with its scroll offset, visible index range and active and focused
 * items, shared by the view and its preloader.
 */
package unnamed;

public final class ListState {

	int offset = 0; // смещение в пикселях для самого первого элемента (>=0, <item.getHeight())
	int lastIndex;
	int firstIndex;
	ObjectList items;
	Widget2 activeItem = null;
	Widget2 focusedItem = null;
	int activeIndex = -1;
	int focusedIndex = -1;

	public ListState() {
		items = new ObjectList();
	}

	public final synchronized Widget2 getItem(int listIndex) {
		return (Widget2) items.get(listIndex);
	}
}
