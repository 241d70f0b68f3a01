package unnamed;

final class DoublyLinkedOps {
	final static Object init(Object list) {
		((ByteBuffer2)list).head = new LinkedNode();
		((LinkedNode) ((ByteBuffer2)list).head).next = ((LinkedNode) ((ByteBuffer2)list).head);
		((LinkedNode) ((ByteBuffer2)list).head).prev = ((LinkedNode) ((ByteBuffer2)list).head);
		return list;
	}

	final static void addLast(Object list, LinkedNode node) {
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
