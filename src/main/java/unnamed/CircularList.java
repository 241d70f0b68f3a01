/*
 * Keeps a circular doubly linked list of BaseRange nodes around a sentinel held in the list's f_2,
 * with a read cursor in its j_2, so the list object must cast to both ComponentHolder and
 * ByteBuffer2. initList must run first. appendTail inserts at sentinel.next, while popHead and
 * pollNext walk prev links without unlinking anything: after appending A then B, popHead gives A,
 * pollNext gives B, and the next pollNext gives null.
 */
package unnamed;

/** Circular doubly-linked list implementation.
 */
final class CircularList {

	/** Installs a fresh sentinel node on the list.
	 */
	private static final void initSentinel(Object list) {
		((ComponentHolder) list).f_2 = new BaseRange();
	}

	/**
	 * Splices node in directly after anchor along next links; a node that is already linked is
	 * unlinked first so its old neighbours stay joined.
	 */
	static final void linkBefore(BaseRange node, BaseRange anchor) {
		if (node.next != null) {
			node.unlink();
		}
		node.next = anchor.next;
		node.prev = anchor;
		node.next.prev = node;
		node.prev.next = node;
	}

	static final BaseRange popHead(Object list) {
		BaseRange head = ((BaseRange) ((ComponentHolder) list)
				.f_2).prev;
		if (head == ((ComponentHolder) list).f_2) {
			((ByteBuffer2) list).j_2 = null;
			return null;
		} else {
			((ByteBuffer2) list).j_2 = head.prev;
			return head;
		}
	}

	static final void appendTail(Object list, BaseRange newNode) {
		if (newNode.next != null) {
			newNode.unlink();
		}
		newNode.next = ((BaseRange) ((ComponentHolder) list).f_2)
				.next;
		newNode.prev = (BaseRange) ((ComponentHolder) list).f_2;
		newNode.next.prev = newNode;
		newNode.prev.next = newNode;
	}

	static final Object initList(Object list) {

		initSentinel(list);
		((BaseRange) ((ComponentHolder) list).f_2).prev = (BaseRange) ((ComponentHolder) list).f_2;
		((BaseRange) ((ComponentHolder) list).f_2).next = (BaseRange) ((ComponentHolder) list).f_2;
		return list;
	}

	static final BaseRange pollNext(Object list) {
		BaseRange head = (BaseRange) ((ByteBuffer2) list).j_2;

		if (head == ((ComponentHolder) list).f_2) {
			((ByteBuffer2) list).j_2 = null;
			return null;
		} else {
			((ByteBuffer2) list).j_2 = head.prev;
			return head;
		}
	}

}
