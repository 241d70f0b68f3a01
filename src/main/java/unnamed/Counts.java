package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class Counts {
	static int measure(Object context, int check) {
		throw new UnsupportedOperationException();
	}
}
