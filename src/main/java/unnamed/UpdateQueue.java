package unnamed;

// The update EventDispatcher.setValue asks for; the code does not show what it does, so it fails when reached.
final class UpdateQueue {
	static void request(int kind, boolean flag) {
		// Unchecked exception: a caller that does not catch it stops here.
		throw new UnsupportedOperationException();
	}
}
