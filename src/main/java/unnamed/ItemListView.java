package unnamed;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListView extends Component {

	private int paddingTop;
	private int paddingBottom;
	private int keyMode = 2;
	private final ItemPreloader loader = new ItemPreloader(this);
	private ListState state;
	private WeakReference selfRef;
	private Vector visibleItems = new Vector();
	private static final int defaultSize = ImageUtil.scale(30);
	private boolean hasMoreAbove;
	private boolean hasMoreBelow;

	public ItemListView(byte b) {
		this();
	}

	private ItemListView() {
		this(new ListState());
	}

	private ItemListView(ListState listState) {
		setPadding(0);
		selfRef = new WeakReference(this);
		setState(listState);
	}

	protected final void dispose(boolean freeResources) {
		this.unfocusItems();
		if (freeResources) {
			state = null;
			visibleItems = null;
		}
	}

	public final synchronized void setActive(boolean isActive) {
		if (state != null) {
			if (state.focusedItem != null) {
				state.focusedItem.setFocused(isActive);
			}
			if (isActive) {
				layoutItems();
				ItemPreloader.startLoad(loader, state.firstIndex, state.lastIndex, keyMode);
			}
		}
	}

	public final synchronized void setState(ListState newState) {
		if (this.state != null) {
			this.unfocusItems();
			if (newState != null && newState.focusedItem != null) {
				newState.focusedItem.setFocused(false);
			}
			visibleItems.removeAllElements();
		}
		this.state = newState;
		if (newState != null) {
			for (int itemIndex = 0; itemIndex < newState.items.getSize(); itemIndex++) {
				((Widget2) newState.items.get(itemIndex)).setParent(selfRef);
			}
			if (newState.focusedItem != null) {
				newState.focusedItem.setFocused(this.isFocused());
			}
		}
	}

	public final synchronized void setPosition(int posY) {
		if (this.width != posY) {
			unfocusItems();
			this.width = posY;
		}
	}

	public final synchronized void setPadding(int padding) {
		height = padding;
		paddingTop = (int) (padding * 0.05F);
		paddingBottom = (int) (padding * 0.05F);
	}

	public final synchronized void paint(Graphics g) {
		Rect clipRect = new Rect(g.getClipX(), g.getClipY(),
				g.getClipWidth(), g.getClipHeight());
		Rect savedClip = clipRect;
		ImageUtil.clipTo(g, this);
		if (getItemCount() > 0) {
			layoutItems();
			paintItems(g, this);
		} else {
			hasMoreAbove = hasMoreBelow = false;
		}
		ImageUtil.restoreClip(g, savedClip);
	}

	private static void paintItems(Graphics g, ItemListView self) {
		for (int idx = self.state.firstIndex; idx <= self.state.lastIndex; idx++) {
			self.getItem(idx).paint(g);
		}
	}

	private synchronized void layoutItems() {
		if (state.focusedItem == null) {
			int y = 0;
			int idx = state.firstIndex;
			while (y < getY() && idx < state.items.getSize()) {
				Widget2 item = getItem(idx);
				if (item.isFocusable()) {
					selectItem(idx);
					break;
				}
				item.layout(getX());
				y = y + item.getHeight();
				idx++;
			}
		}
		int firstIndex = state.firstIndex;
		int lastIndex = state.lastIndex;
		int itemCount = state.items.getSize();
		int idx = firstIndex;
		int startY = getHeight2() - state.offset;
		int limitY = getHeight2() + getY();
		int visibleFirst = state.offset;

		Enumeration perVisibleItemsIter = visibleItems.elements();
		while (perVisibleItemsIter.hasMoreElements()) {
			Widget2 recycled = (Widget2) perVisibleItemsIter.nextElement();
			recycled.drawState = 2;
		}
		visibleItems.removeAllElements();

		// приступаем к рисованию первого видимого элемента
		Widget2 firstItem = state.getItem(idx);
		firstItem.layout(getX());
		firstItem.setX(getWidth2());
		firstItem.setY(startY);
		int yEnd = startY + firstItem.getHeight();
		idx++;
		visibleItems.addElement(firstItem);

		// первый элемент точно попал в границы видимости, он пойдет на рисование
		if (yEnd == limitY) {
			if (visibleFirst > 0) {
				firstItem.setVisibleRange(visibleFirst, firstItem.getHeight());
			} else {
				firstItem.setFullyVisible();
			}
		}

		// первый элемент закончился выше нижней границы, добавляем следующие
		else if (yEnd <= limitY) {
			if (visibleFirst > 0) {
				firstItem.setVisibleRange(visibleFirst, firstItem.getHeight());
			} else {
				firstItem.setFullyVisible();
			}
			while (idx < itemCount) {
				Widget2 item = state.getItem(idx);
				item.layout(getX());
				item.setX(getWidth2());
				item.setY(yEnd);
				item.layout(getX());
				startY = item.getHeight();
				yEnd = yEnd + startY;
				visibleItems.addElement(item);
				if (yEnd >= limitY) {
					int startY2 = limitY - (yEnd - startY);
					if (startY2 < startY) {
						item.setVisibleRange(0, startY2);
					} else {
						item.setFullyVisible();
					}
					idx++;
					break;
				} else {
					item.setFullyVisible();
				}
				idx++;
			}
		} else {
			firstItem.setVisibleRange(visibleFirst, firstItem.getHeight() - (yEnd - limitY));
		}
		int lastIndex2 = idx - 1;
		state.firstIndex = firstIndex;
		state.lastIndex = lastIndex2;
		hasMoreAbove = firstIndex > 0 || state.offset > 0;
		if (lastIndex2 < itemCount - 1 || yEnd > limitY) {
			hasMoreBelow = true;
		} else {
			hasMoreBelow = false;
			if (yEnd < limitY) {
				int startY2 = limitY - yEnd;
				if (hasMoreAbove) {
					scrollUp(startY2);
					layoutItems();
					return;
				}
			}
		}
		if (this.state.focusedIndex > 0 && (
				this.state.focusedIndex < this.state.firstIndex ||
				this.state.focusedIndex > this.state.lastIndex)) {
			this.state.focusedItem.setFocused(false);
			this.state.focusedItem = null;
			this.state.focusedIndex = -1;
		}
	}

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
					item.layout(getX());
					yPos += item.getHeight();
				}
			}
			int remainder = yPos - amount;
			this.state.firstIndex = idx;
			this.state.offset = remainder;
		}
		return true;
	}

	final synchronized boolean scrollDown(int amount) {
		if (!hasMoreBelow) {
			return false;
		}
		int topOffset = this.state.offset;
		getCurrentItem().layout(getX());
		int y1 = getCurrentItem().getHeight() - topOffset;
		if (y1 <= amount) {
			int y2 = amount - y1;
			int i = this.state.firstIndex;
			while (i < this.state.items.getSize() - 1) {
				i++;
				Widget2 item = getItem(i);
				item.layout(getX());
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
		if (this.state.activeIndex == this.state.lastIndex
				&& this.state.activeItem.drawState == 4
				&& this.state.activeItem.visibleEnd != this.state.activeItem.getHeight()) {
			if (this.state.activeIndex == this.state.firstIndex) {
				return scrollDown(defaultSize);
			}
			return scrollDown(Math.min(
					this.state.activeItem.getHeight() - this.state.activeItem.visibleEnd, getY() - this.state.activeItem.visibleEnd));
		}
		if (this.state.activeIndex < this.state.items.getSize() - 1) {
			int listIndex = this.state.activeIndex + 1;
			if (getItem(listIndex) == this.state.focusedItem) {
				focusItem(listIndex);
				return focusNext();
			}
			if (!(getItem(listIndex).isFocusable())
					&& getItem(listIndex).drawState == 1) {
				focusItem(listIndex);
				return focusNext();
			}
			focusItem(listIndex);
			this.state.activeItem.layout(getX());
			int currentLastIndex = this.state.lastIndex;
			if (listIndex > currentLastIndex) {
				scrollDown(Math.min(this.state.activeItem.getHeight(), getY()));
			} else if (listIndex == this.state.lastIndex) {
				scrollDown(Math.min(this.state.activeItem.getHeight() - this.state.activeItem.visibleEnd,
								getY() - this.state.activeItem.visibleEnd));
			}
			ItemPreloader.startLoad(loader, this.state.firstIndex, currentLastIndex, 2);
			return true;
		}
		return false;
	}

	private synchronized boolean focusPrevious() {
		if (this.state.activeIndex == this.state.firstIndex
				&& this.state.activeItem.drawState == 4
				&& this.state.activeItem.visibleStart != 0) {
			if (this.state.activeIndex == this.state.lastIndex) {
				return scrollUp(defaultSize);
			}
			return scrollUp(Math.min(this.state.activeItem.visibleStart,
					getY() - (this.state.activeItem.getHeight() - this.state.activeItem.visibleStart)));
		}
		if (this.state.activeIndex > 0) {
			int listIndex = this.state.activeIndex - 1;
			if (getItem(listIndex) == this.state.focusedItem) {
				focusItem(listIndex);
				return focusPrevious();
			}
			if (!(getItem(listIndex).isFocusable())
					&& getItem(listIndex).drawState == 1) {
				focusItem(listIndex);
				return focusPrevious();
			}
			focusItem(listIndex);
			this.state.activeItem.layout(getX());
			int currentLastIndex = this.state.lastIndex;
			if (listIndex < this.state.firstIndex) {
				scrollUp(Math.min(this.state.activeItem.getHeight(), getY()));
			} else if (listIndex == this.state.firstIndex) {
				scrollUp(Math.min(this.state.activeItem.visibleStart,
						getY() - (this.state.activeItem.getHeight() - this.state.activeItem.visibleStart)));
			}
			ItemPreloader.startLoad(loader, this.state.firstIndex, currentLastIndex, 1);
			return true;
		}
		return false;
	}

	public final synchronized int keyPressed2(int keyCode) {
		if (state != null && state.items.getSize() > 0) {
			if (this.state.focusedItem != null) {
				int res = this.state.focusedItem.keyPressed2(keyCode);
				if (Component.isHandled(res)) return res;
			}
			if (keyCode == -1) {
				keyMode = 1;
				if (focusPrevious()) {
					return 3;
				}
			} else if (keyCode == -2) {
				keyMode = 2;
				if (focusNext()) {
					return 3;
				}
			}
			return 0;
		}
		return 0;
	}

	public final synchronized int keyReleased2(int keyCode) {
		if (state != null && state.items.getSize() > 0) {
			if (this.state.focusedItem != null) {
				int res = this.state.focusedItem.keyReleased2(keyCode);
				if (Component.isHandled(res)) {
					return res;
				}
			}
			if (keyCode == -1) {
				keyMode = 1;
				if (focusPrevious()) {
					return 3;
				}
			}
			if (keyCode == -2) {
				keyMode = 2;
				if (focusNext()) {
					return 3;
				}
			}
			return 0;
		}
		return 0;
	}

	public final int queryKey(int keyCode) {
		if (state != null && state.items.getSize() > 0) {
			if (this.state.focusedItem != null)
				return this.state.focusedItem.queryKey(keyCode);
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

	public final synchronized void clear() {
		unfocusItems();
		ListState s = this.state;
		s.items.clear();
		s.firstIndex = 0;
		s.lastIndex = 0;
		s.offset = 0;
		if (s.focusedItem != null) {
			s.focusedItem.setFocused(false);
			s.focusedItem = null;
		}
		if (s.activeItem != null) {
			s.activeItem = null;
		}
		s.activeIndex = -1;
		s.focusedIndex = -1;
		visibleItems.removeAllElements();
	}

	private synchronized void focusItem(int listIndex) {
		this.state.activeIndex = listIndex;
		setActiveItem((Widget2) this.state.items.get(listIndex));
		this.state.activeItem.layout(getX());
		if (this.state.focusedItem != null) {
			this.state.activeItem.setFocusPosition(this.state.focusedItem.getFocusPosition());
		} else {
			this.state.activeItem.setFocusPosition(0);
		}
		if (this.state.activeItem.isFocusable()) {
			selectItem(this.state.activeIndex);
		}
	}

	public final synchronized void addItem(Widget2 wi) {
		wi.setParent(selfRef);
		this.state.items.add(wi);
		if (this.state.items.getSize() == 1) {
			setActiveItem(wi);
			this.state.activeIndex = 0;
		}
	}

	private synchronized void selectItem(int listIndex) {
		if (this.state.focusedItem != null) {
			this.state.focusedItem.setFocused(false);
		}
		this.state.focusedIndex = listIndex;
		this.state.focusedItem = (Widget2) getItem(listIndex);
		if (this.isFocused()) {
			this.state.focusedItem.setFocused(true);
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
				((Widget2) newItems.get(elementCount)).setParent(selfRef);
			}
			this.state.items.setItems(newItems.toArray());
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
			for (int elementCount = this.state.firstIndex + 1; elementCount < getItemCount() && getItem(elementCount).isLoaded(); elementCount++) {
				getItem(elementCount).unload();
			}
			for (int elementCount = this.state.firstIndex; elementCount >= 0 && getItem(elementCount).isLoaded(); elementCount--) {
				getItem(elementCount).unload();
			}
		}
	}

	final synchronized void onItemChanged(Widget2 changedItem, int deltaHeight) {
		if (changedItem.drawState == 1) {
			int itemIndex = this.state.items.indexOf(changedItem);
			if ((itemIndex < this.state.focusedIndex)
					|| (itemIndex == this.state.focusedIndex && itemIndex == this.state.lastIndex)) {
				if (deltaHeight > 0) {
					scrollDown(deltaHeight);
				}
			}
		} else if (changedItem.drawState == 4
				&& this.state.items.indexOf(changedItem) == this.state.firstIndex && deltaHeight < 0) {
			scrollUp(Math.min(-deltaHeight, this.state.offset));
		}
	}

	public final synchronized void setSelection(int listIndex) {
		Widget2 item = getItem(listIndex);
		if (!item.isLoaded()) {
			unfocusItems();
		}
		this.state.firstIndex = listIndex;
		this.state.activeIndex = listIndex;
		this.state.offset = 0;
		setActiveItem(item);
		if (this.state.focusedItem != null) {
			this.state.focusedItem.setFocused(false);
			this.state.focusedItem = null;
		}
	}

	private void setActiveItem(Widget2 activeItem) {
		this.state.activeItem = activeItem;
	}

	static ListState getState(ItemListView self) {
		return self.state;
	}

	static int getPaddingBottom(ItemListView self) {
		return self.paddingBottom;
	}

	static int getPaddingTop(ItemListView self) {
		return self.paddingTop;
	}

}
