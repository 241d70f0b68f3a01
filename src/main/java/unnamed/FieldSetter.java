package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class FieldSetter {
	static void a(Object state, Object entry, Object group, byte check) {
		throw new UnsupportedOperationException();
	}
	static int size;
}
