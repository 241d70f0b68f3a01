package unnamed;

// A particle as the batcher draws it (VertexBatcher): a square of size at x, y, z (fixed point, 12 fraction bits),
// in color (ARGB), textured with layer (-1: none), blended or not; the batcher's list links it by Node.next.
class Quad extends Node {
	/**
	 * x, y, z and size have 12 fraction bits, so 4096 is one unit and 6144 is one and a half.
	 */
	int x;
	int y;
	int z;
	int size;
	int color;
	int layer;
	boolean blended;
}
