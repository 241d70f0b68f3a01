package unnamed;

// The z position of a point light (the second argument: the callers' dummy value).
final class PosZ {
	/**
	 * Throws ClassCastException unless light is a PointLight. guard is not read.
	 */
	static final int get(Object light, int guard) {
		return ((PointLight) light).z;
	}
}
