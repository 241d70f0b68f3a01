/*
 * Iterates through ListCursor using a single head object: hasNext compares an index held by that
 * object with a count reached through its source chain, each scaled by a fixed multiplier, and
 * next and remove delegate to ListCursor.
 */
package unnamed;

import java.util.Iterator;

final class LinkedIterator implements Iterator {

	private Object head;

	LinkedIterator(Object head) {
		this.head = head;
	}

	@Override
	public final boolean hasNext() {
		Object current = this.head;
		return (((CounterHolder) ((ByteBuffer2) current).holder)
				.index
				* -767292385) < ((Buffer2) ((Chain) ((Chain) current).source).counter).value
				* 1656389381;
	}

	@Override
	public final Object next() {
		return ListCursor.next(this.head);
	}

	@Override
	public final void remove() {
		ListCursor.unsupported(this.head);
	}

}
