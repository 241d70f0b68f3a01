package unnamed;

final class HashLookup {
	// ObjectCache.removeKey under the name Projectile uses.
	static Object removeKey(Object table, int key) {
		// The int key is widened to long; a negative key keeps its sign.
		return ObjectCache.removeKey(table, (long) key);
	}
}
