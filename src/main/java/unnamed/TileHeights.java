package unnamed;

// The ground heights of one level: one height per grid point, (sizeX + 1) x (sizeZ + 1), tiles of 1 << tileShift units.
abstract class TileHeights {
	int sizeX;
	int sizeZ;
	int tileShift;
	int tileSize;
	int[][] heights;
	// The terrain mesh: each cell's vertex indices (sizeX x sizeZ, row after row; TerrainTile fills them, the shadow
	// tiles TileGrid2/TileShadow draw them).
	short[][] cellVertices;

	TileHeights(int sizeX, int sizeZ, int tileShift, int[][] heights) {
		// Every field is stored times a constant, and each read below applies its own multiplier;
		// keep writes and reads paired.
		this.sizeX = sizeX * -259739129;
		this.sizeZ = sizeZ * 1924036111;
		this.tileShift = tileShift * 1528020133;
		// Built from the raw shift: e.g. tileShift 7 gives 128 units per tile.
		this.tileSize = (1 << tileShift) * 1862478643;
		this.heights = heights;
	}

	// The height at world x/z, interpolated between the four corners of its tile; 0 off the grid.
	int getHeight(int x, byte guard, int z) {
		int shift = this.tileShift * 1667091245;
		int size = this.tileSize * 158386171;
		int tileX = x >> shift;
		int tileZ = z >> shift;
		// size is a power of two, so size - 1 masks the offset within the tile. A negative x gives
		// a negative tile, which the bounds check turns into 0.
		int fracX = x & size - 1;
		int fracZ = z & size - 1;
		// The far edge points (x = sizeX << shift, z likewise) are on the grid too (TerrainTile puts vertices there):
		// they are read as the far corner of the last cell.
		if (tileX == this.sizeX * 187833271 && fracX == 0 && tileX > 0) {
			tileX--;
			fracX = size;
		}
		if (tileZ == this.sizeZ * -1368672017 && fracZ == 0 && tileZ > 0) {
			tileZ--;
			fracZ = size;
		}
		// This runs after the edge adjustment, so the far edge passes and anything beyond it
		// returns 0.
		if (tileX < 0 || tileZ < 0 || tileX > this.sizeX * 187833271 - 1 || tileZ > this.sizeZ * -1368672017 - 1)
			return 0;
		// Fixed-point bilinear blend: with size 128, fracX 32 weights this corner 96/128 and the
		// next one 32/128. Shifting right by shift divides by 128 again. A height times size must
		// stay within int range.
		int near = this.heights[tileX][tileZ] * (size - fracX) + this.heights[tileX + 1][tileZ] * fracX >> shift;
		int far = this.heights[tileX][tileZ + 1] * (size - fracX) + this.heights[tileX + 1][tileZ + 1] * fracX >> shift;
		// Blends the two rows by fracZ the same way. At fracX = size only the far corner counts.
		return near * (size - fracZ) + far * fracZ >> shift;
	}

	// The height of grid point (x, z) (OcclusionCuller); the guard is the callers' dummy argument.
	int sample(int guard, int z, int x) {
		// There is no bounds check: x must be in 0..sizeX and z in 0..sizeZ, or the array access
		// throws. z comes before x in the parameters.
		return this.heights[x][z];
	}

	// sample under the name Projectile uses
	int heightAt(int guard, int z, int x) {
		return sample(guard, z, x);
	}

	// The terrain's drawing (TerrainTile on the renderers that draw it in Java, NativeTerrainBatch on the native one).
	abstract void setCell(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] colours, int[] blendColours, int[] textures, int[] scales, Object config, boolean hasShape);

	abstract void expandTriangles(int x, int y, int[] xs, int[] tints, int[] ys, int[] auxVals, int[] idxA, int[] idxB, int[] idxC, int[] r, int[] g, int[] b, int[] a, Object config, boolean hasSqLod);

	abstract void renderCells(int x, int y, int extra, boolean[][] mask, boolean renderClouds, int framePower);

	abstract void drawRange(int originX, int originY, int scale, int minX, int minY, int maxX, int maxY, boolean[][] mask);

	abstract void attachMesh(Object config, int[] values);

	abstract void raiseLevel(int x, int y, int level);

	abstract void rebuild();

	abstract Tile buildShape(int x, int y, Tile result);

	abstract void moveObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod);

	abstract void dragObject(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod);

	abstract boolean canRender(Tile obj, int x, int y, int idx, int layer, boolean hasSqLod);
}
