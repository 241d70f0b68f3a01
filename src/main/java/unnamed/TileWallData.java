package unnamed;

// A field bag: a tile's walls (OcclusionCuller); offset places the x wall inside the tile.
class TileWallData extends Palette {
	/**
	 * A short: an offset outside -32768..32767 does not fit.
	 */
	short offset;
}
