package unnamed;

final class Frame {
	// Called when MapScene.loadScene has read every area: the code does not show more than that the frame is flushed,
	// and nothing is pending for it here.
	static void flush(boolean full, byte guard, boolean force) {
	}
}
