package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class ItemTable {
	static void put(int key, Object record, int count, Object model) {
		// Always throws, so any caller reaching put fails at that point.
		throw new UnsupportedOperationException();
	}
}
