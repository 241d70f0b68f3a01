package unnamed;

// The object the software renderer hands its TriangleRasterizer as source and context: the lowest class of the
// software sub-chain, holding the texture store that TextureLookup reads.
class RasterBinding extends SpanRenderer {
	/**
	 * Null until the texture store is set. TextureLookup reads it from here.
	 */
	int[][] textures;
	int[] textureColours;
}
