package unnamed;

// A field bag (see /tmp/notes/chain.md): the world's settings; cameraY is the camera's height.
class CameraState extends ViewConfig {
	int cameraY;
}
