package unnamed;

// The x position of a point light (the second argument: the callers' dummy value).
final class PosX {
	static final int get(Object light, int guard) {
		return ((PointLight) light).x;
	}
}
