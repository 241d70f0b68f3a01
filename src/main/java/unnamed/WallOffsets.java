package unnamed;

// A field bag (see /tmp/notes/chain.md): a tile's walls (OcclusionCuller); base places the z wall inside the tile.
class WallOffsets extends WallFlags {
	short base;
}
