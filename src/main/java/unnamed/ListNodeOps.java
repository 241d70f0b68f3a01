package unnamed;

final class ListNodeOps {
	static final void initList(Object list, Object head) {
		((ByteBuffer2)list).head = head;
		((ComponentHolder)list).cursor = ((BaseEvent)((ComponentHolder)((ByteBuffer2)list).head).cursor).next;
		((NodeTracker)list).last = null;
	}

	private final static ListWalker createWalker(Object list) {
		return new ListWalker(list);
	}

	final static Object initWithWalker(Object list, Object head) {
		((Chain)list).walker = createWalker(list);
		((NodeTracker)list).last = null;
		((ByteBuffer2)list).head = head;
		((ComponentHolder)list).cursor = ((BaseEvent)((ComponentHolder)((ByteBuffer2)list).head).cursor).next;
		((NodeTracker)list).last = null;
		return list;
	}

	final static Object next(Object list) {
		BaseEvent node = (BaseEvent)((ComponentHolder)list).cursor;
		if (node == ((ComponentHolder)((ByteBuffer2)list).head).cursor) {
			node = null;
			((ComponentHolder)list).cursor = null;
		} else
			((ComponentHolder)list).cursor = node.next;
		((NodeTracker)list).last = node;
		return node;
	}
}
