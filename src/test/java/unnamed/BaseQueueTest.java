/*
 * Checks a heap-ordered queue used through QueueView. It must poll in comparator or natural order,
 * remove any entry and refuse duplicates. Its iterator rejects remove and fails once the queue
 * changes. queue builds the single state object the view works on, and drain empties the queue
 * while checking that exactly size() entries come out.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

// The heap queue (HeapOps behind QueueView) and its iterator's concurrent-modification check (ListCursor).
class BaseQueueTest {

	// the queue's state object as its users keep it: entries array, entry map, counters, comparator, its view
	private static QueueView queue(Comparator comparator) {
		// One CacheFactory object is cast to each type that declares a field set here; ensureQueue
		// prepares it before createView, and the view is stored back into it.
		Object state = new CacheFactory();
		((ByteBuffer2) state).data = new Object[1];
		((CacheFactory) state).entries = new HashMap();
		((Attribute) state).comparator = comparator;
		HeapOps.ensureQueue(state);
		QueueView view = HeapOps.createView(state);
		((ComponentHolder) state).value = view;
		return view;
	}

	private static List<Object> drain(QueueView q) {
		Object[] out = new Object[q.size()];
		for (int i = 0; i < out.length; i++)
			out[i] = q.poll();
		// One more poll past size() must return null.
		assertNull(q.poll());
		return Arrays.asList(out);
	}

	@Test
	void pollsInOrder() {
		// A null comparator orders entries naturally, smallest first.
		QueueView q = queue(null);
		for (int v : new int[] {5, 1, 4, 2, 3, 9, 0})
			q.offer(v);
		assertEquals(7, q.size());
		assertEquals(0, q.peek());
		assertEquals(List.of(0, 1, 2, 3, 4, 5, 9), drain(q));
		assertNull(q.peek());
	}

	@Test
	void followsItsComparatorAndSortsItsArrayByIt() {
		QueueView q = queue(Comparator.reverseOrder());
		for (int v : new int[] {2, 7, 5})
			q.offer(v);
		// toArray returns the entries sorted by the comparator.
		assertArrayEquals(new Object[] {7, 5, 2}, q.toArray());
		assertEquals(List.of(7, 5, 2), drain(q));
	}

	@Test
	void removesAnyEntryAndKeepsTheOrder() {
		QueueView q = queue(null);
		for (int v = 1; v <= 8; v++)
			q.offer(v);
		// remove reports whether it took an entry; after removals from the middle and the end, the
		// rest still poll in order.
		assertTrue(q.remove(3));
		assertTrue(q.remove(8));
		assertFalse(q.remove(3));
		assertFalse(q.contains(3));
		assertTrue(q.contains(4));
		assertEquals(List.of(1, 2, 4, 5, 6, 7), drain(q));
	}

	@Test
	void refusesAnEntryItHolds() {
		QueueView q = queue(null);
		q.offer(1);
		assertThrows(IllegalArgumentException.class, () -> q.offer(1));
	}

	@Test
	void iteratorSeesEveryEntryAndFailsAfterAChange() {
		QueueView q = queue(null);
		q.offer(3);
		q.offer(1);
		q.offer(2);
		Iterator it = q.iterator();
		int seen = 0;
		while (it.hasNext()) {
			assertNotNull(it.next());
			seen++;
		}
		assertEquals(3, seen);
		assertThrows(UnsupportedOperationException.class, it::remove);
		Iterator changed = q.iterator();
		changed.next();
		// Polling after the iterator was made changes the queue, so the iterator's next step
		// throws.
		q.poll();
		assertThrows(ConcurrentModificationException.class, changed::next);
	}
}
