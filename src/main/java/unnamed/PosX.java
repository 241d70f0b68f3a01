package unnamed;

// The x position of a point light (the second argument: the callers' dummy value).
class PosX extends Direction {
	// a particle kind's settings: its distance decay mode, 0 none, 1 linear, 2 squared
	int mode;

	/**
	 * Throws ClassCastException unless light is a PointLight. guard is not read.
	 */
	static final int get(Object light, int guard) {
		return ((PointLight) light).x;
	}
}
