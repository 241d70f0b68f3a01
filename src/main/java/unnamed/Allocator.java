package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class Allocator {
	static Object allocate(Object holder, int check) {
		throw new UnsupportedOperationException();
	}
}
