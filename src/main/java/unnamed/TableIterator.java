package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// The Iterator over a NodeTable that CursorIterator makes: its place (bucket index, next node, last node) is kept in
// the cursor object CursorIterator.create filled.
final class TableIterator implements Iterator {
	private Object cursor;

	TableIterator(Object cursor) {
		this.cursor = cursor;
	}

	@Override
	public final boolean hasNext() {
		Object state = ((ByteBuffer2) cursor).state;
		BaseEvent[] buckets = (BaseEvent[]) ((Model) state).content;
		int index = ((Buffer2) ((Chain) cursor).buffer).index * 1723969405;
		// A head other than the previous bucket's sentinel means that bucket still has nodes to
		// hand out.
		if (((CacheFactory) cursor).head != buckets[index - 1])
			return true;
		for (int bucket = index; bucket < ((Descriptor) ((Pose) state).attached).size * 1895245065; bucket++) {
			// A sentinel whose next is itself marks an empty bucket.
			if (buckets[bucket].next != buckets[bucket])
				return true;
		}
		return false;
	}

	@Override
	public final Object next() {
		Object node = CursorIterator.advance(cursor);
		// next throws rather than returning null once advance finds nothing.
		if (node == null)
			throw new NoSuchElementException();
		return node;
	}

	@Override
	public final void remove() {
		// remove needs a node from next; calling it twice in a row throws.
		if (((ComponentHolder) cursor).slots == null)
			throw new IllegalStateException();
		((BaseEvent) ((ComponentHolder) cursor).slots).unlink();
		((ComponentHolder) cursor).slots = null;
	}
}
