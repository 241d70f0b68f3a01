package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class Sessions {
	static void open(Object target, boolean flag) {
		throw new UnsupportedOperationException();
	}
}
