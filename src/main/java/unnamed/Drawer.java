package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
final class Drawer {
	static void draw(Object component, byte check, Object group, Object state) {
		throw new UnsupportedOperationException();
	}
}
