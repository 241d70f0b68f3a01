package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class ArrayStore {
	static Object lookup(byte check, boolean flag, int id) {
		throw new UnsupportedOperationException();
	}
}
