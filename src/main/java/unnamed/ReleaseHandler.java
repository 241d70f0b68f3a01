package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class ReleaseHandler {
	static void release(int check, boolean flag, Object lock) {
		// Every call throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
}
