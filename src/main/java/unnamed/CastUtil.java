package unnamed;

final class CastUtil {
	// The tile object as ObjectPool2.syncTiles reads it (the guard is the caller's dummy argument).
	static Object cast(Object object, int guard) {
		// The object comes back unchanged and the guard is never read.
		return object;
	}
}
