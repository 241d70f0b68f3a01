package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class ValueConverter {
	static int toInt(int check, Object value) {
		// Unchecked exception: there is no value to fall back on.
		throw new UnsupportedOperationException();
	}
}
