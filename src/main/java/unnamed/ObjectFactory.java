package unnamed;

// Another name of HandlerFactory.create.
class ObjectFactory {
	// A particle pool's root (ObjectPool2): its root holds the draw list, a ListNode sentinel in ByteBuffer2.link.
	static Object create(byte guard, Object holder) {
		// The guard is not read; holder must cast to ComponentHolder.
		ByteBuffer2 root = new ByteBuffer2();
		ListNode sentinel = new ListNode();
		// A sentinel linked to itself both ways is an empty ring, so neighbours are never null
		// when nodes are added or removed.
		sentinel.prev2 = sentinel;
		sentinel.next3 = sentinel;
		root.link = sentinel;
		((ComponentHolder) holder).root = root;
		return holder;
	}

	/**
	 * Forwards unchanged to HandlerFactory.create.
	 */
	static Object create(int id, int size, Object holder) {
		return HandlerFactory.create(id, size, holder);
	}
}
