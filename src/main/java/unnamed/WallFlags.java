package unnamed;

// A field bag: a tile's walls (OcclusionCuller); x is the height of the wall along z.
class WallFlags extends TileWallData {
	/**
	 * A short: a height outside -32768..32767 does not fit.
	 */
	short x;
}
