package unnamed;

// A field bag: the world's settings; cameraY is the camera's height.
class CameraState extends ViewConfig {
	/**
	 * Read through a cast of the shared settings object, like the other settings bags.
	 */
	int cameraY;
}
