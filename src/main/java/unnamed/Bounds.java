package unnamed;

class Bounds extends HashKey {
	// the file length known to a buffered file (ByteStreamUtil), times -98183253518276793L
	long limit;
	int[] centerX;
	int[] centerY;
	int[] centerZ;
	float[][] matrices;

	/**
	 * Keeps the caller's arrays, not copies, so later changes to them show here.
	 */
	Bounds(int[] centerX, int[] centerY, int[] centerZ, float[][] matrices) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.centerZ = centerZ;
		this.matrices = matrices;
	}
}
