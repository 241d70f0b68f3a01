package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class NameIndex {
	static Object find(Object script, byte check, String name) {
		throw new UnsupportedOperationException();
	}
}
