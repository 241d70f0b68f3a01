package unnamed;

final class TileFactory2 {
	// The pool's entry for a tile object (ObjectPool2.syncTiles): the code does not show what it holds, so it fails when reached.
	static Object create(Object object, ObjectPool2 pool, int guard, CacheFactory entry) {
		// A caller reaching this gets an unchecked exception, never a null entry.
		throw new UnsupportedOperationException();
	}
}
