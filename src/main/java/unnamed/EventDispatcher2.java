package unnamed;

final class EventDispatcher2 {
	// Refreshes a particle pool's entry whose object is still there (ObjectPool2): the code does not show how, so it
	// fails when reached.
	static void dispatch(int guard, Object entry) {
		throw new UnsupportedOperationException();
	}
}
