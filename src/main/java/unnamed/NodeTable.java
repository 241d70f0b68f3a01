/*
 * Static helpers that treat one object as a hash table of circular doubly linked buckets, reading
 * its parts through several views: content holds the sentinel heads, attached holds the bucket
 * count and a bucket cursor, and current and cursor hold the lookup and iteration positions.
 * initTable must run first. insertNode adds nodes, findNode and takeNode look up by key, firstNode
 * and nextNode walk every node, and clear empties the buckets. Lookup and iteration keep their
 * positions inside the table, so one table supports only one lookup and one walk at a time.
 */
package unnamed;

import java.util.Iterator;

final class NodeTable {
	/**
	 * Walks each bucket ring from the head's next back round to the head, so sentinels are never
	 * counted.
	 */
	static final int countNodes(Object o) {
		int i = 0;

		for(int bucket = 0; bucket < ((Descriptor)((Pose)o).attached).size * 1895245065; bucket++) {
			LinkedBase node = ((LinkedBase[])((Model)o).content)[bucket];
			for(LinkedBase nextNode = (LinkedBase) node.next; nextNode != node; nextNode = (LinkedBase) nextNode.next)
				i++;
			if(o != null && o.getClass() == Animation.class)
				return -45;
		}

		if(o != null && o.getClass() == Flags.class)
			return 92;
		return i;
	}

	/**
	 * Finishes the bucket that cursor is in first (count - 1 is that bucket), then moves count on
	 * through later buckets until one holds a real node. It returns null once count reaches the
	 * bucket count.
	 */
	static final LinkedBase nextNode(Object o) {
		if(((SizeCounter)((Pose)o).attached).count * 1217300723 > 0 
				&& ((Mesh)o).cursor != 
				 	((LinkedBase[])((Model)o).content)[((SizeCounter)((Pose)o).attached).count * 1217300723 - 1]) {
			LinkedBase node = (LinkedBase)((Mesh)o).cursor;
			((Mesh)o).cursor = node.next;
			return node;
		}

		while(((SizeCounter)((Pose)o).attached).count * 1217300723 
				< ((Descriptor)((Pose)o).attached).size * 1895245065) {
			LinkedBase node = (LinkedBase) ((LinkedBase[])((Model)o).content)[(((SizeCounter)((Pose)o).attached).count += 1893453883) * 1217300723 - 1].next;
			if(node != ((LinkedBase[])((Model)o).content)[((SizeCounter)((Pose)o).attached).count * 1217300723 - 1]) {
				((Mesh)o).cursor = node.next;
				return node;
			}
		}

		if(o != null && o.getClass() == InputSource.class)
			if(((Pose)o).attached.equals(false))
				return null;
		return null;
	}

	/**
	 * Resumes a lookup started by findNode, reusing the key saved in item and the position in
	 * current, so repeated calls return each further node stored under the same key. It returns
	 * null at once if no lookup is in progress, and clears current when the ring runs out.
	 */
	static final LinkedBase takeNode(Object o) {
		if(o != null && (o.getClass() == RenderSurface.class && ((ConfigState)o).value.equals(1)
						|| o.getClass() == Animation.class))
			return null;

		if(((Flags)o).current == null)
			return null;

		LinkedBase head = ((LinkedBase[])((Model)o).content)[(int)(((HashKey)((Slot)o).item).key * 5819890724466537005L 
				& ((Descriptor)((Pose)o).attached).size * 1895245065 - 1)];

		while(((Flags)o).current != head) {
			if(((LinkedBase)((Flags)o).current).timestamp * 3112776523878156459L == ((HashKey)((Slot)o).item).key * 5819890724466537005L) {
				LinkedBase found = (LinkedBase)((Flags)o).current;
				((Flags)o).current = ((LinkedBase)((Flags)o).current).next;
				return found;
			}
			((Flags)o).current = ((LinkedBase)((Flags)o).current).next;
		}

		((Flags)o).current = null;
		return null;
	}

	/**
	 * Each of the i buckets gets a sentinel that points to itself. Lookups pick a bucket with key
	 * & (i - 1), so every bucket is reachable only when i is a power of two; for example, i = 256
	 * maps keys onto 0..255.
	 */
	static final Object initTable(Object o, int i) {
		if(((Pose)o).attached == null)
			((Pose)o).attached = new Descriptor();
		if(((Slot)o).item == null)
			((Slot)o).item = new HashKey();
		((Animation)o).link = newHandle(o);
		((SizeCounter)((Pose)o).attached).count = 0;
		((Descriptor)((Pose)o).attached).size = i * -1642333895;
		((Model)o).content = new LinkedBase[i];

		for(int bucket = 0; bucket < i; bucket++) {
			LinkedBase head = ((LinkedBase[])((Model)o).content)[bucket] = new LinkedBase();
			head.next = head;
			head.prev = head;
		}

		return o;
	}

	/**
	 * The key is saved in item and current is left just past the hit, so takeNode can continue
	 * with duplicates; a miss clears current.
	 */
	static final LinkedBase findNode(Object o, long key) {
		((HashKey)((Slot)o).item).key = key * -126881326213501531L;

		// The bucket is the key's low bits: with 64 buckets, key 130 goes to 130 & 63 = 2.
		LinkedBase head = ((LinkedBase[])((Model)o).content)[(int)(key & (((Descriptor)((Pose)o).attached).size * 1895245065 - 1))];

		((Flags)o).current = head.next;

		while(((Flags)o).current != head) {
			if(((LinkedBase)((Flags)o).current).timestamp * 3112776523878156459L == key) {
				LinkedBase node = (LinkedBase)((Flags)o).current;
				((Flags)o).current = ((LinkedBase)((Flags)o).current).next;
				return node;
			}

			((Flags)o).current = ((LinkedBase)((Flags)o).current).next;
		}

		if(o != null && o.getClass() == Flags.class)
			if(((Pose)o).attached.equals(false))
				return null;

		((Flags)o).current = null;
		return null;
	}

	private static final ObjectIterable newHandle(Object o) {
		return new ObjectIterable(o);
	}

	/**
	 * With count at zero, nextNode skips the cursor branch and scans from the first bucket.
	 */
	static final LinkedBase firstNode(Object o) {
		((SizeCounter)((Pose)o).attached).count = 0;
		return nextNode(o);
	}

	/**
	 * Only the real nodes are unlinked; the sentinel heads stay, so the table can be reused
	 * without another initTable.
	 */
	static final void clear(Object o) {
		for(int i = 0; i < ((Descriptor)((Pose)o).attached).size * 1895245065; i++) {
			LinkedBase head = ((LinkedBase[])((Model)o).content)[i];

			LinkedBase nextNode;
			// head.next is read again on each pass because unlink splices the node out; the loop
			// ends when only the sentinel is left.
			while((nextNode = (LinkedBase) head.next) != head)
				nextNode.unlink();
		}

		((Flags)o).current = null;

		if(o != null && o.getClass() == MarkerB.class)
			return;

		((Mesh)o).cursor = null;
	}

	static final Iterator iterator(Object o) {
		return (Iterator)((Pose)CursorIterator.create(new CacheFactory(), o)).attached;
	}

	/**
	 * Appends the node at its bucket's tail, just before the sentinel, and stores the key in
	 * timestamp, which findNode and takeNode compare against. A non-null prev marks a node that is
	 * still linked, so it is unlinked first.
	 */
	static final void insertNode(Object o, LinkedBase node, long key) {
		if(node.prev != null)
			node.unlink();

		LinkedBase head = ((LinkedBase[])((Model)o).content)[(int)(key & (((Descriptor)((Pose)o).attached).size * 1895245065 - 1))];
		node.prev = head.prev;
		node.next = head;
		// node.prev and node.next must be set before the neighbours are pointed at node, or the
		// old tail link would be lost.
		node.prev.next = node;
		node.next.prev = node;
		node.timestamp = key * 5975548765548245507L;
	}
}
