package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class TextResolver {
	static Object resolve(byte check, String name, Object state) {
		// Throws UnsupportedOperationException whatever the arguments are.
		throw new UnsupportedOperationException();
	}
}
