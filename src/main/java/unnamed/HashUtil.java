package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class HashUtil {
	static int compute(String text, Object scale, int mode, byte check) {
		// Always throws, so any caller reaching compute fails at that point.
		throw new UnsupportedOperationException();
	}
}
