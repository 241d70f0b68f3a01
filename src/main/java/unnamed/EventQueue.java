package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class EventQueue {
	static void post(Object[] args, Object kind, int check) {
		throw new UnsupportedOperationException();
	}
}
