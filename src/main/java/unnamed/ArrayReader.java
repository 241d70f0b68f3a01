package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class ArrayReader {
	static int[] readArray(Object entry, byte check) {
		throw new UnsupportedOperationException();
	}
}
