package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class EventFactory {
	static Object create(Attribute owner, byte check) {
		throw new UnsupportedOperationException();
	}
}
