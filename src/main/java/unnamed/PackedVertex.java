/*
 * Plain data holder for one packed entry whose texture coordinates and material are narrowed on
 * store.
 */
package unnamed;

final class PackedVertex {
	byte material;
	int height;
	int depth;
	boolean visible;
	int x;
	int y;
	short texU;
	short texV;
	int width;
	short texW;

	PackedVertex(int x, int y, int width, int height, int texU, int texW,
			int texV, int reserved, int material, boolean reservedFlag, boolean visible,
			int depth) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The casts keep only the low bits, so texU 70000 is stored as 4464 and material 300 as
		// 44.
		this.texU = (short) texU;
		this.texW = (short) texW;
		this.texV = (short) texV;
		// The reserved and reservedFlag arguments are accepted but not stored.
		this.material = (byte) material;
		this.visible = visible;
		this.depth = depth;
	}
}
