package unnamed;

// The intensity (0..1) of a point light (the first argument: the callers' dummy value).
final class LightIntensity {
	static final float get(int guard, Object light) {
		// Any other kind of light throws ClassCastException, and null throws NullPointerException.
		return ((PointLight) light).intensity;
	}
}
