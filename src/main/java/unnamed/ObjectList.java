/*
 * Growable object sequence kept in an array whose first size slots are live, with lookup, copying,
 * swapping and enumeration. ObjectListEnumerator walks the live slots through the package-level
 * itemsOf and sizeOf accessors, reading the array as it is at each step. indexOf, equals, hashCode
 * and toString call methods on each stored element, so they need non-null elements.
 */
package unnamed;

import java.util.Enumeration;

public final class ObjectList implements Copyable,SortableList {
	private int size;
	private Object[] items;

	public ObjectList() {
		this(10);
	}

	public ObjectList(int initialSize) {
		this.items = new Object[initialSize];
		this.size = 0;
	}

	public final boolean contains(Object object) {
		return (this.indexOf(object) >= 0 ? true : false);
	}

	public final int indexOf(Object object) {
		for (int i = 0; i < this.size; ++i) {
			if (!this.items[i].equals(object))
				continue;
			return i;
		}
		return -1;
	}

	public final Object get(int index) {
		return this.items[index];
	}

	/**
	 * Nulls each live slot so cleared elements are no longer referenced from here; capacity is
	 * kept.
	 */
	public final void clear() {
		for (int i = 0; i < this.size; ++i) {
			this.items[i] = null;
		}
		this.size = 0;
	}

	public final int getSize() {
		return this.size;
	}

	public final int size() {
		return this.size;
	}

	public final void add(Object item) {
		if (this.size >= this.items.length) {
			ObjectList _this = this;
			int length = _this.items.length;
			// Capacity grows to length + floor(1.4 × length) + 1, so 10 becomes 25 and 0 becomes
			// 1.
			Object[] newItems = new Object[length + (int) ((float) length * 1.4f) + 1];
			System.arraycopy(_this.items, 0, newItems, 0, _this.size);
			_this.items = newItems;
		}
		this.items[size] = item;
		++this.size;
	}

	/**
	 * Takes a copy of the given array, so later changes to it do not reach this list; capacity
	 * equals its length.
	 */
	public final void setItems(Object[] items) {
		this.items = new Object[items.length];
		System.arraycopy(items, 0, this.items, 0, items.length);
		this.size = items.length;
	}

	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString()).append(" {\n");
		for (int i = 0; i < this.size; ++i) {
			buf.append(this.items[i].toString());
			buf.append(" ,\n");
		}
		buf.append('}');
		return buf.toString();
	}

	public final Object[] toArray() {
		Object[] result = new Object[size];
		System.arraycopy(this.items, 0, result, 0, size);
		return result;
	}

	/**
	 * Fills from the last slot down; Copyable elements are replaced by their own copy, and other
	 * elements are shared between both lists.
	 */
	public final Object copy() {
		ObjectList list = new ObjectList(size);
		Object[] listItems = list.items;
		list.size = size;
		int i = size-1;
		do {
			if (i < 0)
				return list;
			listItems[i] = items[i];
			if (listItems[i] instanceof Copyable)
				listItems[i] = ((Copyable) listItems[i]).copy();
		} while (--i >= 0);
		return list;
	}

	public final Enumeration elements() {
		return new ObjectListEnumerator(this);
	}

	public final int hashCode() {
		int hash;
		final Object[] i = items;
		final int size = this.size;
		do {
			Object[] hashCode = i;
			// For an empty list the hash stays 31, so 124 is returned.
			hash = 31 + size;
			for (int j = 0; j < size; ++j) {
				hash = hash * 31 + hashCode[j].hashCode();
			}
		} while (false);
		return 93 + hash;
	}

	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		ObjectList other = (ObjectList) obj;
		if (this.size != other.size)
			return false;
		for (int i = 0; i < this.size; ++i) {
			if (this.items[i].equals(other.items[i]))
				continue;
			return false;
		}
		return true;
	}

	/**
	 * Indexes are checked only against capacity, not size.
	 */
	public final void swap(int i, int j) {
		Object tmp = items[i];
		items[i] = items[j];
		items[j] = tmp;
	}

	static Object[] itemsOf(ObjectList _this) {
		return _this.items;
	}

	static int sizeOf(ObjectList _this) {
		return _this.size;
	}
}
