package unnamed;

// MapScene's area cache: ObjectCache (a hash table of BaseEvent nodes) under the names MapScene uses.
final class Cache {
	static Object create(Object table, int size) {
		// Every call goes straight to ObjectCache; this class keeps no state.
		return ObjectCache.allocate(table, size);
	}

	static void clear(Object table) {
		ObjectCache.clearAll(table);
	}

	static void add(Object table, BaseEvent node, long key) {
		ObjectCache.insertNode(table, node, key);
	}

	static BaseEvent lookup(Object table, long key) {
		return ObjectCache.removeKey(table, key);
	}

	static BaseEvent first(Object table) {
		// Iteration starts with first and continues with next, both passed unchanged to
		// ObjectCache.
		return ObjectCache.resetIterator(table);
	}

	static BaseEvent next(Object table) {
		return ObjectCache.nextNode(table);
	}
}
