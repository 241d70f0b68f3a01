package unnamed;

// The rasterizer's settings as one of its casts sees them (a field bag).
class RenderConfig {
	/**
	 * Starts false. It is only reached through a cast to RenderConfig.
	 */
	boolean enabled;
	int textureSize;
}
