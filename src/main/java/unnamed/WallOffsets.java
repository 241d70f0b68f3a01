package unnamed;

// A field bag: a tile's walls (OcclusionCuller); base places the z wall inside the tile.
class WallOffsets extends WallFlags {
	/**
	 * A short: an offset outside -32768..32767 does not fit.
	 */
	short base;
}
