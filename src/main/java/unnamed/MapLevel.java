package unnamed;

// The ground of one level as the GL renderer draws it: TileHeights with the GL context, the level's vertex arrays
// (positions, normals and texture coordinates of one vertex list, which each cell's vertex indices, cellVertices,
// point into), its material flags (bits 0-2: blended, bit 3: additive) and each tile's faces (tileFaces: three
// vertex numbers a triangle, -1 where there is none; faceX and faceZ: the vertices' x and z in the tile). MeshBuffer
// draws its cells by material, LightingMesh lights its tiles. Filling and drawing a level (TileHeights' abstract
// calls) are not in the first commit.
abstract class MapLevel extends TileHeights {
	RenderContext context;
	SpriteSlot positions;
	SpriteSlot normals;
	SpriteSlot texCoords;
	/**
	 * flags & 7 holds the blend bits and flags & 8 the additive bit; 9 has both.
	 */
	int flags;
	int[][][] tileFaces;
	int[][][] faceX;
	int[][][] faceZ;

	MapLevel(RenderContext context, int sizeX, int sizeZ, int tileShift, int[][] heights) {
		super(sizeX, sizeZ, tileShift, heights);
		// context is still null while the TileHeights constructor runs.
		this.context = context;
	}

	// getHeight under the name LightingMesh uses: the height at world x/z.
	final int heightAt(int x, byte guard, int z) {
		return getHeight(x, guard, z);
	}

	// sample under the name LightingMesh uses: the height of grid point (x, z).
	final int tileHeight(int guard, int z, int x) {
		// The order is z before x, as sample takes them.
		return sample(guard, z, x);
	}
}
