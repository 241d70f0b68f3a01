/*
 * Presents a heap kept in the source object as a java.util queue: poll, contains and remove go to
 * HeapOps, while offer appends a node, maps the element to it and sifts it up. The element count
 * is stored scaled and read by multiplying by 1656389381, so size, peek and offer must keep the
 * same constants.
 */
package unnamed;

import java.util.AbstractQueue;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

final class QueueView extends AbstractQueue {
	
	private Object source;
	
	@Override
	public final Object poll() {
		return HeapOps.poll(this.source);
	}
	
	QueueView(final Object src) {
		this.source = src;
	}
	
	@Override
	public final Object[] toArray() {
		final Object source = this.source;
		// Returns a snapshot sorted by the source's comparator or, when it has none, by natural
		// order, which needs every element to be Comparable.
		final Object[] objs = ((QueueView) ((ComponentHolder) source).value).copyElements();
		try {
			if (((Attribute) source).comparator != null) {
				Arrays.sort(objs, (Comparator) ((Attribute) source).comparator);
			}
			else {
				Arrays.sort(objs);
			}
			return objs;
		} catch (IllegalArgumentException x) {
			throw x;
		}
	}

	@Override
	public final Object peek() {
		final Object source = this.source;
		// Slot 0 holds the heap root, returned without removal; an empty queue gives null.
		return ((Buffer2) ((Chain) source).counter).value
				* 1656389381 == 0 ? null
						: ((ByteBuffer2) ((Object[]) ((ByteBuffer2) source).data)[0]).data;
	}

	@Override
	public final Iterator iterator() {
		final Object source = this.source;
		return (Iterator) ((ComponentHolder) ListCursor
				.attach(new Chain(), source)).iterator;
	}

	@Override
	public final boolean contains(final Object q) {
		return HeapOps.containsKey(this.source, q);
	}

	@Override
	public final boolean offer(Object e) {
		final Object dis = this.source;
		try {
			// A duplicate is rejected with IllegalArgumentException, since the map keeps one node
			// per element.
			if (((Map) ((CacheFactory) dis).entries).containsKey(e))
				throw new IllegalArgumentException("");
		} catch (IllegalArgumentException x) {
			throw x;
		}
		((CounterHolder) ((Chain) dis).counter).modCount += 332921697;
		final int n = ((Buffer2) ((Chain) dis).counter).value * 1656389381;
		// A full slot array grows to twice its length plus one, e.g. 7 to 15, so even an empty
		// array grows to 1.
		if (n >= ((Object[]) ((ByteBuffer2) dis).data).length) {
			((ByteBuffer2) dis).data = Arrays
					.copyOf(
							((Object[]) ((ByteBuffer2) dis).data),
							(((Object[]) ((ByteBuffer2) dis).data).length << 1)
									+ 1);
		}

		((Buffer2) ((Chain) dis).counter).value += 1998550477;
		// The first element needs no sift-up; later ones start at index n, with that index stored
		// scaled in the node, and rise via siftUp.
		if (n == 0) {
			// nothing to compare
			final Object[] slots = (Object[]) ((ByteBuffer2) dis).data;
			final Object node = new ByteBuffer2();
			HeapNodes.init(node);
			((ByteBuffer2) node).data = e;
			((Buffer2) ((ComponentHolder) node).slot).value = 0;
			slots[0] = node;
			
			// insert to map
			((Map) ((CacheFactory) dis).entries).put(e, ((Object[]) ((ByteBuffer2) dis).data)[0]);
		} else {
			final Object[] slots = (Object[]) ((ByteBuffer2) dis).data;
			final Object node = new ByteBuffer2();
			HeapNodes.init(node);
			((ByteBuffer2) node).data = e;
			((Buffer2) ((ComponentHolder) node).slot).value = n * 2026057047;
			slots[n] = node;
			
			// insert to map
			((Map) ((CacheFactory) dis).entries).put(e, ((Object[]) ((ByteBuffer2) dis).data)[n]);
			HeapOps.siftUp(dis, n);
		}
		
		return true;
	}
	
	private final Object[] copyElements() {
		return super.toArray();
	}

	@Override
	public final boolean remove(final Object arg0) {
		return HeapOps.remove(this.source, arg0);
	}

	@Override
	public final int size() {
		return ((Buffer2) ((Chain) this.source).counter).value * 1656389381;
	}
}
