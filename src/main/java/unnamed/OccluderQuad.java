package unnamed;

// A quad that hides what stands behind it (OcclusionCuller): four corners in world units, their projection on
// screen, and the tile range it covers.
final class OccluderQuad {
	int kind;
	int level;
	int[] worldX = new int[4];
	int[] worldY = new int[4];
	int[] worldZ = new int[4];
	/**
	 * Left at zero by the constructor; only the world corners are filled here.
	 */
	short[] screenX = new short[4];
	short[] screenY = new short[4];
	short[] screenZ = new short[4];
	int minX;
	int maxX;
	int minZ;
	int maxZ;

	/**
	 * world must be a ByteBuffer2 whose data is a BaseTask, or the cast throws; the four corners
	 * share one index order across worldX, worldY and worldZ.
	 */
	OccluderQuad(Object world, int kind, int level, int x1, int x2, int x3, int x4, int y1, int y2, int y3, int y4, int z1, int z2, int z3, int z4) {
		this.kind = kind;
		this.level = level;
		this.worldX[0] = x1;
		this.worldX[1] = x2;
		this.worldX[2] = x3;
		this.worldX[3] = x4;
		this.worldY[0] = y1;
		this.worldY[1] = y2;
		this.worldY[2] = y3;
		this.worldY[3] = y4;
		this.worldZ[0] = z1;
		this.worldZ[1] = z2;
		this.worldZ[2] = z3;
		this.worldZ[3] = z4;
		int shift = ((BaseTask) ((ByteBuffer2) world).data).shift * 1150640177;
		// Min and max come from all four corners before the shift, so corner order does not change
		// the tile range.
		this.minX = Math.min(Math.min(x1, x2), Math.min(x3, x4)) >> shift;
		// Example with shift 7: x values 128, 300, 200 and 255 give minX = 128 >> 7 = 1 and maxX =
		// 300 >> 7 = 2.
		this.maxX = Math.max(Math.max(x1, x2), Math.max(x3, x4)) >> shift;
		// The shift is arithmetic, so negative coordinates round down toward minus infinity, not
		// toward zero.
		this.minZ = Math.min(Math.min(z1, z2), Math.min(z3, z4)) >> shift;
		this.maxZ = Math.max(Math.max(z1, z2), Math.max(z3, z4)) >> shift;
	}
}
