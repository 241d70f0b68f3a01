package unnamed;

// The view settings (world); lookup is what Fragment.writeData reaches.
class ViewConfig extends OffsetSettings {
	// the camera's x (the world's settings)
	int cameraX;

	// Fragment.writeData: the code does not show how it looks the entry up, so it fails when reached
	static Object lookup(byte check, int id, Object key) {
		// Unchecked exception: writeData gets no entry back from this call.
		throw new UnsupportedOperationException();
	}
}
