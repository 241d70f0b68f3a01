package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class CacheOps {
	static void touch(Object entry, int check) {
		throw new UnsupportedOperationException();
	}
}
