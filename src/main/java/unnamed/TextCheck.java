package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class TextCheck {
	static boolean matches(int check, String text) {
		// Throws on every call, so no caller gets a match back.
		throw new UnsupportedOperationException();
	}
}
