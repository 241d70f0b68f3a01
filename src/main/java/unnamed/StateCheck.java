package unnamed;

// The check EventDispatcher.setValue makes before it takes a new value; the code does not show what it tests, so it fails when reached.
final class StateCheck {
	static boolean check(boolean flag) {
		// Throws on every call, so a caller gets no result for any flag.
		throw new UnsupportedOperationException();
	}
}
