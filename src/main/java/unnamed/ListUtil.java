package unnamed;

// The entries bound to keys (a key's slot entry, or null when none is bound).
class ListUtil {

	static final java.util.Map<Object, Object> entries = new java.util.HashMap<Object, Object>();

	static final Object find(Object key) {
		// HashMap is not thread-safe, so every reader and writer of entries must hold this same
		// lock.
		synchronized (entries) {
			return entries.get(key);
		}
	}

	// a new list (Fragment's default one): NodeListAlt.initHead under another name
	static final Object create(Object list) {
		return NodeListAlt.initHead(list);
	}
}
