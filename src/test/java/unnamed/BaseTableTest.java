/*
 * Checks three long-keyed hash tables whose nodes carry their own links. The cases cover looking
 * up the first node for a key and then further nodes of that key, unlinking, iteration, counting
 * and clearing. A lookup leaves state in the table that the next-node call continues from, so the
 * SlotTable test sets that state by hand. inverse gives the multiplicative inverse of an odd long,
 * which is used to write a sought key in the table's stored form.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

// The long-keyed hash tables: NodeTable, ObjectCache and SlotTable (insert, find, the next node of the same key,
// remove, iterate, clear).
class BaseTableTest {

	@Test
	void nodeTableFindsEveryNodeOfAKey() {
		Object table = NodeTable.initTable(new Slot(), 8);
		LinkedBase a = new LinkedBase(), b = new LinkedBase(), c = new LinkedBase();
		NodeTable.insertNode(table, a, 5L);
		NodeTable.insertNode(table, b, 13L);
		NodeTable.insertNode(table, c, 5L);
		assertSame(a, NodeTable.findNode(table, 5L));
		// takeNode continues from the last findNode and returns c, the other node of key 5,
		// skipping b under key 13.
		assertSame(c, NodeTable.takeNode(table));
		assertNull(NodeTable.takeNode(table));
		assertSame(b, NodeTable.findNode(table, 13L));
		assertNull(NodeTable.findNode(table, 21L));
		// Unlinking a leaves c as the first node of key 5.
		a.unlink();
		assertSame(c, NodeTable.findNode(table, 5L));
		assertEquals(2, NodeTable.countNodes(table));
		NodeTable.clear(table);
		assertEquals(0, NodeTable.countNodes(table));
		assertNull(NodeTable.findNode(table, 13L));
	}

	@Test
	void nodeTableIteratesAndRemovesThroughItsIterable() {
		Object table = NodeTable.initTable(new Slot(), 4);
		List<LinkedBase> nodes = new ArrayList<>();
		for (long key = 0; key < 6; key++) {
			LinkedBase node = new LinkedBase();
			nodes.add(node);
			NodeTable.insertNode(table, node, key);
		}
		List<Object> seen = new ArrayList<>();
		// The firstNode/nextNode walk visits all six keys in the four-bucket table.
		for (LinkedBase node = NodeTable.firstNode(table); node != null; node = NodeTable.nextNode(table))
			seen.add(node);
		assertEquals(6, seen.size());
		assertTrue(seen.containsAll(nodes));
		Iterator it = ((Iterable) ((Animation) table).link).iterator();
		int count = 0;
		while (it.hasNext()) {
			Object node = it.next();
			// Removing through the iterator still lets it visit all six nodes, and afterwards the
			// node of key 2 is gone.
			if (node == nodes.get(2))
				it.remove();
			count++;
		}
		assertEquals(6, count);
		assertEquals(5, NodeTable.countNodes(table));
		assertNull(NodeTable.findNode(table, 2L));
	}

	@Test
	void objectCacheFindsIteratesAndClears() {
		Object table = ObjectCache.allocate(new CacheFactory(), 8);
		BaseEvent a = new BaseEvent(), b = new BaseEvent(), c = new BaseEvent();
		ObjectCache.insertNode(table, a, 3L);
		ObjectCache.insertNode(table, b, 11L);
		ObjectCache.insertNode(table, c, 3L);
		// removeKey returns the first node of key 3 without unlinking it, as the later walk shows;
		// removeMatchingHead then gives the next node of that key.
		assertSame(a, ObjectCache.removeKey(table, 3L));
		assertSame(c, ObjectCache.removeMatchingHead(table));
		assertNull(ObjectCache.removeMatchingHead(table));
		assertNull(ObjectCache.removeKey(table, 4L));
		List<BaseEvent> seen = new ArrayList<>();
		// resetIterator and nextNode walk every node, here in insertion order.
		for (BaseEvent node = ObjectCache.resetIterator(table); node != null; node = ObjectCache.nextNode(table))
			seen.add(node);
		assertEquals(List.of(a, b, c), seen);
		BaseEvent[] out = new BaseEvent[3];
		assertEquals(3, ObjectCache.collectNodes(table, out));
		// Inserting a linked node under a new key moves it, so key 3 now finds c first.
		ObjectCache.insertNode(table, a, 4L);
		assertSame(c, ObjectCache.removeKey(table, 3L));
		assertSame(a, ObjectCache.removeKey(table, 4L));
		ObjectCache.clearAll(table);
		assertEquals(0, ObjectCache.countNodes(table));
		// clearAll also unlinks the nodes.
		assertFalse(a.isLinked());
	}

	@Test
	void slotTableFilesNodesByKeyAndTakesThoseOfTheSoughtKey() {
		Object table = SlotTable.initTable(new Attribute(), 8);
		LinkedNode a = new LinkedNode(), b = new LinkedNode(), c = new LinkedNode();
		SlotTable.insertSlot(table, a, 9L);
		SlotTable.insertSlot(table, b, 1L);
		SlotTable.insertSlot(table, c, 9L);
		// Keys 9 and 1 share slot 1; each slot is a head node whose next is the first node filed
		// there.
		LinkedNode bucket = ((LinkedNode[]) ((ComponentHolder) table).slots)[1];
		assertSame(a, bucket.next);
		// Keys are stored encoded: multiplying a.key by this constant gives back 9.
		assertEquals(9L, a.key * 3252149769807175683L);
		// With no lookup state set, takeSlot returns null.
		assertNull(SlotTable.takeSlot(table));
		// the state a lookup of key 9 leaves: the sought key (stored encoded) and the bucket's first node
		((HashKey) ((Chain) table).key).value = 9L * inverse(-4316696165816441175L);
		((Animation) table).head = bucket.next;
		// takeSlot yields the nodes of key 9, a and then c, skipping b under key 1.
		assertSame(a, SlotTable.takeSlot(table));
		assertSame(c, SlotTable.takeSlot(table));
		assertNull(SlotTable.takeSlot(table));
		// Filing a under key 2 moves it to slot 2 and leaves b first in slot 1.
		SlotTable.insertSlot(table, a, 2L);
		assertSame(a, ((LinkedNode[]) ((ComponentHolder) table).slots)[2].next);
		assertSame(b, bucket.next);
	}

	private static long inverse(long odd) {
		// The Newton step x = x(2 - odd*x) doubles the number of correct low bits; x = odd is
		// already right mod 8 because any odd square is 1 mod 8, and six steps give 3, 6, 12, 24,
		// 48, 96 bits, more than 64, so odd * x ends as 1.
		long x = odd;
		for (int i = 0; i < 6; i++)
			x *= 2 - odd * x;
		return x;
	}
}
