package unnamed;

// A field bag (see /tmp/notes/chain.md): a tile's walls (OcclusionCuller); offset places the x wall inside the tile.
class TileWallData extends Palette {
	short offset;
}
