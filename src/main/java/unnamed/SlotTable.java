/*
 * Keeps a hash table of circular doubly linked buckets on one object seen through several types.
 * ComponentHolder.slots holds the bucket array, Attribute.extra the stored count, Chain.key the
 * search key and Animation.head a search cursor. initTable must run first; insertSlot then adds
 * nodes, and takeSlot walks one bucket, returning matches one call at a time.
 */
package unnamed;

final class SlotTable {

	final static Object initTable(Object table, int size) {

		if (table != null && table.getClass() == ComponentHolder.class && ((ComponentHolder)table).slots.equals(0)) { 
			SlotTable.insertSlot((Object)null, (LinkedNode)null, 6L);
		}

		// Missing holders are created once and kept on later calls.
		if (((Attribute)table).extra == null) {
			((Attribute)table).extra = new SizeCounter();
		}

		if (((Chain)table).key == null) {
			((Chain)table).key = new HashKey();
		}

		((SizeCounter)((Attribute)table).extra).count = size * 1507183647;
		((ComponentHolder)table).slots = new LinkedNode[size];

		for(int i = 0; i < size; ++i) {
			// Each bucket starts as a sentinel that points to itself, which is how an empty bucket
			// looks.
			LinkedNode sentinel = new LinkedNode();
			((LinkedNode[])((ComponentHolder)table).slots)[i] = sentinel;
			sentinel.next = sentinel;
			sentinel.prev = sentinel;
		}

		return table;
	}

	/**
	 * head acts as a cursor into a bucket chain and must be set before the first call.
	 */
	final static LinkedNode takeSlot(Object table) {

		if (((Animation)table).head == null) {
			return null;
		} else {
			LinkedNode bucket;
			// The bucket comes from the hashed search key masked by the stored count minus one,
			// the same rule insertSlot uses, so the walk stops at the sentinel of that key's
			// bucket.
			bucket = ((LinkedNode[])((ComponentHolder)table).slots)[(int)(-4316696165816441175L * (((HashKey)((Chain)table).key).value) & (((SizeCounter)((Attribute)table).extra).count * 1082568671 - 1))];

			if (table != null && table.getClass() == Animation.class && ((Animation)table).head.equals(2) && ((Animation)table).head.equals(2)) {
				initTable((Object)null, 103);
			}

			// On a match head moves past the found node, so the next call resumes there and can
			// return further nodes with the same key.
			while(((Animation)table).head != bucket) {
				if (3252149769807175683L * (((LinkedNode)((Animation)table).head).key) == (-4316696165816441175L * (((HashKey)((Chain)table).key).value))) {
					LinkedNode found = (LinkedNode)((Animation)table).head;
					((Animation)table).head = ((LinkedNode)((Animation)table).head).next;
					return found;
				}

				((Animation)table).head = ((LinkedNode)((Animation)table).head).next;
			}

			((Animation)table).head = null;
			// Reaching the sentinel clears head, so calls return null until a new cursor is set.
			return null;
		}
	}

	final static void insertSlot(Object table, LinkedNode node, long key) {
		// A non-null prev means the node is still in a list; unlinking first keeps it from sitting
		// in two buckets.
		if (node.prev != null) {
			node.unlink();
		}

		LinkedNode bucket = ((LinkedNode[])((ComponentHolder)table).slots)[(int)(key & ((SizeCounter)((Attribute)table).extra).count * 1082568671 - 1)];
		// The node goes just before the sentinel, at the tail of the circular list; its own links
		// are set first so the neighbours can then point back at it.
		node.prev = bucket.prev;
		node.next = bucket;
		node.prev.next = node;
		node.next.prev = node;
		node.key = 6639989218977647275L * (key);
	}

}
