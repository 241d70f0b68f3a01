package unnamed;

// The ground heights of one level: one height per grid point, (sizeX + 1) x (sizeZ + 1), tiles of 1 << tileShift units.
class TileHeights {
	int sizeX;
	int sizeZ;
	int tileShift;
	int tileSize;
	int[][] heights;

	TileHeights(int sizeX, int sizeZ, int tileShift, int[][] heights) {
		this.sizeX = sizeX * -259739129;
		this.sizeZ = sizeZ * 1924036111;
		this.tileShift = tileShift * 1528020133;
		this.tileSize = (1 << tileShift) * 1862478643;
		this.heights = heights;
	}

	// The height at world x/z, interpolated between the four corners of its tile; 0 off the grid.
	int getHeight(int x, byte guard, int z) {
		int shift = this.tileShift * 1667091245;
		int size = this.tileSize * 158386171;
		int tileX = x >> shift;
		int tileZ = z >> shift;
		if (tileX < 0 || tileZ < 0 || tileX > this.sizeX * 187833271 - 1 || tileZ > this.sizeZ * -1368672017 - 1)
			return 0;
		int fracX = x & size - 1;
		int fracZ = z & size - 1;
		int near = this.heights[tileX][tileZ] * (size - fracX) + this.heights[tileX + 1][tileZ] * fracX >> shift;
		int far = this.heights[tileX][tileZ + 1] * (size - fracX) + this.heights[tileX + 1][tileZ + 1] * fracX >> shift;
		return near * (size - fracZ) + far * fracZ >> shift;
	}
}
