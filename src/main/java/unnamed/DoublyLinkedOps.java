/*
 * Helpers for circular doubly linked lists built around a sentinel node. init makes the head
 * sentinel point to itself, addLast splices a node in just before it, and first and nextNode walk
 * forward from it through the list's cursor field. An empty list is a sentinel whose next and prev
 * both point to itself.
 */
package unnamed;

final class DoublyLinkedOps {
	// Links node in before the sentinel (at the tail) of the ListNode list in ByteBuffer2.link (ObjectPool2's draw list).
	final static void insertBefore(Object list, ListNode node) {
		ListNode sentinel = (ListNode) ((ByteBuffer2) list).link;
		// Detaching first stops the node from being linked into two lists at once.
		node.unlink2();
		node.prev2 = sentinel.prev2;
		node.next3 = sentinel;
		node.prev2.next3 = node;
		node.next3.prev2 = node;
	}

	final static Object init(Object list) {
		((ByteBuffer2)list).head = new LinkedNode();
		((LinkedNode) ((ByteBuffer2)list).head).next = ((LinkedNode) ((ByteBuffer2)list).head);
		((LinkedNode) ((ByteBuffer2)list).head).prev = ((LinkedNode) ((ByteBuffer2)list).head);
		return list;
	}

	final static void addLast(Object list, LinkedNode node) {
		// A null prev marks a node that is in no list, so there is nothing to unlink.
		if (node.prev != null)
			node.unlink();
		node.prev = ((LinkedNode) ((ByteBuffer2)list).head).prev;
		node.next = ((LinkedNode) ((ByteBuffer2)list).head);
		node.prev.next = node;
		node.next.prev = node;
	}

	final static LinkedNode first(Object list) {
		LinkedNode node = (LinkedNode) ((LinkedNode) ((ByteBuffer2)list).head).next;
		if (node == ((ByteBuffer2)list).head) {
			((ComponentHolder)list).cursor = null;
			return null;
		}
		((ComponentHolder)list).cursor = node.next;
		return node;
	}

	final static LinkedNode nextNode(Object list) {
		LinkedNode node = (LinkedNode)((ComponentHolder)list).cursor;
		if (node == ((ByteBuffer2)list).head) {
			((ComponentHolder)list).cursor = null;
			return null;
		}
		((ComponentHolder)list).cursor = node.next;
		return node;
	}
}
