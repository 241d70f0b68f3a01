package unnamed;

final class TileFactory {
	// A new world tile on the level: the config is the tile, its component holds its walls (see WallOffsets).
	static Object create(int guard, Config tile, int level) {
		// Each call makes a fresh holder and a fresh WallOffsets; nothing is shared between tiles.
		ComponentHolder holder = new ComponentHolder();
		holder.component = new WallOffsets();
		return holder;
	}
}
