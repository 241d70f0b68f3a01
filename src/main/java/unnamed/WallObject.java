package unnamed;

// A wall standing on a tile (OcclusionCuller.isWallVisible): config's flags give its shape, height its height.
class WallObject {
	Object config;
	/**
	 * Zero until set, since Java initialises int fields to zero.
	 */
	int height;
}
