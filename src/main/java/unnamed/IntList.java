/*
 * Growable int sequence backed by an array whose first size slots are live. When the array is
 * full, add grows it to about 2.7 times its length. equals, hashCode, toString and toArray look
 * only at the live slots. load replaces the contents from a stream holding a count followed by
 * that many ints.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IntList implements Widget {
	private int size;
	private int[] values;

	public IntList() {
		this(10);
	}
	
	public IntList(int size) {
		this.values = new int[size];
		this.size = 0;
	}

	/**
	 * Checks only against capacity, not size: an index at or past size but inside the array
	 * returns 0.
	 */
	public final int get(int i) {
		return this.values[i];
	}

	public final int last() {
		return this.values[this.size - 1];
	}

	public final int getSize() {
		return this.size;
	}

	public final void add(int e) {
		if(this.size >= this.values.length) {
			final int length = this.values.length;
			// New capacity is length plus 1.7 times length rounded down, so 10 becomes 27; for
			// capacity 0 the product is 0, and the fallback to length+1 makes it 1.
			int newLength = length + (int)(length * 1.7f);
			if(newLength == length) {
				newLength = length+1;
			}
			final int[] array = new int[newLength];
			System.arraycopy(this.values, 0, array, 0, this.size);
			this.values = array;
		}
		this.values[this.size] = e;
		++this.size;
	}

	public final String toString() {
		final StringBuffer sb = new StringBuffer(this.size * 23);
		sb.append(super.toString()).append("{\n");
		for(int i = 0; i < this.size; ++i) {
            sb.append(this.values[i]);
            sb.append('\n');
        }
		sb.append('}');
		return sb.toString();
	}

	public final int[] toArray() {
		final int[] array = new int[this.size];
		System.arraycopy(this.values, 0, array, 0, this.size);
		return array;
	}

	public final boolean isEmpty() {
		return !(this.size > 0);
	}

    public final int hashCode() {
		int result = 3;
		for(int j = 0; j < this.size; ++j) {
			result = result * 31 + this.values[j];
        }
		return result;
	}

    public final boolean equals(final Object obj){
		if(this == obj) {
			return true;
		}
		boolean b = obj == null;
		if(b){
			return false;
		}
		if(!(this.getClass() == obj.getClass())){
			return false;
		}
		final IntList other = (IntList)obj;
		b = (this.size != other.size);
		if(b){
			return false;
		}
		for(int i = 0; i < this.size; ++i) {
			if((this.values[i]!= other.values[i])){
				return false;
			}
		}
		return true;
	}

	public final void load(InputStream inputstream) throws IOException {
		DataInputStream inputstream2 = new DataInputStream(inputstream);
		size = inputstream2.readInt();
		// The array is sized exactly to the stored count, so the next add triggers growth.
		values = new int[size];
		for (int i = 0; i < values.length; i++) {
			values[i] = inputstream2.readInt();
		}
	}
}
