package unnamed;

final class HashCursor {
	// ObjectCache.nextMatch under the name Projectile uses.
	static Object nextMatch(Object table) {
		// Forwards unchanged, so behaviour on an exhausted table is ObjectCache's.
		return ObjectCache.nextMatch(table);
	}
}
