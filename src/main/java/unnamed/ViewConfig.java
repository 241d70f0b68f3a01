package unnamed;

// Missing piece the script area's files reach; the code does not show what its methods do, so they fail when reached.
class ViewConfig extends OffsetSettings {
	// the camera's x (the world's settings, see /tmp/notes/chain.md)
	int cameraX;

	static Object lookup(byte check, int id, Object key) {
		throw new UnsupportedOperationException();
	}
}
