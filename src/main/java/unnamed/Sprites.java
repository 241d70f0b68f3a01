package unnamed;

final class Sprites {
	// The map sprite of an object (MapScene.drawObjects): the code does not show how it is made, so it fails when reached.
	static Canvas getSprite(boolean hidden, byte guard, Object container, int rotation, RasterTarget target) {
		// Always throws, whatever the arguments; callers never get a Canvas back.
		throw new UnsupportedOperationException();
	}
}
