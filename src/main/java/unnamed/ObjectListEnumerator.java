/*
 * Enumerates an ObjectList from slot 0; index holds the last slot returned, so with size 3 the
 * slots come out in the order 0, 1, 2.
 */
package unnamed;

import java.util.Enumeration;

final class ObjectListEnumerator implements Enumeration {
	private final ObjectList list;
	private int index;

	ObjectListEnumerator(ObjectList list) {
		this.list = list;
		this.index = -1;
	}

	public final Object nextElement() {
		++this.index;
		return ObjectList.itemsOf(this.list)[this.index];
	}

	public final boolean hasMoreElements() {
		return (this.index < ObjectList.sizeOf(this.list) - 1);
	}
}
