package unnamed;

final class ObjectHeights {
	// The height of a wall object (OcclusionCuller); the guard is the caller's dummy argument.
	static int getHeight(int guard, Object wall) {
		// The wall must be a WallObject, or the cast throws ClassCastException.
		return ((WallObject) wall).height;
	}
}
