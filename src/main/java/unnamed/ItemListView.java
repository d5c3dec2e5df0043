/*
 * Lays out, paints and scrolls a vertical list of items, keeping the scroll position, the visible
 * index range and the focus in a ListState that it can swap out. Painting runs layoutItems, which
 * places items from firstIndex, starting offset pixels above the top edge, gives each item a
 * visible range, and records lastIndex and whether content lies above or below. Up and down keys
 * go to focusPrevious and focusNext, which move the active item, shift firstIndex and offset
 * through scrollUp and scrollDown, and then ask an ItemPreloader to prepare neighbouring items in
 * the background. scrollUp and scrollDown read the hasMoreAbove and hasMoreBelow flags set by the
 * last layout, so a layout has to run before they can move anything.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListView extends Component {

	/**
	 * Pixel budget the preloader lays out beyond the visible range, set to 5% of the list height
	 * (a height of 320 gives 16).
	 */
	private int preloadHeight;
	/**
	 * Pixels of already laid-out items the preloader keeps on the side it moves away from before
	 * it discards the rest.
	 */
	private int keepHeight;
	/**
	 * 1 for up and 2 for down, set by the key handlers and reused when the view becomes active
	 * again.
	 */
	private int scrollDirection = 2;
	private final ItemPreloader loader = new ItemPreloader(this);
	private ListState state;
	/**
	 * Handed to every item through setOwner so that each item can reach this view.
	 */
	private WeakReference selfRef;
	/**
	 * Items placed by the last layout; each layout empties and refills it.
	 */
	private Vector visibleItems = new Vector();
	/**
	 * Scroll step used when the active item alone fills the view and part of it is still hidden.
	 */
	private static final int defaultSize = ImageUtil.scaledHeight(30);
	/**
	 * Set by layoutItems and cleared by paint on an empty list; while it is false, scrollUp
	 * refuses to move.
	 */
	private boolean hasMoreAbove;
	private boolean hasMoreBelow;

	/**
	 * The byte argument is ignored; the list always starts with a fresh ListState.
	 */
	public ItemListView(byte b) {
		this();
	}

	private ItemListView() {
		this(new ListState());
	}

	/**
	 * Until the real height is set, setListHeight(0) leaves both preload margins at 0.
	 */
	private ItemListView(ListState listState) {
		setListHeight(0);
		selfRef = new WeakReference(this);
		setState(listState);
	}

	/**
	 * Discards the item layouts first; when freeResources is true it also drops state and
	 * visibleItems.
	 */
	protected final void release(boolean freeResources) {
		this.unfocusItems();
		if (freeResources) {
			state = null;
			visibleItems = null;
		}
	}

	/**
	 * Forwards the active flag to the focused item; on activation it relays the items and preloads
	 * in the last scroll direction.
	 */
	protected final synchronized void onActiveChanged(boolean isActive) {
		if (state != null) {
			if (state.focusedItem != null) {
				state.focusedItem.setActive(isActive);
			}
			if (isActive && getItemCount() > 0) {
				layoutItems();
				ItemPreloader.startLoad(loader, state.firstIndex, state.lastIndex, scrollDirection);
			}
		}
	}

	public final synchronized void setState(ListState newState) {
		// Discarding layouts and clearing visibleItems only applies when an old state exists; the
		// new focused item is switched off here and switched back on below only if the view has
		// focus.
		if (this.state != null) {
			this.unfocusItems();
			if (newState != null && newState.focusedItem != null) {
				newState.focusedItem.setActive(false);
			}
			visibleItems.removeAllElements();
		}
		this.state = newState;
		if (newState != null) {
			for (int itemIndex = 0; itemIndex < newState.items.getSize(); itemIndex++) {
				((Widget2) newState.items.get(itemIndex)).setOwner(selfRef);
			}
			if (newState.focusedItem != null) {
				newState.focusedItem.setActive(this.isFocused());
			}
		}
	}

	/**
	 * Item heights depend on the width, so a change in width throws away every layout.
	 */
	public final synchronized void setListWidth(int width) {
		if (this.width != width) {
			unfocusItems();
			this.width = width;
		}
	}

	public final synchronized void setListHeight(int height) {
		this.height = height;
		preloadHeight = (int) (height * 0.05F);
		keepHeight = (int) (height * 0.05F);
	}

	/**
	 * Saves the caller's clip, clips to the view and restores the saved clip afterwards, so
	 * painting never spills outside the list.
	 */
	public final synchronized void paint(Graphics g) {
		Rect clipRect = new Rect(g.getClipX(), g.getClipY(),
				g.getClipWidth(), g.getClipHeight());
		ImageUtil.setClipTo(g, this);
		if (getItemCount() > 0) {
			layoutItems();
			paintItems(g, this);
		} else {
			hasMoreAbove = hasMoreBelow = false;
		}
		ImageUtil.setClipTo(g, clipRect);
	}

	/**
	 * Paints only the inclusive range firstIndex..lastIndex found by the last layout.
	 */
	private static void paintItems(Graphics g, ItemListView self) {
		for (int idx = self.state.firstIndex; idx <= self.state.lastIndex; idx++) {
			self.getItem(idx).paint(g);
		}
	}

	private synchronized void layoutItems() {
		// When nothing is focused, scans about one screen of items from firstIndex and focuses the
		// first selectable one.
		if (state.focusedItem == null) {
			int y = 0;
			int idx = state.firstIndex;
			while (y < getHeight() && idx < state.items.getSize()) {
				Widget2 item = getItem(idx);
				if (item.isSelectable()) {
					selectItem(idx);
					break;
				}
				item.showIfHidden(getWidth());
				y = y + item.getHeight();
				idx++;
			}
		}
		int firstIndex = state.firstIndex;
		int lastIndex = state.lastIndex;
		int itemCount = state.items.getSize();
		int idx = firstIndex;
		// The first item is drawn offset pixels above the top edge, so its scrolled-off part falls
		// outside the clip.
		int startY = getY() - state.offset;
		int limitY = getY() + getHeight();
		int visibleFirst = state.offset;

		// Marks every previously visible item with visibility 2 before the visible set is rebuilt.
		Enumeration perVisibleItemsIter = visibleItems.elements();
		while (perVisibleItemsIter.hasMoreElements()) {
			Widget2 recycled = (Widget2) perVisibleItemsIter.nextElement();
			recycled.visibility = 2;
		}
		visibleItems.removeAllElements();

		// приступаем к рисованию первого видимого элемента
		Widget2 firstItem = state.getItem(idx);
		firstItem.showIfHidden(getWidth());
		firstItem.setX(getX());
		firstItem.setY(startY);
		int yEnd = startY + firstItem.getHeight();
		idx++;
		visibleItems.addElement(firstItem);

		// первый элемент точно попал в границы видимости, он пойдет на рисование
		if (yEnd == limitY) {
			if (visibleFirst > 0) {
				firstItem.setVisibleRange(visibleFirst, firstItem.getHeight());
			} else {
				firstItem.setFullyVisibleRange();
			}
		}

		// первый элемент закончился выше нижней границы, добавляем следующие
		else if (yEnd <= limitY) {
			if (visibleFirst > 0) {
				firstItem.setVisibleRange(visibleFirst, firstItem.getHeight());
			} else {
				firstItem.setFullyVisibleRange();
			}
			while (idx < itemCount) {
				Widget2 item = state.getItem(idx);
				item.showIfHidden(getWidth());
				item.setX(getX());
				item.setY(yEnd);
				item.showIfHidden(getWidth());
				startY = item.getHeight();
				yEnd = yEnd + startY;
				visibleItems.addElement(item);
				if (yEnd >= limitY) {
					// Here startY holds the item height, and startY2 is how much of the item sits
					// above the bottom; with limitY 300, an item at 260 and a height of 60, it
					// shows rows 0..40.
					int startY2 = limitY - (yEnd - startY);
					if (startY2 < startY) {
						item.setVisibleRange(0, startY2);
					} else {
						item.setFullyVisibleRange();
					}
					idx++;
					break;
				} else {
					item.setFullyVisibleRange();
				}
				idx++;
			}
		} else {
			// The first item runs past the bottom; with getY 0, a height of 300, an item height of
			// 500 and an offset of 100, yEnd is 400 and the range becomes 100..400.
			firstItem.setVisibleRange(visibleFirst, firstItem.getHeight() - (yEnd - limitY));
		}
		int lastIndex2 = idx - 1;
		state.firstIndex = firstIndex;
		state.lastIndex = lastIndex2;
		hasMoreAbove = firstIndex > 0 || state.offset > 0;
		// More lies below when items remain after lastIndex or when the last item is cut off at
		// the bottom.
		if (lastIndex2 < itemCount - 1 || yEnd > limitY) {
			hasMoreBelow = true;
		} else {
			hasMoreBelow = false;
			// The content ends above the bottom edge while more lies above, so the view scrolls up
			// by the gap and lays out again to fill the screen.
			if (yEnd < limitY) {
				int startY2 = limitY - yEnd;
				if (hasMoreAbove) {
					scrollUp(startY2);
					layoutItems();
					return;
				}
			}
		}
		// A focused item that left the visible range loses focus, so the next layout picks a
		// visible selectable item.
		if (this.state.focusedIndex >= 0 && (
				this.state.focusedIndex < this.state.firstIndex ||
				this.state.focusedIndex > this.state.lastIndex)) {
			this.state.focusedItem.setActive(false);
			this.state.focusedItem = null;
			this.state.focusedIndex = -1;
		}
	}

	/**
	 * Moves the content down by amount pixels. The offset is used up first; after that, earlier
	 * items are laid out to learn their heights until amount is covered, and the rest becomes the
	 * new offset. With offset 10, amount 50 and a previous item of 80, firstIndex drops by one and
	 * offset becomes 40. Reaching index 0 clamps to the top.
	 */
	final synchronized boolean scrollUp(int amount) {
		if (!hasMoreAbove) {
			return false;
		}
		if (this.state.offset >= amount) {
			this.state.offset -= amount;
		} else {
			int offset = this.state.offset;
			int idx = this.state.firstIndex;
			int yPos = offset;
			while (yPos < amount) {
				if (idx <= 0) {
					this.state.firstIndex = 0;
					this.state.offset = 0;
					return true;
				} else {
					idx--;
					Widget2 item = getItem(idx);
					item.showIfHidden(getWidth());
					yPos += item.getHeight();
				}
			}
			int remainder = yPos - amount;
			this.state.firstIndex = idx;
			this.state.offset = remainder;
		}
		return true;
	}

	/**
	 * y1 is how much of the first item still shows below the top edge. A smaller amount only grows
	 * the offset. Otherwise whole items are skipped: with an item height of 100, offset 30 and
	 * amount 100, y1 is 70 and 30 is left over; if the next item is 50 tall, firstIndex advances
	 * by one and offset becomes 30. The loop never passes the last index.
	 */
	final synchronized boolean scrollDown(int amount) {
		if (!hasMoreBelow) {
			return false;
		}
		int topOffset = this.state.offset;
		getCurrentItem().showIfHidden(getWidth());
		int y1 = getCurrentItem().getHeight() - topOffset;
		if (y1 <= amount) {
			int y2 = amount - y1;
			int i = this.state.firstIndex;
			while (i < this.state.items.getSize() - 1) {
				i++;
				Widget2 item = getItem(i);
				item.showIfHidden(getWidth());
				int currentH = item.getHeight();
				if (y2 >= currentH) {
					y2 -= currentH;
				} else {
					break;
				}
			}
			this.state.firstIndex = i;
			this.state.offset = y2;
		} else {
			this.state.offset = topOffset + amount;
			return true;
		}
		return true;
	}

	private synchronized boolean focusNext() {
		// If the active item is the last visible one and its bottom is cut off, the list scrolls
		// instead of moving focus: by defaultSize when that item is also the first visible one,
		// otherwise by its hidden part, capped so it fits the view.
		if (this.state.activeIndex == this.state.lastIndex
				&& this.state.activeItem.visibility == 4
				&& this.state.activeItem.visibleBottom != this.state.activeItem.getHeight()) {
			if (this.state.activeIndex == this.state.firstIndex) {
				return scrollDown(defaultSize);
			}
			return scrollDown(Math.min(
					this.state.activeItem.getHeight() - this.state.activeItem.visibleBottom, getHeight() - this.state.activeItem.visibleBottom));
		}
		if (this.state.activeIndex < this.state.items.getSize() - 1) {
			int listIndex = this.state.activeIndex + 1;
			// The next item is moved onto and then skipped by recursion when it is already the
			// focused item, or when it is not selectable and has visibility 1.
			if (getItem(listIndex) == this.state.focusedItem) {
				focusItem(listIndex);
				return focusNext();
			}
			if (!(getItem(listIndex).isSelectable())
					&& getItem(listIndex).visibility == 1) {
				focusItem(listIndex);
				return focusNext();
			}
			focusItem(listIndex);
			this.state.activeItem.showIfHidden(getWidth());
			int currentLastIndex = this.state.lastIndex;
			if (listIndex > currentLastIndex) {
				scrollDown(Math.min(this.state.activeItem.getHeight(), getHeight()));
			} else if (listIndex == this.state.lastIndex) {
				scrollDown(Math.min(this.state.activeItem.getHeight() - this.state.activeItem.visibleBottom,
								getHeight() - this.state.activeItem.visibleBottom));
			}
			// Preloads downward using the lastIndex captured before the scroll, since no layout
			// has run since then.
			ItemPreloader.startLoad(loader, this.state.firstIndex, currentLastIndex, 2);
			return true;
		}
		return false;
	}

	private synchronized boolean focusPrevious() {
		// Mirror of focusNext for upward moves: a top edge cut off on the first visible item
		// (visibleTop not 0) is scrolled into view before focus moves.
		if (this.state.activeIndex == this.state.firstIndex
				&& this.state.activeItem.visibility == 4
				&& this.state.activeItem.visibleTop != 0) {
			if (this.state.activeIndex == this.state.lastIndex) {
				return scrollUp(defaultSize);
			}
			return scrollUp(Math.min(this.state.activeItem.visibleTop,
					getHeight() - (this.state.activeItem.getHeight() - this.state.activeItem.visibleTop)));
		}
		if (this.state.activeIndex > 0) {
			int listIndex = this.state.activeIndex - 1;
			if (getItem(listIndex) == this.state.focusedItem) {
				focusItem(listIndex);
				return focusPrevious();
			}
			if (!(getItem(listIndex).isSelectable())
					&& getItem(listIndex).visibility == 1) {
				focusItem(listIndex);
				return focusPrevious();
			}
			focusItem(listIndex);
			this.state.activeItem.showIfHidden(getWidth());
			int currentLastIndex = this.state.lastIndex;
			if (listIndex < this.state.firstIndex) {
				scrollUp(Math.min(this.state.activeItem.getHeight(), getHeight()));
			} else if (listIndex == this.state.firstIndex) {
				scrollUp(Math.min(this.state.activeItem.visibleTop,
						getHeight() - (this.state.activeItem.getHeight() - this.state.activeItem.visibleTop)));
			}
			ItemPreloader.startLoad(loader, this.state.firstIndex, currentLastIndex, 1);
			return true;
		}
		return false;
	}

	public final synchronized int handleKey(int keyCode) {
		if (state != null && state.items.getSize() > 0) {
			if (this.state.focusedItem != null) {
				// The focused item sees the key first, and its result is returned as is when
				// hasFlag accepts it; otherwise -1 moves up and -2 moves down, and 3 reports that
				// focus or scroll changed.
				int res = this.state.focusedItem.handleKey(keyCode);
				if (hasFlag(res)) return res;
			}
			if (keyCode == -1) {
				scrollDirection = 1;
				if (focusPrevious()) {
					return 3;
				}
			} else if (keyCode == -2) {
				scrollDirection = 2;
				if (focusNext()) {
					return 3;
				}
			}
			return 0;
		}
		return 0;
	}

	public final synchronized int keyRepeated(int keyCode) {
		if (state != null && state.items.getSize() > 0) {
			if (this.state.focusedItem != null) {
				int res = this.state.focusedItem.keyRepeated(keyCode);
				if (hasFlag(res)) {
					return res;
				}
			}
			if (keyCode == -1) {
				scrollDirection = 1;
				if (focusPrevious()) {
					return 3;
				}
			}
			if (keyCode == -2) {
				scrollDirection = 2;
				if (focusNext()) {
					return 3;
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Releases only reach the focused item; list navigation reacts to presses and repeats alone.
	 */
	public final int keyReleased(int keyCode) {
		if (state != null && state.items.getSize() > 0) {
			if (this.state.focusedItem != null)
				return this.state.focusedItem.keyReleased(keyCode);
			return 0;
		}
		// defend for empty list
		return 0;
	}

	private synchronized Widget2 getItem(int listIndex) {
		return (Widget2) this.state.items.get(listIndex);
	}

	private synchronized Widget2 getCurrentItem() {
		return (Widget2) this.state.items.get(this.state.firstIndex);
	}

	/**
	 * Empties the list and resets the indices to 0 and focus and active to -1; a non-null state is
	 * needed.
	 */
	public final synchronized void clear() {
		unfocusItems();
		ListState s = this.state;
		s.items.clear();
		s.firstIndex = 0;
		s.lastIndex = 0;
		s.offset = 0;
		if (s.focusedItem != null) {
			s.focusedItem.setActive(false);
			s.focusedItem = null;
		}
		if (s.activeItem != null) {
			s.activeItem = null;
		}
		s.activeIndex = -1;
		s.focusedIndex = -1;
		visibleItems.removeAllElements();
	}

	/**
	 * Makes listIndex the active item, copies the focused item's scroll offset to it (or 0 when
	 * nothing is focused) before selectItem replaces the focus, and focuses it if it is
	 * selectable.
	 */
	private synchronized void focusItem(int listIndex) {
		this.state.activeIndex = listIndex;
		setActiveItem((Widget2) this.state.items.get(listIndex));
		this.state.activeItem.showIfHidden(getWidth());
		if (this.state.focusedItem != null) {
			this.state.activeItem.setScrollOffset(this.state.focusedItem.getScrollOffset());
		} else {
			this.state.activeItem.setScrollOffset(0);
		}
		if (this.state.activeItem.isSelectable()) {
			selectItem(this.state.activeIndex);
		}
	}

	public final synchronized void addItem(Widget2 wi) {
		wi.setOwner(selfRef);
		this.state.items.add(wi);
		// Only the first item added becomes active, at index 0.
		if (this.state.items.getSize() == 1) {
			setActiveItem(wi);
			this.state.activeIndex = 0;
		}
	}

	/**
	 * Keeps a single active item: the old focus is switched off first, and the new one is switched
	 * on only while the view has focus.
	 */
	private synchronized void selectItem(int listIndex) {
		if (this.state.focusedItem != null) {
			this.state.focusedItem.setActive(false);
		}
		this.state.focusedIndex = listIndex;
		this.state.focusedItem = getItem(listIndex);
		if (this.isFocused()) {
			this.state.focusedItem.setActive(true);
		}
	}

	public final synchronized Widget2 getItemAt(int listIndex) {
		return (Widget2) this.state.items.get(listIndex);
	}

	public final synchronized void setItems(ObjectList newItems) {
		clear();
		appendItems(newItems);
	}

	public final synchronized void appendItems(ObjectList newItems) {
		if (newItems.getSize() > 0) {
			for (int elementCount = 0; elementCount < newItems.getSize(); elementCount++) {
				((Widget2) newItems.get(elementCount)).setOwner(selfRef);
			}
			this.state.items.setItems(newItems.toArray());
			// The first of newItems becomes active, at index 0.
			setActiveItem((Widget2) newItems.get(0));
			this.state.activeIndex = 0;
		}
	}

	public final synchronized int getItemCount() {
		return this.state.items.getSize();
	}

	public final synchronized void unfocusItems() {
		if (state != null && this.state.items.getSize() > 0) {
			loader.cancel();
			// Discards layouts of the contiguous initialized items on each side of firstIndex,
			// stopping at the first uninitialized one; the preloader is cancelled first.
			for (int elementCount = this.state.firstIndex + 1; elementCount < getItemCount() && getItem(elementCount).isInitialized(); elementCount++) {
				getItem(elementCount).discardLayout();
			}
			for (int elementCount = this.state.firstIndex; elementCount >= 0 && getItem(elementCount).isInitialized(); elementCount--) {
				getItem(elementCount).discardLayout();
			}
		}
	}

	/**
	 * Reacts to an item whose height changed by deltaHeight. Growth of a visibility-1 item before
	 * the focused one, or of a focused item that is also the last visible one, scrolls down by the
	 * same amount. Shrinking of the first visible item with visibility 4 scrolls up by at most the
	 * offset: with offset 30 and delta -50, it scrolls by 30.
	 */
	final synchronized void onItemChanged(Widget2 changedItem, int deltaHeight) {
		if (changedItem.visibility == 1) {
			int itemIndex = this.state.items.indexOf(changedItem);
			if ((itemIndex < this.state.focusedIndex)
					|| (itemIndex == this.state.focusedIndex && itemIndex == this.state.lastIndex)) {
				if (deltaHeight > 0) {
					scrollDown(deltaHeight);
				}
			}
		} else if (changedItem.visibility == 4
				&& this.state.items.indexOf(changedItem) == this.state.firstIndex && deltaHeight < 0) {
			scrollUp(Math.min(-deltaHeight, this.state.offset));
		}
	}

	/**
	 * Puts listIndex at the top with offset 0 and clears the focus; if that item has no layout,
	 * all current layouts are discarded first.
	 */
	public final synchronized void setSelection(int listIndex) {
		Widget2 item = getItem(listIndex);
		if (!item.isInitialized()) {
			unfocusItems();
		}
		this.state.firstIndex = listIndex;
		this.state.activeIndex = listIndex;
		this.state.offset = 0;
		setActiveItem(item);
		if (this.state.focusedItem != null) {
			this.state.focusedItem.setActive(false);
			this.state.focusedItem = null;
		}
	}

	private void setActiveItem(Widget2 activeItem) {
		this.state.activeItem = activeItem;
	}

	/**
	 * Static accessors that give ItemPreloader access to the private state and the pixel margins.
	 */
	static ListState getState(ItemListView self) {
		return self.state;
	}

	static int getKeepHeight(ItemListView self) {
		return self.keepHeight;
	}

	static int getPreloadHeight(ItemListView self) {
		return self.preloadHeight;
	}

}
