package unnamed;

/**
 * Walks a list whose head holds an anchor node. The cursor starts at the anchor's next node,
 * takeNext returns nodes until it reaches the anchor again, and value records the last node
 * returned.
 */
final class ListNodeOps {
	static final void initList(Object list, Object head) {
		((ByteBuffer2)list).head = head;
		((ComponentHolder)list).cursor = ((BaseEvent)((ComponentHolder)((ByteBuffer2)list).head).anchor).next;
		((Attribute)list).value = null;
	}

	private final static NodeIterator2 createWalker(Object list) {
		return new NodeIterator2(list);
	}

	final static Object attachList(Object list, Object head) {
		((Chain)list).element = createWalker(list);
		((Attribute)list).value = null;
		((ByteBuffer2)list).head = head;
		((ComponentHolder)list).cursor = ((BaseEvent)((ComponentHolder)((ByteBuffer2)list).head).anchor).next;
		((Attribute)list).value = null;
		return list;
	}

	final static Object takeNext(Object list) {
		BaseEvent node = (BaseEvent)((ComponentHolder)list).cursor;
		// Reaching the anchor ends the walk: null is returned and stored in value, and the cursor
		// is cleared.
		if (node == ((ComponentHolder)((ByteBuffer2)list).head).anchor) {
			node = null;
			((ComponentHolder)list).cursor = null;
		} else
			((ComponentHolder)list).cursor = node.next;
		((Attribute)list).value = node;
		return node;
	}
}
