package unnamed;

// The y position of a point light (the second argument: the callers' dummy value).
final class PosY {
	/**
	 * Throws ClassCastException unless light is a PointLight. guard is not read.
	 */
	static final int get(Object light, int guard) {
		return ((PointLight) light).y;
	}
}
