package unnamed;

// The radius of a point light (the first argument: the callers' dummy value).
final class LightRadius {
	static final int get(byte guard, Object light) {
		// Any other kind of light throws ClassCastException, and null throws NullPointerException.
		return ((PointLight) light).radius;
	}
}
