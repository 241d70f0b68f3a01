package unnamed;

// The entry list of StringTable.registerEntry: ListOps under other names (first, next; add links an entry in at the head).
final class EntryList {
	static LinkedNode first(Object list) {
		return ListOps.first(list);
	}

	static LinkedNode next(Object list) {
		return ListOps.next(list);
	}

	/**
	 * The entry must also be a LinkedNode, or the cast throws ClassCastException before anything
	 * is linked.
	 */
	static void add(Object list, BaseEvent entry) {
		ListOps.insertIntoHead(list, (LinkedNode) entry);
	}
}
