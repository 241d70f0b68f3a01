package unnamed;

// The colour (RGB) of a point light (the second argument: the callers' dummy value).
final class ColorReader {
	// the scene node an effect's target holds (ScaledTarget)
	Object renderable;

	static final int getColor(Object light, int guard) {
		// The light must be a PointLight, or the cast throws. A null light throws a
		// NullPointerException.
		return ((PointLight) light).color;
	}
}
