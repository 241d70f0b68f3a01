package unnamed;

// The rasterizer's settings as one of its casts sees them (a field bag).
class SurfaceState {
	/**
	 * Both sizes start at zero on a new instance.
	 */
	int encodedSize;
	int textureSize;
}
